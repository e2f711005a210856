/*
 * Screen for entering a new mobile number, with an optional invite code, that hands the number on
 * to VerificationActivity. It has two entry points. createIntent carries the caller's current
 * number so the same number can be rejected. createThirdPartyIntent, read when the type is 3,
 * carries a third-party identity and shows the invite-code toggle. When verification returns
 * RESULT_OK for request 1017, this screen passes RESULT_OK back to its caller and closes. That is
 * what BindActivity's request 101 waits for.
 */
package com.hw.ov.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hw.ov.R;
import com.hw.ov.base.BaseActivity;
import com.hw.ov.dialog.ToastHelper;
import com.hw.ov.utils.StringUtil;

public class BindMobileActivity extends BaseActivity implements View.OnClickListener {

    private EditText mobileInput;
    private ImageView clearMobileButton;
    private Button nextButton;
    private LinearLayout inviteLayout;
    private EditText inviteInput;
    private ImageView clearInviteButton;
    private TextView inviteToggle;
    private int bindType;
    /**
     * The caller's current mobile; it stays null in third-party mode, so the "same as before"
     * check never matches there.
     */
    private String content;
    private String openId;
    private String wxOpenId;
    private String thirdName;
    private String thirdIcon;
    private int thirdType;

    /**
     * Checks only that the input is non-empty and exactly 11 characters long, and shows a toast
     * for each failure. For example, the 10-character "1381234567" shows the format-error toast
     * and returns false.
     */
    private boolean isValidPhone(String string) {
        if (TextUtils.isEmpty(string)) {
            ToastHelper.makeIconStringText(this, R.mipmap.face_fail_tips, "不能为空", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (string.length() != 11) {
            ToastHelper.makeIconStringText(this, R.mipmap.face_fail_tips, "格式错误", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * The `type` value is read back as bindType in initViews. Any type other than 3 makes
     * initViews read `content` instead of the third-party extras.
     */
    public static Intent createIntent(Context context, int type, String currentMobile) {
        Intent intent = new Intent(context, BindMobileActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("content", currentMobile);
        return intent;
    }

    // 第三方绑定
    public static Intent createThirdPartyIntent(Context context, int type, String openid, String wxopenid, String name, String icon, int thirdType) {
        Intent intent = new Intent(context, BindMobileActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("openid", openid);
        intent.putExtra("wxopenid", wxopenid);
        intent.putExtra("name", name);
        intent.putExtra("icon", icon);
        // When the "thirdType" extra is missing, initViews falls back to 1.
        intent.putExtra("thirdType", thirdType);
        return intent;
    }

    @Override
    public void initData() {
        setContentView(R.layout.activity_bind_mobile);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A non-OK result returns before the super call.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // 1017 is the verification request started from the next button; a successful verification
        // closes this screen with OK so the caller can refresh.
        if (requestCode == 1017) {
            setResult(Activity.RESULT_OK);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.topbar_back_img:
                finish();
                break;
            case R.id.clear_mobile_button:
                mobileInput.setText(null);
                break;
            case R.id.clear_invite_button:
                inviteInput.setText(null);
                break;
            case R.id.next_button:
                String mobile = mobileInput.getText().toString();
                // The check against the current number runs before format validation, so
                // re-entering the bound number always shows "same as before".
                if (mobile.equals(content)) {
                    ToastHelper.makeIconStringText(this, R.mipmap.face_fail_tips, "与之前相同", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!isValidPhone(mobile)) {
                    return;
                }
                // The invite text is passed even when its row is hidden, because hiding the row
                // does not clear the field. In non-third-party mode the openId, name, icon and
                // type fields are still unset and are passed as they are.
                String invite = inviteInput.getText().toString();
                startActivityForResult(VerificationActivity.createThirdPartyIntent(this, bindType, mobile, openId, wxOpenId, thirdName, thirdIcon, thirdType, invite), 1017);
                break;
            case R.id.tv_toggle_invite:
                // 切换显示
                if (inviteLayout.getVisibility() == View.GONE) {
                    inviteLayout.setVisibility(View.VISIBLE);
                    inviteToggle.setText("无邀请码");
                } else {
                    inviteLayout.setVisibility(View.GONE);
                    inviteToggle.setText("我有邀请码");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void initState() {
        titleBar.setOnClickListener(this);
        clearMobileButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        clearInviteButton.setOnClickListener(this);
        inviteToggle.setOnClickListener(this);
    }

    @Override
    public void initViews() {
        // This must run before setListeners, which checks bindType to decide whether the invite
        // toggle is shown.
        Intent intent = getIntent();
        if (intent != null) {
            bindType = intent.getIntExtra("type", 0);
            if (bindType == 3) {
                openId = intent.getStringExtra("openid");
                wxOpenId = intent.getStringExtra("wxopenid");
                thirdName = intent.getStringExtra("name");
                thirdIcon = intent.getStringExtra("icon");
                thirdType = intent.getIntExtra("thirdType", 1);
            } else {
                content = intent.getStringExtra("content");
            }
        }
    }

    @Override
    public void setListeners() {
        initTitleBar(Color.TRANSPARENT);
        mobileInput = (EditText) findViewById(R.id.mobile_input);
        clearMobileButton = (ImageView) findViewById(R.id.clear_mobile_button);
        nextButton = (Button) findViewById(R.id.next_button);
        inviteLayout = (LinearLayout) findViewById(R.id.tr_invite_code);
        inviteInput = (EditText) findViewById(R.id.invite_code_input);
        clearInviteButton = (ImageView) findViewById(R.id.clear_invite_button);
        inviteToggle = (TextView) findViewById(R.id.tv_toggle_invite);
        // 显示
        if (bindType == 3) {
            inviteToggle.setVisibility(View.VISIBLE);
        }
        // The clear button is visible only while the field has text. The invite field below uses
        // the same rule.
        mobileInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (StringUtil.isEmpty(s.toString())) {
                    clearMobileButton.setVisibility(View.GONE);
                } else {
                    clearMobileButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        inviteInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (StringUtil.isEmpty(s.toString())) {
                    clearInviteButton.setVisibility(View.GONE);
                } else {
                    clearInviteButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }
}
