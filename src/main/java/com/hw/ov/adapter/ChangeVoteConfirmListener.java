/*
 * Handles the confirm button of the change-vote dialog for a topic header. It dismisses the
 * dialog, turns on animation for the topic's vote, and posts a message with the new option index
 * in arg1 and the row position in arg2.
 */
package com.hw.ov.adapter;

import android.os.Message;
import android.view.View;

import com.hw.ov.dialog.CustomDialog;

class ChangeVoteConfirmListener implements View.OnClickListener {
    final int index;
    final CustomDialog dialog;
    final VoteClickCallback.TopicHeader voteClickCallback;

    ChangeVoteConfirmListener(VoteClickCallback.TopicHeader paramDockClickCallback, CustomDialog paramCustomDialog, int paramInt) {
        voteClickCallback = paramDockClickCallback;
        dialog = paramCustomDialog;
        index = paramInt;
    }

    @Override
    public void onClick(View paramView) {
        dialog.dismiss();
        // Set before the message is sent, so the flag is already on when the handler reacts.
        voteClickCallback.adapter.topic.getVote().setAnim(true);

        Message message = new Message();
        message.arg1 = index;
        message.arg2 = voteClickCallback.position;
        message.what = 210;
        voteClickCallback.adapter.handler.sendMessage(message);
    }
}
