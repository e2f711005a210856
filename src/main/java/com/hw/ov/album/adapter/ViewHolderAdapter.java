/*
 * Base adapter for lists bound through CommonViewHolder, where subclasses supply a layout id and
 * implement convert. getView fetches or creates the row holder, passes it with the item at that
 * position to convert, then returns the row. It also stores an OnItemClickListener for subclasses,
 * which this class itself never calls.
 */
package com.hw.ov.album.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class ViewHolderAdapter<T> extends BaseAdapter {
    protected Context context;
    protected List<T> items;
    protected final int layoutId;

    public ViewHolderAdapter(Context context, List<T> items, int layoutId) {
        this.context = context;
        LayoutInflater.from(context);
        this.items = items;
        this.layoutId = layoutId;
        this.context.getResources();
    }

    private CommonViewHolder obtainHolder(int position, View convertView, ViewGroup parent) {
        return CommonViewHolder.obtain(this.context, convertView, parent, this.layoutId, position);
    }

    public void setListener(OnItemClickListener<T> listener) {
        this.listener = listener;
    }

    protected OnItemClickListener<T> listener;

    @Override
    public int getCount() {
        // A null item list shows no rows.
        return items != null ? items.size() : 0;
    }

    @Override
    public T getItem(int position) {
        return items != null ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommonViewHolder commonViewHolder = this.obtainHolder(position, convertView, parent);

        // convert must set every view in the row, since the holder may come from a recycled row
        // that still shows another item.
        convert(commonViewHolder, getItem(position));

        return commonViewHolder.getConvertView();
    }

    /**
     * Called once per getView with a holder whose views all come from the layoutId layout.
     */
    public abstract void convert(CommonViewHolder holder, T item);

    public interface OnItemClickListener<T> {
        public void onItemClick(T item, int position);
    }
}
