/*
 * Response wrapper whose data key carries one MoneyWithdrawData object.
 */
package com.hw.ov.bean;

import com.google.gson.annotations.Expose;

public class MoneyWithdrawBean extends BaseBean {

    @Expose
    private MoneyWithdrawData data;

    public MoneyWithdrawData getData() {
        return data;
    }
}
