/*
 * Displays a horizontal strip of images loaded from URL strings and reports taps with the tapped
 * string through an optional OnItemClickListener. Margins depend on position: 4dp on the outer
 * edge of the first and last items and 2dp elsewhere, so neighbouring items end up 4dp apart.
 * setLabels only stores the list, so the caller refreshes the view.
 */
package com.hw.ov.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.demo.R;
import com.hw.ov.utils.DensityUtils;
import com.hw.ov.utils.ImageLoader;

import java.util.List;

/**
 * @ClassName LabelImageAdapter
 */
public class LabelImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Each entry is an image URL and is also the value handed to the click listener; null means no
     * items.
     */
    private List<String> labels;
    private OnItemClickListener listener;

    public LabelImageAdapter(Context context) {
        this.context = context;
    }

    public void setLabels(List<String> labels) {
        this.labels = labels;
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        if (labels == null) {
            return 0;
        } else {
            return labels.size();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ImageViewHolder viewHolder = (ImageViewHolder) holder;
        // With a single label, position 0 is also the last, and this first branch applies, giving
        // 4dp left and 2dp right.
        if (position == 0) {
            // The cast holds because the item is inflated with its parent, so its root gets
            // RecyclerView.LayoutParams.
            ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) viewHolder.itemView.getLayoutParams();
            layoutParams.setMargins(DensityUtils.dp2px(context, 4f), 0, DensityUtils.dp2px(context, 2f), 0);
            viewHolder.itemView.setLayoutParams(layoutParams);
        } else if (position == labels.size() - 1) {
            ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) viewHolder.itemView.getLayoutParams();
            layoutParams.setMargins(DensityUtils.dp2px(context, 2f), 0, DensityUtils.dp2px(context, 4f), 0);
            viewHolder.itemView.setLayoutParams(layoutParams);
        } else {
            ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) viewHolder.itemView.getLayoutParams();
            layoutParams.setMargins(DensityUtils.dp2px(context, 2f), 0, DensityUtils.dp2px(context, 2f), 0);
            viewHolder.itemView.setLayoutParams(layoutParams);
        }

        ImageLoader.loadImage(context, labels.get(position) , viewHolder.imageView);
        // The listener is read at click time, so a listener set after binding still works, and a
        // null listener ignores taps.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemClick(labels.get(position));
                }

            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_label_image, parent, false);
        return new ImageViewHolder(view);
    }

    class ImageViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        private ImageViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.background);
        }
    }

    /**
     * Receives the URL string of the tapped item.
     */
    public interface OnItemClickListener {
        void onItemClick(String label);
    }
}
