/*
 * Shows the play queue as a list of track titles and marks the track at the player's current index
 * with the master colour and a play icon. The XmPlayerManager instance is fetched once in the
 * constructor and asked for its current index in each getView, so the highlight moves only when
 * the list is redrawn. The match is by position, not by track, so the list from setTracks must be
 * in the same order as the player's queue for the right row to be marked.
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
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;

import java.util.List;

public class PlayingTrackAdapter extends BaseAdapter {

    private Context context;
    private XmPlayerManager player;
    private List<Track> tracks;

    public PlayingTrackAdapter(Context context) {
        this.context = context;
        // Keeps the manager for the adapter's lifetime so getView can read the current index
        // without looking it up again.
        player = XmPlayerManager.getInstance(context);
    }

    public void setTracks(List<Track> tracks) {
        this.tracks = tracks;
    }

    @Override
    public int getCount() {
        return tracks == null ? 0 : tracks.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    class PlayingTrackHolder {
        TextView title;
        ImageView playingIcon;
        View divider;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PlayingTrackHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.dialog_xmly_playing_list_item, null);
            holder = new PlayingTrackHolder();
            holder.title = convertView.findViewById(R.id.tvPlayingTitle);
            holder.playingIcon = convertView.findViewById(R.id.ivPlayingIcon);
            holder.divider = convertView.findViewById(R.id.divider);
            convertView.setTag(holder);
        } else {
            holder = (PlayingTrackHolder) convertView.getTag();
        }

        final Track track = tracks.get(position);
        holder.title.setText(track.getTrackTitle());
        // Colour and icon visibility are set in both branches, so a recycled row loses an earlier
        // highlight.
        if (position == player.getCurrentIndex()) {
            holder.title.setTextColor(context.getResources().getColor(R.color.master));
            holder.playingIcon.setVisibility(View.VISIBLE);
            ImageLoader.loadResource(context, R.drawable.xmly_play_btn_green_icon, holder.playingIcon);
        } else {
            holder.title.setTextColor(context.getResources().getColor(R.color.text_333));
            holder.playingIcon.setVisibility(View.GONE);
        }

        // The last row hides its divider so no line is drawn below the final track; the other rows
        // show it again after recycling.
        if (position == getCount() - 1) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }

        return convertView;
    }
}
