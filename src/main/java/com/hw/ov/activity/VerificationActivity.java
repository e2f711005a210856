/*
 * Runs the SMS code screen for registration, phone rebinding, login, third-party sign-up and
 * account cancellation, chosen by the integer type read from the launch Intent. The static
 * factories pack the extras that initViews reads back. setListeners binds the views and builds the
 * highlighted phone tip. initState wires the clicks and the code input listener, requests the
 * first code and starts a 60-second resend countdown. Six entered digits trigger the request for
 * the current type, and handleCallbackMessage routes each reply to a result handler, which shares
 * the codeError flag with the input listener. setListeners reads phone and initState uses the
 * bound views, so the base class must call initViews, then setListeners, then initState.
 */
package com.hw.ov.activity;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.hw.ov.OkmApplication;
import com.hw.ov.R;
import com.hw.ov.base.BaseActivity;
import com.hw.ov.bean.BaseBean;
import com.hw.ov.bean.UserInfoPack;
import com.hw.ov.bean.VerifyBean;
import com.hw.ov.dialog.ToastHelper;
import com.hw.ov.error.ErrorMessages;
import com.hw.ov.utils.SpotTokenUtil;
import com.hw.ov.utils.StringUtil;
import com.hw.ov.utils.UserSession;
import com.hw.view.verification.VerificationCodeView;

public class VerificationActivity extends BaseActivity implements View.OnClickListener {

    private int type;//0-注册(邀请码)，1-换绑，2-登录，3-第三方登录注册(邀请码)，4-注销
    private String phone;//手机号
    private String inviteCode;//邀请码
    private String openId;//第三方openid
    private String wxOpenId;//微信openid
    private String nickName;//第三方昵称
    private String iconUrl;//第三方头像
    private int thirdType;//第三方登录类别
    private int cause;//注销原因
    /**
     * A new timer is assigned on every resend tap. The resend button only appears after onFinish,
     * so the earlier timer has already ended by then.
     */
    private ResendTimer countDownTimer;//倒计时计时器
    private TextView tipText;
    private VerificationCodeView codeView;//验证码输入环
    private LinearLayout resendLayout;
    private TextView countdownText;
    private TextView resendButton;
    private LinearLayout helpLayout;
    /**
     * Set by a failed login, rebind or cancellation reply. The next content change in codeView
     * clears the wrong entry, restores the normal style and resets this flag.
     */
    private boolean codeError;

