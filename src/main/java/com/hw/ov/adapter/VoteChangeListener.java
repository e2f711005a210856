/*
 * Confirm-button handler for changing a spot vote: it closes the dialog, flags the spot's vote for
 * animation, then posts message 214 with the new option index and the row position from the owning
 * VoteCallback.
 */
package com.hw.ov.adapter;

import android.os.Message;
import android.view.View;

import com.hw.ov.dialog.CustomDialog;

class VoteChangeListener implements View.OnClickListener {
    final VoteCallback callback;
    final CustomDialog dialog;
    final int index;

    VoteChangeListener(VoteCallback callback, CustomDialog dialog, int index) {
        this.callback = callback;
        this.dialog = dialog;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        callback.spot.getVote().setAnim(true);

        Message msg = new Message();
        msg.arg1 = index;
        msg.arg2 = callback.position;
        msg.what = 214;
        callback.feedAdapter.handler.sendMessage(msg);
    }
}
