package com.hw.ov.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.aliyun.demo.R;
import com.hw.ov.OkmApplication;
import com.hw.ov.base.BaseActivity;
import com.hw.ov.bean.BaseBean;
import com.hw.ov.constant.PrefKeys;
import com.hw.ov.error.ErrorMessages;
import com.hw.ov.utils.UserSession;

/***
 * 昵称、简介等编辑页面
 * editType: 0 昵称, 1 简介, 2 话题描述, 3 认证信息, 4 留言
 * */
public class EditUserActivity extends BaseActivity implements View.OnClickListener {

    private int editType;
    private String initialContent;
    private String newContent;
    private long userId;
    private EditText inputView;
    private TextView countView;

    /**
     * Does not set "uid"; a caller opening type 4 (leave a message) has to add that extra itself,
     * otherwise userId is 0.
     */
    public static Intent newIntent(Context context, int type, String content) {
        Intent intent = new Intent(context, EditUserActivity.class);
        intent.putExtra("editType", type);
        intent.putExtra("content", content);
        return intent;
    }

    /**
     * Re-enables the right button in every outcome, since onClick disables it before the request.
     * Only on the success code "A00000" are the session and the stored preference updated with
     * newContent.
     */
    private void handleDescriptionResult(BaseBean baseBean) {
        rightText.setClickable(true);
        if (baseBean == null) {
            showToastText("当前无网络，请稍后再试");
        } else if ("A00000".equals(baseBean.getError())) {
            showToastText("修改成功");
            UserSession.getUserInfo().getData().setDescription(newContent);
            OkmApplication.getPreferences().putString(PrefKeys.userDescription, newContent);
            finish();
        } else {
            showToastText(ErrorMessages.resolveMessage(baseBean.getError(), baseBean.getMsg()));
        }
    }

    private void handleNameResult(BaseBean baseBean) {
        rightText.setClickable(true);
        if (baseBean == null) {
            showToastText("当前无网络，请稍后再试");
        } else if ("A00000".equals(baseBean.getError())) {
            showToastText("修改成功");
            UserSession.getUserInfo().getData().setName(newContent);
            OkmApplication.getPreferences().putString(PrefKeys.userName, newContent);
            finish();
        } else {
            showToastText(ErrorMessages.resolveMessage(baseBean.getError(), baseBean.getMsg()));
        }
    }

    private void handleLeaveMessageResult(BaseBean baseBean) {
        rightText.setClickable(true);
        if (baseBean == null) {
            showToastText("当前无网络，请稍后再试");
        } else if ("A00000".equals(baseBean.getError())) {
            showToastText("发送成功");
            finish();
        } else {
            showToastText(ErrorMessages.resolveMessage(baseBean.getError(), baseBean.getMsg()));
        }
    }

    @Override
    public void initData() {
        setContentView(R.layout.activity_edit_user);
    }

    @Override
    public void handleCallbackMessage(Message msg) {
        // Each request has a pair of codes: the first carries the response bean, the second
        // reports failure and is handled as a null bean, which shows the no-network toast.
        int code = msg.what;
        if (code == 4101) {
            BaseBean bean = (BaseBean) msg.obj;
            handleNameResult(bean);
        } else if (code == 4102) {
            handleNameResult(null);
        } else if (code == 4105) {
            BaseBean bean = (BaseBean) msg.obj;
            handleDescriptionResult(bean);
        } else if (code == 4112) {
            handleDescriptionResult(null);
        } else if (code == 8364) {
            BaseBean bean = (BaseBean) msg.obj;
            handleLeaveMessageResult(bean);
        } else if (code == 8365) {
            handleLeaveMessageResult(null);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebar_left_1:
                finish();
                break;
            case R.id.tv_right:
                // Empty input is rejected. Unchanged input closes the screen without a request,
                // which also covers the case where the button would never be re-enabled.
                newContent = inputView.getText().toString();
                if (TextUtils.isEmpty(newContent)) {
                    showToastText("不能为空");
                    return;
                }

                if (newContent.equals(initialContent)) {
                    finish();
                    return;
                }

                // Prevents duplicate submits while a request is in flight; the result handlers
                // turn it back on. Type 2 returns the text to the caller instead and never sends a
                // request.
                rightText.setClickable(false);

                if (editType == 0)
                    OkmApplication.getApiClient().updateName(UserSession.getUserInfo().getUserCookie(), newContent, handler);
                else if (editType == 1)
                    OkmApplication.getApiClient().updateDescription(UserSession.getUserInfo().getUserCookie(), newContent, handler);
                else if (editType == 2) {
                    Intent intent = new Intent();
                    intent.putExtra("content", newContent);
                    setResult(RESULT_OK, intent);
                    finish();
                } else if (editType == 3) {

                } else if (editType == 4) {
                    OkmApplication.getApiClient().sendLetter(UserSession.getUserInfo().getUserCookie(), userId, newContent, handler);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void initState() {
        titleBar.setOnClickListener(this);
        rightText.setOnClickListener(this);
        inputView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Must use the same limits as the LengthFilter in setListeners, so the count
                // cannot pass the shown maximum.
                if (editType == 0)
                    countView.setText(s.length() + "/10");
                else if (editType == 1)
                    countView.setText(s.length() + "/30");
                else if (editType == 2)
                    countView.setText(s.length() + "/300");
                else if (editType == 4)
                    countView.setText(s.length() + "/200");
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void initViews() {
        // Read before setListeners, which depends on editType and initialContent to configure the
        // title, limits and prefilled text.
        editType = getIntent().getIntExtra("editType", 0);
        initialContent = getIntent().getStringExtra("content");
        userId = getIntent().getLongExtra("uid", 0L);
    }

    @Override
    public void setListeners() {
        initTitleBar(1);
        if (editType == 4)
            rightText.setText("发送");
        else
            rightText.setText("保存");

        inputView = findViewById(R.id.et_user);
        countView = findViewById(R.id.tv_edit_user_count);

        if (editType == 0) {
            titleText.setText("修改昵称");
            inputView.setHint(R.string.hint_edit_user_name);
            inputView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
            countView.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(initialContent))
                countView.setText("0/10");
            else
                countView.setText(initialContent.length() + "/10");
        } else if (editType == 1) {
            titleText.setText("修改简介");
            inputView.setHint(R.string.hint_edit_user_description);
            inputView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
            countView.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(initialContent))
                countView.setText("0/30");
            else
                countView.setText(initialContent.length() + "/30");
        } else if (editType == 2) {
            titleText.setText("修改话题描述");
            inputView.setHint(R.string.hint_edit_topic_description);
            inputView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(300)});
            countView.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(initialContent))
                countView.setText("0/300");
            else
                countView.setText(initialContent.length() + "/300");
        } else if (editType == 3) {
            titleText.setText("修改认证信息");
            inputView.setHint(R.string.hint_edit_authenticate);
            countView.setVisibility(View.GONE);
        } else if (editType == 4) {
            titleText.setText("留言");
            inputView.setHint(R.string.hint_edit_leave_msg);
            inputView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(200)});
            countView.setVisibility(View.VISIBLE);
            countView.setText("0/200");
        }
        // Setting the text fires onTextChanged, which rewrites the counter. The cursor is put at
        // the end of the prefilled text.
        if (!TextUtils.isEmpty(initialContent)) {
            inputView.setText(initialContent);
            inputView.setSelection(initialContent.length());
        }
    }

}
