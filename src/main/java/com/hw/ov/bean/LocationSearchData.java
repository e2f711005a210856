package com.hw.ov.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * A common or searched location.
 */
public class LocationSearchData implements Serializable {
    @Expose
    private String code;
    @Expose
    private String name;
    @Expose
    private String desc;

    public String getCode() {
        return code;
    }

    /**
     * Extra text shown beside the name; null when the response leaves it out.
     */
    public String getDesc() {
        return desc;
    }

    public String getName() {
        return name;
    }
}
