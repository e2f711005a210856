/*
 * Launch screen that first requires the agreement dialog to be accepted, then starts several jobs
 * at once: it requests a splash ad, refreshes user info when logged in, asks whether to clear the
 * cache and starts location updates. Meanwhile it shows either a cached ad image with its own
 * countdown or a third-party SDK splash. Every way the ad phase can end (cached-ad timeout, skip,
 * SDK dismissal, failure, no ad, landing-page close) posts handler message 103. That message
 * either routes a deep link or calls goToNextPage. Plain navigation needs initReady as well as
 * adFinished, and it only happens while isInForeground; otherwise the flag is primed so that a
 * later onResume replays message 103.
 */
package com.hw.ov.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.baidu.mobads.SplashLpCloseListener;
import com.hw.ov.OkmApplication;
import com.hw.ov.R;
import com.hw.ov.base.BaseActivity;
import com.hw.ov.base.BaseShareNewsActivity;
import com.hw.ov.bean.AdBean;
import com.hw.ov.bean.AdData;
import com.hw.ov.bean.AdPack;
import com.hw.ov.bean.ClearCacheBean;
import com.hw.ov.bean.MergeCodeBean;
import com.hw.ov.bean.UserInfoPack;
import com.hw.ov.constant.PrefKeys;
import com.hw.ov.cache.CacheManager;
import com.hw.ov.dialog.AgreementDialog;
import com.hw.ov.error.ErrorMessages;
import com.hw.ov.utils.AppUtils;
import com.hw.ov.utils.ImageLoader;
import com.hw.ov.utils.LocationUtils;
import com.hw.ov.utils.PermissionUtil;
import com.hw.ov.utils.PhoneUtil;
import com.hw.ov.utils.StringUtil;
import com.hw.ov.utils.UserSession;
import com.hw.ov.xmly.activity.XmlyAlbumDetailActivity;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 闪屏页
 */

public class SplashActivity extends BaseActivity implements AMapLocationListener, View.OnClickListener, SplashADListener, SplashLpCloseListener {
    // 延时显示的开屏布局
    private LinearLayout splashLayout;
    // 广告对象
    private AdData adData;
    // 广告内容ImageView
    private ImageView adImage;

