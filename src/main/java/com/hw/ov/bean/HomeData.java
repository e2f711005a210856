/*
 * Read-only home settings: a house boolean and a job boolean, each paired with a URL string, plus
 * a province.
 */
package com.hw.ov.bean;

import com.google.gson.annotations.Expose;

public class HomeData {
    @Expose
    private boolean house;
    @Expose
    private String houseUrl;
    @Expose
    private boolean job;
    /**
     * The field is named JobUrl with a capital J, so under Gson's default naming the JSON key must
     * also be "JobUrl".
     */
    @Expose
    private String JobUrl;
    @Expose
    private String province;

    public String getHouseUrl() {
        return houseUrl;
    }

    public String getJobUrl() {
        return JobUrl;
    }

    public String getProvince() {
        return province;
    }

    public boolean isHouse() {
        return house;
    }

    public boolean isJob() {
        return job;
    }
}
