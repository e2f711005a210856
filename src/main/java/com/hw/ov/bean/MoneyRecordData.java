/*
 * One money record row as Gson reads it: ids, a user id, creation and update times, a remark, a
 * numeric type and status, money and gold amounts, and text fields. No getter converts or derives
 * anything; each returns the parsed field, and missing numbers read 0.
 */
package com.hw.ov.bean;

import com.google.gson.annotations.Expose;

public class MoneyRecordData {

    @Expose
    private String capitalId;
    @Expose
    private long uid;
    /**
     * Both timestamps are long, so values beyond the int range parse here, unlike the int
     * createTime in NewsData.
     */
    @Expose
    private long createTime;
    @Expose
    private long updateTime;
    @Expose
    private String sourceId;
    @Expose
    private String exp;
    @Expose
    private String remark;
    @Expose
    private int type;
    @Expose
    private int status;
    /**
     * The int money and gold fields and the moneyStr and statusStr strings are parsed
     * independently, and nothing in this class derives one from another.
     */
    @Expose
    private int money;
    @Expose
    private int gold;
    @Expose
    private String moneyStr;
    @Expose
    private String statusStr;
    @Expose
    private String location;

    public String getCapitalId() {
        return capitalId;
    }

    public long getUid() {
        return uid;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public String getSourceId() {
        return sourceId;
    }

    public String getExp() {
        return exp;
    }

    public String getRemark() {
        return remark;
    }

    public int getType() {
        return type;
    }

    public int getStatus() {
        return status;
    }

    public int getMoney() {
        return money;
    }

    public int getGold() {
        return gold;
    }

    public String getMoneyStr() {
        return moneyStr;
    }

    public String getStatusStr() {
        return statusStr;
    }

    public String getLocation() {
        return location;
    }
}
