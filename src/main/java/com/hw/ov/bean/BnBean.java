/*
 * Response wrapper with a BnData payload plus top-level hotCate channels and hotNews items, each
 * null when absent from the JSON.
 */
package com.hw.ov.bean;

import com.google.gson.annotations.Expose;

import java.util.List;

public class BnBean extends BaseBean {

    @Expose
    private List<ChannelData> hotCate;
    @Expose
    private BnData data;
    @Expose
    private List<NewsData> hotNews;

    public BnData getData() {
        return data;
    }

    public List<ChannelData> getHotCate() {
        return hotCate;
    }

    public List<NewsData> getHotNews() {
        return hotNews;
    }
}
