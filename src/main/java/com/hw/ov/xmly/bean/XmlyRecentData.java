/*
 * Plain holder that ties a track title and its position to the album containing it; the values can
 * be set only through the constructor.
 */
package com.hw.ov.xmly.bean;

public class XmlyRecentData {

    private long albumId;
    private String albumTitle;

    private int position;
    private String trackTitle;

    public XmlyRecentData() {
    }

    /**
     * The argument order differs from the field order: position and track title come first, then
     * album id and album title.
     */
    public XmlyRecentData(int position, String trackTitle, long albumId, String albumTitle) {
        this.position = position;
        this.trackTitle = trackTitle;

        this.albumId = albumId;
        this.albumTitle = albumTitle;
    }

    public long getAlbumId() {
        return albumId;
    }

    public String getAlbumTitle() {
        return albumTitle;
    }

    public int getPosition() {
        return position;
    }

    public String getTrackTitle() {
        return trackTitle;
    }
}
