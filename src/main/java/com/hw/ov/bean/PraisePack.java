/*
 * Response wrapper that adds a PraiseBean page under the data key to BaseBean.
 */
package com.hw.ov.bean;

import com.google.gson.annotations.Expose;

public class PraisePack extends BaseBean {

    @Expose
    private PraiseBean data;

    public PraiseBean getData() {
        return data;
    }
}
