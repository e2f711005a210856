/*
 * Base for response wrappers, holding the code and msg strings.
 */
package com.hw.ov.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class BaseBean implements Serializable {

    @Expose
    protected String code;
    @Expose
    protected String msg;

    /**
     * Returns the code field; there is no separate error value.
     */
    public String getError() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
