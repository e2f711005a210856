/*
 * Shows the signed-in user's profile header and the state of four account checks (identity,
 * vocation, interest and company), and sends each tap to the screen that matches that state.
 * setListeners binds the views and fills the header from UserSession. initState attaches click
 * handlers and starts refreshAuthStatus, whose reply is handled in handleCallbackMessage and
 * passed to showAuthStatus. showAuthStatus stores a successful reply in authStatusData, which
 * onClick reads to choose the target screen; taps made before a successful reply are ignored.
 * onNewIntent repeats the request so the states are current again.
 */
package com.hw.ov.activity;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hw.ov.OkmApplication;
import com.hw.ov.R;
import com.hw.ov.base.BaseActivity;
import com.hw.ov.bean.AuthStatusBean;
import com.hw.ov.bean.AuthStatusData;
import com.hw.ov.utils.ImageLoader;
import com.hw.ov.utils.UserSession;
import com.hw.ov.utils.VipBadgeUtils;

/**
 * 类描述:账号认证
 */
public class AuthActivity extends BaseActivity implements View.OnClickListener {


    /**
     * 用户头像
     */
    private ImageView avatarImage;

    /**
     * 用户VIP标识
     */
    private ImageView vipImage;

    /**
     * 用户昵称
     */
    private TextView nameText;

    /**
     * 身份认证布局
     */
    private LinearLayout identifyLayout;

    /**
     * 身份认证状态
     */
    private TextView identifyStatusText;

    /**
     * 身份认证状态图标
     */
    private ImageView identifyIcon;

    /**
     * 职业认证按钮
     */
    private Button vocationButton;

    /**
     * 兴趣认证按钮
     */
    private Button interestButton;

    /**
     * 企业认证按钮
     */
    private Button industryButton;

    /**
     * 账号认证状态数据
     */
    private AuthStatusData authStatusData;

    /**
     * Only inflates the layout; the view lookups happen later, in setListeners.
     */
    @Override
    public void initData() {
        setContentView(R.layout.auth_layout);
    }

    @Override
    public void initViews() {

    }

    /**
     * Registers listeners on fields that setListeners assigns, so setListeners must already have
     * run or these calls hit null views. The status request is sent last, after every handler is
     * in place.
     */
    @Override
    public void initState() {
        titleBar.setOnClickListener(this);
        rightText.setOnClickListener(this);
        identifyLayout.setOnClickListener(this);
        vocationButton.setOnClickListener(this);
        interestButton.setOnClickListener(this);
        industryButton.setOnClickListener(this);
        refreshAuthStatus();
    }

    /**
     * 刷新账号认证状态
     */
    private void refreshAuthStatus() {
        // The result is not returned here; it is expected back through handler and is consumed in
        // handleCallbackMessage. The current session's cookie identifies the user for the request.
        OkmApplication.getApiClient().getAuthStatus(UserSession.getUserInfo().getUserCookie(), handler);
    }

    @Override
    public void setListeners() {
        initTitleBar(1);
        titleText.setText("账号认证");
        rightText.setText("常见问题");
        avatarImage = findViewById(R.id.icon);
        vipImage = findViewById(R.id.iv_vip);
        nameText = findViewById(R.id.tv_name);
        identifyLayout = findViewById(R.id.layout_auth_identity);
        identifyStatusText = findViewById(R.id.tv_auth_identity);
        identifyIcon = findViewById(R.id.iv_identity_right);
        vocationButton = findViewById(R.id.btn_check_vocation);
        interestButton = findViewById(R.id.btn_check_interest);
        industryButton = findViewById(R.id.btn_check_industry);

        // An empty or null icon URL falls back to the bundled default avatar instead of calling
        // ImageLoader.
        if (!TextUtils.isEmpty(UserSession.getUserInfo().getData().getIcon())) {
            ImageLoader.loadImage(this, UserSession.getUserInfo().getData().getIcon(), avatarImage);
        } else {
            avatarImage.setImageResource(R.drawable.default_icon);
        }
        VipBadgeUtils.loadVipIcon(this, UserSession.getUserData().getVip(),vipImage);
        nameText.setText(UserSession.getUserInfo().getData().getName());
    }

