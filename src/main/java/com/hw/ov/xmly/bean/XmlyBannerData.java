/*
 * One banner entry that Gson reads from the banner_content_id and banner_cover_url keys; an absent
 * id stays 0 and an absent URL stays null.
 */
package com.hw.ov.xmly.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class XmlyBannerData {

    @Expose
    @SerializedName("banner_content_id")
    private long banner_content_id;

    @Expose
    @SerializedName("banner_cover_url")
    private String banner_cover_url;

    public long getBanner_content_id() {
        return banner_content_id;
    }

    public String getBanner_cover_url() {
        return banner_cover_url;
    }
}
