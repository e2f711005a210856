/*
 * Shows up to nine images in a grid, loading each image's source through ImageLoader into a
 * recycled ImageView. getCount caps the count at nine, so getView is only asked for positions 0 to
 * 8 and any later images are never shown.
 */
package com.hw.ov.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.aliyun.demo.R;
import com.hw.ov.bean.ImageData;
import com.hw.ov.utils.ImageLoader;

import java.util.List;

public class ImageGridAdapter2 extends BaseAdapter {
    private Context context;

    private List<ImageData> images;

    public ImageGridAdapter2(Context context, List<ImageData> images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public int getCount() {
        if (images == null) {
            return 0;
        }

        // A list of 12 images yields 9 cells, while a list of 4 yields 4.
        if (images.size() > 9) {
            return 9;
        }

        return images.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null and id 0 for every cell, so callers cannot get image data through getItem
        // or getItemId.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell reuses the holder stored in its tag, so findViewById runs only once per
        // inflated cell.
        ImageViewHolder holder = null;
        if (convertView == null) {
            holder = new ImageViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.image_grid_item2, null);
            holder.image = (ImageView) convertView.findViewById(R.id.image);
            convertView.setTag(holder);
        } else {
            holder = (ImageViewHolder) convertView.getTag();
        }

        ImageData image = images.get(position);
        ImageLoader.loadImage(context, image.getSrc(), holder.image, 2);

        return convertView;
    }

    class ImageViewHolder {
        ImageView image;
    }
}
