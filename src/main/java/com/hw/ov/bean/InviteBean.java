/*
 * Invite page payload: code, share URL, count text, message, a remaining flag and a list of
 * InviteData records.
 */
package com.hw.ov.bean;

import com.google.gson.annotations.Expose;

import java.util.List;

public class InviteBean {
    /**
     * The fields isValid and isRemaining map to JSON keys "isValid" and "isRemaining" under Gson's
     * default naming, unlike the plain "remaining" used elsewhere.
     */
    @Expose
    private boolean isValid;
    @Expose
    private String code;//邀请码
    @Expose
    private String shareUrl;
    @Expose
    private String countStr;
    @Expose
    private String msg;
    @Expose
    private boolean isRemaining;
    @Expose
    private List<InviteData> list;

    public String getCode() {
        return code;
    }

    public String getCountStr() {
        return countStr;
    }

    public List<InviteData> getList() {
        return list;
    }

    public String getMsg() {
        return msg;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public boolean isRemaining() {
        return isRemaining;
    }

    public boolean isValid() {
        return isValid;
    }

    /**
     * This is the only setter, so validity is the only value that can change after parsing.
     */
    public void setValid(boolean valid) {
        isValid = valid;
    }
}
