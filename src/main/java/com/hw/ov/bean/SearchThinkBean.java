/*
 * Response wrapper whose data key is a list of strings directly, null when missing.
 */
package com.hw.ov.bean;

import com.google.gson.annotations.Expose;

import java.util.List;

public class SearchThinkBean extends BaseBean {

    @Expose
    private List<String> data;

    public List<String> getData() {
        return data;
    }
}
