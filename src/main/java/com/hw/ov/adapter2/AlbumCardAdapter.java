/*
 * Fills an AdapterView with album cards from a list passed to setAlbums. getView inflates the card
 * layout only when no recycled view is offered, and caches the child views in an AlbumCardHolder
 * stored as the view's tag. It then fills the cover, title, intro, formatted play count and track
 * count for the album at that position, and makes a tap open the album detail screen for that
 * album's id. setAlbums keeps the list by reference and does not refresh, so the caller must call
 * notifyDataSetChanged, as AlbumRowAdapter does.
 */
package com.hw.ov.adapter2;

import android.content.Context;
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
import com.ximalaya.ting.android.opensdk.model.album.Album;

import java.util.List;

public class AlbumCardAdapter extends BaseAdapter {

    private Context context;
    private List<Album> albums;

    public AlbumCardAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the list without copying it; a null list makes getCount report zero rows.
     */
    public void setAlbums(List<Album> albums) {
        this.albums = albums;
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

    /**
     * Caches the card's child views so a recycled row skips the findViewById lookups on later
     * binds.
     */
    class AlbumCardHolder {
        ImageView cover;
        TextView title;
        TextView intro;
        TextView playCount;
        TextView trackCount;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AlbumCardHolder holder;
        // A null convertView means no recycled row is available, so the layout is inflated and its
        // holder attached as the tag; otherwise the holder attached earlier is read back.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_xmly_album_card, null);
            holder = new AlbumCardHolder();
            holder.cover = convertView.findViewById(R.id.ivCardCover);
            holder.title = convertView.findViewById(R.id.tvCardTitle);
            holder.intro = convertView.findViewById(R.id.tvCardIntro);
            holder.playCount = convertView.findViewById(R.id.tvCardPlayCount);
            holder.trackCount = convertView.findViewById(R.id.tvCardTrackCount);
            convertView.setTag(holder);
        } else {
            holder = (AlbumCardHolder) convertView.getTag();
        }

        final Album album = albums.get(position);

        ImageLoader.loadImage(context, album.getCoverUrlLarge(), holder.cover, 10);

        holder.title.setText(album.getAlbumTitle());
        holder.intro.setText(album.getAlbumIntro());
        holder.playCount.setText(StringUtil.formatCount(album.getPlayCount()));
        // The number is followed by the 集 suffix, so 42 tracks show as "42集".
        holder.trackCount.setText(album.getIncludeTrackCount() + "集");

        // A new listener is set on every bind, so a recycled view opens the album it shows now
        // rather than the one it held before; album is final so the anonymous listener can capture
        // it.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.startActivity(XmlyAlbumDetailActivity.buildIntent(context, album.getId()));
            }
        });

        return convertView;
    }
}
