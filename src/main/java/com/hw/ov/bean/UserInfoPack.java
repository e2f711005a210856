/*
 * A response wrapper whose data field holds one UserInfoBean.
 */
package com.hw.ov.bean;

import com.google.gson.annotations.Expose;

public class UserInfoPack extends BaseBean {
    @Expose
    private UserInfoBean data;

    public UserInfoBean getData() {
        return data;
    }
}
