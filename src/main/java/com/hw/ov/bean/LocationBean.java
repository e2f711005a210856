package com.hw.ov.bean;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * Response wrapper whose payload is a list of LocationData in data.
 */
public class LocationBean extends BaseBean {
    @Expose
    private List<LocationData> data;

    /**
     * Null when the response carries no data field.
     */
    public List<LocationData> getData() {
        return data;
    }
}
