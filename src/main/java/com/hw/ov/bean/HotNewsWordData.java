/*
 * One headline item with a type, id, title, subtitle and two image strings. It implements the
 * marquee library's IMarqueeItem, so the items can be handed to a marquee view for display.
 */
package com.hw.ov.bean;

import com.google.gson.annotations.Expose;
import com.sunfusheng.marqueeview.IMarqueeItem;

import java.io.Serializable;

public class HotNewsWordData implements Serializable, IMarqueeItem {
    @Expose
    private int newsType;
    @Expose
    private String indexImg;
    @Expose
    private String subTitle;
    @Expose
    private String postfixImg;
    @Expose
    private String title;
    @Expose
    private long newsId;

    public String getIndexImg() {
        return indexImg;
    }

    public long getNewsId() {
        return newsId;
    }

    public int getNewsType() {
        return newsType;
    }

    public String getPostfixImg() {
        return postfixImg;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getTitle() {
        return title;
    }

    /**
     * The marquee shows only the title; a null title is passed through to the marquee unchanged.
     */
    @Override
    public CharSequence marqueeMessage() {
        return title;
    }
}
