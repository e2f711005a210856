// Stand-in for the Ximalaya open SDK's model.album.SubordinatedAlbum (the album a track belongs to).
package com.ximalaya.ting.android.opensdk.model.album;

public class SubordinatedAlbum {

    private long albumId;
    private String albumTitle;
    private String coverUrlLarge;

    public SubordinatedAlbum(long albumId, String albumTitle, String coverUrlLarge) {
        this.albumId = albumId;
        this.albumTitle = albumTitle;
        this.coverUrlLarge = coverUrlLarge;
    }

    public long getAlbumId() {
        return albumId;
    }

    public String getAlbumTitle() {
        return albumTitle;
    }

    public String getCoverUrlLarge() {
        return coverUrlLarge;
    }
}
