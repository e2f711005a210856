/*
 * Holds fields parsed from an ID card result: personal details, issuer, validity dates and a
 * success flag, plus a locally attached url.
 */
package com.hw.ov.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class IdCardBean implements Serializable {
    @Expose
    private String nationality;
    @Expose
    private String birth;
    @Expose
    private String sex;
    /**
     * start_date and end_date keep snake_case names, so their JSON keys match exactly unless a
     * naming policy is set.
     */
    @Expose
    private String start_date;
    @Expose
    private String address;
    @Expose
    private String end_date;
    @Expose
    private String num;
    @Expose
    private String name;
    @Expose
    private String issue;
    /**
     * This flag stays false when the key is missing, so check isSuccess before relying on the
     * other fields.
     */
    @Expose
    private boolean success;
    private String url;

    public String getAddress() {
        return address;
    }

    public String getBirth() {
        return birth;
    }

    public String getEnd_date() {
        return end_date;
    }

    public String getIssue() {
        return issue;
    }

    public String getName() {
        return name;
    }

    public String getNationality() {
        return nationality;
    }

    public String getNum() {
        return num;
    }

    public String getSex() {
        return sex;
    }

    public String getStart_date() {
        return start_date;
    }

    public String getUrl() {
        return url;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
