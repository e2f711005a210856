/*
 * Holds a single url string from the response, read-only after parsing.
 */
package com.hw.ov.bean;

import com.google.gson.annotations.Expose;

public class MallData {
    @Expose
    private String url;

    public String getUrl() {
        return url;
    }
}
