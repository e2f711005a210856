/*
 * Payload of one feed page: province and tongcheng strings, the flags remaining, pull and tencent,
 * a NewsCountData, and lists of banners, news and ads, all filled by Gson.
 */
package com.hw.ov.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

public class BnData implements Serializable {
    @Expose
    private String province;
    @Expose
    private String tongcheng;
    /**
     * The three booleans default to false when the JSON omits them, so an absent flag reads the
     * same as false.
     */
    @Expose
    private boolean remaining;
    @Expose
    private boolean pull;
    @Expose
    private boolean tencent;
    @Expose
    private NewsCountData userExtData;
    /**
     * Each list stays null, not empty, when missing.
     */
    @Expose
    private List<BannerData> banner;
    @Expose
    private List<NewsData> news;
    @Expose
    private List<AdData> ads;

    public List<AdData> getAds() {
        return ads;
    }

    public List<BannerData> getBanner() {
        return banner;
    }

    public List<NewsData> getNews() {
        return news;
    }

    public String getProvince() {
        return province;
    }

    public String getTongcheng() {
        return tongcheng;
    }

    public NewsCountData getUserExtData() {
        return userExtData;
    }

    public boolean isPull() {
        return pull;
    }

    public boolean isRemaining() {
        return remaining;
    }

    public boolean isTencent() {
        return tencent;
    }
}
