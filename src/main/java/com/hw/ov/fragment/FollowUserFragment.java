/*
 * Shows the signed-in user's followed accounts as a paged list, under a header that holds a VIP
 * entry link and a second list of VIP users. Both adapters post message 401 to the fragment
 * handler when a follow button is tapped. handleMessage2 then sends a follow or unfollow request,
 * and the reply comes back on the same handler, where onFollowResult or onUnfollowResult flips the
 * item's flag. pendingPosition and listType carry the tapped item from the request to its reply.
 */
package com.hw.ov.fragment;

import android.content.Intent;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.aliyun.demo.R;
import com.hw.ov.OkmApplication;
import com.hw.ov.activity.VipActivity;
import com.hw.ov.adapter.UserAdapter;
import com.hw.ov.base.BaseListFragment;
import com.hw.ov.bean.BaseBean;
import com.hw.ov.bean.UserData;
import com.hw.ov.bean.UsersPack;
import com.hw.ov.error.ErrorMessages;
import com.hw.ov.utils.UserSession;
import com.hw.view.view.NoScrollListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 关注用户
 */
public class FollowUserFragment extends BaseListFragment<UserData> implements View.OnClickListener {
    //头部的view
    private View headerView;
    private TextView vipEntryView;
    private NoScrollListView vipListView;
    private UserAdapter vipAdapter;
    private List<UserData> vipUsers;

    /**
     * Index of the item whose follow request is in flight, or -1 when there is none. listType says
     * which list that index refers to: 0 means dataList, and any other value means vipUsers.
     */
    private int pendingPosition = -1;
    private int listType;

    public static FollowUserFragment newInstance() {
        return new FollowUserFragment();
    }

    @Override
    protected void setupContent() {
        // The adapter gets the fragment handler so its follow buttons can post message 401 back to
        // handleMessage2.
        listAdapter = new UserAdapter(getActivity(), dataList, handler);
        listView.setAdapter((UserAdapter) listAdapter);
    }

    @Override
    public void setListeners() {
        super.setListeners();
        // vipEntryView is only assigned in initViews, so this needs initViews to have run first.
        vipEntryView.setOnClickListener(this);
    }

