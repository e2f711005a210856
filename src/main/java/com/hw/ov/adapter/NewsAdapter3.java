/*
 * Binds a list of NewsData into ListView rows that show a cover image, video length, title and a
 * relative watch time, reusing inflated rows through a holder kept in each row's tag. getCount
 * sets how many rows the list asks for, and getView both fills a row and installs a click listener
 * that opens that item's news screen through BaseShareNewsActivity.
 */
package com.hw.ov.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hw.ov.R;
import com.hw.ov.base.BaseShareNewsActivity;
import com.hw.ov.bean.NewsData;
import com.hw.ov.utils.DateUtil;
import com.hw.ov.utils.ImageLoader;

import java.util.List;

/**
 * 资讯视频适配器
 */

public class NewsAdapter3 extends BaseAdapter {

    private Context context;
    /**
     * May be null, in which case getCount reports zero rows and getView is never asked for a
     * position.
     */
    private List<NewsData> newsList;

    public NewsAdapter3(Context context, List<NewsData> newsList) {
        this.context = context;
        this.newsList = newsList;
    }


    @Override
    public int getCount() {
        if (newsList == null) {
            return 0;
        }
        return newsList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NewsViewHolder viewHolder = null;
        // A fresh row is inflated and its child views looked up only once, then cached in the tag;
        // recycled rows skip every findViewById call and read the holder back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_auto_collect, null);
            viewHolder = new NewsViewHolder();
            viewHolder.cover = convertView.findViewById(R.id.iv_thumbnail);
            viewHolder.duration = convertView.findViewById(R.id.tv_duration);
            viewHolder.title = convertView.findViewById(R.id.tv_title);
            viewHolder.time = convertView.findViewById(R.id.tv_time);
            viewHolder.divider = convertView.findViewById(R.id.line_divider);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (NewsViewHolder) convertView.getTag();
        }

        // Captured as final so the click listener below opens the item this row was bound to at
        // this bind, not one from an earlier use of the recycled row.
        final NewsData news = newsList.get(position);
        // The cover is set only when there is at least one image; otherwise it is cleared so a
        // recycled row does not keep its previous picture.
        if (news.getImages() != null && news.getImages().size() > 0) {
            ImageLoader.loadImage(context, news.getImages().get(0), viewHolder.cover, 5);
        } else {
            viewHolder.cover.setImageDrawable(null);
        }
        viewHolder.duration.setText(news.getVideoTime());
        viewHolder.title.setText(news.getTitle());
        viewHolder.time.setText(DateUtil.formatRelativeDateMonthDay(news.getCreateTime()) + "观看");
        // Only the last row hides its divider, and every other row sets VISIBLE explicitly because
        // a recycled row may still carry GONE from being last before; with 5 items, only position
        // 4 hides it.
        if (position == getCount() - 1) {
            viewHolder.divider.setVisibility(View.GONE);
        } else {
            viewHolder.divider.setVisibility(View.VISIBLE);
        }

        // A new listener replaces the previous one on every bind, so a recycled row always opens
        // its current item with that item's id, type and status.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(BaseShareNewsActivity.createNewsIntentWithStatus(context, news.getNewsId(),
                        news.getNewsType(), news.getStatus()));
            }
        });
        return convertView;
    }

    /**
     * Plain holder stored in the row tag; its fields are filled once at inflation and reused on
     * every later bind of that row.
     */
    class NewsViewHolder {
        ImageView cover;
        TextView duration;
        TextView title;
        TextView time;
        View divider;
    }
}
