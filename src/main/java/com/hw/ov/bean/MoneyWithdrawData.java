/*
 * Carries a single gold value, kept as text exactly as the JSON gives it.
 */
package com.hw.ov.bean;

import com.google.gson.annotations.Expose;

public class MoneyWithdrawData {

    @Expose
    private String gold;

    public String getGold() {
        return gold;
    }
}
