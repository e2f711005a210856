/*
 * Response wrapper carrying a ChannelBean payload with BaseBean's code and msg.
 */
package com.hw.ov.bean;

import com.google.gson.annotations.Expose;

public class ChannelPack extends BaseBean {

    @Expose
    private ChannelBean data;

    public ChannelBean getData() {
        return data;
    }
}
