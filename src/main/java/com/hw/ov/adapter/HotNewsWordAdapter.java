/*
 * Binds a list of hot news words to rows that each show a title, with a divider shown on every
 * second row. Tapping a row sends message 98 to the supplied handler, carrying that word's
 * subtitle, so the owning screen reacts to the tap rather than this adapter.
 */
package com.hw.ov.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hw.ov.R;
import com.hw.ov.bean.HotNewsWordData;

import java.util.List;

public class HotNewsWordAdapter extends BaseAdapter {

    private Context context;
    private List<HotNewsWordData> words;
    private Handler handler;

    public HotNewsWordAdapter(Context context, List<HotNewsWordData> words, Handler handler) {
        this.context = context;
        this.words = words;
        this.handler = handler;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, so the list shows no rows instead of failing.
        return words == null ? 0 : words.size();
    }

    @Override
    public Object getItem(int position) {
        return words.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View contentView, ViewGroup parent) {
        HotWordViewHolder viewHolder;
        // Inflate and look up child views only for a new row; a recycled row reuses the holder
        // stored in its tag.
        if (contentView == null) {
            viewHolder = new HotWordViewHolder();
            contentView = LayoutInflater.from(context).inflate(R.layout.item_hot_news_word, null);
            viewHolder.divider = contentView.findViewById(R.id.view_item_hot_news_word_divider);
            viewHolder.titleView = contentView.findViewById(R.id.tv_item_hot_news_word_title);
            contentView.setTag(viewHolder);
        } else {
            viewHolder = (HotWordViewHolder) contentView.getTag();
        }
        final HotNewsWordData word = words.get(position);
        // Odd positions (1, 3, 5, ...) show the divider, and even positions hide it, so a recycled
        // row never keeps the previous row's setting.
        if (position % 2 == 1) {
            viewHolder.divider.setVisibility(View.VISIBLE);
        } else {
            viewHolder.divider.setVisibility(View.GONE);
        }
        viewHolder.titleView.setText(word.getTitle());
        // The listener is replaced on every bind so a recycled row reports the word now shown, not
        // the one it held before.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Message msg = new Message();
                msg.what = 98;
                msg.obj = word.getSubTitle();
                handler.sendMessage(msg);
            }
        });
        return contentView;
    }

    class HotWordViewHolder {
        View divider;
        TextView titleView;
    }
}
