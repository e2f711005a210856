/*
 * Fills a fixed-size grid with bundled drawable images, chosen by name, and puts an add button in
 * the last cell. The type given at construction fixes both the cell count and which numbered
 * images appear. getView reuses cells through a holder stored as the view tag.
 */
package com.hw.ov.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.hw.ov.R;

public class ImageGridAdapter extends BaseAdapter {

    private Context context;
    private int type;

    public ImageGridAdapter(Context context, int type) {
        this.context = context;
        this.type = type;
    }

    @Override
    public int getCount() {
        // Type 1 gives 20 images plus the add cell; any other type gives 10 images plus the add
        // cell.
        if (type == 1) {
            return 21;
        }
        return 11;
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
        ImageGridHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_image_grid, null);
            holder = new ImageGridHolder();
            holder.image = convertView.findViewById(R.id.image);

            convertView.setTag(holder);
        } else {
            holder = (ImageGridHolder) convertView.getTag();
        }

        if (position == getCount() - 1) {
            holder.image.setImageResource(R.drawable.add);
        } else {
            int id;
            // Type 1 shows numbers 1 to 20, so position 0 gives 1; other types show 21 to 30, so
            // position 9 gives 30. The number fills the image_name format string, and that name is
            // resolved to a drawable id at runtime.
            if (type == 1) {
                String name = String.format(context.getString(R.string.image_name), position + 1);
                id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
            } else {
                String name = String.format(context.getString(R.string.image_name), position + 21);
                id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
            }
            holder.image.setImageResource(id);
        }

        return convertView;
    }

    class ImageGridHolder {
        ImageView image;
    }
}
