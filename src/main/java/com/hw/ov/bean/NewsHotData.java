/*
 * A list of news items plus a remaining flag. Gson matches the field name, so the JSON key is
 * vNews, even though the getter is spelled getvNews.
 */
package com.hw.ov.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

public class NewsHotData implements Serializable{

    @Expose
    private List<NewsData> vNews;
    @Expose
    private boolean remaining;

    public List<NewsData> getvNews() {
        return vNews;
    }

    public boolean isRemaining() {
        return remaining;
    }
}
