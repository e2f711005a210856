/*
 * Groups three lists read from one object: news items under the JSON key vNews, topics, and
 * todayNews entries. Each list stays null when its key is absent.
 */
package com.hw.ov.bean;

import com.google.gson.annotations.Expose;

import java.util.List;

public class SearchHotData {

    @Expose
    private List<NewsData> vNews;
    @Expose
    private List<TopicData> topics;
    @Expose
    private List<HotNewsWordData> todayNews;

    public List<NewsData> getvNews() {
        return vNews;
    }

    public List<TopicData> getTopics() {
        return topics;
    }

    public List<HotNewsWordData> getTodayNews() {
        return todayNews;
    }
}
