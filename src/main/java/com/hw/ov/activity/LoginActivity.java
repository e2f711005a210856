/*
 * Runs the sign-in screen. It has a mobile form that tries carrier one-click authentication, an
 * account/password form the user can switch to, and WeChat, QQ and Weibo entry points. Both form
 * buttons require the agreement checkbox, then send a request whose answer comes back as a Message
 * to handleCallbackMessage, which routes it to handleLoginPack or handleOneClickPack. A successful
 * pack with user data is stored in UserSession, registered as a push alias and ends the screen
 * with RESULT_OK. A pack without nested data opens mobile binding, and one-click rejections fall
 * back to VerificationActivity, whose OK result under request 1016 also finishes this screen.
 * Views are bound in setListeners and wired in initState, which also creates the phone auth
 * helper, so initState depends on setListeners having run first.
 */
package com.hw.ov.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.hw.ov.OkmApplication;
import com.hw.ov.R;
import com.hw.ov.base.BaseActivity;
import com.hw.ov.bean.UserInfoPack;
import com.hw.ov.dialog.ToastHelper;
import com.hw.ov.error.ErrorMessages;
import com.hw.ov.utils.StringUtil;
import com.hw.ov.utils.UserSession;
import com.hw.ov.wxapi.WXEntryActivity;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.model.InitResult;
import com.mobile.auth.gatewayauth.model.TokenRet;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout phoneLayout, inviteCodeLayout, passwordLayout;
    private View closeView;
    private EditText phoneInput, inviteCodeInput, passwordAccountInput, passwordInput;
    private ImageView phoneClearButton, inviteCodeClearButton, passwordAccountClearButton;
    private Button oneClickLoginButton, passwordLoginButton;
    private TextView switchToPasswordLogin, inviteCodeToggle, switchToPhoneLogin, passwordVisibilityToggle;
    private ImageView wechatLoginButton, qqLoginButton, weiboLoginButton;
    private CheckBox agreementCheckBox;
    private TextView agreementText;

    /**
     * Captured when the one-click button is pressed; the token callbacks and handleOneClickPack
     * read them later to start the token login or the verification fallback.
     */
    private String phoneNumber;
    private String inviteCode;

    /**
     * Created in initPhoneAuth; onClick calls getAuthToken on it and onDestroy releases it.
     */
    private PhoneNumberAuthHelper authHelper;
    private TokenResultListener tokenListener;
    /**
     * Environment check result; stays null until checkAuthEnvEnable runs and is only read for the
     * SIM number prefill.
     */
    private InitResult authInitResult;

    /**
     * Fetched from OkmApplication on the first QQ login; qqListener writes the received token and
     * openid into it.
     */
    private Tencent tencentApi;

    @Override
    public void initViews() {

    }

    @Override
    public void initData() {
        // The layout is set here, and the lookups in setListeners need it in place first.
        setContentView(2131558468);
    }

    @Override
    public void setListeners() {
        initTitleBar(0);
        closeView = findViewById(R.id.close_view);
        phoneLayout = findViewById(R.id.phone_input_layout);
        phoneInput = findViewById(R.id.mobile_input_view);
        phoneClearButton = findViewById(R.id.mobile_clear_view);
        oneClickLoginButton = findViewById(R.id.mobile_one_click_login_button);
        switchToPasswordLogin = findViewById(R.id.mobile_to_password_view);
        inviteCodeLayout = findViewById(R.id.invite_code_layout);
        inviteCodeInput = findViewById(R.id.invite_code_input);
        inviteCodeClearButton = findViewById(R.id.invite_code_clear_view);
        inviteCodeToggle = findViewById(R.id.invite_code_toggle_view);
        passwordLayout = findViewById(R.id.password_input_layout);
        passwordAccountInput = findViewById(R.id.account_input_view);
        passwordAccountClearButton = findViewById(R.id.account_clear_view);
        passwordInput = findViewById(R.id.password_input_view);
        passwordVisibilityToggle = findViewById(R.id.password_toggel_view);
        passwordLoginButton = findViewById(R.id.account_password_login_button);
        switchToPhoneLogin = findViewById(R.id.password_to_mobile_view);
        agreementCheckBox = findViewById(R.id.agreement_check_box);
        agreementText = findViewById(R.id.agreement_view);

        // Span offsets count characters: index 5 is the opening quote of the user agreement and 11
        // is just past its closing quote, so 5..11 covers the quoted title; 12..18 covers the
        // quoted privacy title up to the string's length of 18. Editing the text means recomputing
        // all four numbers.
        SpannableStringBuilder spannableText = new SpannableStringBuilder("登录即同意“用户协议”和“隐私政策”");
        spannableText.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                startActivity(WebActivity.newIntent(LoginActivity.this, "https://www.portal.example/agreement.html"));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Drops the default link underline so only the colour span marks the tappable
                // range.
                ds.setUnderlineText(false);
            }
        }, 5, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The same 5..11 range gets the colour, so the clickable area and the highlighted text
        // match exactly.
        spannableText.setSpan(new ForegroundColorSpan(getResources().getColor(com.aliyun.demo.R.color.master)), 5, 11, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableText.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                startActivity(WebActivity.newIntent(LoginActivity.this, "https://www.portal.example/privacy.html?v=1"));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        }, 12, 18, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableText.setSpan(new ForegroundColorSpan(getResources().getColor(com.aliyun.demo.R.color.master)), 12, 18, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        agreementText.setBackgroundResource(2131231937);
        agreementText.setHighlightColor(getResources().getColor(2131100220));
        // LinkMovementMethod is what makes the ClickableSpans react to taps; without it the spans
        // are drawn but do nothing.
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());
        agreementText.setText(spannableText);

        wechatLoginButton = findViewById(R.id.mobile_wechat_login_view);
        qqLoginButton = findViewById(R.id.mobile_qq_login_view);
        weiboLoginButton = findViewById(R.id.mobile_sina_login_view);

        // getUserInfo() and getData() are dereferenced directly, so both must be non-null whenever
        // this screen opens.
        String mobile = UserSession.getUserInfo().getData().getMobile();
        if (!TextUtils.isEmpty(mobile)) {
            phoneInput.setText(mobile);
            phoneInput.setSelection(mobile.length());
            // The text watchers are only attached in initState, so the setText calls above do not
            // toggle the clear buttons; they are shown by hand here.
            phoneClearButton.setVisibility(View.VISIBLE);
            passwordAccountInput.setText(mobile);
            passwordAccountInput.setSelection(mobile.length());
            passwordAccountClearButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initState() {
        closeView.setOnClickListener(this);
        phoneClearButton.setOnClickListener(this);
        oneClickLoginButton.setOnClickListener(this);
        switchToPasswordLogin.setOnClickListener(this);
        inviteCodeClearButton.setOnClickListener(this);
        inviteCodeToggle.setOnClickListener(this);
        passwordAccountClearButton.setOnClickListener(this);
        passwordVisibilityToggle.setOnClickListener(this);
        passwordLoginButton.setOnClickListener(this);
        switchToPhoneLogin.setOnClickListener(this);
        wechatLoginButton.setOnClickListener(this);
        qqLoginButton.setOnClickListener(this);
        weiboLoginButton.setOnClickListener(this);

        // Each watcher hides its field's clear button when the text becomes empty and shows it
        // otherwise; text copied across when switching forms goes through the same watchers.
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (StringUtil.isEmpty(s.toString())) {
                    phoneClearButton.setVisibility(View.GONE);
                } else {
                    phoneClearButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
        });
        inviteCodeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (StringUtil.isEmpty(s.toString())) {
                    inviteCodeClearButton.setVisibility(View.GONE);
                } else {
                    inviteCodeClearButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
        });
        passwordAccountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (StringUtil.isEmpty(s.toString())) {
                    passwordAccountClearButton.setVisibility(View.GONE);
                } else {
                    passwordAccountClearButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
        });
        // Phone auth is set up last, once views and watchers exist, because it may write a SIM
        // number into phoneInput.
        initPhoneAuth();
    }

    @Override
    public void handleCallbackMessage(Message msg) {
        // login results posted back to the handler
        switch (msg.what) {
            // These success codes carry a UserInfoPack in obj; the matching failure codes below
            // pass null, which handleLoginPack reports as no network.
            case 4113:
            case 4115:
            case 4129: {
                UserInfoPack pack = (UserInfoPack) msg.obj;
                handleLoginPack(pack);
                break;
            }
            case 4114:
            case 4116:
            case 4130: {
                handleLoginPack(null);
                break;
            }
            // One-click results have their own pair of codes so that a rejected pack can fall back
            // to verification instead of an error toast.
            case 4137: {
                UserInfoPack pack = (UserInfoPack) msg.obj;
                handleOneClickPack(pack);
                break;
            }
            case 4138: {
                handleOneClickPack(null);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Success needs error "A00000" and a non-null data object. Inside it, a null nested data opens
     * BindMobileActivity in mode 3 with the openid, wxopenid, name, icon and third type; otherwise
     * the user is logged in here.
     */
    private void handleLoginPack(UserInfoPack pack) {
        if (pack == null) {
            showToastText("当前无网络，请稍后再试");
        } else {
            if ("A00000".equals(pack.getError()) && pack.getData() != null) {
                if (pack.getData().getData() == null) {
                    startActivity(BindMobileActivity.createThirdPartyIntent(this, 3, pack.getData().getOpenid(), pack.getData().getWxopenid(), pack.getData().getName(), pack.getData().getIcon(), pack.getData().getThirdType()));
                } else {
                    // The session is written before the alias is added because the alias reads the
                    // uid back from UserSession.
                    UserSession.setUserInfo(pack.getData());

                    ToastHelper toast = ToastHelper.makeIconStringText(this, 2131231576, getString(2131886826), Toast.LENGTH_SHORT);
                    toast.show();

                    PushServiceFactory.getCloudPushService()
                            .addAlias(String.valueOf(UserSession.getUserInfo().getUid()), null);

                    // Closing with RESULT_OK lets a caller that started this screen for a result
                    // see the login.
                    setResult(Activity.RESULT_OK);
                    finish();
                }
            } else {
                // Any other error code is turned into display text by ErrorMessages from the code
                // and the server message.
                showToastText(ErrorMessages.resolveMessage(pack.getError(), pack.getMsg()));
            }
        }
    }

    /**
     * Mirrors handleLoginPack for the mobile token login. The difference is that a rejected pack
     * opens VerificationActivity with the saved number and invite code under request 1016 instead
     * of showing the error.
     */
    private void handleOneClickPack(UserInfoPack pack) {
        if (pack == null) {
            showToastText("当前无网络，请稍后再试");
        } else {
            if ("A00000".equals(pack.getError()) && pack.getData() != null) {
                if (pack.getData().getData() == null) {
                    startActivity(BindMobileActivity.createThirdPartyIntent(this, 3, pack.getData().getOpenid(), pack.getData().getWxopenid(), pack.getData().getName(), pack.getData().getIcon(), pack.getData().getThirdType()));
                } else {
                    UserSession.setUserInfo(pack.getData());

                    ToastHelper toast = ToastHelper.makeIconStringText(this, 2131231576, getString(2131886826), Toast.LENGTH_SHORT);
                    toast.show();

                    PushServiceFactory.getCloudPushService()
                            .addAlias(String.valueOf(UserSession.getUserInfo().getUid()), null);

                    setResult(Activity.RESULT_OK);
                    finish();
                }
            } else {
                Intent intent = VerificationActivity.createInviteIntent(this, 0, phoneNumber, inviteCode);
                startActivityForResult(intent, 1016);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_view:
                finish();
                break;
            case R.id.mobile_one_click_login_button:
                // The form logins stop here with a toast until the agreement box is ticked; the
                // social buttons below have no such check.
                if (!agreementCheckBox.isChecked()) {
                    showToastText("请勾选下方用户协议和隐私政策");
                    return;
                }
                // The number and invite code are kept in fields because the token arrives later in
                // tokenListener, which reads them from there.
                phoneNumber = phoneInput.getText().toString();
                if (!validatePhone(phoneNumber)) {
                    return;
                }
                // The invite code is read even when its layout is hidden, so text typed before
                // hiding it is still sent.
                inviteCode = inviteCodeInput.getText().toString();
                showProgress2(2131886807);
                // 5000 is passed as the timeout; the progress shown above is dismissed in either
                // tokenListener callback.
                authHelper.getAuthToken(5000);
                break;
            case R.id.mobile_clear_view:
                phoneInput.setText(null);
                break;
            case R.id.invite_code_clear_view:
                inviteCodeInput.setText(null);
                break;
            case R.id.account_clear_view:
                passwordAccountInput.setText(null);
                break;
            case R.id.mobile_to_password_view:
                // Switching forms copies the typed number across; the branch further down copies
                // it back the other way.
                phoneLayout.setVisibility(View.GONE);
                passwordLayout.setVisibility(View.VISIBLE);
                passwordAccountInput.setText(phoneInput.getText());
                break;
            case R.id.invite_code_toggle_view:
                if (inviteCodeLayout.getVisibility() == View.GONE) {
                    inviteCodeLayout.setVisibility(View.VISIBLE);
                    inviteCodeToggle.setText("无邀请码");
                } else {
                    inviteCodeLayout.setVisibility(View.GONE);
                    inviteCodeToggle.setText("我有邀请码");
                }
                break;
            case R.id.password_toggel_view:
                // The caret position is taken before the input type changes and restored
                // afterwards, so it stays at the end of the password.
                int pos = passwordInput.length();
                // This is an exact match on the plain password type; any other value, including
                // one with extra flags, goes to the else branch and becomes hidden.
                if (passwordInput.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
                    passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    passwordVisibilityToggle.setText("隐藏密码");
                } else {
                    passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    passwordVisibilityToggle.setText("显示密码");
                }
                passwordInput.setSelection(pos);
                break;
            case R.id.password_to_mobile_view:
                phoneLayout.setVisibility(View.VISIBLE);
                passwordLayout.setVisibility(View.GONE);
                phoneInput.setText(passwordAccountInput.getText());
                break;
            case R.id.account_password_login_button:
                if (!agreementCheckBox.isChecked()) {
                    showToastText("请勾选下方用户协议和隐私政策");
                    return;
                }
                String account = passwordAccountInput.getText().toString();
                String password = passwordInput.getText().toString();
                if (!validateAccount(account)) {
                    return;
                }
                if (!validatePassword(password)) {
                    return;
                }
                // No progress is shown for this request; the result comes back through handler and
                // is handled in handleCallbackMessage.
                OkmApplication.getApiClient().loginByAccount(account, password, handler);
                break;
            case R.id.mobile_wechat_login_view:
                loginWithWechat();
                break;
            case R.id.mobile_qq_login_view:
                loginWithQq();
                break;
            case R.id.mobile_sina_login_view:
                loginWithWeibo();
                break;
            default:
                break;
        }
    }

    /**
     * Only emptiness is checked; any non-empty account text passes.
     */
    private boolean validateAccount(String account) {
        if (TextUtils.isEmpty(account)) {
            ToastHelper.makeIconStringText(this, 2131231577, "账号不能为空", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    private boolean validatePassword(String password) {
        if (TextUtils.isEmpty(password)) {
            ToastHelper.makeIconStringText(this, 2131231577, "密码不能为空", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Only emptiness and a length of exactly 11 characters are checked, not the characters
     * themselves. "1380013800" (10 characters) shows the format error, while any 11-character text
     * passes.
     */
    private boolean validatePhone(String phone) {
        if (TextUtils.isEmpty(phone)) {
            ToastHelper.makeIconStringText(this, 2131231577, "不能为空", Toast.LENGTH_SHORT).show();
            return false;
        } else if (phone.length() != 11) {
            ToastHelper.makeIconStringText(this, 2131231577, "格式错误", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * The listener is built before getInstance so the helper has it from creation. Both callbacks
     * use runOnUiThread before touching the progress dialog or starting activities.
     */
    private void initPhoneAuth() {
        tokenListener = new TokenResultListener() {
            @Override
            public void onTokenSuccess(final String s) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgress();
                        TokenRet ret = JSON.parseObject(s, TokenRet.class);
                        // A result that parses to null, or carries code "6000", goes to
                        // verification with the saved number and invite code. Any other code sends
                        // the token to the server and closes the SDK's auth page.
                        if (ret == null || ret.getCode().equals("6000")) {
                            Intent intent = VerificationActivity.createInviteIntent(LoginActivity.this, 0, phoneNumber, inviteCode);
                            startActivityForResult(intent, 1016);
                        } else {
                            OkmApplication.getApiClient().loginByMobileToken(phoneNumber, ret.getToken(), inviteCode, handler);
                            authHelper.quitAuthActivity();
                        }
                    }
                });
            }

            @Override
            public void onTokenFailed(final String s) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgress();
                        // Any token failure also falls back to verification, whose OK result is
                        // handled under request 1016 in onActivityResult.
                        Intent intent = VerificationActivity.createInviteIntent(LoginActivity.this, 0, phoneNumber, inviteCode);
                        startActivityForResult(intent, 1016);
                    }
                });
            }
        };
        authHelper = PhoneNumberAuthHelper.getInstance(this, tokenListener);
        authHelper.setDebugMode(true);

        // Only READ_PHONE_STATE decides the branch; WRITE_EXTERNAL_STORAGE is requested alongside
        // it but not checked here.
        if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            String[] permArray = new String[2];
            permArray[0] = Manifest.permission.READ_PHONE_STATE;
            permArray[1] = Manifest.permission.WRITE_EXTERNAL_STORAGE;

            // READ_PHONE_STATE is known to be missing on this branch, so requestPermissionsSafe
            // never takes its immediate onGranted path. authInitResult is assigned only later, if
            // at all, so the prefill below sees null.
            requestPermissionsSafe(permArray, new PermissionCallback() {

                @Override
                public void onGranted(boolean requestSystem) {
                    authInitResult = authHelper.checkAuthEnvEnable();
                }

                @Override
                public void onDenied(boolean requestSystem) {
                    showToastText("请允许相关权限");
                }
            });

        } else {
            authInitResult = authHelper.checkAuthEnvEnable();
        }

        // The SIM number is prefilled only when the check has already run, and it overwrites any
        // mobile restored from the session in setListeners.
        if (authInitResult != null && !TextUtils.isEmpty(authInitResult.getSimPhoneNumber())) {
            phoneInput.setText(authInitResult.getSimPhoneNumber());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 11101 and 10102 are the QQ SDK request codes. Any other result except 1016 goes to the
        // Weibo API whenever it exists.
        if (requestCode == 11101 || requestCode == 10102) {
            Tencent.onActivityResultData(requestCode, resultCode, data, qqListener);
        } else if (iwbapi != null && requestCode != 1016)
            iwbapi.authorizeCallback(requestCode, resultCode, data);
        else {
            // Non-OK results in this branch return without calling super.onActivityResult.
            if (resultCode != RESULT_OK) {
                return;
            }
            switch (requestCode) {
                // Request 1016 is the verification screen; its OK result is passed on by closing
                // this screen with RESULT_OK as well.
                case 1016:
                    setResult(RESULT_OK);
                    finish();
                    break;
                default:
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // The auth helper is released before the activity is torn down.
        authHelper.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Closes the screen whenever it resumes with a logged-in session, for example after
        // returning from another screen that completed the login.
        if (UserSession.isLogin()) {
            finish();
        }
    }

    private void loginWithWeibo() {
        // The authorization answer arrives in WeiboAuthListener; onActivityResult forwards
        // unmatched results to iwbapi when it is set.
        IWBAPI wbapi = getWeiboApi(this);
        wbapi.authorize(new WeiboAuthListener());
    }

    private void loginWithQq() {
        if (tencentApi == null) {
            tencentApi = OkmApplication.getTencent();
        }

        // 判断客户端是否安装手机QQ
        boolean bInstalled = tencentApi.isSupportSSOLogin(this);
        // Without the QQ client, a toast is shown and no login starts.
        if (!bInstalled) {
            showToast(2131887052);
            return;
        }

        // Requests the "all" scope; the answer reaches qqListener, either directly or through
        // Tencent.onActivityResultData in onActivityResult.
        tencentApi.login(this, "all", qqListener);
    }

    private void loginWithWechat() {
        // If the WeChat client is not installed, only a toast is shown.
        if (!OkmApplication.getWxApi().isWXAppInstalled()) {
            showToastText("请先安装微信客户端");
            return;
        }

        SendAuth.Req requestMsg = new SendAuth.Req();
        requestMsg.scope = "snsapi_userinfo";
        requestMsg.state = "none";
        requestMsg.transaction = "getUser";
        OkmApplication.getWxApi().sendReq(requestMsg);

        // Passes this activity to WXEntryActivity, the class that receives the WeChat response; no
        // WeChat callback is handled in this class.
        WXEntryActivity.setRequestingActivity(this);
    }

    /**
     * Expects a JSONObject with access_token, expires_in and openid. A missing key throws
     * JSONException, which is printed, and no server login is sent.
     */
    private IUiListener qqListener = new IUiListener() {
        @Override
        public void onComplete(Object o) {
            try {
                JSONObject jsonObj = (JSONObject) o;
                String access_token = jsonObj.getString("access_token");
                String expires_in = jsonObj.getString("expires_in");
                String openid = jsonObj.getString("openid");
                // The token is stored on the Tencent instance only when all three values are
                // non-empty, but the server login below is sent either way.
                if (!TextUtils.isEmpty(access_token) && !TextUtils.isEmpty(expires_in) && !TextUtils.isEmpty(openid)) {
                    tencentApi.setAccessToken(access_token, expires_in);
                    tencentApi.setOpenId(openid);
                }
                OkmApplication.getApiClient().loginByQq(openid, access_token, handler);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(UiError uiError) {

        }

        @Override
        public void onCancel() {

        }
    };

    /**
     * Receives the Weibo authorization. Only a valid session produces a server login, using the
     * Weibo uid as openId plus the access token. Errors show a toast with the SDK message
     * appended, and cancelling shows a fixed toast.
     */
    private class WeiboAuthListener implements WbAuthListener {

        @Override
        public void onComplete(Oauth2AccessToken token) {
            if (token.isSessionValid()) {
                String openId = token.getUid();       //用户ID,登录用户的微博ID
                String access_token = token.getAccessToken();
                OkmApplication.getApiClient().loginByWeibo(openId, access_token, handler);
            }
        }

        @Override
        public void onError(com.sina.weibo.sdk.common.UiError uiError) {
            showToastText(getString(2131887174) + uiError.errorMessage);
        }

        @Override
        public void onCancel() {
            showToast(2131887173);
        }
    }

    /**
     * Next request code: each request takes the current value and then advances it, so the
     * callbacks in permissionCallbacks get distinct keys. permissionCallbacks itself is created on
     * the first runtime request.
     */
    private int permissionRequestCode = 0;
    private SparseArray<PermissionCallback> permissionCallbacks;

    /**
     * Calls onGranted(false) at once when every listed permission is held and a callback is given.
     * Otherwise, on Android M and later, it stores the callback under the next request code and
     * asks the system; on older versions it reports onDenied(false). For example, the first
     * request stores its callback under 0 and requests with 0, and the next one uses 1.
     */
    protected void requestPermissionsSafe(String[] permsToRequest, PermissionCallback request) {
        boolean pmsHasGranted = true;
        // Every entry is checked; one missing permission is enough to treat the whole set as not
        // granted.
        for (String perm : permsToRequest) {
            int permStatus = ContextCompat.checkSelfPermission(this, perm);
            if (permStatus != PackageManager.PERMISSION_GRANTED) {
                pmsHasGranted = false;
            }
        }

        if (pmsHasGranted && request != null) {
            request.onGranted(false);
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (permissionCallbacks == null) {
                permissionCallbacks = new SparseArray<>();
            }

            permissionCallbacks.put(permissionRequestCode, request);

            requestPermissions(permsToRequest, permissionRequestCode++);
        } else {
            if (request != null) {
                request.onDenied(false);
            }
        }
    }

    /**
     * Result callback for requestPermissionsSafe, which passes false for requestSystem on both of
     * its immediate paths.
     */
    public interface PermissionCallback {
        void onDenied(final boolean requestSystem);

        void onGranted(final boolean requestSystem);
    }
}