    /**
     * Drives the resend wait. Each tick shows the whole seconds left, and when it finishes the
     * countdown row is swapped for the resend button.
     */
    class ResendTimer extends CountDownTimer {
        ResendTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            resendLayout.setVisibility(View.GONE);
            resendButton.setVisibility(View.VISIBLE);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 59,400 ms remaining shows 59.
            countdownText.setText(String.valueOf(millisUntilFinished / 1000));
        }
    }

    /**
     * 带注销原因的跳转入口
     *
     * @param phone 手机号
     * @param cause 注销原因
     */
    public static Intent createCauseIntent(Context context, int type, String phone, int cause) {
        // Uses the same keys initViews reads; cause is only read back when type is 4.
        Intent intent = new Intent(context, VerificationActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("phone", phone);
        intent.putExtra("cause", cause);
        return intent;
    }

    /**
     * 带邀请码的跳转入口
     *
     * @param phone 手机号
     */
    public static Intent createInviteIntent(Context context, int type, String phone, String invite) {
        // invite is only read back when type is 0 or 3, so for other types it is dropped.
        Intent intent = new Intent(context, VerificationActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("phone", phone);
        intent.putExtra("invite", invite);
        return intent;
    }

    /**
     * 第三方登录跳转入口
     *
     * @param type      3-第三方登录注册(邀请码)
     * @param phone     手机号
     * @param openId    openid
     * @param wxOpenId  微信openid
     * @param nickName  昵称
     * @param iconUrl   头像
     * @param thirdType 第三方登录类别
     */
    public static Intent createThirdPartyIntent(Context context, int type, String phone, String openId, String wxOpenId, String nickName, String iconUrl, int thirdType, String invite) {
        // openid, wxopenid, name, icon and thirdType are only read when type is 3; with any other
        // type they are ignored.
        Intent intent = new Intent(context, VerificationActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("phone", phone);
        intent.putExtra("openid", openId);
        intent.putExtra("wxopenid", wxOpenId);
        intent.putExtra("name", nickName);
        intent.putExtra("icon", iconUrl);
        intent.putExtra("thirdType", thirdType);
        intent.putExtra("invite", invite);
        return intent;
    }

    @Override
    public void initData() {
        // Only inflates the layout; the fields are filled from the Intent later in initViews.
        setContentView(2131558520);
    }

    @Override
    public void handleCallbackMessage(Message msg) {
        super.handleCallbackMessage(msg);
        // Each request has two codes. The success code carries the parsed bean in msg.obj, while
        // the failure code is forwarded as null so the handler shows the no-network toast. Code
        // login and third-party login share handleLoginResult.
        switch (msg.what) {
            case 4099://发送验证码
                handleSendCodeResult((VerifyBean) msg.obj);
                break;
            case 4100://发送验证码
                handleSendCodeResult(null);
                break;
            case 4097://验证码登录
                handleLoginResult((UserInfoPack) msg.obj);
                break;
            case 4098://验证码登录
                handleLoginResult(null);
                break;
            case 4119://更换手机号
                handleUpdateResult((UserInfoPack) msg.obj);
                break;
            case 4120://更换手机号
                handleUpdateResult(null);
                break;
            case 4123://第三方登录
                handleLoginResult((UserInfoPack) msg.obj);
                break;
            case 4124://第三方登录
                handleLoginResult(null);
                break;
            case 4143://注销账号
                handleLogoutResult((BaseBean) msg.obj);
                break;
            case 4144://注销账号
                handleLogoutResult(null);
                break;
            default:
                break;
        }
    }

    /**
     * 处理发送验证码请求数据
     */
    private void handleSendCodeResult(VerifyBean verifybean) {
        // A null bean means the request itself failed; the running countdown is left untouched.
        if (verifybean == null) {
            showToastText("当前无网络，请稍后再试");
            return;
        }
        // "A00000" is the success code every handler here checks. Any other code is turned into
        // text by ErrorMessages.resolveMessage, together with the server msg.
        if ("A00000".equals(verifybean.getError())) {
            ToastHelper.makeIconStringText(this, 2131231576, "已发送", Toast.LENGTH_SHORT).show();
        } else {
            showToastText(ErrorMessages.resolveMessage(verifybean.getError(), verifybean.getMsg()));
        }
    }

    /**
     * 处理登录请求数据
     */
    private void handleLoginResult(UserInfoPack pack) {
        // The progress indicator is dismissed before any branch, the null case included.
        dismissProgress();
        if (pack == null) {
            showToastText("当前无网络，请稍后再试");
            return;
        }
        if ("A00000".equals(pack.getError())) {
            // The session user is stored first because the uid for the push alias is read back
            // from UserSession just below.
            UserSession.setUserInfo(pack.getData());
            ToastHelper.makeIconStringText(this, 2131231576, pack.getMsg(), Toast.LENGTH_SHORT).show();
            //绑定推送别名
            CloudPushService cloudPushService = PushServiceFactory.getCloudPushService();
            String userId = String.valueOf(UserSession.getUserInfo().getUid());
            cloudPushService.addAlias(userId, null);
            // RESULT_OK lets the launching screen know the login or sign-up succeeded before this
            // one closes.
            setResult(RESULT_OK);
            finish();
        } else {
            ToastHelper.makeIconStringText(this, 2131231577, ErrorMessages.resolveMessage(pack.getError(), pack.getMsg()), Toast.LENGTH_SHORT).show();
            // Switches the input ring to the error colour and drawables; codeError makes the next
            // edit wipe the rejected code.
            codeView.setStyle(getResources().getColor(2131100233), getResources().getDrawable(2131232116), getResources().getDrawable(2131232116));
            codeError = true;
        }
    }

    /**
     * 处理更换手机号请求数据
     */
    private void handleUpdateResult(UserInfoPack pack) {
        if (pack == null) {
            showToastText("当前无网络，请稍后再试");
            return;
        }
        if ("A00000".equals(pack.getError())) {
            // Replaces the session user with the one returned by the server before reporting
            // success and finishing.
            UserSession.setUserInfo(pack.getData());
            ToastHelper.makeIconStringText(this, 2131231576, getString(2131886577), Toast.LENGTH_SHORT).show();
            setResult(RESULT_OK);
            finish();
        } else {
            ToastHelper.makeIconStringText(this, 2131231577, ErrorMessages.resolveMessage(pack.getError(), pack.getMsg()), Toast.LENGTH_SHORT).show();
            codeView.setStyle(getResources().getColor(2131100233), getResources().getDrawable(2131232116), getResources().getDrawable(2131232116));
            codeError = true;
        }
    }

    /**
     * 处理注销账号请求数据
     */
    private void handleLogoutResult(BaseBean result) {
        if (result == null) {
            showToastText("当前无网络，请稍后再试");
            return;
        }
        if ("A00000".equals(result.getError())) {
            ToastHelper.makeIconStringText(this, 2131231576, "注销成功", Toast.LENGTH_SHORT).show();
            //解绑推送别名
            CloudPushService cloudPushService = PushServiceFactory.getCloudPushService();
            // The uid must be read before UserSession.logout below, so the alias is removed for
            // the account being cancelled.
            String userId = String.valueOf(UserSession.getUserInfo().getUid());
            cloudPushService.removeAlias(userId, null);
            UserSession.logout();
            // The spot post token is cleared along with the session.
            SpotTokenUtil.clearSpotPostToken();
            Intent intent = new Intent();
            // MainActivity is targeted by class name. FLAG_ACTIVITY_CLEAR_TOP removes the
            // activities above an existing MainActivity in the task, this screen included.
            intent.setClassName(this, "com.hw.ov.activity.MainActivity");
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else {
            ToastHelper.makeIconStringText(this, 2131231577, ErrorMessages.resolveMessage(result.getError(), result.getMsg()), Toast.LENGTH_SHORT).show();
            codeView.setStyle(getResources().getColor(2131100233), getResources().getDrawable(2131232116), getResources().getDrawable(2131232116));
            codeError = true;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_left://返回
                finish();
                break;
            case R.id.tv_resend://重新发送验证码
                // Hides the resend button again and shows the countdown row while a new 60-second,
                // one-second-tick timer runs.
                resendLayout.setVisibility(View.VISIBLE);
                resendButton.setVisibility(View.GONE);
                OkmApplication.getApiClient().sendSmsCode(phone, 2, handler);
                countDownTimer = new ResendTimer(60000, 1000);
                countDownTimer.start();
                break;
            case R.id.layout_help://跳转到关于页面
                startActivity(new Intent(VerificationActivity.this, AboutActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();//销毁Activity的同时取消计时器触发事件
        }
    }

    @Override
    public void initState() {
        titleBar.setOnClickListener(this);
        resendButton.setOnClickListener(this);
        helpLayout.setOnClickListener(this);
        codeView.setInputCompleteListener(new VerificationCodeView.InputCompleteListener() {
            @Override
            public void onContentChanged() {
                // Runs on every edit, but only after a failed submission does it clear the old
                // entry and restore the normal colours.
                if (codeError) {
                    //如果原来是错误状态
                    codeError = false;
                    codeView.clearInputContent();
                    codeView.setStyle(getResources().getColor(2131100234), getResources().getDrawable(2131232117), getResources().getDrawable(2131232118));
                }
            }

            @Override
            public void onInputComplete() {
                String code = codeView.getInputContent();
                // Submits only when exactly six characters are entered; for example, five digits
                // send nothing.
                if (!StringUtil.isEmpty(code) && code.length() == 6) {
                    if (type == 0) {//注册
                        OkmApplication.getApiClient().loginByCode(phone, code, inviteCode, handler);
                    } else if (type == 1) {//换绑
                        // Rebinding and cancellation send the logged-in user's cookie, so
                        // UserSession must hold a user on these paths.
                        OkmApplication.getApiClient().updateUserPhone(UserSession.getUserInfo().getUserCookie(), phone, code, handler);
                    } else if (type == 2) {
                        //类型2在此不提交验证码
                    } else if (type == 3) {//第三方登录注册
                        OkmApplication.getApiClient().thirdPartyLogin(phone, code, openId, wxOpenId, nickName, iconUrl, thirdType, inviteCode, handler);
                    } else if (type == 4) {//注销账号
                        OkmApplication.getApiClient().cancelAccount(UserSession.getUserInfo().getUserCookie(), phone, code, cause, handler);
                    }
                    // The keyboard is hidden after any six-character entry, type 2 included, even
                    // though no request is sent for it.
                    hideSoftKeyboard();
                }
            }
        });
        //发送验证码
        OkmApplication.getApiClient().sendSmsCode(phone, 2, handler);
        countDownTimer = new ResendTimer(60000, 1000);
        countDownTimer.start();
    }

    @Override
    public void initViews() {
        Intent intent = getIntent();
        if (intent != null) {
            // A missing type defaults to 0, the registration path.
            type = intent.getIntExtra("type", 0);
            phone = intent.getStringExtra("phone");
            if (type == 0 || type == 3) {
                inviteCode = intent.getStringExtra("invite");
            }
            if (type == 3) {
                openId = intent.getStringExtra("openid");
                wxOpenId = intent.getStringExtra("wxopenid");
                nickName = intent.getStringExtra("name");
                iconUrl = intent.getStringExtra("icon");
                // Defaults to 1 when the extra is absent.
                thirdType = intent.getIntExtra("thirdType", 1);
            } else if (type == 4) {
                // Defaults to 4 when the extra is absent.
                cause = intent.getIntExtra("cause", 4);
            }
        }
    }

    @Override
    public void setListeners() {
        // Binds the views despite the method's name. It needs phone from initViews to build the
        // tip.
        initTitleBar(0);
        tipText = findViewById(R.id.tv_tip);
        codeView = findViewById(R.id.code_view);
        resendLayout = findViewById(R.id.layout_resend);
        countdownText = findViewById(R.id.tv_countdown);
        resendButton = findViewById(R.id.tv_resend);
        helpLayout = findViewById(R.id.layout_help);
        String tipString = "我们已给手机号码+86 " + phone;
        SpannableStringBuilder style = new SpannableStringBuilder(tipString);
        // Index 8 is the '+' in the tip, so "+86 " and the number are coloured.
        // SPAN_EXCLUSIVE_INCLUSIVE also extends the colour to any text appended at the end.
        style.setSpan(new ForegroundColorSpan(getResources().getColor(com.aliyun.demo.R.color.master)), 8, tipString.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tipText.setText(style);
    }
}
