/*
 * Extends BaseBean; its data payload is a list of HeadData groups, returned by getData.
 */
package com.hw.ov.bean;

import com.google.gson.annotations.Expose;

import java.util.List;

public class HeadBean extends BaseBean {
    @Expose
    private List<HeadData> data;

    public List<HeadData> getData() {
        return data;
    }
}
