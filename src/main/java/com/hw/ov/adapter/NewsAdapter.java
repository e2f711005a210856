/*
 * Binds news items to cards in a RecyclerView. Each card shows the item's first image, if any, and
 * its title, and a tap opens a detail screen chosen by news type. The caller supplies the list
 * through setNewsList, and onCreateViewHolder builds a NewsHolder for each card. onBindViewHolder
 * sets the card's side margins by position and then fills it.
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

import com.hw.ov.R;
import com.hw.ov.activity.NewsLinkActivity;
import com.hw.ov.activity.SpotDetailActivity;
import com.hw.ov.activity.TopicDetailActivity;
import com.hw.ov.base.BaseShareNewsActivity;
import com.hw.ov.bean.NewsData;
import com.hw.ov.utils.DensityUtils;
import com.hw.ov.utils.ImageLoader;

import java.util.List;

public class NewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<NewsData> newsList;

    public NewsAdapter(Context context) {
        this.context = context;
    }

    /**
     * Only replaces the reference; the caller must notify the adapter before the cards update.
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
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        NewsHolder newsHolder = (NewsHolder) holder;
        // Margins are set on every bind because holders move between positions. The first card
        // gets 12dp on the left, the last gets 12dp on the right, and 4dp is used elsewhere. A
        // single item hits the first branch and gets 12dp left and 4dp right.
        if (position == 0) {
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) newsHolder.itemView.getLayoutParams();
            params.setMargins(DensityUtils.dp2px(context, 12f), 0, DensityUtils.dp2px(context, 4f), 0);
            newsHolder.itemView.setLayoutParams(params);
        } else if (position == newsList.size() - 1) {
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) newsHolder.itemView.getLayoutParams();
            params.setMargins(DensityUtils.dp2px(context, 4f), 0, DensityUtils.dp2px(context, 12f), 0);
            newsHolder.itemView.setLayoutParams(params);
        } else {
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) newsHolder.itemView.getLayoutParams();
            params.setMargins(DensityUtils.dp2px(context, 4f), 0, DensityUtils.dp2px(context, 4f), 0);
            newsHolder.itemView.setLayoutParams(params);
        }
        final NewsData news = newsList.get(position);
        // Null and empty image lists both hide the icon; otherwise only the first image is shown.
        if (news.getImages() == null || news.getImages().size() == 0) {
            newsHolder.icon.setVisibility(View.GONE);
        } else {
            newsHolder.icon.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(context, news.getImages().get(0), newsHolder.icon, 2);
        }
        newsHolder.title.setText(news.getTitle());
        // The listener captures the item from this bind, and a new listener replaces it each time
        // the holder is rebound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Types 4, 8 and 11 each open their own screen, and type 8 passes the id as a
                // string. Every other type goes to the shared news screen with its type passed
                // along.
                if (news.getNewsType() == 4) {
                    context.startActivity(SpotDetailActivity.createIntentByLongId(context,
                            news.getNewsId(), false));
                } else if (news.getNewsType() == 8) {
                    context.startActivity(TopicDetailActivity.createIntent(context, String.valueOf(news
                            .getNewsId()), false));
                } else if (news.getNewsType() == 11) {
                    context.startActivity(NewsLinkActivity.createIntentWithLongId(context, news
                            .getNewsId()));
                } else {
                    context.startActivity(BaseShareNewsActivity.createNewsIntent(context,
                            news.getNewsId(), news.getNewsType()));
                }
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflating against the parent without attaching gives the view RecyclerView layout
        // params, which the cast in onBindViewHolder depends on.
        View view = LayoutInflater.from(context).inflate(R.layout.item_rec, viewGroup, false);
        return new NewsHolder(view);
    }

    class NewsHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView title;

        private NewsHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.icon);
            title = itemView.findViewById(R.id.title);
        }
    }
}
