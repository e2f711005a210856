/*
 * Gate screen shown before the company-information form. It takes the account status passed in
 * through createIntent and shows which prerequisites, the identity check and phone binding, are
 * still open. The submit button is enabled only when both are done. Each open prerequisite row
 * links to its own flow, and the standard and help rows open web pages. initViews must run before
 * setListeners, which reads authStatusData, and setListeners must run before initState, which
 * registers listeners on the views that setListeners looks up.
 */
package com.hw.ov.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.hw.ov.R;
import com.hw.ov.base.BaseActivity;
import com.hw.ov.bean.AuthStatusData;

public class AuthCompanyCheckActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 标准信息展示布局
     */
    private LinearLayout standardLayout;

    /**
     * 身份认证布局
     */
    private LinearLayout identifyLayout;

    /**
     * 身份认证状态图标
     */
    private ImageView identifyDoneIcon;

    /**
     * 绑定手机号布局
     */
    private LinearLayout bindLayout;

    /**
     * 绑定手机号状态图标
     */
    private ImageView bindDoneIcon;

    /**
     * 填写企业信息按钮
     */
    private Button submitButton;

    /**
     * 账号认证状态信息
     */
    private AuthStatusData authStatusData;

    /**
     * 生成启动Intent
     *
     * @param context        上下文对象
     * @param authStatusData 账号认证状态数据
     * @return Intent对象
     */
    public static Intent createIntent(Context context, AuthStatusData authStatusData) {
        // The status object travels as a Serializable extra under the key that initViews reads
        // back, so both sides must use the same key.
        Intent intent = new Intent(context, AuthCompanyCheckActivity.class);
        intent.putExtra("authStatusData", authStatusData);
        return intent;
    }

    @Override
    public void initData() {
        setContentView(R.layout.auth_company_layout);
    }

    @Override
    public void initViews() {
        // The screen expects to be started through createIntent, because setListeners dereferences
        // this value without a null check.
        authStatusData = (AuthStatusData) getIntent().getSerializableExtra("authStatusData");
    }

    @Override
    public void initState() {
        titleBar.setOnClickListener(this);
        rightText.setOnClickListener(this);
        standardLayout.setOnClickListener(this);
        identifyLayout.setOnClickListener(this);
        bindLayout.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    @Override
    public void setListeners() {
        initTitleBar(1);
        titleText.setText("企业认证");
        rightText.setText("常见问题");
        standardLayout = findViewById(R.id.layout_standard);
        identifyLayout = findViewById(R.id.layout_identify);
        identifyDoneIcon = findViewById(R.id.iv_identify_done);
        bindLayout = findViewById(R.id.layout_bind);
        bindDoneIcon = findViewById(R.id.iv_bind_done);
        submitButton = findViewById(R.id.btn_submit);

        // A value of 0 means the step is still open: the actionable row is shown and the done icon
        // is hidden. Any other value swaps the two.
        if (authStatusData.getIdcard() == 0) {
            identifyLayout.setVisibility(View.VISIBLE);
            identifyDoneIcon.setVisibility(View.GONE);
        } else {
            identifyLayout.setVisibility(View.GONE);
            identifyDoneIcon.setVisibility(View.VISIBLE);
        }
        if (authStatusData.getMobile() == 0) {
            bindLayout.setVisibility(View.VISIBLE);
            bindDoneIcon.setVisibility(View.GONE);
        } else {
            bindLayout.setVisibility(View.GONE);
            bindDoneIcon.setVisibility(View.VISIBLE);
        }
        // Worked case: idcard 1 with mobile 0 leaves the button disabled while the bind row stays
        // visible. Only nonzero values for both fields enable the button.
        if (authStatusData.getIdcard() != 0 && authStatusData.getMobile() != 0) {
            submitButton.setEnabled(true);
        } else {
            submitButton.setEnabled(false);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_right:
                startActivity(WebActivity.newIntent(this, "https://www.app.example/help/"));
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.layout_standard:
                startActivity(WebActivity.newIntent(this, "https://www.app.example/standard/business.html"));
                break;
            case R.id.layout_identify:
                // 进行身份认证
                Intent intent = new Intent(this, AuthIdentifyUploadActivity.class);
                startActivity(intent);
                break;
            case R.id.layout_bind:
                // 绑定手机号
                startActivity(new Intent(this, BindActivity.class));
                break;
            case R.id.btn_submit:
                // 填写企业信息
                startActivity(AuthCompanyWriteActivity.newIntent(this, false));
                break;
        }
    }
}
