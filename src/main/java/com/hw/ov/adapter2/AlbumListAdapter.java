/*
 * Builds album rows for list screens, with two optional modes set before display. A keyword
 * colours its first match in each title, and showIndex puts a rank drawable for the row's position
 * in holder.cover. Each row also shows the album image, intro, first tag, formatted play count and
 * track count, and recycles views through an AlbumListHolder stored in the view's tag. A tap opens
 * the album detail screen, first finishing the host if it is XmlyAlbumDetailVoiceActivity.
 */
package com.hw.ov.adapter2;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.aliyun.demo.R;
import com.hw.ov.utils.ImageLoader;
import com.hw.ov.utils.StringUtil;
import com.hw.ov.xmly.activity.XmlyAlbumDetailActivity;
import com.hw.ov.xmly.activity.XmlyAlbumDetailVoiceActivity;
import com.ximalaya.ting.android.opensdk.model.album.Album;

import java.util.List;

public class AlbumListAdapter extends BaseAdapter {

    private Context context;
    private List<Album> albums;
    /**
     * Text to highlight in titles; null or empty leaves titles plain.
     */
    private String keyword;
    /**
     * When true, holder.cover shows a rank drawable for each row; when false, that view is hidden.
     */
    private boolean showIndex;

    public AlbumListAdapter(Context context) {
        this.context = context;
    }

    public AlbumListAdapter(Context context, List<Album> albums) {
        this.context = context;
        this.albums = albums;
    }

    public void setAlbums(List<Album> albums) {
        this.albums = albums;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setShowIndex(boolean showIndex) {
        this.showIndex = showIndex;
    }

    @Override
    public int getCount() {
        return albums == null ? 0 : albums.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    class AlbumListHolder {
        ImageView cover;
        ImageView badge;
        TextView title;
        TextView intro;
        TextView tags;
        TextView playCount;
        TextView trackCount;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final AlbumListHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_xmly_album_list, null);
            holder = new AlbumListHolder();
            holder.cover = convertView.findViewById(R.id.ivCover);
            holder.badge = convertView.findViewById(R.id.ivBadge);
            holder.title = convertView.findViewById(R.id.tvTitle);
            holder.intro = convertView.findViewById(R.id.tvIntro);
            holder.tags = convertView.findViewById(R.id.tvTags);
            holder.playCount = convertView.findViewById(R.id.tvPlayCount);
            holder.trackCount = convertView.findViewById(R.id.tvTrackCount);
            convertView.setTag(holder);
        } else {
            holder = (AlbumListHolder) convertView.getTag();
        }

        final Album album = albums.get(position);

        if (showIndex) {
            holder.cover.setVisibility(View.VISIBLE);
            // Resolves a drawable by name at runtime. The xmly_album_rank_num string is used as a
            // format pattern with the 1-based position, and the resulting name is looked up among
            // this package's drawables. getIdentifier returns 0 when no drawable has that name.
            int resId = context.getResources().getIdentifier(String.format(context.getString(R.string.xmly_album_rank_num), (position + 1)), "drawable", context.getPackageName());
            holder.cover.setImageResource(resId);
        } else {
            holder.cover.setVisibility(View.GONE);
        }

        // The album's large cover image goes into holder.badge; holder.cover is used only for the
        // rank drawable above.
        ImageLoader.loadImage(context, album.getCoverUrlLarge(), holder.badge, 10);

        if (StringUtil.isEmpty(keyword)) {
            holder.title.setText(album.getAlbumTitle());
        } else {
            String text = album.getAlbumTitle();
            // Only the first occurrence is coloured, and the match is case-sensitive. For the
            // title "Morning News" and the keyword "News", start is 8 and end is 12, so the last
            // four characters get the keyword colour.
            int start = text.indexOf(keyword);
            int end = start + keyword.length();
            if (start != -1) {
                if (end > text.length()) {
                    end = text.length();
                }
                SpannableStringBuilder builder = new SpannableStringBuilder(text);
                ForegroundColorSpan span = new ForegroundColorSpan(context.getResources().getColor(R.color.xmly_search_keyword));
                // SPAN_EXCLUSIVE_INCLUSIVE makes text inserted right after the match take the
                // colour, while text inserted before it does not.
                builder.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                holder.title.setText(builder);
            } else {
                holder.title.setText(text);
            }
        }

        holder.intro.setText(album.getAlbumIntro());

        // Tags are comma-separated and only the text before the first comma is shown, so
        // "history,story" shows "history". The view is hidden when there are no tags, so a
        // recycled row drops its old tag.
        if (!StringUtil.isEmpty(album.getAlbumTags())) {
            holder.tags.setVisibility(View.VISIBLE);
            String tags = album.getAlbumTags();
            String firstTag = tags.split(",")[0];
            holder.tags.setText(firstTag);
        } else {
            holder.tags.setVisibility(View.GONE);
        }

        holder.playCount.setText(StringUtil.formatCount(album.getPlayCount()));
        holder.trackCount.setText(album.getIncludeTrackCount() + "集");

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When this adapter is hosted by the voice album detail screen, that screen is
                // finished before the new detail screen starts, so it is not left beneath it.
                if (context instanceof XmlyAlbumDetailVoiceActivity) {
                    ((XmlyAlbumDetailVoiceActivity) context).finish();
                }
                context.startActivity(XmlyAlbumDetailActivity.buildIntent(context, album.getId()));
            }
        });

        return convertView;
    }
}
