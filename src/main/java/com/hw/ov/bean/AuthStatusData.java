/*
 * Holds status values in int fields such as idcard, mobile, vocation, industry and interest,
 * together with public Info and Remark strings and the counters fans, fansMax, post, postMax and
 * feed. Gson fills everything. The public String fields can also be written directly, while the
 * rest can be reached only through getters.
 */
package com.hw.ov.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class AuthStatusData implements Serializable {

    /**
     * These nine fields are public yet also have getters, so any code can read or change them
     * without going through the class.
     */
    @Expose
    public String idcardName;
    @Expose
    public String idcardNum;
    @Expose
    public String idcardRemark;
    @Expose
    public String vocationInfo;
    @Expose
    public String vocationRemark;
    @Expose
    public String industryInfo;
    @Expose
    public String industryRemark;
    @Expose
    public String interestInfo;
    @Expose
    public String interestRemark;
    /**
     * fans is a String while fansMax is an int, so comparing them needs a parse that can fail on
     * non-numeric text.
     */
    @Expose
    private String fans;
    @Expose
    private int fansMax;
    /**
     * feed, post and postMax read 0 when absent from the JSON, the same as a real zero.
     */
    @Expose
    private int feed;
    @Expose
    private int idcard;
    @Expose
    private int industry;
    @Expose
    private int interest;
    @Expose
    private int mobile;
    @Expose
    private int post;
    @Expose
    private int postMax;
    @Expose
    private int vocation;

    public String getFans() {
        return fans;
    }

    public int getFansMax() {
        return fansMax;
    }

    public int getFeed() {
        return feed;
    }

    public int getIdcard() {
        return idcard;
    }

    public String getIdcardName() {
        return idcardName;
    }

    public String getIdcardNum() {
        return idcardNum;
    }

    public String getIdcardRemark() {
        return idcardRemark;
    }

    public int getIndustry() {
        return industry;
    }

    public String getIndustryInfo() {
        return industryInfo;
    }

    public String getIndustryRemark() {
        return industryRemark;
    }

    public int getInterest() {
        return interest;
    }

    public String getInterestInfo() {
        return interestInfo;
    }

    public String getInterestRemark() {
        return interestRemark;
    }

    public int getMobile() {
        return mobile;
    }

    public int getPost() {
        return post;
    }

    public int getPostMax() {
        return postMax;
    }

    public int getVocation() {
        return vocation;
    }

    public String getVocationInfo() {
        return vocationInfo;
    }

    public String getVocationRemark() {
        return vocationRemark;
    }
}
