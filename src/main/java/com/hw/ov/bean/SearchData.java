/*
 * One page of search results: a list of news items and a remaining flag, read from the same JSON
 * object.
 */
package com.hw.ov.bean;

import com.google.gson.annotations.Expose;

import java.util.List;

public class SearchData {

    @Expose
    private List<NewsData> news;
    @Expose
    private boolean remaining;

    public List<NewsData> getNews() {
        return news;
    }

    public boolean isRemaining() {
        return remaining;
    }
}
