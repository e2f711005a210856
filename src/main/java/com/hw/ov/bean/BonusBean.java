/*
 * Response wrapper carrying one BonusData payload with BaseBean's code and msg.
 */
package com.hw.ov.bean;

import com.google.gson.annotations.Expose;

public class BonusBean extends BaseBean {
    @Expose
    private BonusData data;

    public BonusData getData() {
        return data;
    }
}
