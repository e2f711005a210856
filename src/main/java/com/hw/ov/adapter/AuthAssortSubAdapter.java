/*
 * Backs the second-level category list, mirroring the top-level category adapter but reading each
 * entry's sub-title. The list and the highlighted row are set from outside, and neither setter
 * refreshes the view, so notifyDataSetChanged must follow. getView recycles row views through a
 * tagged holder and colors the row at selectedIndex with the master color and the rest black.
 */
package com.hw.ov.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.aliyun.demo.R;
import com.hw.ov.bean.AuthAssortSubData;

import java.util.List;

public class AuthAssortSubAdapter extends BaseAdapter {

    private Context context;
    private List<AuthAssortSubData> subAssorts;
    /**
     * Defaults to 0, so the first sub-category is highlighted until a caller sets another index.
     */
    private int selectedIndex;

    public AuthAssortSubAdapter(Context context) {
        this.context = context;
    }

    /**
     * Returns the list reference held by the adapter, or null before setSubAssorts has been
     * called.
     */
    public List<AuthAssortSubData> getSubAssorts() {
        return subAssorts;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSubAssorts(List<AuthAssortSubData> subAssorts) {
        this.subAssorts = subAssorts;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    @Override
    public int getCount() {
        // With no list set the adapter reports zero rows, so getView never indexes a null list.
        if (subAssorts == null) {
            return 0;
        } else {
            return subAssorts.size();
        }
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        AuthAssortSubViewHolder holder;
        if (view == null) {
            // Inflates the same row layout as the top-level category adapter, so both lists share
            // one row appearance.
            view = LayoutInflater.from(context).inflate(R.layout.item_auth_assort, null);
            holder = new AuthAssortSubViewHolder();
            holder.titleView = view.findViewById(R.id.auth_assort_title);
            view.setTag(holder);
        } else {
            holder = (AuthAssortSubViewHolder) view.getTag();
        }

        AuthAssortSubData subData = subAssorts.get(position);
        holder.titleView.setText(subData.getSubTitle());
        // Text color is reset on every bind because a recycled view keeps the previous row's
        // color.
        if (selectedIndex == position) {
            holder.titleView.setTextColor(context.getResources().getColor(R.color.master));
        } else {
            holder.titleView.setTextColor(context.getResources().getColor(R.color.black));
        }
        return view;
    }

    class AuthAssortSubViewHolder {
        TextView titleView;
    }
}
