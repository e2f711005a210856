/*
 * Drives a RecyclerView of album items, each showing a cover, a formatted play count and a title.
 * onCreateViewHolder inflates the item with the RecyclerView as parent, and AlbumCarouselHolder
 * finds the child views once. onBindViewHolder then sets margins for the item's place in the row,
 * fills the views from the album at that position, and makes a tap open the album detail screen.
 * setAlbums stores the list without notifying, so the caller must trigger the refresh.
 */
package com.hw.ov.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.demo.R;
import com.hw.ov.utils.DensityUtils;
import com.hw.ov.utils.ImageLoader;
import com.hw.ov.utils.StringUtil;
import com.hw.ov.xmly.activity.XmlyAlbumDetailActivity;
import com.ximalaya.ting.android.opensdk.model.album.Album;

import java.util.List;

public class AlbumCarouselAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<Album> albums;

    public AlbumCarouselAdapter(Context context) {
        this.context = context;
    }

    public void setAlbums(List<Album> albums) {
        this.albums = albums;
    }

    @Override
    public int getItemCount() {
        // A null list yields zero items, so onBindViewHolder is never called before albums is set.
        return albums == null ? 0 : albums.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        AlbumCarouselHolder albumCarouselHolder = (AlbumCarouselHolder) holder;

        // Margins are set again on every bind because holders are recycled between positions. The
        // first item gets 15dp left and 7dp right, the last gets 7dp left and 15dp right, and the
        // rest get 7dp on each side. Neighbours therefore sit 14dp apart and the ends 15dp from
        // the edges. With a single album only this first branch runs.
        if (position == 0) {
            // The cast holds because the item was inflated with the RecyclerView as parent, which
            // gives it RecyclerView.LayoutParams.
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) albumCarouselHolder.itemView.getLayoutParams();
            layoutParams.setMargins(DensityUtils.dp2px(context, 15.0F), 0, DensityUtils.dp2px(context, 7.0F), 0);
            albumCarouselHolder.itemView.setLayoutParams(layoutParams);
        } else if (position == albums.size() - 1) {
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) albumCarouselHolder.itemView.getLayoutParams();
            layoutParams.setMargins(DensityUtils.dp2px(context, 7.0F), 0, DensityUtils.dp2px(context, 15.0F), 0);
            albumCarouselHolder.itemView.setLayoutParams(layoutParams);
        } else {
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) albumCarouselHolder.itemView.getLayoutParams();
            layoutParams.setMargins(DensityUtils.dp2px(context, 7.0F), 0, DensityUtils.dp2px(context, 7.0F), 0);
            albumCarouselHolder.itemView.setLayoutParams(layoutParams);
        }

        final Album album = albums.get(position);
        ImageLoader.loadImage(context, album.getCoverUrlLarge(), albumCarouselHolder.cover, 10);

        albumCarouselHolder.playCount.setText(StringUtil.formatCount(album.getPlayCount()));
        albumCarouselHolder.title.setText(album.getAlbumTitle());
        // The listener is replaced on each bind, so a recycled holder opens the album bound now.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.startActivity(XmlyAlbumDetailActivity.buildIntent(context, album.getId()));
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_xmly_album_carousel, parent, false);
        return new AlbumCarouselHolder(view);
    }

    /**
     * Looks up its three child views once when created; binding only changes their content.
     */
    class AlbumCarouselHolder extends RecyclerView.ViewHolder {

        ImageView cover;
        TextView playCount;
        TextView title;

        private AlbumCarouselHolder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.ivCarouselCover);
            playCount = itemView.findViewById(R.id.tvCarouselPlayCount);
            title = itemView.findViewById(R.id.tvCarouselTitle);
        }
    }
}
