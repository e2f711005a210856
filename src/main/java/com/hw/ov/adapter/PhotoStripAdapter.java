/*
 * Shows a horizontal strip of photos, each built from an integer item placed into a string
 * resource format. The selected index puts two marks around its photo. Margins depend on position,
 * so the strip has wider padding at both ends. Clicks go to an optional listener with the clicked
 * position.
 */
package com.hw.ov.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hw.ov.R;
import com.hw.ov.utils.DensityUtils;
import com.hw.ov.utils.ImageLoader;

import java.util.List;

public class PhotoStripAdapter extends RecyclerView.Adapter<PhotoStripAdapter.PhotoViewHolder> {

    private Context context;
    private List<Integer> items;
    /**
     * Starts at 0, so the first photo is marked until setSelected is called.
     */
    private int selected;
    private OnItemClickListener listener;

    public PhotoStripAdapter(Context context, List<Integer> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public void onBindViewHolder(@NonNull PhotoViewHolder holder, final int position) {
        // First and last items get a wider outer margin
        if (position == 0) {
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
            // The inner margin is 5dp on each side, so neighbouring photos sit 10dp apart, and the
            // ends get 12dp. With a single item only this first-position branch runs, giving 12dp
            // left and 5dp right.
            params.setMargins(DensityUtils.dp2px(context, 12), 0, DensityUtils.dp2px(context, 5), 0);
            holder.itemView.setLayoutParams(params);
        } else if (position == items.size() - 1) {
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
            params.setMargins(DensityUtils.dp2px(context, 5), 0, DensityUtils.dp2px(context, 12), 0);
            holder.itemView.setLayoutParams(params);
        } else {
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
            params.setMargins(DensityUtils.dp2px(context, 5), 0, DensityUtils.dp2px(context, 5), 0);
            holder.itemView.setLayoutParams(params);
        }
        // Each item's integer is formatted into the string resource to build the image address
        // that is loaded.
        ImageLoader.loadImage(String.format(context.getString(R.string.ov_photo_start), items.get(position)), holder.imageView);
        // Every bind sets both marks, so a recycled holder never keeps marks from a previously
        // selected position.
        if (selected == position) {
            holder.leftMark.setVisibility(View.VISIBLE);
            holder.rightMark.setVisibility(View.VISIBLE);
        } else {
            holder.leftMark.setVisibility(View.GONE);
            holder.rightMark.setVisibility(View.GONE);
        }
        // The listener is attached only if it was set before this bind. Holders bound earlier get
        // it only when they are bound again.
        if (listener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(v, position);
                }
            });
        }
    }

    @NonNull
    @Override
    public PhotoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with the parent and attachToRoot false gives the item
        // RecyclerView.LayoutParams, which the cast in onBindViewHolder relies on.
        View contentView = LayoutInflater.from(context).inflate(R.layout.item_photo_strip, parent, false);
        return new PhotoViewHolder(contentView);
    }

    /**
     * Only records the index. Bindings already made keep their marks until they are rebound.
     */
    public void setSelected(int selected) {
        this.selected = selected;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list gives zero items.
        return items == null ? 0 : items.size();
    }

    class PhotoViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;
        ImageView leftMark;
        ImageView rightMark;

        public PhotoViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.iv_item_photo_strip_photo);
            leftMark = view.findViewById(R.id.iv_item_photo_strip_left_mark);
            rightMark = view.findViewById(R.id.iv_item_photo_strip_right_mark);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
