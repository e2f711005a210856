/*
 * One entry with content and tags strings, both read-only after deserialization.
 */
package com.hw.ov.bean;

import com.google.gson.annotations.Expose;

public class LogoutCheckData {
    @Expose
    private String content;
    @Expose
    private String tags;

    public String getContent() {
        return content;
    }

    public String getTags() {
        return tags;
    }
}
