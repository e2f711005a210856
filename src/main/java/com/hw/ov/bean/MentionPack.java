/*
 * Response wrapper that adds a MentionBean payload under the data key to BaseBean.
 */
package com.hw.ov.bean;

import com.google.gson.annotations.Expose;

public class MentionPack extends BaseBean {

    @Expose
    private MentionBean data;

    public MentionBean getData() {
        return data;
    }
}
