/*
 * Shows the four requirements for interest certification from the AuthStatusData passed in: ID
 * verification, mobile binding, fan count and posts in the last 30 days. Each requirement's row is
 * shown while unmet and leads to where it can be met; once met, the row is hidden and its status
 * icon shown. The start button is enabled only when all four are met, and it opens
 * AuthInterestWriteActivity. initViews must supply authStatus before setListeners reads it, and
 * setListeners must bind views before initState attaches listeners.
 */
package com.hw.ov.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hw.ov.R;
import com.hw.ov.base.BaseActivity;
import com.hw.ov.bean.AuthStatusData;
import com.hw.ov.utils.StringUtil;

/**
 * 兴趣认证页面
 */

public class AuthInterestCheckActivity extends BaseActivity implements View.OnClickListener {

    /**
     * setListeners dereferences it without a check, so callers must supply it through
     * buildInterestCheckIntent.
     */
    private AuthStatusData authStatus;
    private LinearLayout standardRow, idCardRow, mobileRow, fansRow, postRow;
    private ImageView idCardStatusIcon, mobileStatusIcon,
            fansStatusIcon, postStatusIcon;
    private TextView fansRequirementText, currentFansText, postRequirementText, postProgressText;
    private Button startButton;

    /**
     * The key "authStatusData" must match the one read in initViews.
     */
    public static Intent buildInterestCheckIntent(Context context, AuthStatusData authStatus) {
        Intent intent = new Intent(context, AuthInterestCheckActivity.class);
        intent.putExtra("authStatusData", authStatus);
        return intent;
    }

    @Override
    public void initData() {
        setContentView(R.layout.activity_auth_interest_check);

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // tv_right comes from a library R class and is not a constant, so it cannot be a case label
        if (id == com.aliyun.demo.R.id.tv_right) {
            // Returns early so the id never reaches the switch below.
            Intent intent = WebActivity.newIntent(this, "https://www.portal.example/help/");
            startActivity(intent);
            return;
        }
        switch (id) {
            case R.id.titlebar_back:
                finish();
                break;
            case R.id.start_interest_check: {
                Intent intent = AuthInterestWriteActivity.createIntent(this, false);
                startActivity(intent);
            }
            break;
            case R.id.become_standard_writer: {
                Intent intent = WebActivity.newIntent(this, "https://www.portal.example/standard/interest.html");
                startActivity(intent);
            }
            break;
            case R.id.identify_row:
                Intent intent = new Intent(this, AuthIdentifyUploadActivity.class);
                startActivity(intent);
                break;
            case R.id.mobile_verify_row: {
                Intent mobileIntent = new Intent(this, BindActivity.class);
                startActivity(mobileIntent);
            }
            break;
            case R.id.fans_row:
                showToastText("发布更多优质的内容能快速获得粉丝");
                // then opens the release page as well
            case R.id.post_sailor_row: {
                // Both the fans and the post rows land here. FLAG_ACTIVITY_CLEAR_TOP removes
                // activities above an existing MainActivity in the task.
                Intent overseaIntent = new Intent(this, MainActivity.class);
                overseaIntent.putExtra("isRelease", true);
                overseaIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(overseaIntent);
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
        standardRow.setOnClickListener(this);
        idCardRow.setOnClickListener(this);
        mobileRow.setOnClickListener(this);
        fansRow.setOnClickListener(this);
        postRow.setOnClickListener(this);
        startButton.setOnClickListener(this);
    }

    @Override
    public void initViews() {
        Intent intent = getIntent();
        authStatus = (AuthStatusData) intent.getSerializableExtra("authStatusData");
    }

    @Override
    public void setListeners() {
        initTitleBar(1);
        titleText.setText("兴趣认证");
        rightText.setText("常见问题");
        standardRow = findViewById(R.id.become_standard_writer);
        idCardRow = findViewById(R.id.identify_row);
        idCardStatusIcon = findViewById(R.id.img_identify_status);
        mobileRow = findViewById(R.id.mobile_verify_row);
        mobileStatusIcon = findViewById(R.id.img_mobile_status);
        fansRequirementText = findViewById(R.id.fans_requirement);
        currentFansText = findViewById(R.id.current_fans);
        fansRow = findViewById(R.id.fans_row);
        fansStatusIcon = findViewById(R.id.fans_status);
        postRequirementText = findViewById(R.id.current_post_requirement);
        postProgressText = findViewById(R.id.current_post);
        postRow = findViewById(R.id.post_sailor_row);
        postStatusIcon = findViewById(R.id.img_post_status);
        startButton = findViewById(R.id.start_interest_check);
        // Only 0 counts as unmet. Any other value is treated as done, and the same test is
        // repeated for mobile.
        if (authStatus.getIdcard() == 0) {
            idCardRow.setVisibility(View.VISIBLE);
            idCardStatusIcon.setVisibility(View.GONE);
        } else {
            idCardRow.setVisibility(View.GONE);
            idCardStatusIcon.setVisibility(View.VISIBLE);
        }
        if (authStatus.getMobile() == 0) {
            mobileRow.setVisibility(View.VISIBLE);
            mobileStatusIcon.setVisibility(View.GONE);
        } else {
            mobileRow.setVisibility(View.GONE);
            mobileStatusIcon.setVisibility(View.VISIBLE);
        }
        // Shows the raw fans string, which may be empty.
        fansRequirementText.setText("粉丝数≥" + authStatus.getFansMax());
        currentFansText.setText("当前粉丝数:" + authStatus.getFans());
        // Fans arrives as a string while the threshold is an int. An empty string counts as 0, and
        // an unparsable one counts as exactly fansMax, so it passes. Example with fansMax 100:
        // "12" gives 12 and the row is shown, while "1.2k" throws and becomes 100, so the row is
        // hidden.
        int fansNumber = 0;
        if (StringUtil.isEmpty(authStatus.getFans())) {
            fansNumber = 0;
        } else {
            try {
                fansNumber = Integer.parseInt(authStatus.getFans());
            } catch (NumberFormatException e) {
                e.printStackTrace();
                fansNumber = authStatus.getFansMax();
            }
        }
        if (fansNumber >= authStatus.getFansMax()) {
            fansRow.setVisibility(View.GONE);
            fansStatusIcon.setVisibility(View.VISIBLE);
        } else {
            fansRow.setVisibility(View.VISIBLE);
            fansStatusIcon.setVisibility(View.GONE);
        }
        postRequirementText.setText("近30天发文数≥" + authStatus.getPostMax());
        postProgressText.setText("已完成:" + authStatus.getPost());
        // Example: post 3 with postMax 5 keeps the row visible.
        if (authStatus.getPost() >= authStatus.getPostMax()) {
            postRow.setVisibility(View.GONE);
            postStatusIcon.setVisibility(View.VISIBLE);
        } else {
            postRow.setVisibility(View.VISIBLE);
            postStatusIcon.setVisibility(View.GONE);
        }

        // Repeats the four row tests. Example: idcard 1, mobile 1, fans "150" with fansMax 100,
        // but post 3 with postMax 5, so the button stays disabled.
        if (authStatus.getIdcard() != 0
                && authStatus.getMobile() != 0
                && fansNumber >= authStatus.getFansMax()
                && authStatus.getPost() >= authStatus.getPostMax()) {
            startButton.setEnabled(true);
        } else {
            startButton.setEnabled(false);
        }
    }
}
