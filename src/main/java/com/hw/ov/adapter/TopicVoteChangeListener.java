/*
 * Confirm-button handler for changing a topic vote: it closes the dialog, flags the topic's vote
 * for animation, then posts message 210 with the new option index and the row position taken from
 * the owning TopicVoteCallback.
 */
package com.hw.ov.adapter;

import android.os.Message;
import android.view.View;

import com.hw.ov.dialog.CustomDialog;

class TopicVoteChangeListener implements View.OnClickListener {
    final TopicVoteCallback callback;
    final CustomDialog dialog;
    final int index;

    TopicVoteChangeListener(TopicVoteCallback callback, CustomDialog dialog, int index) {
        this.callback = callback;
        this.dialog = dialog;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        callback.topic.getVote().setAnim(true);

        Message msg = new Message();
        msg.arg1 = index;
        msg.arg2 = callback.position;
        msg.what = 210;
        callback.feedAdapter.handler.sendMessage(msg);
    }
}
