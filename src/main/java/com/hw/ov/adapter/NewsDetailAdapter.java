/*
 * Lists the news queued for reading aloud, taking both the list and the current index from
 * TtsManager's static state instead of holding its own copy. The row at the current index gets the
 * master text color and a playing icon, and the other rows use the normal color with the icon
 * hidden. Nothing is cached here, so a notifyDataSetChanged after TtsManager's list or index
 * changes is enough to redraw correctly.
 */
package com.hw.ov.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.aliyun.demo.R;
import com.hw.ov.bean.NewsDetailData;
import com.hw.ov.player.TtsManager;
import com.hw.ov.utils.ImageLoader;

/**
 * 朗读的新闻页面和当前朗读进度
 */
public class NewsDetailAdapter extends BaseAdapter {
    private Context context;

    public NewsDetailAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list from TtsManager gives zero rows.
        if (null == TtsManager.getNewsList()) {
            return 0;
        }
        return TtsManager.getNewsList().size();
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
        NewsDetailItemHolder newsDetailItemHolder;
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_news_detail_sync, null);
            newsDetailItemHolder = new NewsDetailItemHolder();
            newsDetailItemHolder.titleText = convertView.findViewById(R.id.titleText);
            newsDetailItemHolder.selectedIcon = convertView.findViewById(R.id.selectedIcon);
            newsDetailItemHolder.divider = convertView.findViewById(R.id.divider);
            convertView.setTag(newsDetailItemHolder);
        } else {
            newsDetailItemHolder = (NewsDetailItemHolder) convertView.getTag();
        }

        // Position maps straight into TtsManager's list, so it must not change size between
        // getCount and getView without a refresh.
        NewsDetailData newsDetail = TtsManager.getNewsList().get(position);
        newsDetailItemHolder.titleText.setText(newsDetail.getTitle());

        // Both branches set the color and the icon visibility, so a recycled row that was
        // highlighted is reset when it shows another position.
        if (position == TtsManager.getCurrentIndex()) {
            newsDetailItemHolder.titleText.setTextColor(context.getResources().getColor(R.color.master));
            newsDetailItemHolder.selectedIcon.setVisibility(View.VISIBLE);
            ImageLoader.loadResource(context, R.drawable.icon_sound_playing, newsDetailItemHolder.selectedIcon);
        } else {
            newsDetailItemHolder.titleText.setTextColor(context.getResources().getColor(R.color.font_big));
            newsDetailItemHolder.selectedIcon.setVisibility(View.GONE);
        }

        // Only the last row hides its divider; with 5 items, position 4 hides it.
        if (position == getCount() - 1) {
            newsDetailItemHolder.divider.setVisibility(View.GONE);
        } else {
            newsDetailItemHolder.divider.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    class NewsDetailItemHolder {
        TextView titleText;
        ImageView selectedIcon;
        View divider;
    }
}
