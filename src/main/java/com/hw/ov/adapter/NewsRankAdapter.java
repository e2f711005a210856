/*
 * Shows a ranked list of news titles, numbered from 1. The first row gets a hot icon, and the top
 * three rank numbers get their own colours. Tapping a row opens a screen chosen by the item's news
 * type. A spot item, a topic and a link topic each have their own activity, and every other type
 * opens the general news screen.
 */
package com.hw.ov.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hw.ov.R;
import com.hw.ov.activity.NewsLinkActivity;
import com.hw.ov.activity.SpotDetailActivity;
import com.hw.ov.activity.TopicDetailActivity;
import com.hw.ov.base.BaseShareNewsActivity;
import com.hw.ov.bean.NewsData;

import java.util.List;

public class NewsRankAdapter extends BaseAdapter {

    private Context context;
    private List<NewsData> news;

    public NewsRankAdapter(Context context, List<NewsData> news, Handler handler) {
        this.context = context;
        this.news = news;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows.
        return news == null ? 0 : news.size();
    }

    @Override
    public Object getItem(int position) {
        return news.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View contentView, ViewGroup parent) {
        NewsViewHolder viewHolder;
        if (contentView == null) {
            viewHolder = new NewsViewHolder();
            contentView = LayoutInflater.from(context).inflate(R.layout.item_news_rank, null);
            viewHolder.rankView = contentView.findViewById(R.id.tv_item_news_rank_size);
            viewHolder.titleView = contentView.findViewById(R.id.tv_item_news_rank_title);
            viewHolder.hotIcon = contentView.findViewById(R.id.iv_item_news_rank_hot_icon);
            // The rank view's colours are saved before any setTextColor call, so they hold the
            // colours defined in the layout. Rows from position 3 onward restore them later.
            viewHolder.defaultRankColors = viewHolder.rankView.getTextColors();
            contentView.findViewById(R.id.view_item_news_rank_top_line);
            contentView.setTag(viewHolder);
        } else {
            viewHolder = (NewsViewHolder) contentView.getTag();
        }
        // Ranks are one-based: position 0 shows "1.", and position 9 shows "10.".
        viewHolder.rankView.setText((position + 1) + ".");
        // Only the first row shows the hot icon. Every other branch hides it so a recycled row
        // does not keep it.
        if (position == 0) {
            viewHolder.hotIcon.setVisibility(View.VISIBLE);
            viewHolder.rankView.setTextColor(context.getResources().getColor(R.color.color_df564a));
        } else {
            viewHolder.hotIcon.setVisibility(View.GONE);
            // Positions 3 and above restore the layout's original colour, so a recycled view does
            // not keep the colour from its previous row.
            if (position == 1) {
                viewHolder.rankView.setTextColor(context.getResources().getColor(R.color.color_ef733d));
            } else if (position == 2) {
                viewHolder.rankView.setTextColor(context.getResources().getColor(R.color.color_f4a044));
            } else {
                viewHolder.rankView.setTextColor(viewHolder.defaultRankColors);
            }
        }
        final NewsData item = news.get(position);

        viewHolder.titleView.setText(item.getTitle());
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Types 4, 8 and 11 have dedicated screens. A topic takes the news id as a String,
                // while the other screens take it as a long.
                if (item.getNewsType() == 4) {
                    // 号外
                    context.startActivity(SpotDetailActivity.createIntentByLongId(context, item.getNewsId(), false));
                } else if (item.getNewsType() == 8) {
                    // 专题
                    context.startActivity(TopicDetailActivity.createIntent(context, String.valueOf(item.getNewsId()), false));
                } else if (item.getNewsType() == 11) {
                    // LINK专题
                    context.startActivity(NewsLinkActivity.createIntentWithLongId(context, item.getNewsId()));
                } else {
                    // Any other type, including one not listed here, opens the general news screen
                    // along with its type.
                    context.startActivity(BaseShareNewsActivity.createNewsIntent(context, item.getNewsId(), item.getNewsType()));
                }
            }
        });
        return contentView;
    }

    class NewsViewHolder {
        TextView rankView;
        TextView titleView;
        ImageView hotIcon;
        ColorStateList defaultRankColors;
    }
}
