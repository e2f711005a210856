/*
 * Lists invite records and the user's own invite info, paging through the API client with a page
 * size of 20. initState posts message 101, which resets to page 1 and calls the base class's
 * handleBack. onNavigateBack issues the list request, and onMessageReceived fills the shared list
 * that InviteAdapter displays. The adapter is given the handler: message 103 with a code string
 * sends that code to acceptInvite, whose result arrives as 8217 or 8224.
 */
package com.hw.ov.activity;

import android.os.Message;
import android.view.View;

import com.hw.ov.OkmApplication;
import com.hw.ov.R;
import com.hw.ov.adapter.InviteAdapter;
import com.hw.ov.base.BaseShareActivity;
import com.hw.ov.bean.BaseBean;
import com.hw.ov.bean.InviteBean;
import com.hw.ov.bean.InviteData;
import com.hw.ov.bean.InvitePack;
import com.hw.ov.constant.PrefKeys;
import com.hw.ov.error.ErrorMessages;
import com.hw.ov.utils.UserSession;
import com.hw.view.view.NoScrollListView;

import java.util.ArrayList;
import java.util.List;

public class InviteActivity extends BaseShareActivity implements View.OnClickListener {

    /**
     * Shared by reference with InviteAdapter, so clearing or appending here and then calling
     * notifyDataSetChanged updates the list view.
     */
    private List<InviteData> inviteList;
    private InviteBean inviteBean;
    private NoScrollListView inviteListView;
    private InviteAdapter inviteAdapter;
    private String inviteCode;

    @Override
    public void initData() {
        setContentView(R.layout.activity_invite);
    }

    @Override
    public void handleCallbackMessage(Message msg) {
        super.handleCallbackMessage(msg);
        switch (msg.what) {
            case 101:
                // Restarting at page 1 makes onMessageReceived clear old rows and reload the
                // invite header.
                pageNum = 1;
                handleBack();
                break;
            case 102:
                showShareDialog();
                break;
            case 103:
                inviteCode = (String) msg.obj;
                OkmApplication.getApiClient().acceptInvite(UserSession.getUserInfo().getUserCookie(), inviteCode, null, handler);
                break;
            case 8217:
                handleInviteResult((BaseBean) msg.obj);
                break;
            case 8224:
                handleInviteResult(null);
                break;
            default:
                break;
        }
    }

    /**
     * A null bean, from message 8224, is ignored without a toast. On success the invite info is
     * marked not valid and the adapter redrawn.
     */
    private void handleInviteResult(BaseBean bean) {
        if (bean == null) {
            return;
        }

        if ("A00000".equals(bean.getError())) {
            showToastText("成功被邀请，谢谢您的支持！");

            if (inviteBean != null) {
                inviteBean.setValid(false);
                inviteAdapter.notifyDataSetChanged();
            }
        } else {
            showToastText(ErrorMessages.resolveMessage(bean.getError(), bean.getMsg()));
        }
    }

    @Override
    protected void onNavigateBack() {
        OkmApplication.getApiClient().getInviteList(UserSession.getUserInfo().getUserCookie(), pageNum, 20, handler);
    }

    @Override
    protected void onMessageReceived(Message message) {
        // Assumes message.obj is an InvitePack; a success with no data leaves the list untouched.
        InvitePack inviteLogPack = (InvitePack) message.obj;
        if ("A00000".equals(inviteLogPack.getError())) {
            if (inviteLogPack.getData() == null) {
                return;
            }

            // Only the first page replaces the list and header and stores the user's own code in
            // preferences, under a key suffixed with the uid. Later pages just append.
            if (pageNum == 1) {
                inviteList.clear();
                inviteBean = inviteLogPack.getData();
                inviteAdapter.setInvite(inviteBean);
                OkmApplication.getPreferences().putString(PrefKeys.inviteMy + UserSession.getUserInfo().getUid(), inviteBean.getCode());
            }
            if (inviteLogPack.getData().getList() != null) {
                inviteList.addAll(inviteLogPack.getData().getList());
            }
            inviteAdapter.notifyDataSetChanged();
        } else {
            showToastText(ErrorMessages.resolveMessage(inviteLogPack.getError(),inviteLogPack.getMsg()));
        }
    }

    @Override
    public void initViews() {
        // Created here, before setListeners hands it to the adapter, and kept if already present.
        if (inviteList == null) {
            inviteList = new ArrayList<>();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_base_left_menu) {
            finish();
        }
    }

    @Override
    public void initState() {
        titleBar.setOnClickListener(this);

        handler.sendEmptyMessage(101);
    }

    @Override
    public void setListeners() {
        initTitleBar(0);
        titleText.setText("邀请朋友");

        inviteListView = (NoScrollListView) findViewById(R.id.nlv_invite);
        inviteAdapter = new InviteAdapter(this, inviteList, handler);
        inviteListView.setAdapter(inviteAdapter);
    }
}
