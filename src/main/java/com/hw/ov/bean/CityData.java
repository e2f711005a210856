/*
 * Flat record of listing fields read from JSON. It covers housing values such as bedroom, village,
 * price, area and houseType, and job values such as welfare, expect, experience, degree and
 * jobName. Every field is a String, including price, area and number, so numbers arrive as text
 * and any arithmetic needs a parse that can fail. There are no setters, and each field has exactly
 * one getter.
 */
package com.hw.ov.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class CityData implements Serializable {

    /**
     * Fields missing from the JSON stay null, so any getter here may return null and display code
     * must check.
     */
    @Expose
    private String bedroom;     //房间数
    @Expose
    private String village;     //小区名
    @Expose
    private String price;       //价格
    @Expose
    private String area;        //面积
    @Expose
    private String welfare;     //福利待遇
    @Expose
    private String expect;      //期望工资
    @Expose
    private String experience;  //经验
    @Expose
    private String phone;       //电话
    /**
     * type, state, title, place, worklife and name carry no inline note, and nothing in this class
     * restricts their values.
     */
    @Expose
    private String type;
    @Expose
    private String number;      //招聘信息人数
    @Expose
    private String degree;      //学历
    @Expose
    private String subName;      //职业名称
    @Expose
    private String jobName;      //职位名称
    @Expose
    private String position;      //职位名称
    @Expose
    private String sex;         //性别
    @Expose
    private String transferFee;         //转让费
    @Expose
    private String company;         //公司
    @Expose
    private String state;
    @Expose
    private String houseType;         //户型
    @Expose
    private String title;
    @Expose
    private String place;
    @Expose
    private String worklife;
    /**
     * houseType1, houseType2 and houseType3 are separate from houseType, each with its own getter,
     * and none of them is derived from another.
     */
    @Expose
    private String houseType1;
    @Expose
    private String houseType2;
    @Expose
    private String houseType3;
    @Expose
    private String name;

    public String getArea() {
        return area;
    }

    public String getBedroom() {
        return bedroom;
    }

    public String getCompany() {
        return company;
    }

    public String getDegree() {
        return degree;
    }

    public String getExpect() {
        return expect;
    }

    public String getExperience() {
        return experience;
    }

    public String getHouseType() {
        return houseType;
    }

    public String getHouseType1() {
        return houseType1;
    }

    public String getHouseType2() {
        return houseType2;
    }

    public String getHouseType3() {
        return houseType3;
    }

    public String getJobName() {
        return jobName;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    public String getPhone() {
        return phone;
    }

    public String getPlace() {
        return place;
    }

    public String getPosition() {
        return position;
    }

    public String getPrice() {
        return price;
    }

    public String getSex() {
        return sex;
    }

    public String getState() {
        return state;
    }

    public String getSubName() {
        return subName;
    }

    public String getTitle() {
        return title;
    }

    public String getTransferFee() {
        return transferFee;
    }

    public String getType() {
        return type;
    }

    public String getVillage() {
        return village;
    }

    public String getWelfare() {
        return welfare;
    }

    public String getWorklife() {
        return worklife;
    }
}
