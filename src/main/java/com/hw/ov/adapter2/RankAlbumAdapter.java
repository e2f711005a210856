/*
 * Fills a short list of the SDK's Album objects. Each row shows the large cover, a rank badge
 * chosen by position, and the title, and a tap opens that album's detail screen. Rows are inflated
 * once and keep their views in a holder stored as the tag.
 */
package com.hw.ov.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hw.ov.R;
import com.hw.ov.utils.ImageLoader;
import com.hw.ov.xmly.activity.XmlyAlbumDetailActivity;
import com.ximalaya.ting.android.opensdk.model.album.Album;

import java.util.List;

public class RankAlbumAdapter extends BaseAdapter {
    private Context context;
    private List<Album> albums;

    public RankAlbumAdapter(Context context) {
        this.context = context;
    }

    /**
     * Does not notify; RankGroupAdapter calls notifyDataSetChanged right after each setAlbums.
     */
    public void setAlbums(List<Album> albums) {
        this.albums = albums;
    }

    @Override
    public int getCount() {
        return albums == null ? 0 : albums.size();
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
        RankAlbumViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_xmly_rank_album, null);
            holder = new RankAlbumViewHolder();
            holder.cover = convertView.findViewById(R.id.cover);
            holder.badge = convertView.findViewById(R.id.badge);
            holder.title = convertView.findViewById(R.id.title);

            convertView.setTag(holder);
        } else {
            holder = (RankAlbumViewHolder) convertView.getTag();
        }
        final Album album = albums.get(position);
        ImageLoader.loadImage(context, album.getCoverUrlLarge(), holder.cover, 10);

        // Rank badge drawable is looked up by name from the position
        int resId = context.getResources().getIdentifier(
                String.format(context.getString(R.string.resource_path_number), position), "drawable",
                context.getPackageName());
        // The drawable name is built by formatting a string resource with the zero-based position,
        // so each position shown needs a matching drawable; getIdentifier returns 0 when no
        // resource has that name.
        holder.badge.setImageResource(resId);
        holder.title.setText(album.getAlbumTitle());

        // Set again on every call so that a recycled row opens the album it currently shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(XmlyAlbumDetailActivity.buildIntent(context, album.getId()));
            }
        });

        return convertView;
    }

    class RankAlbumViewHolder {
        ImageView cover;
        ImageView badge;
        TextView title;
    }
}
