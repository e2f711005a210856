/*
 * Holds two token strings, uploadToken and videoToken, read from JSON and exposed through getters
 * only.
 */
package com.hw.ov.bean;

import com.google.gson.annotations.Expose;

public class UploadTokenBean {
    @Expose
    private String uploadToken;
    @Expose
    private String videoToken;

    public String getUploadToken() {
        return uploadToken;
    }

    public String getVideoToken() {
        return videoToken;
    }
}
