/*
 * Extends BaseBean and adds a data payload that is a list of strings, returned by getData.
 */
package com.hw.ov.bean;

import com.google.gson.annotations.Expose;

import java.util.List;

public class EmoticonBean extends BaseBean {
    @Expose
    private List<String> data;

    public List<String> getData() {
        return data;
    }
}
