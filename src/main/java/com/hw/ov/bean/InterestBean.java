/*
 * Extends BaseBean; its data payload is a list of InterestData entries, returned by getData.
 */
package com.hw.ov.bean;

import com.google.gson.annotations.Expose;

import java.util.List;

public class InterestBean extends BaseBean {
    @Expose
    private List<InterestData> data;

    public List<InterestData> getData() {
        return data;
    }
}
