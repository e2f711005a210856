/*
 * Handles the confirm button of the cancel-vote dialog. It closes the dialog, resets the callback
 * holder's vote view and highlights the tapped option view again. It then posts what 215 to the
 * adapter's handler, with arg1 the option index and arg2 the item position.
 */
package com.hw.ov.adapter;

import android.os.Message;
import android.view.View;

import com.hw.ov.dialog.CustomDialog;

/**
 * @ClassName VoteCancelConfirmListener
 */
class VoteCancelConfirmListener implements View.OnClickListener {

    // 投票反馈对话框、视图、位置
    final CustomDialog dialog;
    /**
     * The option view that was tapped, kept so it can be highlighted again after the reset.
     */
    final View view;
    final int index;
    // 投票回调
    final VoteClickCallback callback;

    // 构造方法
    VoteCancelConfirmListener(VoteClickCallback callback, CustomDialog dialog, View view, int index) {
        this.callback = callback;
        this.dialog = dialog;
        this.view = view;
        this.index = index;
    }

    // 点击监听
    @Override
    public void onClick(View view) {
        dialog.dismiss();
        // 点击后的取消处理
        callback.holder.voteView.reset();
        // This runs after reset(), so the highlight is applied to a freshly cleared vote view.
        callback.holder.voteView.highlightItem(this.view,false,true);
        // 修改数据
        Message message = new Message();
        message.arg1 = index;
        // The position comes from the callback, so the message refers to the item that callback
        // was built for.
        message.arg2 = callback.position;
        message.what = 215;
        callback.adapter.handler.sendMessage(message);
    }
}
