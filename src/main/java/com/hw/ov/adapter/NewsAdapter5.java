/*
 * Lists news items as a cover image and a title. Tapping a row opens that item's page through
 * BaseShareNewsActivity.createNewsIntent, using its id and type. When the hosting context is a
 * NewsImagesActivity, that activity is finished 300 ms after the new page is started.
 */
package com.hw.ov.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.aliyun.demo.R;
import com.hw.ov.activity.NewsImagesActivity;
import com.hw.ov.base.BaseShareNewsActivity;
import com.hw.ov.bean.NewsData;
import com.hw.ov.utils.ImageLoader;

import java.util.List;

/**
 * 新闻图文列表适配器
 */
public class NewsAdapter5 extends BaseAdapter {
    private Context context;
    private List<NewsData> newsList;

    public NewsAdapter5(Context context, List<NewsData> newsList) {
        this.context = context;
        this.newsList = newsList;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty and gives zero rows.
        if (null == newsList) {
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
        NewsItemHolder newsItemHolder;
        if (null == convertView) {
            newsItemHolder = new NewsItemHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_news5, null);
            newsItemHolder.cover = convertView.findViewById(R.id.cover);
            newsItemHolder.titleText = convertView.findViewById(R.id.titleText);
            convertView.setTag(newsItemHolder);
        } else {
            newsItemHolder = (NewsItemHolder) convertView.getTag();
        }

        // Final so the click listener below can capture it; the listener is replaced on every
        // bind, so a recycled row always opens the item it currently shows.
        final NewsData news = newsList.get(position);
        // Only the first image is used as the cover, so each item is expected to carry at least
        // one image.
        ImageLoader.loadImage(news.getImages().get(0), newsItemHolder.cover);
        newsItemHolder.titleText.setText(news.getTitle());

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(BaseShareNewsActivity.createNewsIntent(context, news.getNewsId(), news.getNewsType()));
                /**
                 * 如果是从NewsImagesActivity进入目标页面，需要将上一个页面关闭
                 */
                if (context instanceof NewsImagesActivity) {
                    // The finish is posted on the row view to run 300 ms after startActivity; the
                    // cast to Activity relies on the instanceof check above.
                    v.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ((Activity) context).finish();
                        }
                    }, 300);
                }
            }
        });

        return convertView;
    }

    class NewsItemHolder {
        ImageView cover;
        TextView titleText;
    }

}