    /**
     * 展示账号认证状态信息
     *
     * @param authStatusBean 认证状态结果，为null表示请求失败
     */
    private void showAuthStatus(AuthStatusBean authStatusBean) {
        // A null bean is the failure path from handleCallbackMessage. The toast is the only
        // feedback, and authStatusData keeps its previous value.
        if (authStatusBean == null) {
            showToastText("当前无网络，请稍后再试");
            return;
        }
        // Any other error code stores nothing and leaves every section untouched, so clicks stay
        // no-ops unless an earlier reply succeeded.
        if ("A00000".equals(authStatusBean.getError())) {
            authStatusData = authStatusBean.getData();
            // 展示身份认证状态
            identifyLayout.setVisibility(View.VISIBLE);
            // Identity has two outcomes here: 0 means unverified (highlight color and long tag),
            // and any other value counts as verified.
            if (authStatusData.getIdcard() == 0) {
                identifyStatusText.setText("身份未验证");
                identifyStatusText.setTextColor(getResources().getColor(R.color.master));
                identifyIcon.setImageResource(R.drawable.icon_long_tag);
            } else {
                identifyStatusText.setText("身份已验证");
                identifyStatusText.setTextColor(getResources().getColor(R.color.gray_dark));
                identifyIcon.setImageResource(R.drawable.icon_short_tag);
            }

            // 展示职业认证状态
            vocationButton.setVisibility(View.VISIBLE);
            // Both 0 and -1 give the same go-verify look but differ in enabled state. 0 enables
            // the button, while -1 disables it, so a user with -1 sees the invitation but cannot
            // tap it. Every other value, for example 1, 2 or 3, gets the gray view style, and
            // onClick decides which screen that value opens.
            if (authStatusData.getVocation() == 0
                    || authStatusData.getVocation() == -1) {
                // 未认证
                vocationButton.setText("去认证");
                vocationButton.setTextColor(getResources().getColor(R.color.white));
                vocationButton.setBackgroundResource(R.drawable.bg_blue_rect_light);
                if (authStatusData.getVocation() == 0) {
                    vocationButton.setEnabled(true);
                } else {
                    vocationButton.setEnabled(false);
                }
            } else {
                // 已提交，可查看
                vocationButton.setText("查看");
                vocationButton.setTextColor(getResources().getColor(R.color.gray_dark));
                vocationButton.setBackgroundResource(R.drawable.bg_gray_rect_dark);
            }

            // 展示兴趣认证状态
            interestButton.setVisibility(View.VISIBLE);
            // Same mapping as for vocation, applied to the interest status.
            if (authStatusData.getInterest() == 0
                    || authStatusData.getInterest() == -1) {
                // 未认证
                interestButton.setText("去认证");
                interestButton.setTextColor(getResources().getColor(R.color.white));
                interestButton.setBackgroundResource(R.drawable.bg_blue_rect_light);
                if (authStatusData.getInterest() == 0) {
                    interestButton.setEnabled(true);
                } else {
                    interestButton.setEnabled(false);
                }
            } else {
                // 已提交，可查看
                interestButton.setText("查看");
                interestButton.setTextColor(getResources().getColor(R.color.gray_dark));
                interestButton.setBackgroundResource(R.drawable.bg_gray_rect_dark);
            }

            // 展示企业认证状态
            industryButton.setVisibility(View.VISIBLE);
            // Same mapping again, applied to the company status.
            if (authStatusData.getIndustry() == 0
                    || authStatusData.getIndustry() == -1) {
                // 未认证
                industryButton.setText("去认证");
                industryButton.setTextColor(getResources().getColor(R.color.white));
                industryButton.setBackgroundResource(R.drawable.bg_blue_rect_light);
                if (authStatusData.getIndustry() == 0) {
                    industryButton.setEnabled(true);
                } else {
                    industryButton.setEnabled(false);
                }
            } else {
                // 已提交，可查看
                industryButton.setText("查看");
                industryButton.setTextColor(getResources().getColor(R.color.gray_dark));
                industryButton.setBackgroundResource(R.drawable.bg_gray_rect_dark);
            }
        }
    }

