/*
 * Response wrapper that adds a MoneyRecordBean page under the data key to BaseBean.
 */
package com.hw.ov.bean;

import com.google.gson.annotations.Expose;

public class MoneyRecordPack extends BaseBean {

    @Expose
    private MoneyRecordBean data;

    public MoneyRecordBean getData() {
        return data;
    }
}
