/*
 * Pairs one AdData with a tencent flag. It is Serializable, and Gson fills it through the exposed
 * fields.
 */
package com.hw.ov.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class AdBean implements Serializable {

    @Expose
    private boolean tencent;
    @Expose
    private AdData ad;

    public AdData getAd() {
        return ad;
    }

    public boolean isTencent() {
        return tencent;
    }
}
