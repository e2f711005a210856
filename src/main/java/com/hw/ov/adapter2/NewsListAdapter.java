/*
 * Binds a list of NewsDetailData entries into recycled rows of a favorites-style layout. getView
 * inflates a row once and caches its child views in a NewsListViewHolder stored as the view's tag.
 * It then fills the cover, title, subtitle, first tag, summary and track count from the entry at
 * that position. When mode is 1, each row's check box shows the state held in selectedMap, keyed
 * by news id, and is visible only while checkable is true.
 */
package com.hw.ov.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hw.ov.R;
import com.hw.ov.bean.NewsDetailData;
import com.hw.ov.utils.DensityUtils;
import com.hw.ov.utils.ImageLoader;
import com.hw.ov.utils.StringUtil;

import java.util.List;
import java.util.Map;

public class NewsListAdapter extends BaseAdapter {
    private Context context;
    private int mode;
    private boolean checkable;
    private List<NewsDetailData> newsList;
    /**
     * Owned and filled by the caller; this adapter only reads it, by news id.
     */
    private Map<Long, Boolean> selectedMap;

    public NewsListAdapter(Context context, List<NewsDetailData> newsList, Map<Long, Boolean> selectedMap, int mode) {
        this.context = context;
        this.newsList = newsList;
        this.selectedMap = selectedMap;
        this.mode = mode;
    }

    public boolean isCheckable() {
        return checkable;
    }

    /**
     * Existing rows are not redrawn here, so the owner must notify the adapter for getView to
     * apply the new check box visibility.
     */
    public void setCheckable(boolean checkable) {
        this.checkable = checkable;
    }

    @Override
    public int getCount() {
        return newsList == null ? 0 : newsList.size();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        NewsListViewHolder holder;
        // A null convertView means no recycled row is available, so the layout is inflated and its
        // views looked up once; recycled rows reuse the holder kept in the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_xmly_favorites, null);
            holder = new NewsListViewHolder();
            holder.root = convertView.findViewById(R.id.root);
            holder.checkBox = convertView.findViewById(R.id.check_box);
            holder.cover = convertView.findViewById(R.id.cover);
            holder.title = convertView.findViewById(R.id.title);
            holder.subtitle = convertView.findViewById(R.id.subtitle);
            holder.tags = convertView.findViewById(R.id.tags);
            holder.summary = convertView.findViewById(R.id.summary);
            holder.trackCount = convertView.findViewById(R.id.track_count);

            convertView.setTag(holder);
        } else {
            holder = (NewsListViewHolder) convertView.getTag();
        }

        NewsDetailData album = newsList.get(position);

        if (mode == 1) {
            // Mode 1 requires selectedMap to hold an entry for the news id of every row shown,
            // since its value sets the check box's selected state.
            holder.checkBox.setSelected(selectedMap.get(album.getNewsId()));
            if (checkable) {
                holder.checkBox.setVisibility(View.VISIBLE);
            } else {
                holder.checkBox.setVisibility(View.GONE);
            }
        }

        ImageLoader.loadImage(context, album.getHeadImage(), holder.cover, 10);
        holder.title.setText(album.getTitle());
        holder.subtitle.setText(album.getSubTitle());

        // Only the first of the comma-separated tags is shown
        if (!StringUtil.isEmpty(album.getTags())) {
            holder.tags.setVisibility(View.VISIBLE);
            holder.tags.setText(album.getTags().split(",")[0]);
        } else {
            // Hiding the view, rather than leaving it as it is, keeps a recycled row from showing
            // the previous entry's tag.
            holder.tags.setVisibility(View.GONE);
        }

        holder.summary.setText(album.getVcStr());
        holder.trackCount.setText(album.getTrackCount() + "集");

        // The first row gets 15dp on top and 7dp below, the last row 7dp on top and 15dp below,
        // widening the list's outer edges; with a single row only the first-row branch runs.
        if (position == 0) {
            holder.root.setPadding(DensityUtils.dp2px(context, 15.0F), DensityUtils.dp2px(context, 15.0F), DensityUtils.dp2px(context, 15.0F), DensityUtils.dp2px(context, 7.0F));
        } else if (position == getCount() - 1) {
            holder.root.setPadding(DensityUtils.dp2px(context, 15.0F), DensityUtils.dp2px(context, 7.0F), DensityUtils.dp2px(context, 15.0F), DensityUtils.dp2px(context, 15.0F));
        }
        return convertView;
    }

    class NewsListViewHolder {
        RelativeLayout root;
        ImageView checkBox;
        ImageView cover;
        TextView title;
        TextView subtitle;
        TextView tags;
        TextView summary;
        TextView trackCount;
    }
}
