/*
 * Handles the confirm button of the spot change-vote dialog. It dismisses the dialog, turns on the
 * vote's animation flag, and sends the newly chosen index and row position to the adapter's
 * handler.
 */
package com.hw.ov.adapter;

import android.os.Message;
import android.view.View;

import com.hw.ov.dialog.CustomDialog;

class SpotChangeVoteConfirmListener implements View.OnClickListener {
    final int index;
    final CustomDialog dialog;
    final SpotVoteClickCallback spotVoteClickCallback;

    SpotChangeVoteConfirmListener(SpotVoteClickCallback paramSpotVoteClickCallback, CustomDialog paramCustomDialog, int paramInt) {
        spotVoteClickCallback = paramSpotVoteClickCallback;
        dialog = paramCustomDialog;
        index = paramInt;
    }

    @Override
    public void onClick(View paramView) {
        dialog.dismiss();
        spotVoteClickCallback.spot.getVote().setAnim(true);

        Message message = new Message();
        message.arg1 = index;
        message.arg2 = spotVoteClickCallback.position;
        // Uses the same codes that SpotVoteClickCallback sends for a first vote without a dialog:
        // 216 for a topic and 214 otherwise.
        if (spotVoteClickCallback.isTopic) {
            message.what = 216;
        } else {
            message.what = 214;
        }
        spotVoteClickCallback.adapter.handler.sendMessage(message);
    }
}
