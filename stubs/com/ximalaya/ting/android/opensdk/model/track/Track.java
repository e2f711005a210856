// Stand-in for the Ximalaya open SDK's model.track.Track (duration in seconds, createdAt in ms,
// orderNum = 0-based place in the album's ascending order).
package com.ximalaya.ting.android.opensdk.model.track;

import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.album.SubordinatedAlbum;

public class Track extends PlayableModel {

    private String trackTitle;
    private SubordinatedAlbum album;
    private String coverUrlLarge;
    private int duration;
    private long createdAt;
    private int playCount;
    private int orderNum;

    public Track(long id, String trackTitle, SubordinatedAlbum album, String coverUrlLarge, int duration,
                 long createdAt, int playCount, int orderNum) {
        setDataId(id);
        this.trackTitle = trackTitle;
        this.album = album;
        this.coverUrlLarge = coverUrlLarge;
        this.duration = duration;
        this.createdAt = createdAt;
        this.playCount = playCount;
        this.orderNum = orderNum;
    }

    public String getTrackTitle() {
        return trackTitle;
    }

    public SubordinatedAlbum getAlbum() {
        return album;
    }

    public String getCoverUrlLarge() {
        return coverUrlLarge;
    }

    public int getDuration() {
        return duration;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public int getPlayCount() {
        return playCount;
    }

    public int getOrderNum() {
        return orderNum;
    }
}
