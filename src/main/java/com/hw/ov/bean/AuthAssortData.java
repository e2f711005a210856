/*
 * A titled group holding a list of AuthAssortSubData entries; sub is null rather than empty when
 * absent.
 */
package com.hw.ov.bean;

import com.google.gson.annotations.Expose;

import java.util.List;

public class AuthAssortData {
    @Expose
    private String title;
    @Expose
    private List<AuthAssortSubData> sub;

    public List<AuthAssortSubData> getSub() {
        return sub;
    }

    public String getTitle() {
        return title;
    }
}
