/*
 * Page of praise entries. The praises list and the remaining flag come from the same JSON object,
 * and a missing list stays null.
 */
package com.hw.ov.bean;

import com.google.gson.annotations.Expose;

import java.util.List;

public class PraiseBean {

    @Expose
    private List<PraiseData> praises;
    @Expose
    private boolean remaining;

    public List<PraiseData> getPraises() {
        return praises;
    }

    public boolean isRemaining() {
        return remaining;
    }
}
