/*
 * Decides what a tap on a spot's vote option inside a feed row does: offer to withdraw the current
 * vote, refuse with a toast, confirm a change, or cast a first vote right away. It holds the
 * adapter, the vote holder, the row position, the spot and the option already chosen. Dialogs hand
 * off to VoteResetListener or VoteChangeListener, and direct or confirmed votes post a message on
 * the adapter's handler with the option index in arg1 and the row position in arg2.
 */
package com.hw.ov.adapter;

import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.telroro.library.vote.VoteSelectListener;
import com.hw.ov.R;
import com.hw.ov.bean.SpotData;
import com.hw.ov.dialog.CustomDialog;
import com.hw.ov.dialog.ToastHelper;

class VoteCallback implements VoteSelectListener {
    final FeedAdapter feedAdapter;
    /**
     * -1 means no vote has been cast yet; any other value is compared with the tapped index to
     * spot a repeat tap.
     */
    final int selectedIndex;
    final FeedAdapter.VoteHolder holder;
    final int position;
    final SpotData spot;

    VoteCallback(FeedAdapter feedAdapter, int selectedIndex, FeedAdapter.VoteHolder holder, int position, SpotData spot) {
        this.feedAdapter = feedAdapter;
        this.selectedIndex = selectedIndex;
        this.holder = holder;
        this.position = position;
        this.spot = spot;
    }

    @Override
    public boolean onSelect(View view, final int index, boolean changeConfirm) {
        // A repeat tap on the chosen option without changeConfirm asks whether to withdraw, and is
        // checked before the status test, so it runs whatever the spot status is.
        if (!changeConfirm && selectedIndex == index) {
            final CustomDialog dialog = new CustomDialog(feedAdapter.context);
            dialog.setTitleText("是否取消投票？");
            dialog.setFirstButton("取消", null, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.setSecondButton("确定", null, new VoteResetListener(this, dialog, view, index));
            dialog.show();
        } else if (spot.getStatus() != 1) {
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
                dialog.setSecondButton("确定", null, new VoteChangeListener(this, dialog, index));
                dialog.show();
            } else {
                // A first spot vote flags its vote for animation before posting 214, matching what
                // VoteChangeListener does after a confirmed change.
                spot.getVote().setAnim(true);

                Message msg = new Message();
                msg.arg1 = index;
                msg.arg2 = position;
                msg.what = 214;
                feedAdapter.handler.sendMessage(msg);
            }
        }
        // Every branch returns true, including the toast branch.
        return true;
    }
}
