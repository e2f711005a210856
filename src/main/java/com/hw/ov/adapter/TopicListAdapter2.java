package com.hw.ov.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hw.ov.R;
import com.hw.ov.activity.TopicDetailActivity;
import com.hw.ov.bean.TopicData;
import com.hw.ov.utils.ImageLoader;

import java.util.List;

/**
 * Horizontal strip of topic cards (icon, title, join count); tapping one opens its detail screen.
 */
public class TopicListAdapter2 extends RecyclerView.Adapter<TopicListAdapter2.TopicViewHolder> {

    private Context context;
    private List<TopicData> topics;

    public TopicListAdapter2(Context context, List<TopicData> topics) {
        this.context = context;
        this.topics = topics;
    }

    @NonNull
    @Override
    public TopicListAdapter2.TopicViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The parent is passed for layout params only. RecyclerView attaches the view itself, so
        // attachToRoot stays false.
        View contentView = LayoutInflater.from(context).inflate(R.layout.item_topic_card, parent, false);
        return new TopicViewHolder(contentView);
    }

    @Override
    public void onBindViewHolder(@NonNull TopicViewHolder holder, int position) {
        final TopicData topic = topics.get(position);
        ImageLoader.loadImage(context, topic.getIcon(), holder.iconView);
        holder.titleView.setText("#" + topic.getTitle() + "#");
        // partner_join_topic_count is a format string whose one placeholder takes the join count.
        holder.countView.setText(String.format(context.getString(R.string.partner_join_topic_count), topic.getJoinCount()));
        // Set on every bind so a recycled holder opens the topic now shown, not the one it showed
        // before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(TopicDetailActivity.createIntent(context, topic.getTopicId(), false));
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows no cards.
        return topics == null ? 0 : topics.size();
    }

    static class TopicViewHolder extends RecyclerView.ViewHolder {
        ImageView iconView;
        TextView titleView;
        TextView countView;

        TopicViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.iv_item_topic_card_icon);
            titleView = itemView.findViewById(R.id.tv_item_topic_card_title);
            countView = itemView.findViewById(R.id.tv_item_topic_card_count);
        }
    }
}
