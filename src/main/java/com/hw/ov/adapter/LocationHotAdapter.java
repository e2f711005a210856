/*
 * Lists hot cities from a LocationHotData list, one text row per entry showing its city. getItem
 * returns null and getItemId 0 for every position, so callers must read the list they passed in
 * rather than ask the adapter for an entry.
 */
package com.hw.ov.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.aliyun.demo.R;
import com.hw.ov.bean.LocationHotData;

import java.util.List;

/**
 * 热门地区适配器
 */
public class LocationHotAdapter extends BaseAdapter {
    private Context context;
    private List<LocationHotData> cities;

    public LocationHotAdapter(Context context, List<LocationHotData> cities) {
        this.context = context;
        this.cities = cities;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty and gives zero rows.
        if (null == cities) {
            return 0;
        }
        return cities.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LocationHotItemHolder locationHotItemHolder;
        // A row is inflated only when no recycled view is offered; otherwise the holder stored as
        // its tag supplies the TextView.
        if (null == convertView) {
            locationHotItemHolder = new LocationHotItemHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_location_hot, null);
            locationHotItemHolder.cityText = convertView.findViewById(R.id.cityText);
            convertView.setTag(locationHotItemHolder);
        } else {
            locationHotItemHolder = (LocationHotItemHolder) convertView.getTag();
        }
        // The list is read at bind time, so additions or removals show once the adapter is
        // notified.
        LocationHotData data = cities.get(position);
        locationHotItemHolder.cityText.setText(data.getCity());

        return convertView;
    }

    class LocationHotItemHolder {
        TextView cityText;
    }
}
