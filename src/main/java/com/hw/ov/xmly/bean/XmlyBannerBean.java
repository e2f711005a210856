/*
 * Gson payload holding the banner list; getBanners returns null when the field is absent from the
 * JSON.
 */
package com.hw.ov.xmly.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

public class XmlyBannerBean implements Serializable {

    @Expose
    private List<XmlyBannerData> banners;


    /**
     * banners
     *
     * @return 轮播详情
     */
    public List<XmlyBannerData> getBanners() {
        return banners;
    }
}
