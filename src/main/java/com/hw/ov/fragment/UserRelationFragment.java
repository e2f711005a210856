/*
 * Shows a paged list of related users from getRelationUsers, 20 per page, with a follow toggle on
 * each row. A tap arrives as message 401 carrying the row index. The fragment stores that index in
 * pendingFollowPosition and sends unfollow or follow depending on the row's current flag. The
 * replies route to handleFollowResult or handleUnfollowResult, which on success set that row's
 * flag, redraw the adapter and reset the pending index to -1.
 */
package com.hw.ov.fragment;

import android.os.Message;

import com.aliyun.demo.R;
import com.hw.ov.OkmApplication;
import com.hw.ov.adapter.UserListAdapter3;
import com.hw.ov.base.BaseListFragment;
import com.hw.ov.bean.BaseBean;
import com.hw.ov.bean.RelationPack;
import com.hw.ov.bean.UserData;
import com.hw.ov.error.ErrorMessages;
import com.hw.ov.utils.UserSession;

/**
 * 用户关系列表
 */

public class UserRelationFragment extends BaseListFragment<UserData> {
    /**
     * Row whose follow or unfollow request awaits a reply. It is -1 after a reply has been applied
     * and 0 before the first tap.
     */
    private int pendingFollowPosition;

    public static UserRelationFragment newInstance() {
        return new UserRelationFragment();
    }

    private void handleUnfollowResult(BaseBean baseBean) {
        // Messages 8288 and 8280 route here with null, which shows the no-network toast.
        if (baseBean == null) {
            showToast("当前无网络，请稍后再试");
            return;
        }

        if ("A00000".equals(baseBean.getError())) {
            // A success with no pending row changes nothing, so a repeated reply cannot change
            // another row.
            if (pendingFollowPosition == -1) {
                return;
            }

            dataList.get(pendingFollowPosition).setFollow(false);
            listAdapter.notifyDataSetChanged();

            pendingFollowPosition = -1;
        } else {
            // On an error the pending row is kept and the server's message is shown.
            showToast(ErrorMessages.resolveMessage(baseBean.getError(), baseBean.getMsg()));
        }
    }

    private void handleFollowResult(BaseBean baseBean) {
        if (baseBean == null) {
            showToast("当前无网络，请稍后再试");
            return;
        }

        if ("A00000".equals(baseBean.getError())) {
            // Same guard as for unfollow: a success with no pending row is ignored.
            if (pendingFollowPosition == -1) {
                return;
            }

            dataList.get(pendingFollowPosition).setFollow(true);
            listAdapter.notifyDataSetChanged();

            pendingFollowPosition = -1;
        } else {
            showToast(ErrorMessages.resolveMessage(baseBean.getError(), baseBean.getMsg()));
        }
    }

    @Override
    protected void setupContent() {
        // Passing the handler lets the adapter post messages to handleMessage2.
        listAdapter = new UserListAdapter3(getActivity(), dataList, handler);
        listView.setAdapter(listAdapter);
    }

    @Override
    public void handleMessage2(Message msg) {
        super.handleMessage2(msg);

        if (msg.what == 401) {
            pendingFollowPosition = msg.arg1;

            // The row's current flag picks the request, so each tap asks for the opposite state.
            if (dataList.get(pendingFollowPosition).isFollow() == true) {
                OkmApplication.getApiClient().unfollowUser(UserSession.getUserInfo().getUserCookie(), dataList.get(pendingFollowPosition).getUid(), handler);
            } else {
                OkmApplication.getApiClient().followUser(UserSession.getUserInfo().getUserCookie(), dataList.get(pendingFollowPosition).getUid(), handler);
            }

        } else if (msg.what == 8279) {
            handleFollowResult((BaseBean) msg.obj);

        } else if (msg.what == 8280) {
            handleFollowResult(null);

        } else if (msg.what == 8281) {
            handleUnfollowResult((BaseBean) msg.obj);

        } else if (msg.what == 8288) {
            handleUnfollowResult(null);
        }
    }

    @Override
    protected void fetchData() {
        showEmptyState(R.drawable.partner_icon_empty_collection, R.string.partner_empty_relation_fans);

        OkmApplication.getApiClient().getRelationUsers(UserSession.getUserInfo().getUserCookie(), null, pageIndex, 20, handler);
    }

    @Override
    protected void handleData(Message msg) {
        RelationPack relationPack = (RelationPack) msg.obj;

        // isEmpty is taken before the list is cleared or appended and reflects only this response.
        boolean isEmpty = relationPack == null || relationPack.getData() == null
                || relationPack.getData().getUsers() == null || relationPack.getData().getUsers().size() == 0;

        // A pull refresh replaces the list; other loads append the next page.
        if (isPullRefreshing) {
            dataList.clear();
        }

        boolean remaining = false;

        if (relationPack != null && relationPack.getData() != null && relationPack.getData().getUsers() != null) {
            dataList.addAll(relationPack.getData().getUsers());
            remaining = relationPack.getData().isRemaining();
        }

        handleListResult(relationPack == null ? null : relationPack.getError(), 
                relationPack == null ? null : relationPack.getMsg(), isEmpty, remaining);
    }
}