    @Override
    public void handleCallbackMessage(Message msg) {
        // Code 8448 carries the AuthStatusBean in obj. Code 8449 carries no payload and goes to
        // showAuthStatus(null), which shows the failure toast. Any other code is ignored.
        switch (msg.what) {
            case 8448:
                AuthStatusBean authStatusBean = (AuthStatusBean) msg.obj;
                showAuthStatus(authStatusBean);
                break;
            case 8449:
                showAuthStatus(null);
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // Each check branch returns early while authStatusData is null, that is, until a status
        // reply has succeeded.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_right:
                startActivity(WebActivity.newIntent(this, "https://www.app.example/help/"));
                break;
            case R.id.layout_auth_identity:
                if (authStatusData == null) {
                    return;
                }
                // Identity 0 starts the upload flow. Any other value passes the stored name and ID
                // number to the result screen.
                if (authStatusData.getIdcard() == 0) {
                    // 继续进行身份认证
                    Intent intent = new Intent(this, AuthIdentifyUploadActivity.class);
                    startActivity(intent);
                } else {
                    // 展示身份认证结果
                    startActivity(AuthIdentifyResultActivity.newIntent(this, authStatusData.getIdcardName(), authStatusData.getIdcardNum()));
                }
                break;
            case R.id.btn_check_vocation:
                if (authStatusData == null) {
                    return;
                }
                // Status dispatch shared by the three check buttons. 0 opens the form with the
                // whole status object, 1 shows progress, 2 shows the rejection remark, and any
                // other value, such as 3, opens the stored info. The trailing number marks the
                // category: 1 for vocation, 2 for interest and 3 for company. createIntent takes
                // the status before the category, while createIntentWithDesc takes the category
                // first.
                if (authStatusData.getVocation() == 0) {
                    // 进行职业认证填写信息
                    startActivity(AuthOccupationCheckActivity.createIntent(this, authStatusData));
                } else if (authStatusData.getVocation() == 1) {
                    // 查看进度
                    startActivity(AuthStatusActivity.createIntent(this, authStatusData.getVocation(), 1));
                } else if (authStatusData.getVocation() == 2) {
                    // 展示驳回原因
                    startActivity(AuthStatusActivity.createIntentWithDesc(this, 1, authStatusData.getVocation(), authStatusData.getVocationRemark()));
                } else {
                    // 展示职业信息
                    startActivity(AuthResultActivity.createIntent(this, 1, authStatusData.getVocationInfo()));
                }
                break;
            case R.id.btn_check_interest:
                if (authStatusData == null) {
                    return;
                }
                // Same dispatch as vocation, using category 2 with the interest remark and
                // interest info.
                if (authStatusData.getInterest() == 0) {
                    // 进行兴趣认证填写信息
                    startActivity(AuthInterestCheckActivity.buildInterestCheckIntent(this, authStatusData));
                } else if (authStatusData.getInterest() == 1) {
                    // 查看进度
                    startActivity(AuthStatusActivity.createIntent(this, authStatusData.getInterest(), 2));
                } else if (authStatusData.getInterest() == 2) {
                    // 展示驳回原因
                    startActivity(AuthStatusActivity.createIntentWithDesc(this, 2, authStatusData.getInterest(), authStatusData.getInterestRemark()));
                } else {
                    // 展示兴趣信息
                    startActivity(AuthResultActivity.createIntent(this, 2, authStatusData.getInterestInfo()));
                }
                break;
            case R.id.btn_check_industry:
                if (authStatusData == null) {
                    return;
                }
                // Same dispatch using category 3. The form here is AuthCompanyCheckActivity, which
                // reads the status object back from the intent extra.
                if (authStatusData.getIndustry() == 0) {
                    // 进行企业认证填写信息
                    startActivity(AuthCompanyCheckActivity.createIntent(this, authStatusData));
                } else if (authStatusData.getIndustry() == 1) {
                    // 查看进度
                    startActivity(AuthStatusActivity.createIntent(this, authStatusData.getIndustry(), 3));
                } else if (authStatusData.getIndustry() == 2) {
                    // 展示驳回原因
                    startActivity(AuthStatusActivity.createIntentWithDesc(this, 3, authStatusData.getIndustry(), authStatusData.getIndustryRemark()));
                } else {
                    // 展示企业信息
                    startActivity(AuthResultActivity.createIntent(this, 3, authStatusData.getIndustryInfo()));
                }
                break;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Fetches the status again when a new intent arrives, so a check finished elsewhere
        // replaces the cached authStatusData once the reply comes in.
        refreshAuthStatus();
    }
}
