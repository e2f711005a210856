/*
 * Response wrapper whose data is a list of AuthAssortData groups; the list is null when the JSON
 * lacks it.
 */
package com.hw.ov.bean;

import com.google.gson.annotations.Expose;

import java.util.List;

public class AuthAssortBean extends BaseBean {

    @Expose
    private List<AuthAssortData> data;

    public List<AuthAssortData> getData() {
        return data;
    }
}
