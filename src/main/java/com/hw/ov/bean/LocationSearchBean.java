/*
 * One page of LocationData areas with a remaining flag; LocationSearchPack carries it as its data
 * payload.
 */
package com.hw.ov.bean;

import com.google.gson.annotations.Expose;

import java.util.List;

public class LocationSearchBean {
    @Expose
    private boolean remaining;
    @Expose
    private List<LocationData> areas;

    public List<LocationData> getAreas() {
        return areas;
    }

    public boolean isRemaining() {
        return remaining;
    }
}
