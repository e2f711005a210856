// Stand-in for Aliyun number auth's model.InitResult (1.x: the environment check result).
package com.mobile.auth.gatewayauth.model;

public class InitResult {

    private String simPhoneNumber;
    private boolean can4GAuth;

    public String getSimPhoneNumber() {
        return simPhoneNumber;
    }

    public void setSimPhoneNumber(String simPhoneNumber) {
        this.simPhoneNumber = simPhoneNumber;
    }

    public boolean isCan4GAuth() {
        return can4GAuth;
    }

    public void setCan4GAuth(boolean can4GAuth) {
        this.can4GAuth = can4GAuth;
    }
}
