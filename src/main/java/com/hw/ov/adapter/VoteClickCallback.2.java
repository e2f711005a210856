package com.hw.ov.adapter;

import android.os.Message;
import android.view.View;

import com.telroro.library.vote.VoteSelectListener;
import com.hw.ov.dialog.CustomDialog;
import com.hw.ov.dialog.ToastHelper;

/**
 * Handles vote selection on the topic header. votedIndex is the option already chosen, or -1 if
 * there is no vote yet.
 */
class VoteClickCallback implements VoteSelectListener {
    final int votedIndex;
    final int position;
    final SpotAdapter3.TopicHeaderHolder holder;
    final SpotAdapter3 adapter;

    VoteClickCallback(SpotAdapter3 paramTopicAdapter2, int paramInt1, SpotAdapter3.TopicHeaderHolder paramTopicHeaderHolder, int paramInt2) {
        adapter = paramTopicAdapter2;
        votedIndex = paramInt1;
        holder = paramTopicHeaderHolder;
        position = paramInt2;
    }

    @Override
    public boolean onSelect(final View paramView, final int paramInt, boolean paramBoolean) {
        // Tapping the option already voted for, while it is being deselected, asks whether to
        // cancel the vote.
        if ((!paramBoolean) && (votedIndex == paramInt)) {
            final CustomDialog dialog = new CustomDialog(adapter.context);
            dialog.setTitleText("是否取消投票？");
            dialog.setFirstButton("取消", null, new View.OnClickListener() {
                @Override
                public void onClick(View paramAnonymousView) {
                    dialog.dismiss();
                }
            });
            dialog.setSecondButton("确定", null, new CancelVoteConfirmListener(this, dialog, paramView, paramInt));
            dialog.show();
        } else {
            // Any other tap is ignored with a toast unless the topic status is 1. Returning true
            // keeps the selection unchanged.
            if (adapter.topic.getStatus() != 1) {
                ToastHelper.makeText(adapter.context, 2131886586, 0).show();
                return true;
            }
            // If a vote already exists, changing it needs confirmation. A first vote is sent
            // straight away.
            if (votedIndex != -1) {
                final CustomDialog dialog = new CustomDialog(adapter.context);
                dialog.setTitleText("是否更改投票？");
                dialog.setFirstButton("取消", null, new View.OnClickListener() {
                    @Override
                    public void onClick(View paramAnonymousView) {
                        dialog.dismiss();
                    }
                });
                dialog.setSecondButton("确定", null, new ChangeVoteConfirmListener(this, dialog, paramInt));
                dialog.show();
            } else {
                // Message 210: arg1 is the chosen option and arg2 is the list position. This
                // matches what the change-confirm listener sends.
                Message message = new Message();
                message.arg1 = paramInt;
                message.arg2 = position;
                message.what = 210;
                adapter.handler.sendMessage(message);
            }
        }
        return true;
    }
}
