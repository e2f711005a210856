/*
 * Fills an AdapterView with album tiles from a list passed to the constructor. getView reuses
 * recycled views through an AlbumGridHolder kept in the view's tag. Each tile shows the cover,
 * title, formatted play count and track count, and a tap opens the album detail screen. There is
 * no setter, so the albums shown change only if that same list is modified and the view is
 * refreshed.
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

public class AlbumGridAdapter extends BaseAdapter {

    private Context context;
    private List<Album> albums;

    /**
     * Keeps the list by reference; null is accepted and shows no tiles.
     */
    public AlbumGridAdapter(Context context, List<Album> albums) {
        this.context = context;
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

    class AlbumGridHolder {
        ImageView cover;
        TextView title;
        TextView playCount;
        TextView trackCount;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AlbumGridHolder holder;
        // Inflates and tags a holder only when no recycled view is offered; otherwise the holder
        // attached earlier is reused.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_xmly_album_grid, null);
            holder = new AlbumGridHolder();
            holder.cover = convertView.findViewById(R.id.ivGridCover);
            holder.title = convertView.findViewById(R.id.tvGridTitle);
            holder.playCount = convertView.findViewById(R.id.tvGridPlayCount);
            holder.trackCount = convertView.findViewById(R.id.tvGridTrackCount);
            convertView.setTag(holder);
        } else {
            holder = (AlbumGridHolder) convertView.getTag();
        }

        final Album album = albums.get(position);

        ImageLoader.loadImage(context, album.getCoverUrlLarge(), holder.cover, 10);

        holder.title.setText(album.getAlbumTitle());
        holder.playCount.setText(StringUtil.formatCount(album.getPlayCount()));
        // The count is followed by the 集 suffix, so 12 becomes "12集".
        holder.trackCount.setText(album.getIncludeTrackCount() + "集");

        // A new listener is set on each bind, so a recycled tile opens the album it currently
        // shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.startActivity(XmlyAlbumDetailActivity.buildIntent(context, album.getId()));
            }
        });

        return convertView;
    }
}
