package com.hw.ov.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * Profile of the logged-in user.
 */
public class UserInfoData implements Serializable {
    /**
     * Every field may be null until it is parsed or set.
     */
    @Expose
    private String name;
    @Expose
    private String icon;
    @Expose
    private String description;
    @Expose
    private String mobile;
    @Expose
    private String wechat;
    @Expose
    private String qq;
    @Expose
    private String weibo;

    public String getDescription() {
        return description;
    }

    public String getIcon() {
        return icon;
    }

    public String getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }

    public String getQq() {
        return qq;
    }

    public String getWechat() {
        return wechat;
    }

    public String getWeibo() {
        return weibo;
    }

    /**
     * Unlike the other beans, this one has setters, so a held profile can be changed in place
     * without parsing it again.
     */
    public void setDescription(String description) {
        this.description = description;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public void setWechat(String wechat) {
        this.wechat = wechat;
    }

    public void setWeibo(String weibo) {
        this.weibo = weibo;
    }
}
