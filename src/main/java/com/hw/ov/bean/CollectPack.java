/*
 * Response wrapper carrying a CollectBean page with BaseBean's code and msg.
 */
package com.hw.ov.bean;

import com.google.gson.annotations.Expose;

public class CollectPack extends BaseBean {

    @Expose
    private CollectBean data;

    public CollectBean getData() {
        return data;
    }
}
