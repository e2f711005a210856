/*
 * Shows a verification status page built from the "type", "status" and "desc" extras. Status 2
 * shows the description and an action button that reopens the form for the type in edit mode;
 * statuses 0 and 1 show only an image and a text. Leaving through the title bar goes to
 * TaskActivity when TaskActivity.isAuthPending() is true and to AuthActivity otherwise, both with
 * FLAG_ACTIVITY_CLEAR_TOP.
 */
package com.hw.ov.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.hw.ov.base.BaseActivity;

/**
 * 认证提示页面
 */
public class AuthStatusActivity extends BaseActivity implements View.OnClickListener {

    private ImageView statusImage;
    private TextView statusText;
    private TextView descText;
    private Button actionButton;

    /**
     * Status code from the extra; only 0, 1 and 2 get their own image and text.
     */
    private int status;
    /**
     * 认证类别：1：职业认证；2：兴趣认证；3：企业认证
     */
    private int authType;
    private String description;

    @Override
    public void initData() {
        setContentView(2131558443);
    }

    @Override
    public void initViews() {
        slideBackEnabled = false;
        // Missing extras leave status and type 0 and the description null; only status 2 displays
        // the description.
        Intent intent = getIntent();
        if (intent != null) {
            authType = intent.getIntExtra("type", 0);
            status = intent.getIntExtra("status", 0);
            description = intent.getStringExtra("desc");
        }
    }

    @Override
    public void setListeners() {
        initTitleBar(1);
        rightText.setText("常见问题");
        statusImage = findViewById(2131362523);
        statusText = findViewById(2131363948);
        descText = findViewById(2131363947);
        actionButton = findViewById(2131362095);

        // Status 0 picks one of two texts depending on whether a type was given. A status outside
        // 0 to 2 keeps the layout's image and text but still hides the description and the button.
        if (status == 2) {
            statusImage.setImageResource(2131231107);
            statusText.setText(2131886556);
            descText.setVisibility(View.VISIBLE);
            actionButton.setVisibility(View.VISIBLE);
            descText.setText(description);
        } else {
            if (status == 0) {
                statusImage.setImageResource(2131231105);
                if (authType == 0) {
                    statusText.setText(2131886557);
                } else {
                    statusText.setText(2131886554);
                }
            } else if (status == 1) {
                statusImage.setImageResource(2131231106);
                statusText.setText(2131886555);
            }
            descText.setVisibility(View.GONE);
            actionButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void initState() {
        titleBar.setOnClickListener(this);
        rightText.setOnClickListener(this);
        actionButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case 2131363064:
                // Clearing the top returns to an existing instance of the target screen instead of
                // stacking another one above this page.
                if (TaskActivity.isAuthPending()) {
                    Intent intent = new Intent(this, TaskActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, AuthActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
                break;
            case 2131362095:
                // A type of 0, or any type other than 1 to 3, opens nothing.
                if (authType != 0) {
                    if (authType == 1) {
                        startActivity(AuthOccupationWriteActivity.createIntent(this, true));
                    } else if (authType == 2) {
                        startActivity(AuthInterestWriteActivity.createIntent(this, true));
                    } else if (authType == 3) {
                        startActivity(AuthCompanyWriteActivity.newIntent(this, true));
                    }
                }
                break;
            case com.aliyun.demo.R.id.tv_right:
                startActivity(WebActivity.newIntent(this, "https://www.appsite.example/help/"));
                break;
        }
    }

    /**
     * @param authType 认证类别：1：职业认证；2：兴趣认证；3：企业认证
     */
    public static Intent createIntent(Context context, int status, int authType) {
        // The argument order here is status then authType, the reverse of createIntentWithDesc; no
        // "desc" extra is set. The occupation form calls this with status 0 and type 1.
        Intent intent = new Intent(context, AuthStatusActivity.class);
        intent.putExtra("type", authType);
        intent.putExtra("status", status);
        return intent;
    }

    /**
     * @param authType 认证类别：1：职业认证；2：兴趣认证；3：企业认证
     */
    public static Intent createIntentWithDesc(Context context, int authType, int status, String desc) {
        // Same extras as createIntent plus "desc", which is displayed only when status is 2.
        Intent intent = new Intent(context, AuthStatusActivity.class);
        intent.putExtra("type", authType);
        intent.putExtra("status", status);
        intent.putExtra("desc", desc);
        return intent;
    }
}
