/*
 * Decides what a tap on a topic's vote option inside a feed row does: offer to withdraw the
 * current vote, refuse with a toast, confirm a change, or cast a first vote right away. It holds
 * the adapter, the row holder, the row position, the topic and the option already chosen. Confirm
 * dialogs hand the work to TopicVoteResetListener or TopicVoteChangeListener, and each confirmed
 * or direct vote ends as a message on the adapter's handler with the option index in arg1 and the
 * row position in arg2.
 */
package com.hw.ov.adapter;

import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.telroro.library.vote.VoteSelectListener;
import com.hw.ov.R;
import com.hw.ov.bean.TopicData;
import com.hw.ov.dialog.CustomDialog;
import com.hw.ov.dialog.ToastHelper;

class TopicVoteCallback implements VoteSelectListener {
    final FeedAdapter feedAdapter;
    /**
     * -1 means no vote has been cast yet; any other value is compared with the tapped index to
     * spot a repeat tap.
     */
    final int selectedIndex;
    final FeedAdapter.FeedItemHolder holder;
    final int position;
    final TopicData topic;

    TopicVoteCallback(FeedAdapter feedAdapter, int selectedIndex, FeedAdapter.FeedItemHolder holder, int position, TopicData topic) {
        this.feedAdapter = feedAdapter;
        this.selectedIndex = selectedIndex;
        this.holder = holder;
        this.position = position;
        this.topic = topic;
    }

    @Override
    public boolean onSelect(View v, final int index, boolean changeConfirm) {
        // A repeat tap on the already chosen option without changeConfirm asks whether to
        // withdraw; this branch is checked before the status test, so it is reached whatever the
        // topic status is.
        if (!changeConfirm && selectedIndex == index) {
            final CustomDialog dialog = new CustomDialog(feedAdapter.context);
            dialog.setTitleText("是否取消投票？");
            dialog.setFirstButton("取消", null, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.setSecondButton("确定", null, new TopicVoteResetListener(this, dialog, v, index));
            dialog.show();
        } else if (topic.getStatus() != 1) {
            ToastHelper.makeText(feedAdapter.context, R.string.vote_error_msg, Toast.LENGTH_SHORT).show();
            return true;
        } else {
            if (selectedIndex != -1) {
                final CustomDialog dialog = new CustomDialog(feedAdapter.context);
                dialog.setTitleText("是否更改投票？");
                dialog.setFirstButton("取消", null, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.setSecondButton("确定", null, new TopicVoteChangeListener(this, dialog, index));
                dialog.show();
            } else {
                // First vote: message code 210 is posted at once, the same code
                // TopicVoteChangeListener sends after a confirmed change.
                Message msg = new Message();
                msg.arg1 = index;
                msg.arg2 = position;
                msg.what = 210;
                feedAdapter.handler.sendMessage(msg);
            }
        }
        // Every branch returns true, including the toast branch.
        return true;
    }
}
