/*
 * A response wrapper whose data field holds an UploadTokenBean.
 */
package com.hw.ov.bean;

import com.google.gson.annotations.Expose;

public class UploadTokenPack extends BaseBean {
    @Expose
    private UploadTokenBean data;

    public UploadTokenBean getData() {
        return data;
    }
}
