/*
 * Shows albums in groups of four. Each group is a card with a title, an embedded non-scrolling
 * list driven by its own RankAlbumAdapter, and a "more" link. setAlbums stores one flat list, and
 * getItemCount divides it into groups. onBindViewHolder sets each card's margins and title, hands
 * it the slice of albums for its position, and wires the "more" link to open the rank screen with
 * that group index. The caller must notify after setAlbums.
 */
package com.hw.ov.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hw.ov.R;
import com.hw.ov.utils.DensityUtils;
import com.hw.ov.xmly.activity.XmlyRankActivity;
import com.hw.view.view.NoScrollListView;
import com.ximalaya.ting.android.opensdk.model.album.Album;

import java.util.List;

public class RankGroupAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<Album> albums;

    public RankGroupAdapter(Context context) {
        this.context = context;
    }

    public void setAlbums(List<Album> albums) {
        this.albums = albums;
    }

    // Each group shows four albums
    @Override
    public int getItemCount() {
        // Integer division drops any remainder: 10 albums make 2 groups, and albums 8 and 9 are
        // never shown.
        return albums == null ? 0 : (albums.size() / 4);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        RankGroupViewHolder rankGroupViewHolder = (RankGroupViewHolder) holder;
        // Margins follow the news cards: 15dp on the outer side of the first and last group and
        // 7dp elsewhere, so neighbouring groups sit 14dp apart.
        if (position == 0) {
            ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) rankGroupViewHolder.itemView.getLayoutParams();
            layoutParams.setMargins(DensityUtils.dp2px(context, 15.0F), 0, DensityUtils.dp2px(context, 7.0F), 0);
            rankGroupViewHolder.itemView.setLayoutParams(layoutParams);
        } else if (position == getItemCount() - 1) {
            ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) rankGroupViewHolder.itemView.getLayoutParams();
            layoutParams.setMargins(DensityUtils.dp2px(context, 7.0F), 0, DensityUtils.dp2px(context, 15.0F), 0);
            rankGroupViewHolder.itemView.setLayoutParams(layoutParams);
        } else {
            ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) rankGroupViewHolder.itemView.getLayoutParams();
            layoutParams.setMargins(DensityUtils.dp2px(context, 7.0F), 0, DensityUtils.dp2px(context, 7.0F), 0);
            rankGroupViewHolder.itemView.setLayoutParams(layoutParams);
        }

        // Titles are fixed by position: groups 0 and 1 each get their own string, and every later
        // group shares the third.
        if (position == 0) {
            rankGroupViewHolder.title.setText("热播榜");
        } else if (position == 1) {
            rankGroupViewHolder.title.setText("新品榜");
        } else {
            rankGroupViewHolder.title.setText("好评榜");
        }
        // Group 2, for example, receives albums from index 4*2 = 8 up to but not including 12. The
        // subList is a view of the shared list, and notifyDataSetChanged makes the inner list
        // redraw.
        rankGroupViewHolder.adapter.setAlbums(albums.subList(position * 4, (position + 1) * 4));
        rankGroupViewHolder.adapter.notifyDataSetChanged();
        rankGroupViewHolder.moreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(XmlyRankActivity.newIntent(context, position));
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_xmly_rank_group, parent, false);
        return new RankGroupViewHolder(view);
    }

    class RankGroupViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        NoScrollListView listView;
        RankAlbumAdapter adapter;
        LinearLayout moreLayout;

        private RankGroupViewHolder(View itemView) {
            super(itemView);

            title = itemView.findViewById(R.id.title);
            listView = itemView.findViewById(R.id.list_view);
            // Each holder creates its inner adapter once; later binds only swap that adapter's
            // albums.
            adapter = new RankAlbumAdapter(context);
            listView.setAdapter(adapter);
            moreLayout = itemView.findViewById(R.id.layout_more);
        }
    }
}
