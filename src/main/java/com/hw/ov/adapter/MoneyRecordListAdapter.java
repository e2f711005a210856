/*
 * Lists money records in a ListView, with only the remark and creation time in each row. The list
 * is fixed at construction and read directly by every method. Rows reuse their holder through the
 * view tag, and the divider is hidden under the last row.
 */
package com.hw.ov.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hw.ov.R;
import com.hw.ov.bean.MoneyRecordData;
import com.hw.ov.utils.DateUtil;

import java.util.List;

public class MoneyRecordListAdapter extends BaseAdapter {

    private Context context;
    private List<MoneyRecordData> records;

    /**
     * Keeps the passed list itself, so changes the caller makes to it appear once the adapter is
     * notified.
     */
    public MoneyRecordListAdapter(Context context, List<MoneyRecordData> records, int type) {
        this.context = context;
        this.records = records;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no row is requested.
        if (null == records) {
            return 0;
        } else {
            return records.size();
        }
    }

    @Override
    public Object getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions and change whenever rows shift.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MoneyRecordListViewHolder holder;
        if (convertView == null) {
            holder = new MoneyRecordListViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_money_record_list, null);
            holder.remark = (TextView) convertView.findViewById(R.id.tv_list_item_money_remark);
            holder.time = (TextView) convertView.findViewById(R.id.tv_list_item_money_time);
            holder.divider = convertView.findViewById(R.id.v_list_item_money_divider);
            convertView.setTag(holder);
        } else {
            holder = (MoneyRecordListViewHolder) convertView.getTag();
        }

        MoneyRecordData record = records.get(position);
        holder.remark.setText(record.getRemark());
        // The time text comes from DateUtil.formatYmdHm applied to the record's creation time.
        holder.time.setText(DateUtil.formatYmdHm(record.getCreateTime()));

        // Both branches set visibility, so a recycled view never keeps the last row's hidden
        // divider.
        if (position == getCount() - 1) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    class MoneyRecordListViewHolder {
        TextView remark;
        TextView time;
        View divider;
    }
}
