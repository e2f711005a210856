/*
 * Extends BaseBean; its data payload is a list of boxed Integer values, so a JSON null element
 * arrives as null.
 */
package com.hw.ov.bean;

import com.google.gson.annotations.Expose;

import java.util.List;

public class LongTemplateBean extends BaseBean {
    @Expose
    private List<Integer> data;

    public List<Integer> getData() {
        return data;
    }
}
