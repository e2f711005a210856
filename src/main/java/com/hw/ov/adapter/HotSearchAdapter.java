package com.hw.ov.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hw.ov.R;
import com.hw.ov.base.BaseShareNewsActivity;
import com.hw.ov.bean.HotNewsWordData;
import com.hw.ov.utils.ImageLoader;

import java.util.List;

/**
 * Hot news rows of the feed's hot-search card (today and local tabs); tapping a row opens the
 * news in the screen for its type.
 */
public class HotSearchAdapter extends BaseAdapter {

    private Context context;
    private List<HotNewsWordData> items;

    public HotSearchAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<HotNewsWordData> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list shows no rows.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View contentView, ViewGroup parent) {
        HotSearchViewHolder viewHolder;
        if (contentView == null) {
            viewHolder = new HotSearchViewHolder();
            contentView = LayoutInflater.from(context).inflate(R.layout.item_hot_search, null);
            viewHolder.indexView = contentView.findViewById(R.id.iv_item_hot_search_index);
            viewHolder.titleView = contentView.findViewById(R.id.tv_item_hot_search_title);
            viewHolder.postfixView = contentView.findViewById(R.id.iv_item_hot_search_postfix);
            contentView.setTag(viewHolder);
        } else {
            viewHolder = (HotSearchViewHolder) contentView.getTag();
        }
        // Final so the click listener captures this row's item. A recycled view gets a new
        // listener below.
        final HotNewsWordData item = items.get(position);
        viewHolder.titleView.setText(item.getTitle());
        // Visibility is set in both branches because a recycled row keeps the previous row's
        // state. An empty or null URL hides the image.
        if (TextUtils.isEmpty(item.getIndexImg())) {
            viewHolder.indexView.setVisibility(View.GONE);
        } else {
            viewHolder.indexView.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(context, item.getIndexImg(), viewHolder.indexView);
        }
        if (TextUtils.isEmpty(item.getPostfixImg())) {
            viewHolder.postfixView.setVisibility(View.GONE);
        } else {
            viewHolder.postfixView.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(context, item.getPostfixImg(), viewHolder.postfixView);
        }
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The news id and type together decide which screen createNewsIntent opens.
                context.startActivity(BaseShareNewsActivity.createNewsIntent(context, item.getNewsId(), item.getNewsType()));
            }
        });
        return contentView;
    }

    class HotSearchViewHolder {
        ImageView indexView;
        TextView titleView;
        ImageView postfixView;
    }
}
