/*
 * Extends BaseBean and carries a single ExchangeData payload under the data key.
 */
package com.hw.ov.bean;

import com.google.gson.annotations.Expose;

public class ExchangeBean extends BaseBean {
    @Expose
    private ExchangeData data;

    public ExchangeData getData() {
        return data;
    }
}
