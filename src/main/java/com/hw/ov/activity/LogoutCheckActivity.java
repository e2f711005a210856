/*
 * Runs the account-deletion check screen. On start it sends a check request with the user's cookie
 * token, and the reply that reaches the handler decides what is shown. A successful reply with no
 * causes enables the submit button. A reply with causes lists them and keeps submit disabled.
 * Submitting opens a confirmation dialog whose confirm button moves on to verification, carrying
 * the mobile number and the cause type from the launching intent.
 */
package com.hw.ov.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.hw.ov.OkmApplication;
import com.hw.ov.R;
import com.hw.ov.adapter.LogoutCheckAdapter;
import com.hw.ov.base.BaseActivity;
import com.hw.ov.bean.LogoutCheckData;
import com.hw.ov.bean.LogoutCheckPack;
import com.hw.ov.dialog.LogoutDialog;
import com.hw.ov.error.ErrorMessages;
import com.hw.ov.utils.UserSession;
import com.hw.view.view.NoScrollListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 账号注销-注销检查
 */
public class LogoutCheckActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout emptyLayout, causeListLayout;
    private NoScrollListView causeListView;
    private Button submitButton;

    /**
     * Backing list shared with causeAdapter; it is refilled in place so the adapter built in
     * setListeners keeps seeing the same instance.
     */
    private List<LogoutCheckData> causeList;
    private LogoutCheckAdapter causeAdapter;

    private LogoutDialog logoutDialog;

    private String mobile;
    private String maskedMobile;
    private int causeType;

    /**
     * The cause is stored under "cause", and initViews reads it back with 4 as the default when
     * the extra is absent.
     */
    public static Intent newIntent(Context context, int cause) {
        Intent intent = new Intent(context, LogoutCheckActivity.class);
        intent.putExtra("cause", cause);
        return intent;
    }

    @Override
    public void initData() {
        setContentView(R.layout.activity_logout_check);
    }

    @Override
    public void handleCallbackMessage(Message msg) {
        super.handleCallbackMessage(msg);
        switch (msg.what) {
            // Message 4141 carries a LogoutCheckPack in msg.obj as the reply to the checkLogout
            // request.
            case 4141:
                // 展示检查结果
                showCheckResult((LogoutCheckPack) msg.obj);
                break;
            // Message 4142 carries no pack, so passing null takes the no-network toast branch of
            // showCheckResult.
            case 4142:
                // 展示检查结果
                showCheckResult(null);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_title_left:
                finish();
                break;
            case R.id.btn_submit:
                // 注销确认提示
                showLogoutDialog();
                break;
        }
    }

    @Override
    public void initState() {
        titleBar.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        // 请求注销检查
        String token = UserSession.getUserInfo().getUserCookie();
        // The reply arrives later through handler in handleCallbackMessage, and nothing on screen
        // changes until then. submitButton must already have been found by setListeners, since it
        // is used just above.
        OkmApplication.getApiClient().checkLogout(token, handler);
    }

    @Override
    public void initViews() {
        causeType = getIntent().getIntExtra("cause", 4);

        // 获取本地用户手机号
        mobile = UserSession.getUserInfo().getData().getMobile();
        // 隐藏部分号码
        if (mobile.length() > 7) {
            // Keeps the first three characters and everything from the eighth on, so "12345678901"
            // becomes "123****8901". A number of seven characters or fewer leaves maskedMobile
            // null.
            maskedMobile = mobile.substring(0, 3) + "****" + mobile.substring(7);
        }

        // Created here because setListeners builds causeAdapter over this list.
        causeList = new ArrayList<>();
    }

    @Override
    public void setListeners() {
        initTitleBar(0);
        titleText.setText("注销检查");
        emptyLayout = findViewById(R.id.ll_cause_submit);
        causeListLayout = findViewById(R.id.ll_cause_list);
        causeListView = findViewById(R.id.lv_cause);
        causeAdapter = new LogoutCheckAdapter(this, causeList);
        causeListView.setAdapter(causeAdapter);
        submitButton = findViewById(R.id.btn_submit);
    }

    /**
     * 展示检查结果
     */
    private void showCheckResult(LogoutCheckPack pack) {
        if (pack == null || pack.getData() == null) {
            showToastText("当前无网络，请稍后再试");
            return;
        }

        // Only the error code "A00000" counts as success. Any other code is turned into a toast
        // text by ErrorMessages from the code and the server message.
        if ("A00000".equals(pack.getError())) {
            // 注销检查成功
            submitButton.setVisibility(View.VISIBLE);
            if (pack.getData().getCauseList() == null || pack.getData().getCauseList().size() == 0) {
                // 没有原因列表数据，直接展示提交按钮
                emptyLayout.setVisibility(View.VISIBLE);
                causeListLayout.setVisibility(View.GONE);
                submitButton.setEnabled(true);
            } else {
                // 展示原因列表
                emptyLayout.setVisibility(View.GONE);
                causeListLayout.setVisibility(View.VISIBLE);
                // Submit stays disabled while causes are listed, so the confirmation dialog cannot
                // be opened from this state.
                submitButton.setEnabled(false);
                // 更新原因列表
                causeList.clear();
                causeList.addAll(pack.getData().getCauseList());
                causeAdapter.notifyDataSetChanged();
            }
        } else {
            showToastText(ErrorMessages.resolveMessage(pack.getError(), pack.getMsg()));
        }
    }

    /**
     * 展示注销确认提示
     */
    private void showLogoutDialog() {
        // The dialog and its confirm listener are built once and reused, and only the message is
        // refreshed on each show.
        if (logoutDialog == null) {
            logoutDialog = new LogoutDialog(this);
            logoutDialog.setConfirmClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    logoutDialog.dismiss();
                    // The mobile is read from the session again rather than taken from the mobile
                    // field; 4 and causeType are passed through unchanged.
                    startActivity(VerificationActivity.createCauseIntent(
                            LogoutCheckActivity.this, 4,
                            UserSession.getUserInfo().getData().getMobile(), causeType));
                }
            });
        }
        // The masked number fills the placeholder of the logout_message format string.
        logoutDialog.setMessage(String.format(getString(R.string.logout_message), maskedMobile));
        logoutDialog.show();
    }

}
