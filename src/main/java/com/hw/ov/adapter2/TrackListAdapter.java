/*
 * Lists an album's tracks with a display number, title, creation date, formatted play count and
 * duration. Numbering depends on setSortOrder: mode 0 shows each track's order number plus one,
 * and any other mode counts down from the given total. The row is highlighted when its track
 * equals the player's current sound and XmlyAlbumDetailActivity reports play source 2. Both values
 * are read on every getView, so the highlight updates only when the list is redrawn.
 */
package com.hw.ov.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.aliyun.demo.R;
import com.hw.ov.utils.DateUtil;
import com.hw.ov.utils.StringUtil;
import com.hw.ov.xmly.activity.XmlyAlbumDetailActivity;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;

import java.util.List;

public class TrackListAdapter extends BaseAdapter {

    private Context context;
    private List<Track> tracks;
    /**
     * 0 selects ascending numbers; any other value selects descending.
     */
    private int sortMode;
    /**
     * Total used for descending numbers; it stays 0 until setSortOrder is called.
     */
    private int totalCount;

    public TrackListAdapter(Context context, List<Track> tracks) {
        this.context = context;
        this.tracks = tracks;
    }

    /**
     * Sets the mode and the total together because descending numbering needs both; the caller
     * refreshes the view afterwards.
     */
    public void setSortOrder(int sortMode, int totalCount) {
        this.sortMode = sortMode;
        this.totalCount = totalCount;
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

    class TrackListHolder {
        TextView index;
        TextView title;
        TextView createdAt;
        TextView playCount;
        TextView duration;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TrackListHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_xmly_track_list, null);
            holder = new TrackListHolder();
            holder.index = convertView.findViewById(R.id.tvIndex);
            holder.title = convertView.findViewById(R.id.tvTrackTitle);
            holder.createdAt = convertView.findViewById(R.id.tvCreatedAt);
            holder.playCount = convertView.findViewById(R.id.tvTrackPlayCount);
            holder.duration = convertView.findViewById(R.id.tvDuration);
            convertView.setTag(holder);
        } else {
            holder = (TrackListHolder) convertView.getTag();
        }

        final Track track = tracks.get(position);

        if (sortMode == 0) {
            // The addition runs before the string concatenation, so orderNum 0 shows "1", not
            // "01".
            holder.index.setText(track.getOrderNum() + 1 + "");
        } else {
            // Counts down from the total: with 45 tracks, orderNum 0 shows 45 and orderNum 44
            // shows 1.
            holder.index.setText(totalCount - track.getOrderNum() + "");
        }
        holder.title.setText(track.getTrackTitle());
        holder.createdAt.setText(DateUtil.formatYmd(track.getCreatedAt()));
        holder.playCount.setText(StringUtil.formatCount(track.getPlayCount()));
        holder.duration.setText(StringUtil.formatDurationHms(track.getDuration()));

        // The current sound is compared with Track.equals, so the highlight depends on how Track
        // defines equality.
        XmPlayerManager player = XmPlayerManager.getInstance(context);

        // 当前声音且 getPlaySource() 为 2 时高亮显示
        if (track.equals(player.getCurrSound()) && XmlyAlbumDetailActivity.getPlaySource() == 2) {
            holder.index.setTextColor(context.getResources().getColor(R.color.master));
            holder.title.setTextColor(context.getResources().getColor(R.color.master));
        } else {
            // Both views are reset to the normal colour so a recycled row drops an earlier
            // highlight.
            holder.index.setTextColor(context.getResources().getColor(R.color.text_333));
            holder.title.setTextColor(context.getResources().getColor(R.color.text_333));
        }

        return convertView;
    }
}