    // 开屏SDK相关Layout
    private LinearLayout logoLayout;
    /**
     * Tapping this cancels any delayed message 103 and sends one at once; initState attaches its
     * listener, so setListeners must already have assigned it.
     */
    private LinearLayout skipLayout;
    private TextView countdownText;
    /**
     * Cleared in onPause and read by onResume and the two navigation methods to decide whether to
     * navigate now or replay message 103 later.
     */
    private boolean isInForeground;
    /**
     * Set when message 103 is handled; onAppReady checks it so that readiness arriving late can
     * still navigate.
     */
    private boolean adFinished;
    /**
     * Set by onAppReady; the plain-navigation branch of message 103 returns early while this is
     * false.
     */
    private boolean initReady;
    // 广告倒计时时间
    private int countdownSeconds;
    // 广告倒计时TimerTask
    private Timer countdownTimer = new Timer();
    /**
     * Fires on the timer thread and posts its work to the UI thread before touching the text view.
     * A TimerTask can be scheduled only once, so initSplash must not schedule it twice on the same
     * instance.
     */
    private TimerTask countdownTask = new TimerTask() {
        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Example: for a 3-second ad the text starts at 3 and then shows 2, 1 and 0 on
                    // the next three ticks. The fourth tick reaches -1 and cancels the timer,
                    // leaving 0 on screen; navigation comes from the separately delayed message
                    // 103.
                    countdownSeconds--;
                    if (countdownSeconds < 0) {
                        countdownTimer.cancel();
                    } else {
                        countdownText.setText(String.format(getString(2131887072), countdownSeconds));
                    }
                }
            });
        }

    };
    // 申请权限回调
    private PermissionUtil.PermissionCallback permissionCallback18 = new PermissionUtil.PermissionCallback() {
        @Override
        public void onResult(int permissionResult) {
            // Result -2 only marks start-up as ready, 100 and 123 also start location updates that
            // arrive in onLocationChanged, and any other value is ignored.
            switch (permissionResult) {
                case -2: {
                    onAppReady();
                    break;
                }
                case 100:
                case 123: {
                    onAppReady();
                    OkmApplication.getLocationClient().startLocation();
                    break;
                }
            }
        }
    };
    private AgreementDialog agreementDialog;

    /**
     * Navigates at once if the ad phase has already ended, which covers readiness that arrives
     * after message 103.
     */
    private void onAppReady() {
        initReady = true;
        if (adFinished) {
            goToNextPage();
        }
    }

    /**
     * Opens MainActivity when the tips400 preference is set, otherwise TipsActivity, and finishes
     * this screen in both cases. While paused it opens nothing and only sets isInForeground to
     * true, so the next onResume sees true and resends message 103.
     */
    private void goToNextPage() {
        if (isInForeground) {
            // 应用是展现在最前面
            if (OkmApplication.getPreferences().getBoolean(PrefKeys.tips400)) {
                Intent intent = new Intent(this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
                finish();
                overridePendingTransition(2130771980, 2130771981);
            } else {
                startActivity(new Intent(this, TipsActivity.class));
                finish();
                overridePendingTransition(2130771980, 2130771981);
            }
        } else {
            isInForeground = true;
        }
    }

    /**
     * Same flow as goToNextPage, but MainActivity opens on the given tab; when tips400 is unset
     * the tips screen still wins and the tab is dropped.
     */
    private void goToMainWithTab(int tabNum) {
        if (isInForeground) {
            // 应用是展现在最前面
            if (OkmApplication.getPreferences().getBoolean(PrefKeys.tips400)) {
                Intent intent = MainActivity.createIntent(this, tabNum);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
                finish();
                overridePendingTransition(2130771980, 2130771981);
            } else {
                startActivity(new Intent(this, TipsActivity.class));
                finish();
                overridePendingTransition(2130771980, 2130771981);
            }
        } else {
            isInForeground = true;
        }
    }

    /**
     * On code "A00000" the payload is cached under "sp_splash_ad_bean", the key initSplash reads
     * its ad from; any other code shows the resolved error text. A null pack, as sent for the
     * failure message, does nothing.
     */
    private void handleAdPack(AdPack adPack) {
        if (adPack == null) {
            return;
        }
        if ("A00000".equals(adPack.getError())) {
            CacheManager.getInstance(this).putCache("sp_splash_ad_bean", adPack.getData(), true, true, -1L);
        } else {
            showToastText(ErrorMessages.resolveMessage(adPack.getError(), adPack.getMsg()));
        }
    }

    /**
     * Clears the app cache only when the call succeeded and the returned deleteCache flag equals
     * 1; null or failed responses are ignored.
     */
    private void handleClearCache(ClearCacheBean clearCacheBean) {
        if (clearCacheBean == null) {
            return;
        }
        if ("A00000".equals(clearCacheBean.getError()) && clearCacheBean.getData() != null) {
            if (clearCacheBean.getData().getDeleteCache() == 1) {
                // 清理缓存
                AppUtils.clearCache(SplashActivity.this);
            }
        }
    }

    /**
     * Binds push tags only on success with a non-empty code; a null bean or null data returns
     * early.
     */
    private void handleMergeCode(MergeCodeBean mergeCodeBean) {
        if (mergeCodeBean == null || mergeCodeBean.getData() == null) {
            return;
        }
        if ("A00000".equals(mergeCodeBean.getError())) {
            if (mergeCodeBean.getData() != null) {
                if (!StringUtil.isEmpty(mergeCodeBean.getData().getCode())) {
                    // 绑定标签
                    bindPushTags(mergeCodeBean.getData().getCode());
                }
            }
        }
    }

    /**
     * On success, adds a push alias for the uid currently in UserSession and then replaces the
     * stored user info with the response. Code "E00115" removes that alias and logs out, and every
     * error code shows a toast. A null pack, as sent for the failure message, does nothing.
     */
    private void handleUserInfo(UserInfoPack userInfoPack) {
        if (userInfoPack == null) {
            return;
        }
        if ("A00000".equals(userInfoPack.getError())) {
            // 为当前手机添加新别名
            PushServiceFactory.getCloudPushService().addAlias(String.valueOf(UserSession.getUserInfo().getUid()), null);
            // 保存用户登录信息
            UserSession.setUserInfo(userInfoPack.getData());
        } else {
            if ("E00115".equals(userInfoPack.getError())) {
                // 清除别名
                PushServiceFactory.getCloudPushService().removeAlias(String.valueOf(UserSession.getUserInfo().getUid()), null);
                UserSession.logout();
            }
            showToastText(ErrorMessages.resolveMessage(userInfoPack.getError(), userInfoPack.getMsg()));
        }
    }

    /**
     * Creates the dialog once and reuses it; confirming stores the agreement flag, so on later
     * launches initState goes straight to initSplash.
     */
    private void showAgreement() {
        if (agreementDialog == null) {
            agreementDialog = new AgreementDialog(this);
        }
        agreementDialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                agreementDialog.dismiss();
                OkmApplication.getPreferences().putBoolean(PrefKeys.agreement, true);
                initSplash();
            }
        });
        agreementDialog.show();
    }

    /**
     * Reveals the splash layout after 700 ms, registers for location, and posts the ad fetch, the
     * user-info fetch (only when logged in) and the clear-cache check. It then chooses the splash
     * source from the cached AdBean.
     */
    private void initSplash() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                splashLayout.setVisibility(View.VISIBLE);
            }
        }, 700);
        OkmApplication.getLocationClient().setLocationListener(SplashActivity.this);
        // Readiness is set here, before any ad can finish, so message 103 is not later held back
        // by initReady on this path.
        onAppReady();
        handler.sendEmptyMessage(601);
        if (UserSession.isLogin()) {
            handler.sendEmptyMessage(104);
        }
        handler.sendEmptyMessage(105);
        AdBean adBean = (AdBean) CacheManager.getInstance(SplashActivity.this).getCache("sp_splash_ad_bean");
        if (adBean != null) {
            adData = adBean.getAd();

            // Current time in whole seconds. The window check is strict: with startTime 100 and
            // endTime 200, a value of 150 shows the ad, while 100 or 200 does not.
            int nowTimeStamp = (int) (System.currentTimeMillis() / 1000);
            if (adData != null && adData.getImages() != null && adData.getImages().size() > 0 && adData.getStatus() == 1 &&
                    nowTimeStamp > adData.getStartTime() && nowTimeStamp < adData.getEndTime()) {
                adImage.setVisibility(View.VISIBLE);
                ImageLoader.loadImage(adData.getImages().get(0), adImage);
                adImage.setOnClickListener(SplashActivity.this);

                // The ad's duration both seeds the on-screen countdown and delays message 103 by
                // that many seconds; for example, 5 gives a 5000 ms delay.
                countdownSeconds = adData.getDuration();
                skipLayout.setVisibility(View.VISIBLE);
                countdownText.setBackgroundResource(2131231408);
                countdownText.setText(String.format(getString(2131887072), countdownSeconds));
                countdownTimer.schedule(countdownTask, 1000, 1000);
                handler.sendEmptyMessageDelayed(103, 1000 * countdownSeconds);
            } else if (adBean.isTencent()) {
                handler.sendEmptyMessage(602);
            } else {
                handler.sendEmptyMessage(103);
            }
        } else {
            handler.sendEmptyMessage(602);
        }
    }

    @Override
    public void initData() {
        setContentView(2131558503);
    }

    @Override
    public void handleCallbackMessage(Message msg) {
        if (msg.what == 601) {
            // 获取开屏广告
            OkmApplication.getApiClient().getSplashAd(handler);
        } else if (msg.what == 8299) {
            handleAdPack((AdPack) msg.obj);
        } else if (msg.what == 8300) {
            handleAdPack(null);
        } else if (msg.what == 8301) {
            handleMergeCode((MergeCodeBean) msg.obj);
        } else if (msg.what == 8302) {
            handleMergeCode(null);
        } else if (msg.what == 103) {
            // A "newsId" extra equal to "1" opens the main screen on tab 4. A VIEW intent with
            // data is routed by its newsId and newsType query parameters. Anything else waits for
            // initReady before goToNextPage.
            adFinished = true;
            Bundle extras = this.getIntent().getExtras();
            if (extras != null && "1".equals(extras.getString("newsId"))) {
                goToMainWithTab(4);
            } else if (getIntent().getData() != null && Intent.ACTION_VIEW.equals(getIntent().getAction())) {
                Uri uri = getIntent().getData();
                String newsId = uri.getQueryParameter("newsId");
                String newsType = uri.getQueryParameter("newsType");
                if ("1".equals(newsId)) {
                    goToMainWithTab(4);
                } else {
                    if (!StringUtil.isEmpty(newsId) && !StringUtil.isEmpty(newsType)) {
                        // If newsType cannot be parsed, type stays 1 and the generic news screen
                        // is used.
                        int type = 1;
                        try {
                            type = Integer.parseInt(newsType);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        // Types 4, 8, 11, 14 and 21 open their own screens; every other value goes
                        // to the generic news intent.
                        if (type == 4) {
                            startActivity(SpotDetailActivity.createIntentByStringId(this, newsId, false));
                        } else if (type == 8) {
                            startActivity(TopicDetailActivity.createIntent(this, newsId, false));
                        } else if (type == 11) {
                            startActivity(NewsLinkActivity.createIntentWithStringId(this, newsId));
                        } else if (type == 14) {
                            startActivity(UserActivity.buildIntentByUidString(this, newsId, false));
                        } else if (type == 21) {
                            startActivity(XmlyAlbumDetailActivity.buildIntentWithAlbumId(this, newsId, false));
                        } else {
                            startActivity(BaseShareNewsActivity.createNewsIntentByStringId(this, newsId, type));
                        }
                    }
                    // Finishes even when newsId or newsType is empty, in which case no screen is
                    // started; this branch skips the initReady and foreground checks.
                    finish();
                }
            } else {
                if (!initReady) {
                    return;
                }
                goToNextPage();
            }
        } else if (msg.what == 104) {
            // Uses the uid and cookie stored in UserSession; initSplash posts this message only
            // when logged in.
            OkmApplication.getApiClient().getUserInfo(UserSession.getUserInfo().getUid(), UserSession.getUserInfo().getUserCookie(), handler);
        } else if (msg.what == 4117) {
            // 获取用户信息返回数据
            handleUserInfo((UserInfoPack) msg.obj);
        } else if (msg.what == 4118) {
            // 获取用户信息返回错误
            handleUserInfo(null);
        } else if (msg.what == 105) {
            OkmApplication.getApiClient().checkClearCache(UserSession.getUserInfo().getUserCookie(), handler);
        } else if (msg.what == 8462) {
            // 清理缓存接口信息返回正常
            handleClearCache((ClearCacheBean) msg.obj);
        } else if (msg.what == 8463) {
            handleClearCache(null);
        } else if (msg.what == 602) {
            // 不展示缓存的广告 使用开屏SDK
            logoLayout.setVisibility(View.VISIBLE);
            skipLayout.setVisibility(View.VISIBLE);
            // The SDK callbacks below then update the countdown text and end the phase with
            // message 103.
            showSplashAd(this, logoLayout, countdownText);
        }
    }

    @Override
    public void onADClicked() {
    }

    @Override
    public void onADDismissed() {
        // The dismissal, failure, no-ad and landing-page-close callbacks all post message 103, so
        // each ends the ad phase the same way.
        handler.sendEmptyMessage(103);
    }

    @Override
    public void onADExposure() {

    }

    @Override
    public void onADLoaded(long l) {

    }

    @Override
    public void onADPresent() {
        // Uses the same countdown background as the cached-ad path.
        countdownText.setBackgroundResource(2131231408);
    }

    @Override
    public void onADTick(long millisUntilFinished) {
        // Rounds the remaining milliseconds to whole seconds; for example, 2600 ms shows 3 and
        // 2400 ms shows 2.
        countdownText.setText(String.format(getString(2131887072), Math.round(millisUntilFinished / 1000f)));
    }

    @Override
    public void onAdClick() {
    }

    @Override
    public void onAdDismissed() {
        handler.sendEmptyMessage(103);
    }

    @Override
    public void onAdFailed(String s) {
        handler.sendEmptyMessage(103);
    }

    @Override
    public void onAdPresent() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 跳过
            case R.id.layout_skip:
                // Removing the pending delayed 103 first stops the cached-ad delay from firing a
                // second navigation attempt after this one.
                handler.removeMessages(103);
                handler.sendEmptyMessage(103);
                break;
            // 广告点击
            case R.id.iv_ad:
                if (adData == null) {
                    break;
                }
                // A non-zero adNewsId reports the click and opens that news item; otherwise
                // AdDetailActivity opens only when the ad has a link.
                if (adData.getAdNewsId()!=0) {
                    OkmApplication.getApiClient().reportAdClick(UserSession.getUserInfo().getUserCookie(),adData.getAdId());
                    startActivity(BaseShareNewsActivity.createNewsIntent(this,
                            adData.getAdNewsId(), adData.getAdNewsType()));
                } else {
                    if (StringUtil.isEmpty(adData.getLink())) {
                        break;
                    }
                    startActivity(AdDetailActivity.newIntent(this,adData));
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 删除定位回调
        OkmApplication.getLocationClient().unRegisterLocationListener(this);
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Only error code 0 counts as a fix; the location is then saved and its area code passed
        // to bindCityCode.
        if (amapLocation.getErrorCode() == 0) {
            // 保存位置信息
            LocationUtils.saveLocation(amapLocation);
            // 绑定城市代码
            OkmApplication.getApiClient().bindCityCode(amapLocation.getAdCode(), handler);
        }
    }

    @Override
    public void onLpClosed() {
        handler.sendEmptyMessage(103);
    }

    @Override
    public void onNoAD(AdError adError) {
        handler.sendEmptyMessage(103);
    }

    @Override
    protected void onPause() {
        super.onPause();
        isInForeground = false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        PermissionUtil.onPermissionsResult(this, requestCode, permissions, grantResults, permissionCallback18);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume only sets the flag. On a later resume, a true flag means a navigation
        // attempt happened while paused, so message 103 is resent.
        if (isInForeground) {
            handler.sendEmptyMessage(103);
        } else {
            isInForeground = true;
        }

    }

    @Override
    public void initState() {
        skipLayout.setOnClickListener(this);
        // The agreement dialog appears until it has been confirmed once; after that, start-up
        // begins directly.
        if (!OkmApplication.getPreferences().getBoolean(PrefKeys.agreement)) {
            showAgreement();
        } else {
            initSplash();
        }
    }

    @Override
    public void initViews() {
        // 检测设备是否rooted
        if (PhoneUtil.isDeviceRooted()) {
            showToastText("禁止Root设备启动应用");
            finish();
            return;
        }
        slideBackEnabled = false;
    }

    @Override
    public void setListeners() {
        // initState uses skipLayout, so these lookups must run before it.
        splashLayout = findViewById(R.id.layout_splash);
        adImage = findViewById(R.id.iv_ad);
        logoLayout = findViewById(R.id.layout_logo);
        skipLayout = findViewById(R.id.layout_skip);
        countdownText = findViewById(R.id.tv_countdown);
    }

}
