/*
 * Describes withdraw reminder data: two flags, three reminder strings, a todayGold string, a start
 * and end pair of longs, and four separate int time slots. Gson fills every field and there are no
 * setters, so values stay exactly as parsed.
 */
package com.hw.ov.bean;

import com.google.gson.annotations.Expose;

public class WithdrawData {
    /**
     * Both flags keep their "is" prefix in the field name, so the JSON keys are isUserWithdraw and
     * isWithdraw. Each is false when missing.
     */
    @Expose
    private boolean isUserWithdraw;
    @Expose
    private boolean isWithdraw;
    @Expose
    private String remindNumber;
    @Expose
    private String remindRemark;
    @Expose
    private String remindTitle;
    @Expose
    private String todayGold;
    /**
     * withdrawStart and withdrawEnd are longs. The four withdrawTime slots below are ints instead.
     */
    @Expose
    private long withdrawEnd;
    @Expose
    private long withdrawStart;
    /**
     * Four numbered fields rather than a list. Adding a fifth slot means a new field and getter,
     * and missing keys read as 0.
     */
    @Expose
    private int withdrawTime1;
    @Expose
    private int withdrawTime2;
    @Expose
    private int withdrawTime3;
    @Expose
    private int withdrawTime4;

    public String getRemindNumber() {
        return remindNumber;
    }

    public String getRemindRemark() {
        return remindRemark;
    }

    public String getRemindTitle() {
        return remindTitle;
    }

    public String getTodayGold() {
        return todayGold;
    }

    public long getWithdrawEnd() {
        return withdrawEnd;
    }

    public long getWithdrawStart() {
        return withdrawStart;
    }

    public int getWithdrawTime1() {
        return withdrawTime1;
    }

    public int getWithdrawTime2() {
        return withdrawTime2;
    }

    public int getWithdrawTime3() {
        return withdrawTime3;
    }

    public int getWithdrawTime4() {
        return withdrawTime4;
    }

    public boolean isUserWithdraw() {
        return isUserWithdraw;
    }

    public boolean isWithdraw() {
        return isWithdraw;
    }
}
