/*
 * Shows the result page for one verification type, picked by the "type" extra (1, 2 or 3 as in
 * authType). The page has the user's avatar, VIP badge and name, the passed description, and the
 * block for that type. From here the user can open the VIP pages, reopen the matching form in edit
 * mode, or revoke the verification. The revoke reply returns as a Message and, on success, takes
 * the user back to AuthActivity.
 */
package com.hw.ov.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hw.ov.OkmApplication;
import com.hw.ov.base.BaseActivity;
import com.hw.ov.bean.BaseBean;
import com.hw.ov.error.ErrorMessages;
import com.hw.ov.utils.ImageLoader;
import com.hw.ov.utils.UserSession;
import com.hw.ov.utils.VipBadgeUtils;

/**
 * 达人/企业认证
 */
public class AuthResultActivity extends BaseActivity implements View.OnClickListener {

    private ImageView avatarImage;
    private ImageView vipImage;
    private TextView nameText;
    private TextView descText;
    private TextView upgradeText;
    private TextView vipText;
    private LinearLayout occupationLayout;
    private LinearLayout interestLayout;
    private LinearLayout companyLayout;
    private Button actionButton;
    private TextView revokeText;

    private String description;
    /**
     * 认证类别：1：职业认证；2：兴趣认证；3：企业认证
     */
    private int authType;

    @Override
    public void initData() {
        setContentView(2131558442);
    }

    @Override
    public void handleCallbackMessage(Message msg) {
        super.handleCallbackMessage(msg);
        switch (msg.what) {
            case 8450:
                onCancelResult((BaseBean) msg.obj);
                break;
            case 8451:
                onCancelResult(null);
                break;
        }
    }

    /**
     * Null means no network. On success AuthActivity is started with FLAG_ACTIVITY_CLEAR_TOP, so
     * if it is already in the task, the screens above it, this one included, are closed.
     */
    private void onCancelResult(BaseBean result) {
        if (result == null) {
            showToastText("当前无网络，请稍后再试");
        } else if ("A00000".equals(result.getError())) {
            showToastText("已取消");
            Intent intent = new Intent(this, AuthActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else {
            String message = ErrorMessages.resolveMessage(result.getError(), result.getMsg());
            showToastText(message);
        }
    }

    @Override
    public void initViews() {
        // A missing extra leaves authType 0. Then no type block is shown, the action button does
        // nothing, and revoke sends an empty category.
        Intent intent = getIntent();
        if (intent != null) {
            authType = intent.getIntExtra("type", 0);
            description = intent.getStringExtra("desc");
        }
    }

    @Override
    public void setListeners() {
        initTitleBar(0);
        avatarImage = findViewById(2131362521);
        vipImage = findViewById(2131362522);
        nameText = findViewById(2131363944);
        descText = findViewById(2131363945);
        upgradeText = findViewById(2131363943);
        vipText = findViewById(2131363946);
        occupationLayout = findViewById(2131363015);
        interestLayout = findViewById(2131363014);
        companyLayout = findViewById(2131363013);
        actionButton = findViewById(2131362094);
        revokeText = findViewById(2131363942);

        if (!TextUtils.isEmpty(UserSession.getUserInfo().getData().getIcon())) {
            ImageLoader.loadImage(this, UserSession.getUserInfo().getData().getIcon(), avatarImage);
        } else {
            avatarImage.setImageResource(2131231690);
        }
        VipBadgeUtils.loadVipIcon(this, UserSession.getUserData().getVip(), vipImage);
        nameText.setText(UserSession.getUserInfo().getData().getName());

        descText.setText(description);
        // Only types 1 to 3 set a title and reveal their block.
        switch (authType) {
            case 1:
                titleText.setText("职业认证");
                occupationLayout.setVisibility(View.VISIBLE);
                break;
            case 2:
                titleText.setText("兴趣认证");
                interestLayout.setVisibility(View.VISIBLE);
                break;
            case 3:
                titleText.setText("企业认证");
                companyLayout.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void initState() {
        titleBar.setOnClickListener(this);
        upgradeText.setOnClickListener(this);
        vipText.setOnClickListener(this);
        actionButton.setOnClickListener(this);
        revokeText.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case 2131363064:
                finish();
                break;
            case 2131363943:
                startActivity(VipUpgradeActivity.newIntent(this));
                break;
            case 2131363946:
                startActivity(new Intent(this, VipActivity.class));
                break;
            case 2131362094:
                // Each type reopens its own form with the edit flag true, so the form reloads the
                // saved data.
                if (authType == 1) {
                    startActivity(AuthOccupationWriteActivity.createIntent(this, true));
                } else if (authType == 2) {
                    startActivity(AuthInterestWriteActivity.createIntent(this, true));
                } else if (authType == 3) {
                    startActivity(AuthCompanyWriteActivity.newIntent(this, true));
                }
                break;
            case 2131363942:
                // Category names sent to the server: 1 is "vocation", 2 "interest" and 3
                // "industry", and any other type sends an empty string. "vocation" is also the
                // category the occupation form requests its list with.
                String category = "";
                if (authType == 1) {
                    category = "vocation";
                } else if (authType == 2) {
                    category = "interest";
                } else if (authType == 3) {
                    category = "industry";
                }
                OkmApplication.getApiClient().cancelAuth(UserSession.getUserInfo().getUserCookie(), category, handler);
                break;
        }
    }

    /**
     * type selects the block and the revoke category as described above; desc is shown as given.
     */
    public static Intent createIntent(Context context, int type, String desc) {
        Intent intent = new Intent(context, AuthResultActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("desc", desc);
        return intent;
    }
}
