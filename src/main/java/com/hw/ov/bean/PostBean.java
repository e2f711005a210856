/*
 * Response wrapper that places one PostData object under the data key.
 */
package com.hw.ov.bean;

import com.google.gson.annotations.Expose;

public class PostBean extends BaseBean {

    @Expose
    private PostData data;

    public PostData getData() {
        return data;
    }
}
