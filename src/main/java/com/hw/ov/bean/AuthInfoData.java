/*
 * Read-only record of exposed String fields plus one int, display, filled by Gson and read through
 * one getter per field. It implements Serializable, and since every field is a String or an int,
 * an instance can be written with Java serialization as is.
 */
package com.hw.ov.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class AuthInfoData implements Serializable {

    /**
     * The image fields officeImg, companyImg, otherImg and vocationImg are plain Strings with no
     * format checking here, and any of them may be null.
     */
    @Expose
    private String officeImg;
    @Expose
    private String position;
    @Expose
    private String operatorName;
    @Expose
    private String operatorTel;
    @Expose
    private String companyImg;
    /**
     * display is the only numeric field. It reads 0 when the JSON omits it, which cannot be told
     * apart from an explicit 0.
     */
    @Expose
    private int display;
    @Expose
    private String company;
    @Expose
    private String otherImg;
    @Expose
    private String additional;
    @Expose
    private String vocation;
    @Expose
    private String interest;
    @Expose
    private String industry;
    @Expose
    private String industryInfo;
    @Expose
    private String vocationDesc;
    @Expose
    private String vocationImg;

    public String getAdditional() {
        return additional;
    }

    public String getCompany() {
        return company;
    }

    public String getCompanyImg() {
        return companyImg;
    }

    public int getDisplay() {
        return display;
    }

    public String getIndustry() {
        return industry;
    }

    public String getIndustryInfo() {
        return industryInfo;
    }

    public String getInterest() {
        return interest;
    }

    public String getOfficeImg() {
        return officeImg;
    }

    public String getOperatorName() {
        return operatorName;
    }

    public String getOperatorTel() {
        return operatorTel;
    }

    public String getOtherImg() {
        return otherImg;
    }

    public String getPosition() {
        return position;
    }

    public String getVocation() {
        return vocation;
    }

    public String getVocationDesc() {
        return vocationDesc;
    }

    public String getVocationImg() {
        return vocationImg;
    }
}
