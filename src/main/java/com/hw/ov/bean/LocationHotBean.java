/*
 * Extends BaseBean; its data payload is a list of LocationHotData, returned by getData.
 */
package com.hw.ov.bean;

import com.google.gson.annotations.Expose;

import java.util.List;

public class LocationHotBean extends BaseBean {
    @Expose
    private List<LocationHotData> data;

    public List<LocationHotData> getData() {
        return data;
    }
}
