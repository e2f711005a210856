/*
 * Lets a user set a new password for a given phone number, confirmed by an SMS code. Opening the
 * screen sends a code right away and starts a 60 second countdown that blocks resending.
 * Submitting checks the code and password on the device first, then sends the phone number, code
 * and password to the server; a success reply closes the screen.
 */
package com.hw.ov.activity;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.hw.ov.OkmApplication;
import com.hw.ov.R;
import com.hw.ov.base.BaseActivity;
import com.hw.ov.bean.BaseBean;
import com.hw.ov.bean.VerifyBean;
import com.hw.ov.dialog.ToastHelper;
import com.hw.ov.error.ErrorMessages;
import com.hw.ov.utils.StringUtil;
import com.hw.ov.utils.UserSession;

public class PasswordActivity extends BaseActivity implements View.OnClickListener {

    private String phone;
    private String phoneStr;

    private EditText codeInput;
    private TextView sendCodeButton;
    private EditText passwordInput;
    private Button submitButton;
    private TextView phoneHintText;

    /**
     * phone is the number sent to the server, while phoneStr is only put into the hint text shown
     * on screen.
     */
    public static Intent createIntent(Context context, String phone, String phoneStr) {
        Intent intent = new Intent(context, PasswordActivity.class);
        intent.putExtra("phone", phone);
        intent.putExtra("phoneStr", phoneStr);
        return intent;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar:
                finish();
                break;
            case R.id.pwd_submit_button:
                String verifyCode = codeInput.getText().toString();
                String password = passwordInput.getText().toString();
                // Each check shows its own toast and stops the submit on the first failure, so the
                // code is checked before the password.
                if (!isCodeValid(verifyCode)) {
                    break;
                }
                if (!isPasswordValid(password)) {
                    break;
                }
                OkmApplication.getApiClient().changePassword(UserSession.getUserInfo().getUserCookie(),
                        phone, verifyCode, password, handler);
                break;
            case R.id.login_verify_code_get_button:
                requestCode();
                break;
            default:
                break;
        }
    }

    private CountDownTimer countDownTimer;

    /**
     * Keeps the send button disabled and counting down while the timer runs, and enables it again
     * with resend text when the timer finishes.
     */
    class PasswordCountDownTimer extends CountDownTimer {

        public PasswordCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            sendCodeButton.setText("重发验证码");
            sendCodeButton.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Whole seconds are rounded down. For example, 59999 ms left shows 59.
            sendCodeButton.setText(millisUntilFinished / 1000 + "秒后重发");
            sendCodeButton.setEnabled(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops onTick and onFinish from touching the button after the activity is
        // destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    private boolean isCodeValid(String code) {
        if (StringUtil.isEmpty(code)) {
            showToastText("验证码不能为空");
            return false;
        }
        // Only empty input or more than 6 characters is rejected. Shorter codes are accepted as
        // long as they are not empty.
        if (code.length() > 6) {
            showToastText("验证码格式有误");
            return false;
        }
        return true;
    }

    private boolean isPasswordValid(String password) {
        if (StringUtil.isEmpty(password)) {
            showToastText("密码不能为空");
            return false;
        }
        // For example, "abc12" (5 characters) is rejected and "abc123" passes. There is no upper
        // limit.
        if (password.length() < 6) {
            showToastText("密码小于6位");
            return false;
        }

        return true;
    }

    private void requestCode() {
        OkmApplication.getApiClient().sendSmsCode(phone, 2, handler);
        // countDownTimer is created in initViews, so that has to run before this is first called
        // from initState. Type 2 is the SMS code type passed to sendSmsCode here.
        countDownTimer.start();
    }

    private void onPasswordChanged(BaseBean result) {
        if (result == null) {
            showToastText("当前无网络，请稍后再试");
            return;
        }
        if ("A00000".equals(result.getError())) {
            ToastHelper.makeIconStringText(this, 2131231576, "修改成功", 0).show();
            finish();
        } else {
            showToastText(ErrorMessages.resolveMessage(result.getError(), result.getMsg()));
        }
    }

    private void onCodeSent(VerifyBean result) {
        if (result == null) {
            showToastText("当前无网络，请稍后再试");
            return;
        }
        if ("A00000".equals(result.getError())) {
            // An A00000 reply can still carry false data, which shows a retry toast instead of the
            // sent one.
            if (result.isData()) {
                ToastHelper.makeIconStringText(this, 2131231576, "已发送", 0).show();
            } else {
                ToastHelper.makeIconStringText(this, 2131231577, "请重试", 0).show();
            }
        } else {
            showToastText(ErrorMessages.resolveMessage(result.getError(), result.getMsg()));
        }
    }

    @Override
    public void handleCallbackMessage(Message msg) {
        super.handleCallbackMessage(msg);
        switch (msg.what) {
            case 4099:
                onCodeSent((VerifyBean) msg.obj);
                break;
            case 4100:
                onCodeSent(null);
                break;
            case 4131:
                onPasswordChanged((BaseBean) msg.obj);
                break;
            case 4132:
                onPasswordChanged(null);
                break;
            default:
                break;
        }
    }

    @Override
    public void initData() {
        setContentView(2131558490);
    }

    @Override
    public void initViews() {
        phone = getIntent().getStringExtra("phone");
        phoneStr = getIntent().getStringExtra("phoneStr");
        // Counts down 60 seconds with a tick each second.
        countDownTimer = new PasswordCountDownTimer(60000L, 1000);
    }

    @Override
    public void setListeners() {
        initTitleBar(0);
        titleText.setText("修改密码");
        codeInput = findViewById(R.id.pwd_code_input);
        sendCodeButton = findViewById(R.id.login_verify_code_get_button);
        passwordInput = findViewById(R.id.pwd_password_input);
        submitButton = findViewById(R.id.pwd_submit_button);
        phoneHintText = findViewById(R.id.pwd_phone_hint);
        // Fills the number to show into the format string from resources.
        phoneHintText.setText(String.format(getString(2131886975), phoneStr));
    }

    @Override
    public void initState() {
        titleBar.setOnClickListener(this);
        sendCodeButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        // Sends the first code as soon as the screen opens, which also starts the countdown.
        requestCode();
    }
}
