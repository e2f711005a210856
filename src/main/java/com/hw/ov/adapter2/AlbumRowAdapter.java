/*
 * Groups albums in threes for a RecyclerView. Each item is a NoScrollListView with its own
 * AlbumCardAdapter, and position n shows albums 3n to 3n+2. onBindViewHolder sets the edge
 * margins, hands the nested adapter a subList view of the shared album list, and refreshes it.
 * Because those subList views are backed by the list from setAlbums, that list must not be
 * structurally changed while they are shown.
 */
package com.hw.ov.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.demo.R;
import com.hw.ov.utils.DensityUtils;
import com.hw.view.view.NoScrollListView;
import com.ximalaya.ting.android.opensdk.model.album.Album;

import java.util.List;

public class AlbumRowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<Album> albums;

    public AlbumRowAdapter(Context context) {
        this.context = context;
    }

    public void setAlbums(List<Album> albums) {
        this.albums = albums;
    }

    @Override
    public int getItemCount() {
        // Integer division counts only full groups: 7 albums give 2 items covering albums 0–5, and
        // fewer than 3 albums give none.
        return albums == null ? 0 : albums.size() / 3;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        AlbumRowHolder albumRowHolder = (AlbumRowHolder) holder;

        if (position == 0) {
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) albumRowHolder.itemView.getLayoutParams();
            layoutParams.setMargins(DensityUtils.dp2px(context, 15.0F), 0, DensityUtils.dp2px(context, 7.0F), 0);
            albumRowHolder.itemView.setLayoutParams(layoutParams);
        } else if (position == getItemCount() - 1) {
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) albumRowHolder.itemView.getLayoutParams();
            layoutParams.setMargins(DensityUtils.dp2px(context, 7.0F), 0, DensityUtils.dp2px(context, 15.0F), 0);
            albumRowHolder.itemView.setLayoutParams(layoutParams);
        } else {
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) albumRowHolder.itemView.getLayoutParams();
            layoutParams.setMargins(DensityUtils.dp2px(context, 7.0F), 0, DensityUtils.dp2px(context, 7.0F), 0);
            albumRowHolder.itemView.setLayoutParams(layoutParams);
        }

        // subList returns a view backed by albums, not a copy. The end index 3n+3 stays within
        // bounds because getItemCount counts only full groups.
        albumRowHolder.adapter.setAlbums(albums.subList(position * 3, position * 3 + 3));

        // The nested adapter is reused across binds, so it must be told its data changed before it
        // redraws the three new cards.
        albumRowHolder.adapter.notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_xmly_album_row, parent, false);
        return new AlbumRowHolder(view);
    }

    class AlbumRowHolder extends RecyclerView.ViewHolder {

        NoScrollListView list;
        AlbumCardAdapter adapter;

        /**
         * Each holder creates one AlbumCardAdapter and attaches it to its nested list; later binds
         * only swap that adapter's data.
         */
        private AlbumRowHolder(View itemView) {
            super(itemView);
            list = itemView.findViewById(R.id.list);
            adapter = new AlbumCardAdapter(context);
            list.setAdapter(adapter);
        }
    }
}
