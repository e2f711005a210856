/*
 * The top-level weather response: an int count, info and infocode strings, an int status, and the
 * WeatherData reports under lives. Everything is read-only after parsing, and no field is
 * cross-checked against another, so count need not match the list size.
 */
package com.hw.ov.bean;

import com.google.gson.annotations.Expose;

import java.util.List;

public class WeatherBean {
    @Expose
    private int count;
    @Expose
    private String info;
    @Expose
    private String infocode;
    /**
     * A missing lives key leaves this null rather than an empty list.
     */
    @Expose
    private List<WeatherData> lives;
    @Expose
    private int status;

    public int getCount() {
        return count;
    }

    public String getInfo() {
        return info;
    }

    public String getInfocode() {
        return infocode;
    }

    public List<WeatherData> getLives() {
        return lives;
    }

    public int getStatus() {
        return status;
    }
}
