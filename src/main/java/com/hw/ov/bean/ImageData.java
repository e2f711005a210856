package com.hw.ov.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * One picture of a news album.
 */
public class ImageData implements Serializable {
    /**
     * Both values are set only by deserialization; this class has no setters.
     */
    @Expose
    private String src;
    @Expose
    private String desc;

    public String getDesc() {
        return desc;
    }

    public String getSrc() {
        return src;
    }
}
