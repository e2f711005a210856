/*
 * Handles the confirm button of the spot cancel-vote dialog opened by SpotVoteClickCallback. It
 * dismisses the dialog, resets the vote view and removes the highlight from the tapped option,
 * then sends the option index and row position to the adapter's handler.
 */
package com.hw.ov.adapter;

import android.os.Message;
import android.view.View;

import com.hw.ov.dialog.CustomDialog;

class SpotCancelVoteConfirmListener implements View.OnClickListener {
    final int index;
    final CustomDialog dialog;
    final View view;
    final SpotVoteClickCallback spotVoteClickCallback;

    SpotCancelVoteConfirmListener(SpotVoteClickCallback paramSpotVoteClickCallback, CustomDialog paramCustomDialog, View paramView, int paramInt) {
        spotVoteClickCallback = paramSpotVoteClickCallback;
        dialog = paramCustomDialog;
        view = paramView;
        index = paramInt;
    }

    @Override
    public void onClick(View paramView) {
        dialog.dismiss();
        spotVoteClickCallback.holder.voteView.reset();
        spotVoteClickCallback.holder.voteView.highlightItem(view, false, true);

        Message message = new Message();
        message.arg1 = index;
        message.arg2 = spotVoteClickCallback.position;
        // The what code depends on whether the spot belongs to a topic: 217 for a topic and 215
        // otherwise. These pair with 216 and 214, which are used for changes.
        if (spotVoteClickCallback.isTopic) {
            message.what = 217;
        } else {
            message.what = 215;
        }
        spotVoteClickCallback.adapter.handler.sendMessage(message);
    }
}
