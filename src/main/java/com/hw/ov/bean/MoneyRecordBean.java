/*
 * Page of money records. Gson fills the list and the remaining flag from the same object; the list
 * stays null and the flag stays false when their keys are absent.
 */
package com.hw.ov.bean;

import com.google.gson.annotations.Expose;

import java.util.List;

public class MoneyRecordBean {

    @Expose
    private List<MoneyRecordData> list;
    @Expose
    private boolean remaining;

    public List<MoneyRecordData> getList() {
        return list;
    }

    public boolean isRemaining() {
        return remaining;
    }
}
