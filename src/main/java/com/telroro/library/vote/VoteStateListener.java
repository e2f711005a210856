/*
 * Callback for a view's selected state changing, flagged during initialization, plus a reset
 * notification.
 */
package com.telroro.library.vote;

import android.view.View;

public interface VoteStateListener {
    void onStateChanged(View view, boolean select, boolean isInit);
    
    void onReset();
}
