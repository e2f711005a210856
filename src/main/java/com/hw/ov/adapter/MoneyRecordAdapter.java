/*
 * Lists money records in a ListView. Each row shows the remark, the creation time formatted by
 * DateUtil.formatYmdHm, and a gold amount. Positive amounts pass through the my_purse_record_add
 * format string, and other amounts show as the plain number. The record list is supplied later
 * through setRecords and is read directly by getCount, getItem and getView.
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

public class MoneyRecordAdapter extends BaseAdapter {

    private Context context;
    private List<MoneyRecordData> records;

    public MoneyRecordAdapter(Context context) {
        this.context = context;
    }

    /**
     * Stores the given list itself; rows change on screen only after notifyDataSetChanged.
     */
    public void setRecords(List<MoneyRecordData> records) {
        this.records = records;
    }

    @Override
    public int getCount() {
        // Reports 0 while records is null, so the list asks for no rows and getItem and getView
        // are not reached with a null list.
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
        // The position doubles as the id, so ids shift when records are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MoneyRecordViewHolder holder;
        if (convertView == null) {
            holder = new MoneyRecordViewHolder();
            // Inflating with a null parent drops the root layout parameters declared in the XML.
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_money_record, null);
            holder.remark = (TextView) convertView.findViewById(R.id.tv_list_item_money_record_remark);
            holder.time = (TextView) convertView.findViewById(R.id.tv_list_item_money_record_time);
            holder.gold = (TextView) convertView.findViewById(R.id.tv_list_item_money_record_gold);
            holder.divider = convertView.findViewById(R.id.v_list_item_money_record_divider);
            convertView.setTag(holder);
        } else {
            holder = (MoneyRecordViewHolder) convertView.getTag();
        }

        MoneyRecordData record = records.get(position);
        holder.remark.setText(record.getRemark());
        holder.time.setText(DateUtil.formatYmdHm(record.getCreateTime()));
        // Example: a gold value of 10 goes through the format string, while 0 and -5 appear as "0"
        // and "-5".
        if (record.getGold() > 0) {
            holder.gold.setText(String.format(context.getString(R.string.my_purse_record_add), record.getGold()));
        } else {
            holder.gold.setText(String.valueOf(record.getGold()));
        }

        // Set on every row so that a recycled view from the last row gets its divider back.
        if (position == getCount() - 1) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    class MoneyRecordViewHolder {
        TextView remark;
        TextView time;
        TextView gold;
        View divider;
    }
}
