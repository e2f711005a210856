/*
 * Caches a row view and the child views found in it, so that generic adapters can bind rows
 * without repeated lookups. obtain either inflates a new row and stores the holder as its tag, or
 * takes the holder back from a recycled row and updates its position.
 */
package com.hw.ov.album.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class CommonViewHolder {
    private final SparseArray<View> views;
    private int position;
    private View convertView;

    private CommonViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
        this.position = position;
        this.views = new SparseArray<View>();
        // Inflating against parent without attaching gives the row the parent's layout params and
        // leaves adding it to the list.
        this.convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        this.convertView.setTag(this);
    }

    public static CommonViewHolder obtain(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        if (convertView == null) {
            return new CommonViewHolder(context, parent, layoutId, position);
        }
        // A recycled row keeps its first layout, and layoutId is ignored here. The tag must be a
        // CommonViewHolder or the cast fails.
        CommonViewHolder holder = (CommonViewHolder) convertView.getTag();
        holder.setPosition(position);
        return holder;
    }


    public View getConvertView() {
        return convertView;
    }

    public int getPosition() {

        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * The first lookup of an id searches the row and caches the view, and later calls for that id
     * return the cached view. The cast is unchecked, so a wrong T fails where the caller assigns
     * the result.
     */
    public <T extends View> T findView(final int viewId) {
        View view = this.views.get(viewId);
        if (view == null) {
            view = this.convertView.findViewById(viewId);
            this.views.put(viewId, view);
        }
        return (T) view;
    }
}
