/*
 * Shows news cards side by side, each with an optional image, a title, a source and a view count.
 * The list arrives through setNewsList. Tapping a card picks the screen to open from the item's
 * news type. The margins are set again on every bind, based on where the card sits in the list.
 */
package com.hw.ov.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.demo.R;
import com.hw.ov.activity.NewsLinkActivity;
import com.hw.ov.activity.SpotDetailActivity;
import com.hw.ov.activity.TopicDetailActivity;
import com.hw.ov.base.BaseShareNewsActivity;
import com.hw.ov.bean.NewsData;
import com.hw.ov.utils.DensityUtils;
import com.hw.ov.utils.ImageLoader;

import java.util.List;

public class NewsCardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<NewsData> newsList;
    private Context context;

    /**
     * newsList stays null until setNewsList is called, so the adapter starts out empty.
     */
    public NewsCardAdapter(Context context) {
        this.context = context;
    }

    /**
     * This only replaces the reference and sends no change notice. The caller has to notify the
     * adapter before the RecyclerView shows the new list.
     */
    public void setNewsList(List<NewsData> newsList) {
        this.newsList = newsList;
    }

    @Override
    public int getItemCount() {
        if (newsList == null) {
            return 0;
        }
        return newsList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        NewsCardViewHolder viewHolder = (NewsCardViewHolder) holder;
        // The outer edges get 12dp and the inner sides 4dp, so cards next to each other are 8dp
        // apart. A single card takes the first branch: 12dp on the left and 4dp on the right.
        if (position == 0) {
            ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) (viewHolder.itemView.getLayoutParams());
            layoutParams.setMargins(DensityUtils.dp2px(context, 12f), 0, DensityUtils.dp2px(context, 4f), 0);
            viewHolder.itemView.setLayoutParams(layoutParams);
        } else if (position == newsList.size() - 1) {
            ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) (viewHolder.itemView.getLayoutParams());
            layoutParams.setMargins(DensityUtils.dp2px(context, 4f), 0, DensityUtils.dp2px(context, 12f), 0);
            viewHolder.itemView.setLayoutParams(layoutParams);
        } else {
            ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) (viewHolder.itemView.getLayoutParams());
            layoutParams.setMargins(DensityUtils.dp2px(context, 4f), 0, DensityUtils.dp2px(context, 4f), 0);
            viewHolder.itemView.setLayoutParams(layoutParams);
        }
        final NewsData news = newsList.get(position);
        // With no image the view is set to GONE, not just cleared, so the card collapses the
        // space. A recycled card also drops any old picture this way.
        if (news.getImages() != null && news.getImages().size() != 0) {
            viewHolder.image.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(context, news.getImages().get(0), viewHolder.image, 2);
        } else {
            viewHolder.image.setVisibility(View.GONE);
        }
        viewHolder.title.setText(news.getTitle());
        viewHolder.source.setText(news.getSource());
        // The display string from getVcStr is placed into the view-count pattern resource.
        viewHolder.viewCount.setText(String.format(context.getString(R.string.pattern_view_count2), news.getVcStr()));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The news type picks the target. Type 4 opens the spot screen by long id, 8 opens
                // the topic screen with the id as a string, and 11 opens the link screen. Any
                // other type goes to the shared news intent.
                if (news.getNewsType() == 4) {
                    context.startActivity(SpotDetailActivity.createIntentByLongId(context, news.getNewsId(), false));
                } else if (news.getNewsType() == 8) {
                    context.startActivity(TopicDetailActivity.createIntent(context, String.valueOf(news.getNewsId()), false));
                } else if (news.getNewsType() == 11) {
                    context.startActivity(NewsLinkActivity.createIntentWithLongId(context, news.getNewsId()));
                } else {
                    context.startActivity(BaseShareNewsActivity.createNewsIntent(context, news.getNewsId(), news.getNewsType()));
                }
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent, without attaching, so the root gets
        // RecyclerView.LayoutParams for the margin cast in bind.
        View view = LayoutInflater.from(context).inflate(R.layout.item_news_card, parent, false);
        return new NewsCardViewHolder(view);
    }

    class NewsCardViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView title;
        TextView source;
        TextView viewCount;

        private NewsCardViewHolder(@NonNull View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.iv_card_img);
            title = (TextView) itemView.findViewById(R.id.tv_card_title);
            source = (TextView) itemView.findViewById(R.id.tv_card_source);
            viewCount = (TextView) itemView.findViewById(R.id.tv_card_view_count);
        }
    }
}
