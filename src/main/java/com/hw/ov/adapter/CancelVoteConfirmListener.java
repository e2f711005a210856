/*
 * Handles the confirm button of the cancel-vote dialog for a topic header vote. It closes the
 * dialog, clears the vote view and removes the highlight from the tapped option, then posts a
 * message so the adapter's handler can process the cancellation.
 */
package com.hw.ov.adapter;

import android.os.Message;
import android.view.View;

import com.hw.ov.dialog.CustomDialog;

class CancelVoteConfirmListener implements View.OnClickListener {
    final int index;
    final CustomDialog dialog;
    final View view;
    final VoteClickCallback.TopicHeader voteClickCallback;

    CancelVoteConfirmListener(VoteClickCallback.TopicHeader paramDockClickCallback, CustomDialog paramCustomDialog, View paramView, int paramInt) {
        voteClickCallback = paramDockClickCallback;
        dialog = paramCustomDialog;
        view = paramView;
        index = paramInt;
    }

    @Override
    public void onClick(View paramView) {
        dialog.dismiss();
        voteClickCallback.holder.voteView.reset();
        voteClickCallback.holder.voteView.highlightItem(view, false, true);

        // arg1 carries the option index and arg2 the row position from the callback; what 211
        // picks this case out in the handler.
        Message message = new Message();
        message.arg1 = index;
        message.arg2 = voteClickCallback.position;
        message.what = 211;
        voteClickCallback.adapter.handler.sendMessage(message);
    }
}
