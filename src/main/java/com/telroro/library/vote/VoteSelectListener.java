/*
 * Callback given the selected view and id, flagged when the call comes from initialization.
 */
package com.telroro.library.vote;

import android.view.View;

public interface VoteSelectListener {
    boolean onSelect(View view, int selectId, boolean isInit);
}
