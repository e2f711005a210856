/*
 * Supplies the picture cells of a spot, with an optional cap of three cells. Each cell loads a
 * picture, or a thumbnail for video entries, and tags it as video or GIF where that applies. The
 * cap affects only getCount, so getView and getItem are asked only for indexes under the capped
 * count.
 */
package com.hw.ov.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.aliyun.demo.R;
import com.hw.ov.bean.SpotPicData;
import com.hw.ov.utils.FileUtils;
import com.hw.ov.utils.ImageLoader;

import java.util.List;

public class SpotPicAdapter extends BaseAdapter {

    private Context context;
    private List<SpotPicData> spotPics;
    /**
     * Only the value 1 caps the count at three. The two-argument constructor leaves it 0, which
     * means no cap.
     */
    private int limit; // 0 无限制，1 最多三张

    public SpotPicAdapter(Context context, List<SpotPicData> pictures) {
        this.context = context;
        this.spotPics = pictures;
    }

    public SpotPicAdapter(Context context, List<SpotPicData> pictures, int limit) {
        this.context = context;
        this.spotPics = pictures;
        this.limit = limit;
    }

    @Override
    public int getCount() {
        if (spotPics == null) {
            return 0;
        } else {
            // Example: five pictures with limit 1 give 3 cells, while two pictures give 2 cells.
            if (limit == 1) {
                if (spotPics.size() > 3){
                    return 3;
                } else {
                    return spotPics.size();
                }
            } else {
                return spotPics.size();
            }
        }
    }

    @Override
    public Object getItem(int i) {
        // Returns the picture entry itself, so callers can read its URL and size from the clicked
        // cell.
        return spotPics.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SpotPicViewHolder holder;
        // Keeps the view to return separately, so a new inflation and a recycled convertView leave
        // by the same path.
        View view;

        if (convertView == null) {
            holder = new SpotPicViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_spot_pic, null);
            holder.imageView = view.findViewById(R.id.spot_pic_zoom_image);
            holder.textView = view.findViewById(R.id.spot_pic_zoom_gif_flag);
            view.setTag(holder);
        } else {
            holder = (SpotPicViewHolder) convertView.getTag();
            view = convertView;
        }

        // A video is detected from the entry's size data. Its smaller thumbnail URL is loaded and
        // the cell is labeled with the video tag.
        if (FileUtils.isVideo(spotPics.get(position).getSize())) {
            ImageLoader.loadImage(context, spotPics.get(position).getSmallUrl(), holder.imageView, 5);
            holder.textView.setVisibility(View.VISIBLE);
            holder.textView.setText(R.string.text_spot_video_tag);
        } else {
            String url = spotPics.get(position).getUrl();
            ImageLoader.loadImage(context, url, holder.imageView, 5);
            // GIF is detected from the URL. Every other picture hides the label so a recycled cell
            // does not keep an earlier tag.
            if (FileUtils.isGif(url)) {
                holder.textView.setVisibility(View.VISIBLE);
                holder.textView.setText(R.string.gif);
            } else {
                holder.textView.setVisibility(View.GONE);
            }
        }

        return view;
    }

    class SpotPicViewHolder {
        ImageView imageView;
        TextView textView;
    }

}
