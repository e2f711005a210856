/*
 * Confirm-button handler for withdrawing a spot vote: it closes the dialog, resets the row's vote
 * view and re-highlights the tapped option view with false and true, then posts message 215
 * carrying the option index and the row position from the owning VoteCallback.
 */
package com.hw.ov.adapter;

import android.os.Message;
import android.view.View;

import com.hw.ov.dialog.CustomDialog;

class VoteResetListener implements View.OnClickListener {
    final VoteCallback callback;
    final CustomDialog dialog;
    final View anchorView;
    final int index;

    VoteResetListener(VoteCallback callback, CustomDialog dialog, View anchorView, int index) {
        this.callback = callback;
        this.dialog = dialog;
        this.anchorView = anchorView;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        callback.holder.voteView.reset();
        callback.holder.voteView.highlightItem(anchorView, false, true);
        Message msg = new Message();
        msg.arg1 = index;
        msg.arg2 = callback.position;
        msg.what = 215;
        callback.feedAdapter.handler.sendMessage(msg);
    }
}
