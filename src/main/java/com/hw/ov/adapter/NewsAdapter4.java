/*
 * Shows news items in a row, each card with its first image and a title. Tapping a card opens the
 * news screen for that item's id and type. Every bind sets the margins again by position, so
 * recycled cards get the right spacing.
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
import com.hw.ov.base.BaseShareNewsActivity;
import com.hw.ov.bean.NewsData;
import com.hw.ov.utils.DensityUtils;
import com.hw.ov.utils.ImageLoader;

import java.util.List;

public class NewsAdapter4 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<NewsData> newsList;

    public NewsAdapter4(Context context, List<NewsData> newsList) {
        this.context = context;
        this.newsList = newsList;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        if (newsList == null) {
            return 0;
        }
        return newsList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        NewsViewHolder viewHolder = (NewsViewHolder) holder;
        // The first item has only a right margin and the last has only a left one, so the outer
        // edges have none. Middle items get 5dp on each side, so neighbours sit 10dp apart. With a
        // single item the position-0 branch wins and that item gets only a right margin.
        if (position == 0) {
            // The item's layout params come from the RecyclerView because the row is inflated with
            // its parent. Setting them again makes the new margins take effect.
            ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) (viewHolder.itemView.getLayoutParams());
            layoutParams.setMargins(0, 0, DensityUtils.dp2px(context, 5f), 0);
            viewHolder.itemView.setLayoutParams(layoutParams);
        } else if (position == newsList.size() - 1) {
            ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) (viewHolder.itemView.getLayoutParams());
            layoutParams.setMargins(DensityUtils.dp2px(context, 5f), 0, 0, 0);
            viewHolder.itemView.setLayoutParams(layoutParams);
        } else {
            ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) (viewHolder.itemView.getLayoutParams());
            layoutParams.setMargins(DensityUtils.dp2px(context, 5f), 0, DensityUtils.dp2px(context, 5f), 0);
            viewHolder.itemView.setLayoutParams(layoutParams);
        }
        final NewsData news = newsList.get(position);
        // With no images the image view is cleared, so a recycled holder does not show the
        // previous item's picture.
        if (news.getImages() != null && news.getImages().size() > 0) {
            ImageLoader.loadImage(context, news.getImages().get(0), viewHolder.image, 5);
        } else {
            viewHolder.image.setImageDrawable(null);
        }
        viewHolder.title.setText(news.getTitle());

        // A new listener on every bind captures this position's news, so a recycled holder never
        // opens the earlier item.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(BaseShareNewsActivity.createNewsIntent(context, news.getNewsId(), news.getNewsType()));
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with the parent, without attaching, gives the root RecyclerView layout params,
        // which onBindViewHolder casts.
        View view = LayoutInflater.from(context).inflate(R.layout.item_news_hor, parent, false);
        return new NewsViewHolder(view);
    }

    class NewsViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView title;

        private NewsViewHolder(@NonNull View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.iv_img);
            title = (TextView) itemView.findViewById(R.id.tv_title);
        }
    }
}
