/*
 * Handles the confirm button of the change-vote dialog. It closes the dialog, marks the spot's
 * vote for animation and posts what 214, with arg1 the newly chosen option and arg2 the item
 * position. This is the same message VoteClickCallback posts directly for a first vote.
 */
package com.hw.ov.adapter;

import android.os.Message;
import android.view.View;

import com.hw.ov.dialog.CustomDialog;

/**
 * @ClassName VoteChangeConfirmListener
 */
class VoteChangeConfirmListener implements View.OnClickListener {

    // 对话框、位置
    final CustomDialog dialog;
    final int index;
    // 投票回调
    final VoteClickCallback callback;

    // 构造方法
    VoteChangeConfirmListener(VoteClickCallback callback, CustomDialog dialog, int index) {
        this.callback = callback;
        this.dialog = dialog;
        this.index = index;
    }

    // 点击监听
    @Override
    public void onClick(View view) {
        dialog.dismiss();       // 关闭对话框
        // The flag is set before the message is sent, so it is already on the data when the
        // handler receives the message.
        callback.spot.getVote().setAnim(true);    // 动画准备
        // 修改数据
        Message message = new Message();
        message.arg1 = index;
        message.arg2 = callback.position;
        message.what = 214;
        callback.adapter.handler.sendMessage(message);
    }
}
