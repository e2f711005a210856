/*
 * Decides what a tap on a vote option means. The tap goes either through a confirmation dialog or
 * straight to the adapter's handler. A tap on the already chosen option while canChange is false
 * asks whether to cancel. Otherwise, a spot whose status is not 1 gets a finished-vote toast; an
 * existing vote (currentIndex not -1) asks whether to change; and a first vote sets the animation
 * flag and posts what 214 at once. The confirm buttons delegate to the two confirm listeners,
 * which read this object's fields. TopicHeader applies the same rules to a topic header, posting
 * what 210.
 */
package com.hw.ov.adapter;

import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.aliyun.demo.R;
import com.telroro.library.vote.VoteSelectListener;
import com.hw.ov.bean.SpotData;
import com.hw.ov.dialog.CustomDialog;
import com.hw.ov.dialog.ToastHelper;

/**
 * @ClassName VoteClickCallback
 * @Description 引用Vote里的投票功能
 */
class VoteClickCallback implements VoteSelectListener {

    final NewsListAdapter adapter;
    /**
     * The option already voted for, or -1 when there is none. It is fixed at construction, so
     * decisions use the value from bind time.
     */
    final int currentIndex;
    final NewsListAdapter.VoteFeedHolder holder;
    final int position;
    final SpotData spot;

    /**
     * 传所有属性的构造方法
     *
     * @param adapter
     * @param currentIndex
     * @param holder
     * @param position
     * @param spot
     */
    VoteClickCallback(NewsListAdapter adapter, int currentIndex, NewsListAdapter.VoteFeedHolder holder, int position, SpotData spot) {
        this.adapter = adapter;
        this.currentIndex = currentIndex;
        this.holder = holder;
        this.position = position;
        this.spot = spot;
    }

    // 点击监听
    @Override
    public boolean onSelect(View view, int index, boolean canChange) {

        // Example: with currentIndex 2 and canChange false, tapping option 2 opens the cancel
        // dialog, while tapping option 3 goes to the change flow.
        if (!canChange && currentIndex == index) {  // 当不可转换，当前的选中序号与传过来的序号相同，取消投票
            final CustomDialog dialog = new CustomDialog(adapter.context);
            dialog.setTitleText("是否取消投票？");
            dialog.setFirstButton("取消", null, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.setSecondButton("确定", null, new VoteCancelConfirmListener(this, dialog, view, index));
            dialog.show();
        } else {    // 新增或更改投票
            // Status is checked only for new or changed votes; cancelling skips this check.
            if (spot.getStatus() != 1) {    // 投票已结束
                ToastHelper.makeText(adapter.context, R.string.other_vote_finish_tips, Toast.LENGTH_SHORT).show();
                return true;
            }

            if (currentIndex != -1) {
                final CustomDialog dialog = new CustomDialog(adapter.context);
                dialog.setTitleText("是否更改投票？");
                dialog.setFirstButton("取消", null, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.setSecondButton("确定", null, new VoteChangeConfirmListener(this, dialog, index));
                dialog.show();
            } else {
                // 创作数据变为动画
                spot.getVote().setAnim(true);
                // No dialog is needed for a first vote, so this posts the same 214 message the
                // change dialog would.
                Message message = new Message();
                message.arg1 = index;
                message.arg2 = position;
                message.what = 214;
                adapter.handler.sendMessage(message);
            }
        }
        // true is returned on every path, including the toast path.
        return true;
    }

    /**
     * The same decision tree for a topic header: votedIndex plays the role of currentIndex, and
     * the finished check reads the adapter's topic status.
     */
    static class TopicHeader implements VoteSelectListener {
        final int votedIndex;
        final int position;
        final SpotAdapter3.TopicHeaderHolder holder;
        final SpotAdapter3 adapter;

        TopicHeader(SpotAdapter3 paramTopicAdapter2, int paramInt1, SpotAdapter3.TopicHeaderHolder paramTopicHeaderHolder, int paramInt2) {
            adapter = paramTopicAdapter2;
            votedIndex = paramInt1;
            holder = paramTopicHeaderHolder;
            position = paramInt2;
        }

        @Override
        public boolean onSelect(final View paramView, final int paramInt, boolean paramBoolean) {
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
                if (adapter.topic.getStatus() != 1) {
                    ToastHelper.makeText(adapter.context, 2131886586, 0).show();
                    return true;
                }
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
                    // A first vote posts 210 directly, with arg1 the option and arg2 the position;
                    // unlike the outer class, no animation flag is set.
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
}
