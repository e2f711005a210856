// Stand-in for the Ximalaya open SDK's model.album.Album.
package com.ximalaya.ting.android.opensdk.model.album;

public class Album {

    private long id;
    private long categoryId;
    private String albumTitle;
    private String albumIntro;
    private String albumTags;
    private String coverUrlLarge;
    private long includeTrackCount;
    private long playCount;
    private long createdAt;

    public Album(long id, long categoryId, String albumTitle, String albumIntro, String albumTags,
                 String coverUrlLarge, long includeTrackCount, long playCount, long createdAt) {
        this.id = id;
        this.categoryId = categoryId;
        this.albumTitle = albumTitle;
        this.albumIntro = albumIntro;
        this.albumTags = albumTags;
        this.coverUrlLarge = coverUrlLarge;
        this.includeTrackCount = includeTrackCount;
        this.playCount = playCount;
        this.createdAt = createdAt;
    }

    public long getId() {
        return id;
    }

    public long getCategoryId() {
        return categoryId;
    }

    public String getAlbumTitle() {
        return albumTitle;
    }

    public String getAlbumIntro() {
        return albumIntro;
    }

    public String getAlbumTags() {
        return albumTags;
    }

    public String getCoverUrlLarge() {
        return coverUrlLarge;
    }

    public long getIncludeTrackCount() {
        return includeTrackCount;
    }

    public long getPlayCount() {
        return playCount;
    }

    public long getCreatedAt() {
        return createdAt;
    }
}
