/*
 * Shows a list of LocationData, one row per entry with only its name, and reuses recycled rows
 * through a holder stored as the view's tag.
 */
package com.hw.ov.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.aliyun.demo.R;
import com.hw.ov.bean.LocationData;

import java.util.List;

public class LocationAdapter extends BaseAdapter {
    private Context context;
    private List<LocationData> locations;

    public LocationAdapter(Context context, List<LocationData> locations) {
        this.context = context;
        this.locations = locations;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty and gives zero rows.
        if (null == locations) {
            return 0;
        }
        return locations.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the LocationData at that position, and getItemId uses the position itself, so a
        // caller can read an entry back from the adapter.
        return locations.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LocationItemHolder locationItemHolder;
        // A row is inflated only when no recycled view is offered; otherwise the tagged holder
        // gives the TextView without another findViewById.
        if (null == convertView) {
            locationItemHolder = new LocationItemHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_location, null);
            locationItemHolder.nameText = convertView.findViewById(R.id.nameText);
            convertView.setTag(locationItemHolder);
        } else {
            locationItemHolder = (LocationItemHolder) convertView.getTag();
        }
        // The list is read at bind time, so changes to it show once the adapter is notified.
        LocationData location = locations.get(position);
        locationItemHolder.nameText.setText(location.getName());

        return convertView;
    }

    class LocationItemHolder {
        TextView nameText;
    }
}
