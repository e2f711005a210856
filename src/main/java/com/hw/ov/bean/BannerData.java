/*
 * One banner: a type, an image string, an entity id, a news type, an optional NewsData and a
 * title, all read-only.
 */
package com.hw.ov.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class BannerData implements Serializable {

    @Expose
    private int type;
    @Expose
    private String image;
    @Expose
    private long entityId;
    @Expose
    private int newsType;
    @Expose
    private NewsData news;
    @Expose
    private String title;

    /**
     * Returns entityId under the name getId; the JSON key it is read from is entityId.
     */
    public long getId() {
        return entityId;
    }

    public String getImage() {
        return image;
    }

    public NewsData getNews() {
        return news;
    }

    public int getNewsType() {
        return newsType;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }
}
