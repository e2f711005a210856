/*
 * Response wrapper adding an AdBean payload to BaseBean's code and msg.
 */
package com.hw.ov.bean;

import com.google.gson.annotations.Expose;

public class AdPack extends BaseBean {

    @Expose
    private AdBean data;

    public AdBean getData() {
        return data;
    }
}
