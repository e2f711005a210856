/*
 * Holds a feed id and a video URL, both kept as strings and null when the response omits them.
 */
package com.hw.ov.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class PostData implements Serializable{

    @Expose
    private String feedId;
    @Expose
    private String videoUrl;

    public String getFeedId() {
        return feedId;
    }

    public String getVideoUrl() {
        return videoUrl;
    }
}
