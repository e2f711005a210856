/*
 * Groups a nested GoldData with an int balance, a text balanceDesc and an int sign. The text is
 * not derived from balance, and missing ints read 0.
 */
package com.hw.ov.bean;

import com.google.gson.annotations.Expose;

public class PlanData {

    @Expose
    private GoldData gold;
    @Expose
    private int balance;
    @Expose
    private String balanceDesc;
    @Expose
    private int sign;

    public GoldData getGold() {
        return gold;
    }

    public int getBalance() {
        return balance;
    }

    public String getBalanceDesc() {
        return balanceDesc;
    }

    public int getSign() {
        return sign;
    }
}
