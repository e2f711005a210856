/*
 * Response wrapper that adds one Gson-read data object to the fields it inherits from BaseBean.
 */
package com.hw.ov.xmly.bean;

import com.google.gson.annotations.Expose;
import com.hw.ov.bean.BaseBean;

public class XmlyMyBean extends BaseBean {

    @Expose
    private XmlyMyData data;

    /**
     * data
     *
     * @return 详情
     */
    public XmlyMyData getData() {
        return data;
    }
}
