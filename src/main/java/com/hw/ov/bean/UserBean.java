/*
 * Bundles a UserData with a list of UserFromData entries and a WithdrawData. It forms the payload
 * inside UserPack and has getters only.
 */
package com.hw.ov.bean;

import com.google.gson.annotations.Expose;

import java.util.List;

public class UserBean {
    @Expose
    private List<UserFromData> info;
    @Expose
    private UserData user;
    @Expose
    private WithdrawData withdrawRemind;

    public List<UserFromData> getInfo() {
        return info;
    }

    public UserData getUser() {
        return user;
    }

    public WithdrawData getWithdrawRemind() {
        return withdrawRemind;
    }
}
