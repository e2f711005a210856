/*
 * Groups the channel lists noUser, user and mini, a todayNews list of HotNewsWordData and a
 * background string. It is Serializable and filled by Gson.
 */
package com.hw.ov.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

public class ChannelBean implements Serializable {

    /**
     * Any of these lists may be null when absent from the JSON, so check each one before use.
     */
    @Expose
    private List<ChannelData> noUser;
    @Expose
    private List<ChannelData> user;
    @Expose
    private List<ChannelData> mini;
    @Expose
    private List<HotNewsWordData> todayNews;
    @Expose
    private String background;

    public String getBackground() {
        return background;
    }

    public List<ChannelData> getMini() {
        return mini;
    }

    public List<ChannelData> getNoUser() {
        return noUser;
    }

    public List<HotNewsWordData> getTodayNews() {
        return todayNews;
    }

    public List<ChannelData> getUser() {
        return user;
    }
}
