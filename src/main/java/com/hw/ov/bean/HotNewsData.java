/*
 * Serializable holder of two HotNewsWordData lists, localNews and todayNews, which the getters
 * return directly without copying.
 */
package com.hw.ov.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

public class HotNewsData implements Serializable {
    @Expose
    private List<HotNewsWordData> localNews; //本地爆料
    @Expose
    private List<HotNewsWordData> todayNews; //今日热点

    public List<HotNewsWordData> getLocalNews() {
        return localNews;
    }

    public List<HotNewsWordData> getTodayNews() {
        return todayNews;
    }
}
