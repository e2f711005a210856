/*
 * Pages through the users returned by getCommentLikeUsers for one comment, twenty per request, and
 * lets a row's follow state be toggled. newInstance stores the comment id in the fragment
 * arguments, and initData2 copies it into commentId, which is the value fetchData sends. Every API
 * call reports back through the same handler. handleData merges each page into dataList. Follow
 * and unfollow replies update the row remembered in pendingPosition and then refresh the adapter.
 */
package com.hw.ov.fragment;

import android.os.Bundle;
import android.os.Message;

import com.hw.ov.OkmApplication;
import com.hw.ov.R;
import com.hw.ov.adapter.UserListAdapter2;
import com.hw.ov.base.BaseListFragment;
import com.hw.ov.bean.BaseBean;
import com.hw.ov.bean.RelationPack;
import com.hw.ov.bean.UserData;
import com.hw.ov.error.ErrorMessages;
import com.hw.ov.utils.UserSession;

public class CommentUserFragment extends BaseListFragment<UserData> {

    private String commentId;
    /**
     * Index into dataList of the row whose follow request is waiting, or -1 when there is none. It
     * is cleared only after a successful reply, so a failed request leaves it set until the next
     * 401 message overwrites it.
     */
    private int pendingPosition = -1;

    public static CommentUserFragment newInstance(String commentId) {
        CommentUserFragment fragment = new CommentUserFragment();
        Bundle bundle = new Bundle();
        bundle.putString("commentId", commentId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void setupContent() {
        listAdapter = new UserListAdapter2(getActivity(), dataList, handler);
        listView.setAdapter(listAdapter);
        ((UserListAdapter2)listAdapter).setHideFollow(true);
    }

    @Override
    public void initData2() {
        super.initData2();
        commentId = getArguments().getString("commentId");
    }

    @Override
    public void handleMessage2(Message msg) {
        super.handleMessage2(msg);
        // A 401 message names a row by its index in arg1, and that row's current isFollow value
        // picks unfollow or follow, so each message flips the state. Replies return on the same
        // handler: 8279 and 8281 carry a BaseBean, while 8280 and 8288 carry none and are passed
        // on as null.
        if (msg.what == 401) {
            pendingPosition = msg.arg1;
            if (dataList.get(pendingPosition).isFollow()) {
                OkmApplication.getApiClient().unfollowUser(UserSession.getUserInfo().getUserCookie(), dataList.get(pendingPosition).getUid(), handler);
            } else {
                OkmApplication.getApiClient().followUser(UserSession.getUserInfo().getUserCookie(), dataList.get(pendingPosition).getUid(), handler);
            }
        } else if (msg.what == 8279) {
            onFollowResult((BaseBean) msg.obj);
        } else if (msg.what == 8280) {
            onFollowResult(null);
        } else if (msg.what == 8281) {
            onUnfollowResult((BaseBean) msg.obj);
        } else if (msg.what == 8288) {
            onUnfollowResult(null);
        }
    }

    @Override
    protected void fetchData() {
        showEmptyState(R.drawable.ic_empty_state_prize, R.string.no_like);
        OkmApplication.getApiClient().getCommentLikeUsers(UserSession.getUserInfo().getUserCookie(), commentId, pageIndex, 20, handler);
    }

    @Override
    protected void handleData(Message msg) {
        RelationPack relationPack = (RelationPack) msg.obj;
        // Emptiness is judged from this response alone, before it is merged. A later page with no
        // users therefore counts as empty even while earlier rows are still listed.
        boolean dataEmpty = (relationPack == null || relationPack.getData() == null || relationPack.getData().getUsers() == null || relationPack.getData().getUsers().size() == 0);
        boolean isRemaining = false;
        // A pull refresh replaces the rows; any other load appends the new page after them.
        if (isPullRefreshing) {
            dataList.clear();
        }
        if (relationPack != null && relationPack.getData() != null) {
            if (relationPack.getData().getUsers() != null) {
                dataList.addAll(relationPack.getData().getUsers());
            }
            isRemaining = relationPack.getData().isRemaining();
        }
        handleListResult(relationPack == null ? null : relationPack.getError(), relationPack == null ? null : relationPack.getMsg(), dataEmpty, isRemaining);
    }

    /**
     * A null bean means no reply arrived and shows a fixed no-network toast. Code A00000 marks the
     * pending row followed and clears pendingPosition. Any other code shows ErrorMessages text,
     * which prefers the server's own message.
     */
    private void onFollowResult(BaseBean baseBean) {
        if (baseBean == null) {
            showToast("当前无网络，请稍后再试");
        } else if ("A00000".equals(baseBean.getError())) {
            if (pendingPosition != -1) {
                dataList.get(pendingPosition).setFollow(true);
            }
            listAdapter.notifyDataSetChanged();
            pendingPosition = -1;
        } else {
            showToast(ErrorMessages.resolveMessage(baseBean.getError(), baseBean.getMsg()));
        }
    }

    /**
     * Same three outcomes as onFollowResult, but success marks the row not followed.
     */
    private void onUnfollowResult(BaseBean baseBean) {
        if (baseBean == null) {
            showToast("当前无网络，请稍后再试");
        } else if ("A00000".equals(baseBean.getError())) {
            if (pendingPosition != -1) {
                dataList.get(pendingPosition).setFollow(false);
            }
            listAdapter.notifyDataSetChanged();
            pendingPosition = -1;
        } else {
            showToast(ErrorMessages.resolveMessage(baseBean.getError(), baseBean.getMsg()));
        }
    }

}
