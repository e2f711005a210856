/*
 * Three int counters and a totalView value kept as text. Gson leaves a missing counter at 0, and a
 * numeric totalView in the JSON still parses into the String.
 */
package com.hw.ov.bean;

import com.google.gson.annotations.Expose;

public class NewsCountData {

    @Expose
    private int newsCount;
    @Expose
    private int newsCount2;
    @Expose
    private int commentCount;
    @Expose
    private String totalView;

    public int getNewsCount() {
        return newsCount;
    }

    public int getNewsCount2() {
        return newsCount2;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public String getTotalView() {
        return totalView;
    }
}
