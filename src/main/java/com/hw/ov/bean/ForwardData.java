/*
 * Serializable, read-only summary of a forwarded item: news type, title, user name, image, and
 * three long ids.
 */
package com.hw.ov.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class ForwardData implements Serializable {
    @Expose
    private int newsType;
    @Expose
    private String title;
    @Expose
    private String userName;
    @Expose
    private String image;
    /**
     * The ids are longs, so JSON numbers beyond int range, such as 3000000000, still fit, while
     * newsType stays an int.
     */
    @Expose
    private long xmAlbumId;
    @Expose
    private long uid;
    @Expose
    private long newsId;

    public String getImage() {
        return image;
    }

    public long getNewsId() {
        return newsId;
    }

    public int getNewsType() {
        return newsType;
    }

    public String getTitle() {
        return title;
    }

    public long getUid() {
        return uid;
    }

    public String getUserName() {
        return userName;
    }

    public long getXmAlbumId() {
        return xmAlbumId;
    }
}
