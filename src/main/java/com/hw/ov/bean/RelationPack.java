/*
 * Response wrapper that adds a RelationBean page under the data key to BaseBean.
 */
package com.hw.ov.bean;

import com.google.gson.annotations.Expose;

public class RelationPack extends BaseBean {

    @Expose
    private RelationBean data;

    public RelationBean getData() {
        return data;
    }
}
