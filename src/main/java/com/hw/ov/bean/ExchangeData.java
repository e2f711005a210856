/*
 * Read-only payload with gold, min and rate numbers and two MoneyRecordData lists. It has no
 * setters, so its values come only from deserialization.
 */
package com.hw.ov.bean;

import com.google.gson.annotations.Expose;

import java.util.List;

public class ExchangeData {
    @Expose
    private int gold;
    @Expose
    private int min;
    /**
     * rate is a float, so JSON decimals keep their fraction here, unlike the int fields.
     */
    @Expose
    private float rate;
    @Expose
    private List<MoneyRecordData> list1;
    @Expose
    private List<MoneyRecordData> list2;

    public int getGold() {
        return gold;
    }

    public List<MoneyRecordData> getList1() {
        return list1;
    }

    public List<MoneyRecordData> getList2() {
        return list2;
    }

    public int getMin() {
        return min;
    }

    public float getRate() {
        return rate;
    }
}
