package com.hw.ov.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * A hot city.
 */
public class LocationHotData implements Serializable {
    @Expose
    private String province;
    @Expose
    private String city;
    @Expose
    private String cityCode;

    /**
     * Read-only: the three values are set only by deserialization, never by this class.
     */
    public String getCity() {
        return city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getProvince() {
        return province;
    }
}
