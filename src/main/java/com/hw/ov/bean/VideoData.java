/*
 * Holds details of one video: a path, an int duration, a long size and a thumbnail path, all set
 * once by the constructor. No field carries @Expose and there are no setters, so values never
 * change after construction.
 */
package com.hw.ov.bean;

public class VideoData {
    private String path;
    private int duration;
    private long size;
    private String thumbPath;

    public VideoData(String path, int duration, long size, String thumbPath) {
        this.path = path;
        this.duration = duration;
        this.size = size;
        this.thumbPath = thumbPath;
    }

    public int getDuration() {
        return duration;
    }

    public String getPath() {
        return path;
    }

    public long getSize() {
        return size;
    }

    public String getThumbPath() {
        return thumbPath;
    }
}
