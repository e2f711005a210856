package com.hw.ov.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * A province, city or area: its code and name.
 */
public class LocationData implements Serializable {
    @Expose
    private String code;
    @Expose
    private String name;

    public LocationData() {
    }

    /**
     * For entries built in code rather than parsed; code and name are taken as given, and null is
     * allowed.
     */
    public LocationData(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
