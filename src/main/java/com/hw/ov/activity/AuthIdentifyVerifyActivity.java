/*
 * Takes the two recognized ID card beans passed in, pre-fills the name and number from the front
 * card and lets the user edit them. Submit sends the edited name and number together with the
 * other fields of both cards to submitIdCardAuth. A success code opens the auth status screen, and
 * any other code shows a resolved error message. initViews must read the extras before
 * setListeners pre-fills from frontCard, and setListeners must bind the views before initState
 * attaches listeners to them.
 */
package com.hw.ov.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.hw.ov.OkmApplication;
import com.hw.ov.R;
import com.hw.ov.base.BaseActivity;
import com.hw.ov.bean.BaseBean;
import com.hw.ov.bean.IdCardBean;
import com.hw.ov.error.ErrorMessages;
import com.hw.ov.utils.StringUtil;
import com.hw.ov.utils.UserSession;

/**
 * 身份验证页面
 */

public class AuthIdentifyVerifyActivity extends BaseActivity implements View.OnClickListener {

    private EditText nameEdit;
    private EditText idNumberEdit;
    private ImageView clearNameButton;
    private ImageView clearIdButton;

    private Button submitButton;

    /**
     * Both are read from the intent and dereferenced without a check, so callers must pass both
     * beans non-null.
     */
    private IdCardBean frontCard;
    private IdCardBean backCard;

    /**
     * The extra keys must match those read back in initViews. getSerializableExtra shows that
     * IdCardBean travels as a Serializable.
     */
    public static Intent buildVerifyIntent(Context context, IdCardBean frontCard, IdCardBean backCard) {
        Intent intent = new Intent(context, AuthIdentifyVerifyActivity.class);
        intent.putExtra("idCardBean1", frontCard);
        intent.putExtra("idCardBean2", backCard);
        return intent;
    }

    @Override
    public void initData() {
        setContentView(R.layout.activity_auth_identify_check);

    }

    @Override
    public void handleCallbackMessage(Message msg) {
        super.handleCallbackMessage(msg);
        // 8344 carries the response bean. 8345 passes null, which handleVerifyResult reports as no
        // network.
        if (msg.what == 8344) {
            handleVerifyResult((BaseBean) msg.obj);
        } else if (msg.what == 8345) {
            handleVerifyResult(null);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.verify_submit_button:
                // Only emptiness is checked. The typed name and number replace the recognized
                // ones. Address, birth, nationality and sex come from the front card, the dates
                // and issue from the back card, and each card supplies its own URL.
                String name = nameEdit.getText().toString();
                if (StringUtil.isEmpty(name)) {
                    showToastText("姓名不能为空");
                    return;
                }
                String idNumber = idNumberEdit.getText().toString();
                if (StringUtil.isEmpty(idNumber)) {
                    showToastText("身份证号不能为空");
                    return;
                }
                OkmApplication.getApiClient().submitIdCardAuth(UserSession.getUserInfo().getUserCookie(),
                        name, idNumber, frontCard.getAddress(), frontCard.getBirth(),
                        frontCard.getNationality(), frontCard.getSex(), backCard.getStart_date(),
                        backCard.getEnd_date(), backCard.getIssue(), frontCard.getUrl(), backCard.getUrl(), handler);
                break;
            case R.id.titlebar_back:
                finish();
                break;
            case R.id.clear_name:
                // Emptying the field fires the TextWatcher, which hides this clear button.
                nameEdit.setText(null);
                break;
            case R.id.clear_id_number:
                idNumberEdit.setText(null);
                break;
            default:
                break;
        }
    }

    @Override
    public void initState() {
        // These views are bound in setListeners, which must run first.
        titleBar.setOnClickListener(this);
        clearNameButton.setOnClickListener(this);
        clearIdButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear button is visible only while the field holds text.
                if (StringUtil.isEmpty(s.toString())) {
                    clearNameButton.setVisibility(View.GONE);
                } else {
                    clearNameButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        idNumberEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (StringUtil.isEmpty(s.toString())) {
                    clearIdButton.setVisibility(View.GONE);
                } else {
                    clearIdButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void initViews() {
        // Must run before setListeners, which reads frontCard to pre-fill the fields.
        Intent intent = getIntent();
        if (intent != null) {
            frontCard = (IdCardBean) intent.getSerializableExtra("idCardBean1");
            backCard = (IdCardBean) intent.getSerializableExtra("idCardBean2");
        }
    }

    @Override
    public void setListeners() {
        initTitleBar(0);
        titleText.setText("身份验证");
        nameEdit = findViewById(R.id.name);
        clearNameButton = findViewById(R.id.clear_name);
        idNumberEdit = findViewById(R.id.id_number);
        clearIdButton = findViewById(R.id.clear_id_number);
        submitButton = findViewById(R.id.verify_submit_button);
        // Pre-fills the recognized name and number, and the user may correct them before
        // submitting.
        nameEdit.setText(frontCard.getName());
        idNumberEdit.setText(frontCard.getNum());
    }

    private void handleVerifyResult(BaseBean result) {
        if (result == null) {
            showToastText("当前无网络，请稍后再试");
            return;
        }
        // On success this screen stays open underneath the status screen. Otherwise ErrorMessages
        // turns the error code and the server's msg into the toast text.
        if ("A00000".equals(result.getError())) {
            Intent statusIntent = AuthStatusActivity.createIntent(this, 0, 0);
            startActivity(statusIntent);
        } else {
            String message = ErrorMessages.resolveMessage(result.getError(), result.getMsg());
            showToastText(message);
        }
    }
}