    @Override
    public void initData2() {
        super.initData2();
        vipUsers = new ArrayList<>();
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);
        // The header is inflated without a parent and attached with addHeaderView, so it scrolls
        // as the first row of the main list.
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_follow_header, null);
        vipEntryView = headerView.findViewById(R.id.tvJoinVip);
        vipListView = headerView.findViewById(R.id.vip_list_view);
        // The VIP adapter wraps the vipUsers list itself, so handleData only has to change that
        // list and call notifyDataSetChanged. It shares the handler, so VIP taps arrive as 401
        // messages with a nonzero arg2.
        vipAdapter = new UserAdapter(getActivity(), vipUsers, handler);
        vipAdapter.setMode(1);
        vipListView.setAdapter(vipAdapter);
        listView.addHeaderView(headerView);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tvJoinVip) {
            startActivity(new Intent(getActivity(), VipActivity.class));
        }
    }

    @Override
    public void handleMessage2(Message msg) {
        super.handleMessage2(msg);
        switch (msg.what) {
            // follow button clicked: arg1 is the position, arg2 the list (0 = users, else vip)
            case 401: {
                // When logged out, a tap only opens the login screen. Otherwise the tapped item's
                // current isFollow flag picks the request. For example, tapping position 3 of the
                // VIP list (arg2 = 1) while vipUsers.get(3) is followed sends unfollowUser with
                // that user's uid.
                if (UserSession.isLogin()) {
                    pendingPosition = msg.arg1;
                    listType = msg.arg2;
                    if (listType == 0) {
                        if (dataList.get(pendingPosition).isFollow()) {
                            OkmApplication.getApiClient().unfollowUser(UserSession.getUserInfo().getUserCookie(), dataList.get(pendingPosition).getUid(), handler);
                        } else {
                            OkmApplication.getApiClient().followUser(UserSession.getUserInfo().getUserCookie(), dataList.get(pendingPosition).getUid(), handler);
                        }
                    } else {
                        if (vipUsers.get(msg.arg1).isFollow()) {
                            OkmApplication.getApiClient().unfollowUser(UserSession.getUserInfo().getUserCookie(), vipUsers.get(pendingPosition).getUid(), handler);
                        } else {
                            OkmApplication.getApiClient().followUser(UserSession.getUserInfo().getUserCookie(), vipUsers.get(pendingPosition).getUid(), handler);
                        }
                    }
                } else {
                    UserSession.startLoginActivity(getActivity());
                }
                break;
            }
            // 8279 and 8281 carry a BaseBean in obj, while 8280 and 8288 pass null, which the
            // result handlers turn into the no-network toast.
            case 8279:
                onFollowResult((BaseBean) msg.obj);
                break;
            case 8280:
                onFollowResult(null);
                break;
            case 8281:
                onUnfollowResult((BaseBean) msg.obj);
                break;
            case 8288:
                onUnfollowResult(null);
                break;
        }
    }

    /**
     * Applies a follow reply to the pending item. A null bean shows the no-network toast. Any code
     * other than "A00000" shows the ErrorMessages text and leaves pendingPosition set. On "A00000"
     * the item in the list chosen by listType is marked followed and its adapter refreshed, and
     * pendingPosition is reset to -1, so a repeated reply changes nothing.
     */
    private void onFollowResult(BaseBean bean) {
        if (bean == null) {
            showToast("当前无网络，请稍后再试");
            return;
        }
        if ("A00000".equals(bean.getError())) {
            if (pendingPosition == -1) {
                return;
            }
            if (listType == 0) {
                dataList.get(pendingPosition).setFollow(true);
                listAdapter.notifyDataSetChanged();
            } else {
                vipUsers.get(pendingPosition).setFollow(true);
                vipAdapter.notifyDataSetChanged();
            }
            pendingPosition = -1;
        } else {
            showToast(ErrorMessages.resolveMessage(bean.getError(), bean.getMsg()));
        }
    }

    /**
     * Mirrors onFollowResult with the same null, error and -1 rules, but clears the follow flag
     * instead of setting it.
     */
    private void onUnfollowResult(BaseBean bean) {
        if (bean == null) {
            showToast("当前无网络，请稍后再试");
            return;
        }
        if ("A00000".equals(bean.getError())) {
            if (pendingPosition == -1) {
                return;
            }
            if (listType == 0) {
                dataList.get(pendingPosition).setFollow(false);
                listAdapter.notifyDataSetChanged();
            } else {
                vipUsers.get(pendingPosition).setFollow(false);
                vipAdapter.notifyDataSetChanged();
            }
            pendingPosition = -1;
        } else {
            showToast(ErrorMessages.resolveMessage(bean.getError(), bean.getMsg()));
        }
    }

    @Override
    protected void fetchData() {
        // Sets the empty-state picture and text before each request, then asks for page pageIndex
        // with 20 users per page.
        showEmptyState(R.drawable.collect_none, R.string.get_fans_zero_tip);

        OkmApplication.getApiClient().getFollowingUsers(UserSession.getUserInfo().getUserCookie(), 0,
                pageIndex, 20, handler);
    }

    @Override
    protected void handleData(Message msg) {
        UsersPack dataPack = (UsersPack) msg.obj;
        // isEmpty is true when the pack or its data is missing, or when both users and vip are
        // null or empty. A page holding only VIP users therefore counts as not empty.
        boolean isEmpty = dataPack == null || dataPack.getData() == null ||
                ((dataPack.getData().getUsers() == null || dataPack.getData().getUsers().size() == 0) &&
                        (dataPack.getData().getVip() == null || dataPack.getData().getVip().size() == 0));
        boolean remaining = false;
        if (dataPack != null && dataPack.getData() != null) {
            // VIP users are replaced only on a pull refresh, so later pages leave the header list
            // as it is. Regular users are cleared here and appended on every page below.
            if (isPullRefreshing) {
                dataList.clear();
                vipUsers.clear();
                // addAll throws on a null list, so a null getVip() or getUsers() is skipped.
                if (dataPack.getData().getVip() != null) {
                    vipUsers.addAll(dataPack.getData().getVip());
                }
                vipAdapter.notifyDataSetChanged();
            }
            if (dataPack.getData().getUsers() != null) {
                dataList.addAll(dataPack.getData().getUsers());
            }
            // remaining stays false when the pack or its data is missing, so no further page is
            // offered.
            remaining = dataPack.getData().isRemaining();
        }
        // When the pack itself is null, a null error and a null message are passed on along with
        // isEmpty = true.
        handleListResult(dataPack == null ? null : dataPack.getError(),
                dataPack == null ? null : dataPack.getMsg(),
                isEmpty, remaining);
    }

    @Override
    public void scrollToTopAndStopRefresh() {
        // Scrolls the list to the top and, when the refresh layout exists, starts an automatic
        // refresh, which reloads the list.
        scrollToTop();
        if (refreshLayout != null) {
            refreshLayout.autoRefresh();
        }
    }
}
