/*
 * Splits a track total into pages of 20 and labels each page with the range of numbers it covers.
 * The numbers count up when order is 0 and down for any other value. The total is fixed at
 * construction; setOrder changes the direction, and the caller refreshes the view.
 */
package com.hw.ov.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.aliyun.demo.R;

public class PageRangeAdapter extends BaseAdapter {

    private Context context;
    private int totalCount;
    private int order;

    public PageRangeAdapter(Context context, int totalCount) {
        this.context = context;
        this.totalCount = totalCount;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    @Override
    public int getCount() {
        // Ceiling division: a total of 45 gives 3 pages, 40 gives 2, and 0 gives none.
        return totalCount % 20 == 0 ? totalCount / 20 : totalCount / 20 + 1;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    class PageRangeHolder {
        TextView rangeLabel;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PageRangeHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_xmly_page_range, null);
            holder = new PageRangeHolder();
            holder.rangeLabel = convertView.findViewById(R.id.tvRangeLabel);
            convertView.setTag(holder);
        } else {
            holder = (PageRangeHolder) convertView.getTag();
        }

        // Ascending with a total of 45 gives the labels 1-20 and 21-40, and the last page ends at
        // the total, giving 41-45.
        if (order == 0) {
            if (position == getCount() - 1) {
                holder.rangeLabel.setText((position * 20 + 1) + "-" + totalCount);
            } else {
                holder.rangeLabel.setText((position * 20 + 1) + "-" + (position + 1) * 20);
            }
        } else {
            // Descending with a total of 45 gives 45-26 and 25-6, and the last page always ends at
            // 1, giving 5-1.
            if (position == getCount() - 1) {
                holder.rangeLabel.setText((totalCount - position * 20) + "-1");
            } else {
                holder.rangeLabel.setText((totalCount - position * 20) + "-" + (totalCount - (position + 1) * 20 + 1));
            }
        }

        return convertView;
    }
}
