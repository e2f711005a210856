/*
 * Read-only record of one bid number and five strings: title, description, remark, image and
 * location, all filled by Gson.
 */
package com.hw.ov.bean;

import com.google.gson.annotations.Expose;

public class BonusData {
    @Expose
    private String title;
    @Expose
    private String description;
    /**
     * bid is an int and reads 0 when the JSON omits it.
     */
    @Expose
    private int bid;
    @Expose
    private String remark;
    @Expose
    private String image;
    @Expose
    private String location;

    public int getBid() {
        return bid;
    }

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }

    public String getLocation() {
        return location;
    }

    public String getRemark() {
        return remark;
    }

    public String getTitle() {
        return title;
    }
}
