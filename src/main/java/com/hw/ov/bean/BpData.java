/*
 * Holds contentJson, a string this class keeps undecoded, plus the ints template and textOrder,
 * which read 0 when absent.
 */
package com.hw.ov.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class BpData implements Serializable {

    @Expose
    private String contentJson;
    @Expose
    private int template;
    @Expose
    private int textOrder;

    public String getContentJson() {
        return contentJson;
    }

    public int getTemplate() {
        return template;
    }

    public int getTextOrder() {
        return textOrder;
    }
}
