/*
 * Lets the user pick an interest and submit it for authentication, with network results delivered
 * as handler messages to handleCallbackMessage. Tapping the interest row lazily builds the choice
 * dialog and requests its option list, which is loaded into the dialog when it arrives. When
 * opened with the alter flag, initState also fetches the saved auth info, and showInterest
 * displays it. The interest field is the state shared by these paths, and submit sends it.
 * initState and showInterest use views that setListeners looks up, so setListeners must run first.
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
import com.hw.ov.R;
import com.hw.ov.base.BaseActivity;
import com.hw.ov.bean.AuthAssortBean;
import com.hw.ov.bean.AuthAssortData;
import com.hw.ov.bean.AuthInfoBean;
import com.hw.ov.bean.BaseBean;
import com.hw.ov.dialog.AuthInterestDialog;
import com.hw.ov.error.ErrorMessages;
import com.hw.ov.utils.StringUtil;
import com.hw.ov.utils.UserSession;
import com.hw.ov.utils.ImageLoader;
import com.hw.ov.utils.VipBadgeUtils;

public class AuthInterestWriteActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout interestLayout;
    private AuthInterestDialog interestDialog;
    private TextView selectedInterestText;
    private ImageView avatarImage;
    private ImageView vipImage;
    private TextView nameText;

    private TextView hintText;
    private Button submitButton;

    /**
     * Read from the "isAlter" extra in initViews; when true, initState loads the existing auth
     * info so the earlier choice is shown.
     */
    private boolean alter;
    /**
     * The chosen interest; submit and the dialog's preselection both read it, and in this file it
     * is set only through showInterest.
     */
    private String interest;

    /**
     * Builds the launch intent; the flag travels under the key "isAlter", which initViews reads
     * back with a default of false.
     */
    public static Intent createIntent(Context context, boolean alter) {
        Intent intent = new Intent(context, AuthInterestWriteActivity.class);
        intent.putExtra("isAlter", alter);
        return intent;
    }

    @Override
    public void initData() {
        setContentView(2131558438);
    }

    @Override
    public void handleCallbackMessage(Message msg) {
        super.handleCallbackMessage(msg);
        // Each request has a pair of message codes: one carries the parsed bean in msg.obj, the
        // other passes null so the handler shows the network toast.
        switch (msg.what) {
            case 8444:
                handleAssortResponse((AuthAssortBean) msg.obj);
                break;
            case 8445:
                handleAssortResponse(null);
                break;
            case 8344:
                handleBaseResponse((BaseBean) msg.obj);
                break;
            case 8345:
                handleBaseResponse(null);
                break;
            case 8342:
                handleInfoResponse((AuthInfoBean) msg.obj);
                break;
            case 8343:
                handleInfoResponse(null);
                break;
        }
    }

    /**
     * Handles the interest option list: a null bean or null data shows the network toast;
     * otherwise "A00000" loads the first group's sub-items, and any other code shows the resolved
     * error text.
     */
    private void handleAssortResponse(AuthAssortBean authAssortBean) {
        if (authAssortBean == null || authAssortBean.getData() == null) {
            showToastText("当前无网络，请稍后再试");
            return;
        }

        if ("A00000".equals(authAssortBean.getError())) {
            // The sub-items are filled even if the dialog was dismissed before the response came
            // back, so they are there when it is shown again.
            if (interestDialog != null
                    && authAssortBean.getData().size() > 0
                    && authAssortBean.getData().get(0) != null) {
                // If an interest is already known, for example from the alter lookup, the dialog
                // is filled and that entry preselected; otherwise the items are only filled.
                if (!StringUtil.isEmpty(interest)) {
                    interestDialog.setSubItemsAndSelect(((AuthAssortData) authAssortBean.getData().get(0)).getSub(),
                            interest);
                } else {
                    interestDialog.setSubItems(((AuthAssortData) authAssortBean.getData().get(0)).getSub());
                }
            }
        } else {
            showToastText(ErrorMessages.resolveMessage(authAssortBean.getError(), authAssortBean.getMsg()));
        }
    }

    /**
     * On success the saved interest is pushed through showInterest, so the field, label and hint
     * all update together.
     */
    private void handleInfoResponse(AuthInfoBean authInfoBean) {
        if (authInfoBean == null || authInfoBean.getData() == null) {
            showToastText("当前无网络，请稍后再试");
            return;
        }

        if ("A00000".equals(authInfoBean.getError())) {
            showInterest(authInfoBean.getData().getInterest());
        } else {
            showToastText(ErrorMessages.resolveMessage(authInfoBean.getError(), authInfoBean.getMsg()));
        }
    }

    /**
     * On success the user moves on to AuthStatusActivity; this activity is not finished here, so
     * it stays on the back stack.
     */
    private void handleBaseResponse(BaseBean baseBean) {
        if (baseBean == null) {
            showToastText("当前无网络，请稍后再试");
            return;
        }

        if ("A00000".equals(baseBean.getError())) {
            startActivity(AuthStatusActivity.createIntent(this, 0, 2));
        } else {
            showToastText(ErrorMessages.resolveMessage(baseBean.getError(), baseBean.getMsg()));
        }
    }

    /**
     * Stores the value and updates the label colour and the hint, where String.format puts the
     * interest into the resource format string.
     */
    public void showInterest(String interest) {
        this.interest = interest;
        selectedInterestText.setText(interest);
        selectedInterestText.setTextColor(getResources().getColor(2131099806));
        hintText.setText(String.format(getString(2131886551), interest));
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.ll_interest:
                showInterestDialog();
                break;
            case R.id.btn_write_submit:
                // Guards submit: null or empty interest stops here with a toast, so no request is
                // sent.
                if (StringUtil.isEmpty(interest)) {
                    showToastText("请选择从事职业");
                    return;
                }

                // The user cookie and interest go to the API, and the reply returns through the
                // handler as the base-response message pair.
                OkmApplication.getApiClient().submitInterestAuth(UserSession.getUserInfo().getUserCookie(),
                        interest, handler);
                break;
            case com.aliyun.demo.R.id.tv_right:
                intent = WebActivity.newIntent(AuthInterestWriteActivity.this,
                        "https://web.example/help/");
                startActivity(intent);
                break;
            case R.id.img_private_back:
                finish();
                break;
        }
    }

    private void showInterestDialog() {
        // The dialog and its option request are made only once per activity; later taps reuse the
        // same dialog without fetching again.
        if (interestDialog == null) {
            interestDialog = new AuthInterestDialog(this);
            OkmApplication.getApiClient().getAuthAssort("interest",
                    handler);
        }

        interestDialog.show();
    }

    @Override
    public void initState() {
        titleBar.setOnClickListener(this);
        rightText.setOnClickListener(this);
        interestLayout.setOnClickListener(this);
        submitButton.setOnClickListener(this);


        // Only the alter flow preloads the saved interest; a fresh entry starts empty and submit
        // stays blocked until one is set.
        if (alter) {
            OkmApplication.getApiClient().getAuthInfo(UserSession.getUserInfo().getUserCookie(),
                    handler);
        }
    }

    @Override
    public void initViews() {
        // Only the extra is read here; the views are looked up in setListeners.
        alter = getIntent().getBooleanExtra("isAlter", false);
    }

    @Override
    public void setListeners() {
        initTitleBar(1);
        titleText.setText("填写认证信息");
        rightText.setText("常见问题");

        // Assigns the view fields that initState, showInterest and onClick rely on.
        interestLayout = (LinearLayout) findViewById(R.id.ll_interest);
        selectedInterestText = (TextView) findViewById(R.id.tv_interest_selected);
        avatarImage = (ImageView) findViewById(R.id.img_avatar);
        vipImage = (ImageView) findViewById(R.id.img_vip);
        nameText = (TextView) findViewById(R.id.tv_name);

        hintText = (TextView) findViewById(R.id.tv_hint);
        submitButton = (Button) findViewById(R.id.btn_write_submit);

        // TextUtils.isEmpty treats null and "" alike, so a missing icon falls back to the bundled
        // placeholder image.
        if (!TextUtils.isEmpty(UserSession.getUserInfo().getData().getIcon())) {
            ImageLoader.loadImage(this,
                    UserSession.getUserInfo().getData().getIcon(), avatarImage);
        } else {
            avatarImage.setImageResource(2131231690);
        }
        // The VIP badge comes from getUserData, while the avatar and name come from
        // getUserInfo().getData().
        VipBadgeUtils.loadVipIcon(this, UserSession.getUserData().getVip(), vipImage);
        nameText.setText(UserSession.getUserInfo().getData().getName());
    }

}
