/*
 * Shows a grid of VIP users, nine per request, and lets each be followed or unfollowed.
 * onNavigateBack requests the page for the inherited pageNum, and onMessageReceived treats the
 * reply as a UsersPack and replaces the whole list with it. The refresh button increments pageNum
 * and calls handleBack. A toggle arrives as message 401 with the row index in arg1. That index is
 * kept in pendingPosition until the follow or unfollow reply flips the row's flag.
 */
package com.hw.ov.activity;

import android.os.Message;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.hw.ov.OkmApplication;
import com.hw.ov.R;
import com.hw.ov.adapter.UserFollowAdapter2;
import com.hw.ov.base.BaseActivity;
import com.hw.ov.bean.BaseBean;
import com.hw.ov.bean.UserData;
import com.hw.ov.bean.UsersPack;
import com.hw.ov.error.ErrorMessages;
import com.hw.ov.utils.UserSession;

import java.util.ArrayList;
import java.util.List;

public class VipActivity extends BaseActivity implements View.OnClickListener {

    private GridView gridView;
    private List<UserData> userList;
    private UserFollowAdapter2 adapter;
    /**
     * Index of the row whose follow request is pending; -1 means none. Each new toggle overwrites
     * it, so a second tap before the reply retargets it.
     */
    private int pendingPosition = -1;
    private ImageView refreshButton;

    private void handleUnfollowResult(BaseBean baseBean) {
        if (baseBean == null) {
            showToastText("当前无网络，请稍后再试");
            return;
        }
        if ("A00000".equals(baseBean.getError())) {
            //取关成功
            if (pendingPosition != -1) {
                // The local flag is flipped only after the server confirms, then the index is
                // reset. On an error reply the index stays until the next toggle.
                userList.get(pendingPosition).setFollow(false);
            }
            adapter.notifyDataSetChanged();
            pendingPosition = -1;
        } else {
            showToastText(ErrorMessages.resolveMessage(baseBean.getError(), baseBean.getMsg()));
        }
    }

    private void handleFollowResult(BaseBean baseBean) {
        if (baseBean == null) {
            showToastText("当前无网络，请稍后再试");
            return;
        }
        if ("A00000".equals(baseBean.getError())) {
            //关注成功
            if (pendingPosition != -1) {
                userList.get(pendingPosition).setFollow(true);
            }
            adapter.notifyDataSetChanged();
            pendingPosition = -1;
        } else {
            showToastText(ErrorMessages.resolveMessage(baseBean.getError(), baseBean.getMsg()));
        }
    }

    @Override
    public void initData() {
        setContentView(2131558525);
    }

    @Override
    public void handleCallbackMessage(Message msg) {
        super.handleCallbackMessage(msg);
        switch (msg.what) {
            case 401://关注或取关
                pendingPosition = msg.arg1;
                // The current flag decides the request: a followed user is unfollowed, and any
                // other is followed.
                if (userList.get(pendingPosition).isFollow()) {
                    OkmApplication.getApiClient().unfollowUser(UserSession.getUserInfo().getUserCookie(), userList.get(pendingPosition).getUid(), handler);
                } else {
                    OkmApplication.getApiClient().followUser(UserSession.getUserInfo().getUserCookie(), userList.get(pendingPosition).getUid(), handler);
                }
                break;
            case 8279://关注成功
                handleFollowResult((BaseBean) msg.obj);
                break;
            case 8280://关注失败
                handleFollowResult(null);
                break;
            case 8281://取关成功
                handleUnfollowResult((BaseBean) msg.obj);
                break;
            case 8288://取关失败
                handleUnfollowResult(null);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onNavigateBack() {
        //获取名人堂用户列表
        OkmApplication.getApiClient().getVipUsers(UserSession.getUserInfo().getUserCookie(), pageNum, 9, handler);
    }

    @Override
    protected void onMessageReceived(Message msg) {
        UsersPack userPack = (UsersPack) msg.obj;
        if ("A00000".equals(userPack.getError())) {
            // The list is cleared even when the reply has no VIP entries, so an empty page shows
            // an empty grid.
            userList.clear();
            if (userPack.getData().getVip() != null && userPack.getData().getVip().size() > 0) {
                userList.addAll(userPack.getData().getVip());
            }
            adapter.notifyDataSetChanged();
        } else {
            showToastText(ErrorMessages.resolveMessage(userPack.getError(), userPack.getMsg()));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_refresh://刷新数据
                // Each tap advances to the next page before requesting, rather than reloading the
                // same one.
                pageNum++;
                handleBack();
                break;
            case R.id.tv_left:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void initState() {
        titleBar.setOnClickListener(this);
        refreshButton.setOnClickListener(this);
        //获取名人堂用户列表
        handleBack();
    }

    @Override
    public void initViews() {
        userList = new ArrayList<>();
    }

    @Override
    public void setListeners() {
        initTitleBar(0);
        titleText.setText("名人堂");
        gridView = findViewById(2131362427);
        // The adapter shares userList and the handler, so row indexes in its messages match
        // positions in userList.
        adapter = new UserFollowAdapter2(this, userList, handler);
        gridView.setAdapter(adapter);
        refreshButton = findViewById(R.id.iv_refresh);
    }
}
