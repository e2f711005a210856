/*
 * Shows the occupation authentication checklist from an AuthStatusData passed in the launch
 * intent. For each of three items (ID card, mobile, feed), a value of 0 shows that item's row, and
 * tapping it opens the screen that completes it. Any other value hides the row and shows a done
 * icon. The submit button is enabled only when all three items are nonzero, and tapping it opens
 * AuthOccupationWriteActivity. The status is read once, when the screen is built.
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

public class AuthOccupationCheckActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout professionLayout;
    private Button submitButton;
    /**
     * Set in initViews from the intent extra; setListeners dereferences it, so the extra must be
     * present.
     */
    private AuthStatusData authStatus;
    private LinearLayout idcardLayout, mobileLayout, feedLayout;
    private ImageView idcardDoneIcon, mobileDoneIcon, feedDoneIcon;

    /**
     * The status is stored under "authStatusData" and read back with getSerializableExtra, so it
     * must survive serialization.
     */
    public static Intent createIntent(Context context, AuthStatusData authStatusData) {
        Intent intent = new Intent(context, AuthOccupationCheckActivity.class);
        intent.putExtra("authStatusData", authStatusData);
        return intent;
    }

    @Override
    public void initData() {
        setContentView(2131558439);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The submit button, enabled only when all three checks are done, opens the write
            // screen with the alter flag false.
            case R.id.tv_done:
                startActivity(AuthOccupationWriteActivity.createIntent(AuthOccupationCheckActivity.this, false));
                break;
            case R.id.img_private_back:
                finish();
                break;
            case com.aliyun.demo.R.id.tv_right:
                startActivity(WebActivity.newIntent(AuthOccupationCheckActivity.this,
                        "https://web.example/help/"));
                break;
            case R.id.rl_auth_occupation_profession:
                startActivity(WebActivity.newIntent(AuthOccupationCheckActivity.this,
                        "https://web.example/standard/profession.html"));
                break;
            case R.id.rl_auth_occupation_idcard:
                startActivity(new Intent(this, AuthIdentifyUploadActivity.class));
                break;
            case R.id.rl_auth_occupation_mobile:
                startActivity(new Intent(this, BindActivity.class));
                break;
            case R.id.rl_auth_occupation_feed:
                // FLAG_ACTIVITY_CLEAR_TOP removes the activities above an existing MainActivity,
                // and "isRelease" marks the request to publish a feed.
                Intent intent = new Intent(this, MainActivity.class);
                intent.putExtra("isRelease", true);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;

        }

    }

    @Override
    public void initState() {
        titleBar.setOnClickListener(this);
        rightText.setOnClickListener(this);
        professionLayout.setOnClickListener(this);
        mobileLayout.setOnClickListener(this);
        idcardLayout.setOnClickListener(this);
        feedLayout.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    @Override
    public void initViews() {
        // The cast assumes the extra holds an AuthStatusData.
        authStatus = (AuthStatusData) getIntent().getSerializableExtra("authStatusData");

    }

    @Override
    public void setListeners() {
        initTitleBar(1);
        titleText.setText("职业认证");
        rightText.setText("常见问题");

        professionLayout = (LinearLayout) findViewById(R.id.rl_auth_occupation_profession);

        idcardLayout = (LinearLayout) findViewById(R.id.rl_auth_occupation_idcard);
        idcardDoneIcon = (ImageView) findViewById(R.id.img_auth_occupation_idcard_done);

        mobileLayout = (LinearLayout) findViewById(R.id.rl_auth_occupation_mobile);
        mobileDoneIcon = (ImageView) findViewById(R.id.img_auth_occupation_mobile_done);

        feedLayout = (LinearLayout) findViewById(R.id.rl_auth_occupation_feed);
        feedDoneIcon = (ImageView) findViewById(R.id.img_auth_occupation_feed_done);

        submitButton = (Button) findViewById(R.id.tv_done);

        // For example, idcard=1, mobile=0, feed=1 hides the ID card and feed rows, shows their
        // done icons, and leaves the mobile row tappable.
        if (authStatus.getIdcard() == 0) {
            idcardLayout.setVisibility(View.VISIBLE);
            idcardDoneIcon.setVisibility(View.GONE);
        } else {
            idcardLayout.setVisibility(View.GONE);
            idcardDoneIcon.setVisibility(View.VISIBLE);
        }

        if (authStatus.getMobile() == 0) {
            mobileLayout.setVisibility(View.VISIBLE);
            mobileDoneIcon.setVisibility(View.GONE);
        } else {
            mobileLayout.setVisibility(View.GONE);
            mobileDoneIcon.setVisibility(View.VISIBLE);
        }

        if (authStatus.getFeed() == 0) {
            feedLayout.setVisibility(View.VISIBLE);
            feedDoneIcon.setVisibility(View.GONE);
        } else {
            feedLayout.setVisibility(View.GONE);
            feedDoneIcon.setVisibility(View.VISIBLE);
        }

        // All three must be nonzero; in the example above, mobile=0 keeps submit disabled.
        if (authStatus.getIdcard() != 0 && authStatus.getMobile() != 0
                && authStatus.getFeed() != 0) {
            submitButton.setEnabled(true);
        } else {
            submitButton.setEnabled(false);
        }
    }

}
