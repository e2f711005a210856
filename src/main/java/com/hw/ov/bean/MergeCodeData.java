/*
 * Plain name and code pair read from JSON. Each getter returns null when the response omits its
 * key.
 */
package com.hw.ov.bean;

import com.google.gson.annotations.Expose;

public class MergeCodeData {

    @Expose
    private String name;
    @Expose
    private String code;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
