/*
 * Shows a user's profile from the UserData passed in and, for a followed user whose vip is not 4,
 * lets the viewer set a remark. Tapping the remark row opens a RemarkDialog, which reports the
 * entered text as message 809. That text is kept in tempRemark and sent with updateUserRemark,
 * whose reply arrives as 4139, or as 4140 on failure. A successful reply updates the row and
 * userData and sets remarkChanged, so finish returns the updated userData to the caller. initViews
 * must read the extra before setListeners and initState use userData.
 */
package com.hw.ov.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hw.ov.OkmApplication;
import com.hw.ov.R;
import com.hw.ov.base.BaseActivity;
import com.hw.ov.bean.BaseBean;
import com.hw.ov.bean.UserData;
import com.hw.ov.dialog.RemarkDialog;
import com.hw.ov.error.ErrorMessages;
import com.hw.ov.utils.ImageLoader;
import com.hw.ov.utils.StringUtil;
import com.hw.ov.utils.UserSession;

public class UserDetailActivity extends BaseActivity implements View.OnClickListener {

    private ImageView avatarView;
    private TextView nameView;
    private TextView descView;
    private TextView vipDescView;
    private View remarkDivider;
    private LinearLayout remarkLayout;
    private TextView remarkText;

    private UserData userData;
    /**
     * Set once a remark update succeeds; it controls whether finish returns a result.
     */
    private boolean remarkChanged;

    /**
     * Remark awaiting the server reply, applied by handleRemarkResult on success; a second submit
     * before the reply replaces it.
     */
    private String tempRemark;
    private RemarkDialog remarkDialog;

    public static Intent createIntent(Context context, UserData userData) {
        Intent intent = new Intent(context, UserDetailActivity.class);
        intent.putExtra("userData", userData);
        return intent;
    }

    /**
     * A null argument stands for a failed request (message 4140) and shows a no-network toast. An
     * error code shows the resolved message and leaves the remark unchanged.
     */
    private void handleRemarkResult(BaseBean baseBean) {

        if (baseBean == null) {
            showToastText("当前无网络，请稍后再试");
            return;
        }

        if ("A00000".equals(baseBean.getError())) {
            // An empty remark shows the placeholder in the master color instead of blank text.
            if (StringUtil.isEmpty(tempRemark)) {
                remarkText.setTextColor(getResources().getColor(com.aliyun.demo.R.color.master));
                remarkText.setText("设置备注");
            } else {
                remarkText.setTextColor(getResources().getColor(R.color.txt_high));
                remarkText.setText(tempRemark);
            }
            userData.setRemark(tempRemark);
            remarkChanged = true;
        } else {
            showToastText(ErrorMessages.resolveMessage(baseBean.getError(), baseBean.getMsg()));
        }
    }

    private void showRemarkDialog() {

        // The dialog is created once and reused on later taps.
        if (remarkDialog == null) {
            remarkDialog = new RemarkDialog(this, handler);
        }

        remarkDialog.show();
    }

    private void bindUserInfo() {

        // An empty icon falls back to the bundled default avatar.
        if (TextUtils.isEmpty(userData.getIcon())) {
            ImageLoader.loadResource(this, R.drawable.icon_default_avatar, avatarView);
        } else {
            ImageLoader.loadImage(this, userData.getIcon(), avatarView);
        }

        nameView.setText(userData.getName());
        descView.setText(userData.getDescription());
        vipDescView.setText(userData.getVipDesc());

        // The remark row is hidden, and gets no click listener, when vip is 4 or the user is not
        // followed.
        if (userData.getVip() == 4 || !userData.isFollow()) {
            remarkDivider.setVisibility(View.GONE);
            remarkLayout.setVisibility(View.GONE);
        } else {
            remarkDivider.setVisibility(View.VISIBLE);
            remarkLayout.setVisibility(View.VISIBLE);
            remarkLayout.setOnClickListener(this);

            if (StringUtil.isEmpty(userData.getRemark())) {
                remarkText.setTextColor(getResources().getColor(com.aliyun.demo.R.color.master));
                remarkText.setText("设置备注");
            } else {
                remarkText.setTextColor(getResources().getColor(R.color.txt_high));
                remarkText.setText(userData.getRemark());
            }
        }
    }

    @Override
    public void initData() {

        setContentView(R.layout.activity_user_detail);
    }

    @Override
    public void handleCallbackMessage(Message msg) {

        switch (msg.what) {

            // 809: remark text entered in the dialog
            case 809:

                tempRemark = (String) msg.obj;
                OkmApplication.getApiClient().updateUserRemark(
                        UserSession.getUserInfo().getUserCookie(),
                        userData.getUid(),
                        tempRemark,
                        handler
                );
                break;

            case 4139:
                handleRemarkResult((BaseBean) msg.obj);
                break;

            case 4140:
                handleRemarkResult(null);
                break;
        }
    }

    @Override
    public void finish() {

        // Without a successful change no result is set, so the caller receives the default
        // cancelled result.
        if (remarkChanged) {
            Intent data = new Intent();
            data.putExtra("userData", userData);
            setResult(RESULT_OK, data);
        }

        super.finish();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.tv_left_icon:
                finish();
                break;

            case R.id.ll_remark:
                showRemarkDialog();
                break;
        }
    }

    @Override
    public void initState() {

        titleBar.setOnClickListener(this);
        bindUserInfo();
    }

    @Override
    public void initViews() {

        userData = (UserData) getIntent().getSerializableExtra("userData");
    }

    @Override
    public void setListeners() {

        initTitleBar(0);

        // The title prefers the remark over the name.
        if (StringUtil.isEmpty(userData.getRemark())) {
            titleText.setText(userData.getName());
        } else {
            titleText.setText(userData.getRemark());
        }

        avatarView = (ImageView) findViewById(R.id.iv_avatar);
        nameView = (TextView) findViewById(R.id.tv_name);
        descView = (TextView) findViewById(R.id.tv_description);
        vipDescView = (TextView) findViewById(R.id.tv_vip_desc);
        remarkDivider = findViewById(R.id.view_divider2);
        remarkLayout = (LinearLayout) findViewById(R.id.ll_remark);
        remarkText = (TextView) findViewById(R.id.tv_remark);
    }
}
