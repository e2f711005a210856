/*
 * Settings screen: push and location toggles stored in preferences, cache clearing, an update
 * check, store rating, feedback and logout. For an update check, a click shows progress and posts
 * message 103 to the handler. handleCallbackMessage then stamps the time and calls checkUpdate,
 * whose reply returns as 16385 with an UpdateBean or as 16386 with none. Both reach
 * handleUpdateResult, which compares version codes. setListeners assigns every view that initState
 * uses, so it must run first.
 */
package com.hw.ov.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.aliyun.demo.R;
import com.hw.ov.OkmApplication;
import com.hw.ov.base.BaseActivity;
import com.hw.ov.bean.UpdateBean;
import com.hw.ov.constant.PrefKeys;
import com.hw.ov.dialog.UpdateDialog;
import com.hw.ov.error.ErrorMessages;
import com.hw.ov.utils.AppUtils;
import com.hw.ov.utils.SpotTokenUtil;
import com.hw.ov.utils.UserSession;

import java.util.List;

/**
 * 设置
 */
public class SetActivity extends BaseActivity implements View.OnClickListener {

    private ToggleButton pushToggle, locationToggle;
    private RelativeLayout clearCacheLayout, checkUpdateLayout, rateLayout, suggestLayout;
    private TextView cacheSizeText, versionText;
    private Button logoutButton;
    /**
     * Built on the first showUpdateDialog call and reused after that.
     */
    private UpdateDialog updateDialog;

    @Override
    public void initData() {
        setContentView(R.layout.activity_set);
    }

    private void handleUpdateResult(UpdateBean bean) {
        // Dismissed first, so the progress indicator closes on every outcome, failure included.
        dismissProgress();
        // This check comes before the error code check, so an error reply that lacks data also
        // shows the no-network toast.
        if (bean == null || bean.getData() == null) {
            showToastText("当前无网络，请稍后再试");
            return;
        }
        if ("A00000".equals(bean.getError())) {
            // Offers an update only when the installed code is strictly lower: installed 20
            // against server 21 shows the dialog, while 21 against 21 shows up to date.
            if (AppUtils.getVersionCode(this) < bean.getData().getVersionCode()) {
                showUpdateDialog(bean.getData().getUpdateContent(), bean.getData().getUrl(), bean
                    .getData().isForce());
            } else {
                showToast(R.string.set_up_to_date);
            }
        } else {
            showToastText(ErrorMessages.resolveMessage(bean.getError(), bean.getMsg()));
        }
    }


    @Override
    public void handleCallbackMessage(Message msg) {
        switch (msg.what) {
            case 103:
                // Records when this check was requested under updateVersion, before the request is
                // sent.
                OkmApplication.getPreferences().putLong(PrefKeys.updateVersion, System
                    .currentTimeMillis());
                OkmApplication.getApiClient().checkUpdate(handler);
                break;
            case 16385:
                handleUpdateResult((UpdateBean) msg.obj);
                break;
            case 16386:
                handleUpdateResult(null);
                break;
        }
    }

    @Override
    public void initViews() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.clear_cache_layout:
                AppUtils.clearCache(this);
                // Sets the label to zero directly instead of measuring the cache again.
                cacheSizeText.setText("0.00KB");
                break;
            case R.id.check_update_layout:
                showProgress2(R.string.set_loading);
                handler.sendEmptyMessage(103);
                break;
            case R.id.rate_layout:
                // Opens the store page for this app's own package; if no app handles the market
                // URI, the exception is caught and nothing is shown.
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.suggest_layout:
                startActivity(new Intent(this, SuggestActivity.class));
                break;
            case R.id.logout_button:
                // The uid is read for removing the push alias before UserSession.logout() runs.
                // The button is only visible when logged in, as set in setListeners.
                PushServiceFactory.getCloudPushService().removeAlias(String.valueOf(UserSession.getUserInfo().getUid()), null);
                UserSession.logout();
                SpotTokenUtil.clearSpotPostToken();
                finish();
                break;
        }
    }

    @Override
    public void initState() {
        pushToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {

                // Switches the push channel on the service and also saves the choice, so both stay
                // in step.
                if (isChecked) {// 推送通知绑定
                    PushServiceFactory.getCloudPushService().turnOnPushChannel(null);
                } else { //推送通知解绑
                    PushServiceFactory.getCloudPushService().turnOffPushChannel(null);
                }

                OkmApplication.getPreferences().putBoolean(PrefKeys.setPush, isChecked);
            }
        });

        locationToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                // The location toggle is only saved, with no service call here.
                OkmApplication.getPreferences().putBoolean(PrefKeys.setLocation, isChecked);
            }
        });

        leftIcon.setOnClickListener(this);
        clearCacheLayout.setOnClickListener(this);
        checkUpdateLayout.setOnClickListener(this);
        rateLayout.setOnClickListener(this);
        suggestLayout.setOnClickListener(this);
        logoutButton.setOnClickListener(this);

        // If measuring the cache fails, the error is printed and the label keeps its layout text.
        try {
            String cacheSize = AppUtils.getCacheSize(this);
            cacheSizeText.setText(cacheSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showUpdateDialog(List<String> updateContent, String downloadUrl, boolean
        isForceUpgrade) {
        // A later call shows the same instance without passing in the new content or URL.
        if (updateDialog == null) {
            updateDialog = new UpdateDialog(this, updateContent, downloadUrl, isForceUpgrade);
        }
        updateDialog.show();
    }

    @Override
    public void setListeners() {
        initTitleBar(0);
        titleText.setText("设置");

        pushToggle = (ToggleButton) findViewById(R.id.push_toggle);
        locationToggle = (ToggleButton) findViewById(R.id.location_toggle);
        clearCacheLayout = (RelativeLayout) findViewById(R.id.clear_cache_layout);
        cacheSizeText = (TextView) findViewById(R.id.cache_size_text);
        checkUpdateLayout = (RelativeLayout) findViewById(R.id.check_update_layout);
        rateLayout = (RelativeLayout) findViewById(R.id.rate_layout);
        suggestLayout = (RelativeLayout) findViewById(R.id.suggest_layout);
        logoutButton = (Button) findViewById(R.id.logout_button);
        versionText = (TextView) findViewById(R.id.version_text);

        // Both toggles default to on when never saved. Because the listeners are attached later in
        // initState, restoring these states does not call the push service.
        pushToggle.setChecked(OkmApplication.getPreferences().getBoolean(PrefKeys.setPush, true));
        locationToggle.setChecked(OkmApplication.getPreferences().getBoolean(PrefKeys.setLocation, true));
        // Guests have nothing to log out of, so the button is hidden.
        if (!UserSession
            .isLogin()) {
            logoutButton.setVisibility(View.GONE);
        }

        versionText.setText("v" + AppUtils.getVersionName(this));
    }
}
