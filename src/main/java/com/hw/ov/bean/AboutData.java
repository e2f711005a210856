/*
 * Holds two telephone strings. With no setters or constructor, Gson fills them by reflection.
 */
package com.hw.ov.bean;

import com.google.gson.annotations.Expose;

public class AboutData {

    @Expose
    private String telephone1;
    @Expose
    private String telephone2;

    public String getTelephone1() {
        return telephone1;
    }

    public String getTelephone2() {
        return telephone2;
    }
}
