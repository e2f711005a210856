/*
 * Decides what a tap on a spot's vote option does, given votedIndex, the option already voted for,
 * which is -1 when there is none. Tapping the voted option with the flag false opens a cancel
 * confirmation handled by SpotCancelVoteConfirmListener. Otherwise, a spot whose status is not 1
 * only shows a toast. An existing vote opens a change confirmation handled by
 * SpotChangeVoteConfirmListener, and a first vote goes straight to the adapter's handler.
 */
package com.hw.ov.adapter;

import android.os.Message;
import android.view.View;

import com.telroro.library.vote.VoteSelectListener;
import com.hw.ov.bean.SpotData;
import com.hw.ov.dialog.CustomDialog;
import com.hw.ov.dialog.ToastHelper;

class SpotVoteClickCallback implements VoteSelectListener {
    final SpotAdapter3.VoteHolder holder;
    final int position;
    final boolean isTopic;
    final SpotData spot;
    final SpotAdapter3 adapter;
    /**
     * -1 means no vote yet; any other value is the index of the option already chosen.
     */
    final int votedIndex;

    SpotVoteClickCallback(SpotAdapter3 paramSpotAdapter3, int paramInt1, SpotAdapter3.VoteHolder
            paramVoteHolder, int paramInt2, boolean paramBoolean, SpotData paramSpotData) {
        adapter = paramSpotAdapter3;
        votedIndex = paramInt1;
        holder = paramVoteHolder;
        position = paramInt2;
        isTopic = paramBoolean;
        spot = paramSpotData;
    }

    @Override
    public boolean onSelect(final View paramView, final int paramInt, boolean paramBoolean) {
        // The cancel path is tested before the status check, so a vote can be withdrawn whatever
        // the spot's status is.
        if ((!paramBoolean) && (votedIndex == paramInt)) {
            final CustomDialog dialog = new CustomDialog(adapter.context);
            dialog.setTitleText("是否取消投票？");
            dialog.setFirstButton("取消", null, new View.OnClickListener() {
                @Override
                public void onClick(View paramAnonymousView) {
                    dialog.dismiss();
                }
            });
            dialog.setSecondButton("确定", null, new SpotCancelVoteConfirmListener(this, dialog, paramView, paramInt));
            dialog.show();
        } else {
            // Returns early here, so neither a dialog nor a message follows.
            if (spot.getStatus() != 1) {
                ToastHelper.makeText(adapter.context, 2131886586, 0).show();
                return true;
            }
            // Example: with votedIndex 2, a tap on option 0 opens the change dialog; with
            // votedIndex -1, a tap on option 0 sends a message with arg1 set to 0 at once.
            if (votedIndex != -1) {
                final CustomDialog dialog = new CustomDialog(adapter.context);
                dialog.setTitleText("是否更改投票？");
                dialog.setFirstButton("取消", null, new View.OnClickListener() {
                    @Override
                    public void onClick(View paramAnonymousView) {
                        dialog.dismiss();
                    }
                });
                dialog.setSecondButton("确定", null, new SpotChangeVoteConfirmListener(this, dialog, paramInt));
                dialog.show();
            } else {
                // Unlike the change path, this path does not set the vote's animation flag before
                // sending.
                Message message = new Message();
                message.arg1 = paramInt;
                message.arg2 = (isTopic ? 1 : 0);
                message.arg2 = position;
                if (isTopic) {
                    message.what = 216;
                } else {
                    message.what = 214;
                }
                adapter.handler.sendMessage(message);
            }
        }
        // Every path returns true.
        return true;
    }
}
