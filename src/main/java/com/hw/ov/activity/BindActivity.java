/*
 * Account and privacy settings screen that shows the user's bound mobile (masked), their WeChat,
 * QQ and Weibo bindings and two privacy switches, all read from UserSession. Turning a third-party
 * switch on starts that platform's SDK login. The resulting token goes to the API client together
 * with the shared `handler`, and replies come back as Messages that handleCallbackMessage routes
 * by `what`. Turning a switch off clears the binding in the session first and then asks the server
 * to unbind. setListeners must run after initData's setContentView and before initState, because
 * it looks up every view that initState attaches listeners to.
 */
package com.hw.ov.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.hw.ov.OkmApplication;
import com.hw.ov.R;
import com.hw.ov.base.BaseActivity;
import com.hw.ov.bean.BaseBean;
import com.hw.ov.bean.UserData;
import com.hw.ov.bean.UserInfoData;
import com.hw.ov.bean.UserInfoPack;
import com.hw.ov.dialog.PasswordDialog;
import com.hw.ov.error.ErrorMessages;
import com.hw.ov.utils.StringUtil;
import com.hw.ov.utils.UserSession;
import com.hw.ov.wxapi.WXEntryActivity;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class BindActivity extends BaseActivity implements View.OnClickListener {

    private TextView mobileText;
    private LinearLayout mobileRow;
    private TextView wechatText;
    private ToggleButton wechatToggle;
    private TextView qqText;
    private ToggleButton qqToggle;
    private TextView weiboText;
    private ToggleButton weiboToggle;
    private ToggleButton friendToggle;
    private ToggleButton publicToggle;
    private LinearLayout passwordRow;
    private LinearLayout rejectRow;
    private LinearLayout logoutRow;
    /**
     * Raw bound number, or empty when no mobile is bound; the logout and password rows check it
     * before they proceed.
     */
    private String mobile;
    /**
     * Display form of `mobile`, with digits 4 to 7 replaced by asterisks; it is used both in the
     * mobile row and in the password-reset dialog.
     */
    private String maskedMobile;
    private Tencent tencent;
    /**
     * Shared by loginQq and by the Tencent.onActivityResultData call in onActivityResult, so the
     * SDK's login result reaches these callbacks.
     */
    private IUiListener qqListener = new IUiListener() {
        @Override
        public void onCancel() {
            resetToggle(2);
        }

        @Override
        public void onComplete(Object response) {
            try {
                JSONObject jObj = (JSONObject) response;
                String accessToken = jObj.getString("access_token");
                String expiresIn = jObj.getString("expires_in");
                String openId = jObj.getString("openid");
                if (!TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(expiresIn) && !TextUtils.isEmpty(openId)) {
                    tencent.setAccessToken(accessToken, expiresIn);
                    tencent.setOpenId(openId);
                }
                OkmApplication.getApiClient().bindQq(UserSession.getUserInfo().getUserCookie(), openId, accessToken, handler);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(UiError e) {
            resetToggle(2);
        }
    };
    private PasswordDialog passwordDialog;
    /**
     * Last binding data shown by refreshUserInfo; resetToggle reads it to decide whether a switch
     * should fall back to off.
     */
    private UserInfoData userInfo;

    /**
     * "A00000" is the success code. On success the new user info is saved to the session and every
     * row is redrawn from it. On failure the server message is shown and the QQ switch is reset. A
     * null pack comes from the failure message code and shows the no-network toast.
     */
    private void handleQqUserInfo(UserInfoPack pack) {
        if (pack == null) {
            showToastText("当前无网络，请稍后再试");
            return;
        }
        if ("A00000".equals(pack.getError())) {
            UserSession.setUserInfo(pack.getData());
            showToast(R.string.str_bind_qq_success);
            refreshUserInfo(pack.getData().getData());
        } else {
            showToastText(ErrorMessages.resolveMessage(pack.getError(), pack.getMsg()));
            resetToggle(2);
        }
    }

    /**
     * Same flow as handleQqUserInfo, except that a failure resets the Weibo switch (type 3).
     */
    private void handleWeiboUserInfo(UserInfoPack pack) {
        if (pack == null) {
            showToastText("当前无网络，请稍后再试");
            return;
        }
        if ("A00000".equals(pack.getError())) {
            UserSession.setUserInfo(pack.getData());
            showToast(R.string.str_bind_qq_success);
            refreshUserInfo(pack.getData().getData());
        } else {
            showToastText(ErrorMessages.resolveMessage(pack.getError(), pack.getMsg()));
            resetToggle(3);
        }
    }

    private void handleSettingResult(BaseBean baseBean) {
        if (baseBean == null) {
            showToastText("当前无网络，请稍后再试");
            return;
        }
        if ("A00000".equals(baseBean.getError())) {
        } else {
            showToastText(ErrorMessages.resolveMessage(baseBean.getError(), baseBean.getMsg()));
        }
    }

    private void handleBindResult(BaseBean baseBean) {
        if (baseBean == null) {
            showToastText("当前无网络，请稍后再试");
            return;
        }
        if ("A00000".equals(baseBean.getError())) {
        } else {
            showToastText(ErrorMessages.resolveMessage(baseBean.getError(), baseBean.getMsg()));
        }
    }

    /**
     * Types are 1 for WeChat, 2 for QQ and 3 for Weibo. A switch is turned off only when no
     * binding is recorded, so a failed or cancelled attempt on an already-bound account leaves it
     * on.
     */
    private void resetToggle(int type) {
        if (type == 1) {
            if (userInfo == null || StringUtil.isEmpty(userInfo.getWechat())) {
                wechatToggle.setChecked(false);
            }
        } else if (type == 2) {
            if (userInfo == null || StringUtil.isEmpty(userInfo.getQq())) {
                qqToggle.setChecked(false);
            }
        } else if (type == 3) {
            if (userInfo == null || StringUtil.isEmpty(userInfo.getWeibo())) {
                weiboToggle.setChecked(false);
            }
        }
    }

    /**
     * The dialog is built once and reused. Its confirm listener reads `mobile` and `maskedMobile`
     * at click time, and the message is reformatted on every show so that it reflects the current
     * masked number.
     */
    private void showPasswordDialog() {
        if (passwordDialog == null) {
            passwordDialog = new PasswordDialog(this);
            passwordDialog.setConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    passwordDialog.dismiss();
                    startActivity(PasswordActivity.createIntent(BindActivity.this, mobile, maskedMobile));
                }
            });
        }
        passwordDialog.setMessage(String.format(getString(R.string.str_reset_password_tips_format), maskedMobile));
        passwordDialog.show();
    }

    /**
     * The Tencent instance is fetched lazily from the application. Login aborts with a toast when
     * the device cannot do QQ SSO login, and in that case the switch stays checked.
     */
    private void loginQq() {
        if (tencent == null) {
            tencent = OkmApplication.getTencent();
        }
        if (!tencent.isSupportSSOLogin(this)) {
            showToast(R.string.str_qq_not_support);
            return;
        }
        tencent.login(this, "all", qqListener);
    }

    private void authorizeWeibo() {
        IWBAPI api = getWeiboApi(this);
        api.authorize(new WeiboAuthCallback());
    }

    /**
     * WeChat authorization goes through the WeChat app via sendReq rather than
     * startActivityForResult, so its result does not arrive in onActivityResult.
     * setRequestingActivity registers this screen with WXEntryActivity.
     */
    private void loginWechat() {
        if (!OkmApplication.getWxApi().isWXAppInstalled()) {
            showToastText("请先安装微信客户端");
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "none";
        req.transaction = "getUser";
        OkmApplication.getWxApi().sendReq(req);
        WXEntryActivity.setRequestingActivity(this);
    }

    /**
     * Redraws every row from the given data, and also reads the privacy flags from UserSession's
     * UserData, where any non-zero value means on. Example: "13812345678" becomes "138" + "****" +
     * "5678" = "138****5678". The masked value is rebuilt only when the number is longer than 7
     * characters.
     */
    private void refreshUserInfo(UserInfoData data) {
        mobile = data.getMobile();
        if (StringUtil.isEmpty(mobile)) {
            mobileText.setText(R.string.go_to_binding_mobile);
            mobileText.setTextColor(getResources().getColor(com.aliyun.demo.R.color.master));
        } else {
            if (mobile.length() > 7) {
                maskedMobile = mobile.substring(0, 3) + "****" + mobile.substring(7);
            }
            mobileText.setText(maskedMobile);
            mobileText.setTextColor(getResources().getColor(R.color.font_black_45));
        }
        // 用户的绑定信息
        userInfo = data;
        String weChat = data.getWechat();
        if (StringUtil.isEmpty(weChat)) {
            wechatText.setText(null);
            wechatToggle.setChecked(false);
        } else {
            wechatText.setText(String.format(getString(R.string.str_binding_name_format), weChat));
            wechatToggle.setChecked(true);
        }
        String qq = data.getQq();
        if (StringUtil.isEmpty(qq)) {
            qqText.setText(null);
            qqToggle.setChecked(false);
        } else {
            qqText.setText(String.format(getString(R.string.str_binding_name_format), qq));
            qqToggle.setChecked(true);
        }
        String weibo = data.getWeibo();
        if (StringUtil.isEmpty(weibo)) {
            weiboText.setText(null);
            weiboToggle.setChecked(false);
        } else {
            weiboText.setText(String.format(getString(R.string.str_binding_name_format), weibo));
            weiboToggle.setChecked(true);
        }
        UserData userData = UserSession.getUserData();
        int allowFriend = userData.getAllowFriend();
        friendToggle.setChecked(allowFriend != 0);
        int allowPublic = userData.getAllowPublic();
        publicToggle.setChecked(allowPublic != 0);
    }

    /**
     * Redraws just the WeChat row; this is used on resume.
     */
    private void refreshWechat(UserInfoData data) {
        String weChat = data.getWechat();
        if (StringUtil.isEmpty(weChat)) {
            wechatText.setText(null);
            wechatToggle.setChecked(false);
        } else {
            wechatText.setText(String.format(getString(R.string.str_binding_name_format), weChat));
            wechatToggle.setChecked(true);
        }
    }

    @Override
    public void initData() {
        setContentView(R.layout.activity_bind);
    }

    @Override
    public void handleCallbackMessage(Message msg) {
        // Each pair of codes sends the parsed response, and for its second code null, to the same
        // handler, so a failed request is reported as no network.
        if (msg.what == 4125) {
            handleQqUserInfo((UserInfoPack) msg.obj);
        } else if (msg.what == 4126) {
            handleQqUserInfo(null);
        } else if (msg.what == 4127) {
            handleWeiboUserInfo((UserInfoPack) msg.obj);
        } else if (msg.what == 4128) {
            handleWeiboUserInfo(null);
        } else if (msg.what == 4133) {
            handleBindResult((BaseBean) msg.obj);
        } else if (msg.what == 4134) {
            handleBindResult(null);
        } else if (msg.what == 8398) {
            handleSettingResult((BaseBean) msg.obj);
        } else if (msg.what == 8399) {
            handleSettingResult(null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 11101 and 10102 are the QQ SDK's login request codes
        if (requestCode == 11101 || requestCode == 10102) {
            Tencent.onActivityResultData(requestCode, resultCode, data, qqListener);
        } else if (iwbapi != null && requestCode != 101) {
            iwbapi.authorizeCallback(requestCode, resultCode, data);
        } else {
            // This branch returns before the super call when the result is not OK; the other two
            // branches always reach the super call.
            if (resultCode != Activity.RESULT_OK) {
                return;
            }
            // Request 101 is the mobile-binding screen opened from the mobile row; on success the
            // session is re-read so the new number appears.
            if (requestCode == 101) {
                refreshUserInfo(UserSession.getUserInfo().getData());
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.topbar_back_img:
                finish();
                break;
            case R.id.logout_layout:
                // Logout and password reset both need a bound mobile; otherwise the user is sent
                // to bind one with a plain startActivity, so no refresh follows from it.
                if (StringUtil.isEmpty(mobile)) {
                    showToastText("请先绑定手机号");
                    startActivity(BindMobileActivity.createIntent(this, 1, mobile));
                    return;
                }
                startActivity(new Intent(this, LogoutActivity.class));
                break;
            case R.id.mobile_binding_layout:
                // Started for a result so that onActivityResult can refresh the row when binding
                // succeeds.
                startActivityForResult(BindMobileActivity.createIntent(this, 1, mobile), 101);
                break;
            case R.id.password_layout:
                if (StringUtil.isEmpty(mobile)) {
                    showToastText("请先绑定手机号");
                    startActivity(BindMobileActivity.createIntent(this, 1, mobile));
                    return;
                }
                showPasswordDialog();
                break;
            case R.id.reject_layout:
                startActivity(RejectActivity.createIntent(this));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only the WeChat row is refreshed here, because WeChat authorization completes outside
        // this activity's result callbacks.
        refreshWechat(UserSession.getUserInfo().getData());
    }

    @Override
    public void initState() {
        // Every row shares one click listener, and onClick tells them apart by view id.
        titleBar.setOnClickListener(this);
        mobileRow.setOnClickListener(this);
        passwordRow.setOnClickListener(this);
        rejectRow.setOnClickListener(this);
        logoutRow.setOnClickListener(this);
        wechatToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // refreshUserInfo and resetToggle call setChecked, which also fires this listener.
                // The isPressed check limits login and unbind to real taps, so a redraw never
                // starts an SDK login or an unbind request.
                if (buttonView.isPressed()) { // check event by user
                    if (isChecked) {
                        loginWechat();
                    } else {
                        unbindThirdParty(1);
                    }
                }
            }
        });
        qqToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (buttonView.isPressed()) { // check event by user
                    if (isChecked) {
                        loginQq();
                    } else {
                        unbindThirdParty(2);
                    }
                }
            }
        });
        weiboToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (buttonView.isPressed()) { // check event by user
                    if (isChecked) {
                        authorizeWeibo();
                    } else {
                        unbindThirdParty(3);
                    }
                }
            }
        });
        friendToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (buttonView.isPressed()) { // check event by user
                    // Setting 1 is the friend switch and setting 2 the public switch; the value is
                    // 1 when checked and 0 otherwise. The result comes back through
                    // handleSettingResult.
                    OkmApplication.getApiClient().updatePrivacySetting(UserSession.getUserInfo().getUserCookie(), 1, isChecked ? 1 : 0, handler);
                }
            }
        });
        publicToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (buttonView.isPressed()) { // check event by user
                    if (buttonView.isPressed()) {
                        OkmApplication.getApiClient().updatePrivacySetting(UserSession.getUserInfo().getUserCookie(), 2, isChecked ? 1 : 0, handler);
                    }
                }
            }
        });
    }

    /**
     * The local state is cleared before the server answers. The session copy is changed and saved
     * again with setUserInfo, and the display text is emptied, while the switch itself is already
     * off from the user's tap. A type other than 1 to 3 sends a null name.
     */
    public void unbindThirdParty(int type) {
        String thirdName = null;
        if (type == 1) {
            thirdName = "wechat";
            wechatText.setText(null);
            UserSession.getUserInfo().getData().setWechat(null);
        } else if (type == 2) {
            thirdName = "qq";
            qqText.setText(null);
            UserSession.getUserInfo().getData().setQq(null);
        } else if (type == 3) {
            thirdName = "weibo";
            weiboText.setText(null);
            UserSession.getUserInfo().getData().setWeibo(null);
        }
        UserSession.setUserInfo(UserSession.getUserInfo());
        OkmApplication.getApiClient().unbindAccount(UserSession.getUserInfo().getUserCookie(), thirdName, handler);
    }

    @Override
    public void initViews() {

    }

    @Override
    public void setListeners() {
        // Despite its name, this method looks up the views and fills them through refreshUserInfo,
        // so it must run before initState.
        initTitleBar(Color.TRANSPARENT);
        titleText.setText("账号和隐私设置");
        mobileRow = (LinearLayout) findViewById(R.id.mobile_binding_layout);
        mobileText = (TextView) findViewById(R.id.tv_user_mobile);
        passwordRow = (LinearLayout) findViewById(R.id.password_layout);
        wechatText = (TextView) findViewById(R.id.tv_user_wechat);
        wechatToggle = (ToggleButton) findViewById(R.id.wechat_binding_toggle_btn);
        qqText = (TextView) findViewById(R.id.tv_user_qq);
        qqToggle = (ToggleButton) findViewById(R.id.qq_binding_toggle_btn);
        weiboText = (TextView) findViewById(R.id.tv_user_weibo);
        weiboToggle = (ToggleButton) findViewById(R.id.weibo_binding_toggle_btn);
        friendToggle = (ToggleButton) findViewById(R.id.friend_toggle_btn);
        publicToggle = (ToggleButton) findViewById(R.id.public_toggle_btn);
        rejectRow = (LinearLayout) findViewById(R.id.reject_layout);
        logoutRow = (LinearLayout) findViewById(R.id.logout_layout);
        refreshUserInfo(UserSession.getUserInfo().getData());
    }

    /**
     * Receives the result of authorizeWeibo. Cancel and error both reset the Weibo switch. A
     * completed login with an invalid session sends nothing and leaves the switch as it is.
     */
    private class WeiboAuthCallback implements WbAuthListener {

        @Override
        public void onCancel() {
            showToast(R.string.str_authorize_cancel);
            resetToggle(3);
        }

        @Override
        public void onComplete(Oauth2AccessToken token) {
            if (token.isSessionValid()) {
                String uid = token.getUid();
                String accessToken = token.getAccessToken();
                OkmApplication.getApiClient().bindWeibo(UserSession.getUserInfo().getUserCookie(), uid, accessToken, handler);
            }
        }

        @Override
        public void onError(com.sina.weibo.sdk.common.UiError error) {
            showToastText(getString(R.string.str_login_weibo_failed) + error.errorMessage);
            resetToggle(3);
        }
    }
}
