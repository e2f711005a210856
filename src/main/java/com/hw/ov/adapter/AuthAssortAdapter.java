/*
 * Backs a list of category titles in which one row is highlighted. The caller hands in the list
 * through setAssorts and the highlighted row through setSelectedIndex. Neither setter refreshes
 * the list, so notifyDataSetChanged has to follow either call before the change shows. getView
 * reuses row views through a holder stored in the view tag, and paints the selected row with the
 * master color and every other row black.
 */
package com.hw.ov.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.aliyun.demo.R;
import com.hw.ov.bean.AuthAssortData;

import java.util.List;

public class AuthAssortAdapter extends BaseAdapter {

    private Context context;
    private List<AuthAssortData> assorts;
    /**
     * Starts at 0, so the first row is highlighted until setSelectedIndex is called.
     */
    private int selectedIndex;

    public AuthAssortAdapter(Context context) {
        this.context = context;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setAssorts(List<AuthAssortData> assorts) {
        this.assorts = assorts;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so getView is never asked for a row before setAssorts
        // has been called.
        if (assorts == null) {
            return 0;
        } else {
            return assorts.size();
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
    public View getView(int position, View view, ViewGroup viewGroup) {
        AuthAssortViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_auth_assort, null);
            holder = new AuthAssortViewHolder();
            holder.titleView = (TextView) view.findViewById(R.id.auth_assort_title);
            view.setTag(holder);
        } else {
            holder = (AuthAssortViewHolder) view.getTag();
        }

        AuthAssortData assort = assorts.get(position);
        holder.titleView.setText(assort.getTitle());
        // Both branches set a color because a recycled row view still carries the color of the row
        // it showed before.
        if (selectedIndex == position) {
            holder.titleView.setTextColor(context.getResources().getColor(R.color.master));
        } else {
            holder.titleView.setTextColor(context.getResources().getColor(R.color.black));
        }
        return view;
    }

    class AuthAssortViewHolder {
        TextView titleView;
    }
}
