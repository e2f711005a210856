/*
 * One invite record: a long createTime, an amount held as preformatted text in moneyStr, and a
 * remark. All three are read-only.
 */
package com.hw.ov.bean;

import com.google.gson.annotations.Expose;

public class InviteData {
    @Expose
    private long createTime;
    @Expose
    private String moneyStr;
    @Expose
    private String remark;

    public long getCreateTime() {
        return createTime;
    }

    public String getMoneyStr() {
        return moneyStr;
    }

    public String getRemark() {
        return remark;
    }
}
