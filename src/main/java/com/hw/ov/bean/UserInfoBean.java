/*
 * Holds identity values for a user: icon, name, openid, wxopenid, an int thirdType, a long uid and
 * a userCookie string, plus a nested UserInfoData. Gson fills all of them, and only uid,
 * userCookie and userInfo can change afterwards.
 */
package com.hw.ov.bean;

import com.google.gson.annotations.Expose;

public class UserInfoBean {
    @Expose
    private String icon;
    @Expose
    private String name;
    @Expose
    private String openid;
    @Expose
    private int thirdType;
    @Expose
    private long uid;
    @Expose
    private String userCookie;
    @Expose
    private UserInfoData userInfo;
    @Expose
    private String wxopenid;

    /**
     * getData and getUserInfo both return the same userInfo field. A setUserInfo call is therefore
     * visible through either getter.
     */
    public UserInfoData getData() {
        return userInfo;
    }

    public String getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public String getOpenid() {
        return openid;
    }

    public int getThirdType() {
        return thirdType;
    }

    public long getUid() {
        return uid;
    }

    public String getUserCookie() {
        return userCookie;
    }

    public UserInfoData getUserInfo() {
        return userInfo;
    }

    public String getWxopenid() {
        return wxopenid;
    }

    /**
     * Together with setUserCookie and setUserInfo, this lets code update the session values after
     * parsing while the other identity fields stay fixed.
     */
    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setUserCookie(String userCookie) {
        this.userCookie = userCookie;
    }

    public void setUserInfo(UserInfoData userInfo) {
        this.userInfo = userInfo;
    }
}
