/*
 * Backs a list of channels with one text cell each, reusing cell views through a holder kept in
 * the view tag. Its public fields and setters decide which cells are drawn invisible: the first
 * cell unless showFirst is set, and the cell at selectedPosition, which starts at 0.
 * removeSelected drops that channel and clears the selection.
 */
package com.hw.ov.drag;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.aliyun.demo.R;
import com.hw.ov.bean.ChannelData;

import java.util.List;

public class ChannelAdapter extends BaseAdapter {

    private Context context;
    public List<ChannelData> channels;
    public int selectedPosition;
    boolean showFirst;//控制隐藏的item是否在界面显示

    /**
     * Every existing channel moves up one index, while selectedPosition keeps its value.
     */
    public void addChannelAtTop(ChannelData channel) {
        channels.add(0, channel);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return null == channels ? 0 : channels.size();
    }

    /**
     * Returns null when the list is missing or empty; otherwise an index outside 0..size-1 makes
     * List.get throw.
     */
    @Override
    public ChannelData getItem(int position) {
        if (null == channels || channels.size() == 0) {
            return null;
        }

        return channels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChannelViewHolder viewHolder = null;

        if (convertView == null) {
            viewHolder = new ChannelViewHolder();

            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_channel_single, null);

            viewHolder.nameView = convertView.findViewById(R.id.tv_channel_name);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ChannelViewHolder) convertView.getTag();

        }

        // A reused view may still be invisible from the position it showed before, so visibility
        // is reset before the hiding rules run.
        convertView.setVisibility(View.VISIBLE);

        ChannelData channel = getItem(position);
        viewHolder.nameView.setText(channel.getName());

        //不显示第一个item时将其隐藏
        if (!showFirst && position == 0) {
            convertView.setVisibility(View.INVISIBLE);
        }
        //隐藏当前选中的
        if (selectedPosition == position) {
            convertView.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    class ChannelViewHolder {
        TextView nameView;
    }

    /**
     * Requires selectedPosition to be a valid index. Setting it to -1 afterwards means no cell is
     * hidden as selected until a new one is set.
     */
    public void removeSelected() {
        channels.remove(selectedPosition);
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    /**
     * 控制隐藏的item是否在界面显示
     */
    public void setShowFirst(boolean showFirst) {
        // Does not call notifyDataSetChanged, so the change shows only on the next redraw.
        this.showFirst = showFirst;
    }
}
