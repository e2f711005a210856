/*
 * Feeds SpotData items into a RecyclerView, each card showing a video cover and the spot's content
 * text rendered with emoji support. setSpots only swaps the list reference, so nothing changes on
 * screen until the caller notifies the adapter. onBindViewHolder sets side margins by position,
 * binds the cover and text, and attaches a click that opens the video detail screen with a
 * bottom-to-top transition.
 */
package com.hw.ov.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hw.ov.R;
import com.hw.ov.bean.SpotData;
import com.hw.ov.utils.DensityUtils;
import com.hw.ov.utils.ImageLoader;
import com.hw.ov.utils.SpannableTextUtils;
import com.hw.ov.video.qiniu.VideoDetailActivity;

import java.util.List;

public class SpotAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Null until setSpots is called; getItemCount treats that as an empty list.
     */
    private List<SpotData> spots;

    public SpotAdapter2(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list by reference without copying it or calling any notify method.
     */
    public void setSpots(List<SpotData> spots) {
        this.spots = spots;
    }

    @Override
    public int getItemCount() {
        if (spots == null) {
            return 0;
        }
        return spots.size();
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Inflated against the parent with attachToRoot false so the item view receives
        // RecyclerView.LayoutParams, which onBindViewHolder later casts to MarginLayoutParams.
        View view = LayoutInflater.from(context).inflate(R.layout.item_spot_list2, parent, false);
        holder = new SpotViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder
            , int position) {
        SpotViewHolder spotHolder = (SpotViewHolder) holder;
        // Margins are reassigned on every bind because holders move between positions: position 0
        // gets 12dp on the left and 4dp on the right, and every other position, the last included,
        // gets 4dp on both sides. A holder first shown at position 0 and then rebound at position
        // 3 therefore drops to a 4dp left margin.
        if (position == 0) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) ((RecyclerView.LayoutParams) spotHolder.itemView.getLayoutParams());
            layoutParams.setMargins(DensityUtils.dp2px(context, 12), 0, DensityUtils.dp2px(context, 4), 0);
            spotHolder.itemView.setLayoutParams(layoutParams);
        } else if (position == spots.size() - 1) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) ((RecyclerView.LayoutParams) spotHolder.itemView.getLayoutParams());
            layoutParams.setMargins(DensityUtils.dp2px(context, 4), 0, DensityUtils.dp2px(context, 4), 0);
            spotHolder.itemView.setLayoutParams(layoutParams);
        } else {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) ((RecyclerView.LayoutParams) spotHolder.itemView.getLayoutParams());
            layoutParams.setMargins(DensityUtils.dp2px(context, 4), 0, DensityUtils.dp2px(context, 4), 0);
            spotHolder.itemView.setLayoutParams(layoutParams);
        }

        final SpotData spot = spots.get(position);
        // Cover loading is skipped when the spot has no video object, so getCoverUrl is only
        // called on a present video.
        if (spot.getVideo() != null) {
            ImageLoader.loadImage(context, spot.getVideo().getCoverUrl(), spotHolder.cover, 5);
        }
        SpannableTextUtils.renderEmoji(context, spotHolder.title, spot.getContent());

        // The listener captures this bind's spot, so a recycled holder always opens the spot it
        // currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast to Activity requires the adapter to be built with an Activity context
                // for the transition call to run.
                context.startActivity(VideoDetailActivity.newIntent(context, spot));
                ((Activity) context).overridePendingTransition(R.anim.bottom_to_top, R.anim.top_silent);
            }
        });
    }

    /**
     * Holder that looks up the cover and title views once, when the item view is created.
     */
    class SpotViewHolder extends RecyclerView.ViewHolder {

        ImageView cover;
        TextView title;

        private SpotViewHolder(View itemView) {
            super(itemView);

            cover = itemView.findViewById(R.id.iv_spot);
            title = itemView.findViewById(R.id.tv_title);
        }
    }
}
