// Stand-in for the Ximalaya open SDK's model.track.TrackList: one page of an album's tracks.
package com.ximalaya.ting.android.opensdk.model.track;

import java.util.List;

public class TrackList {

    private List<Track> tracks;
    private int totalPage;
    private int totalCount;
    private String albumTitle;
    private String albumIntro;
    private String coverUrlLarge;

    public TrackList(List<Track> tracks, int totalPage, int totalCount, String albumTitle, String albumIntro,
                     String coverUrlLarge) {
        this.tracks = tracks;
        this.totalPage = totalPage;
        this.totalCount = totalCount;
        this.albumTitle = albumTitle;
        this.albumIntro = albumIntro;
        this.coverUrlLarge = coverUrlLarge;
    }

    public List<Track> getTracks() {
        return tracks;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public String getAlbumTitle() {
        return albumTitle;
    }

    public String getAlbumIntro() {
        return albumIntro;
    }

    public String getCoverUrlLarge() {
        return coverUrlLarge;
    }
}
