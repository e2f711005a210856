/*
 * Feeds a row of news cards, each showing the cover, title and summary of a NewsDetailData entry,
 * and opens the album detail screen when a card is tapped. The list arrives through setNewsList.
 * onBindViewHolder first sets each card's side margins from its position, then fills its views and
 * attaches the click listener.
 */
package com.hw.ov.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hw.ov.R;
import com.hw.ov.bean.NewsDetailData;
import com.hw.ov.utils.DensityUtils;
import com.hw.ov.utils.ImageLoader;
import com.hw.ov.xmly.activity.XmlyAlbumDetailActivity;

import java.util.List;

public class NewsRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<NewsDetailData> newsList;

    public NewsRecyclerAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the list reference without notifying RecyclerView, so the caller must call a notify
     * method afterwards; a null list yields zero items.
     */
    public void setNewsList(List<NewsDetailData> newsList) {
        this.newsList = newsList;
    }

    @Override
    public int getItemCount() {
        return newsList == null ? 0 : newsList.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching gives the card RecyclerView.LayoutParams,
        // which the margin code in onBindViewHolder casts and edits.
        View view = LayoutInflater.from(context).inflate(R.layout.item_xmly_recommend_news_card, parent, false);
        return new NewsRecyclerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        NewsRecyclerViewHolder newsRecyclerViewHolder = (NewsRecyclerViewHolder) holder;
        // Outer cards get 15dp on their open side and 7dp toward their neighbour, inner cards 7dp
        // on both sides, so each gap between cards is 7 + 7 = 14dp; a one-item list takes this
        // first branch and ends with only 7dp on the right.
        if (position == 0) {
            ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) newsRecyclerViewHolder.itemView.getLayoutParams();
            layoutParams.setMargins(DensityUtils.dp2px(context, 15.0F), 0, DensityUtils.dp2px(context, 7.0F), 0);
            newsRecyclerViewHolder.itemView.setLayoutParams(layoutParams);
        } else if (position == newsList.size() - 1) {
            ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) newsRecyclerViewHolder.itemView.getLayoutParams();
            layoutParams.setMargins(DensityUtils.dp2px(context, 7.0F), 0, DensityUtils.dp2px(context, 15.0F), 0);
            newsRecyclerViewHolder.itemView.setLayoutParams(layoutParams);
        } else {
            ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) newsRecyclerViewHolder.itemView.getLayoutParams();
            layoutParams.setMargins(DensityUtils.dp2px(context, 7.0F), 0, DensityUtils.dp2px(context, 7.0F), 0);
            newsRecyclerViewHolder.itemView.setLayoutParams(layoutParams);
        }

        // Declared final so the anonymous click listener can capture the entry bound at this
        // position.
        final NewsDetailData news = newsList.get(position);
        ImageLoader.loadImage(context, news.getHeadImage(), newsRecyclerViewHolder.cover, 10);
        newsRecyclerViewHolder.summary.setText(news.getVcStr());
        newsRecyclerViewHolder.title.setText(news.getTitle());

        // A new listener replaces the previous one on every bind, so a recycled card always opens
        // the album of the entry it now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(XmlyAlbumDetailActivity.buildIntent(context, news.getXmAlbumId()));
            }
        });
    }

    class NewsRecyclerViewHolder extends RecyclerView.ViewHolder {
        ImageView cover;
        TextView summary;
        TextView title;

        private NewsRecyclerViewHolder(View itemView) {
            super(itemView);

            cover = itemView.findViewById(R.id.cover);
            summary = itemView.findViewById(R.id.summary);
            title = itemView.findViewById(R.id.title);
        }
    }
}
