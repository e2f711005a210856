/*
 * Lighter base for FragmentActivity screens: onCreate runs parseIntent, status bar setup,
 * initFields, optional edge-swipe back, initView and loadData in that order. Every message on the
 * shared handler goes to the abstract onMessage, so each subclass handles all of its own replies.
 * It also provides title bar lookup, ad loading, toasts, a network check and keyboard helpers, and
 * hides the keyboard on a touch-down that no view consumes.
 */
package com.hw.ov.base;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.aliyun.demo.R;
import com.baidu.mobad.feeds.NativeResponse;
import com.gyf.immersionbar.ImmersionBar;
import com.hw.ov.OkmApplication;
import com.hw.ov.dialog.ToastHelper;
import com.hw.ov.utils.DisplayUtils;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;

public abstract class BaseFragmentActivity extends FragmentActivity {

    // 标题栏
    protected LinearLayout titleBar;
    protected ImageView leftImage;
    protected TextView titleText;
    protected LinearLayout rightLayout;
    protected ImageView rightImage;
    protected TextView rightText;

    /**
     * Fetched on first use through initInputMethodManager before any keyboard call.
     */
    private InputMethodManager inputMethodManager;

    // 广点通信息流广告
    protected NativeExpressAD expressAd;
    protected NativeExpressADView expressAdView;
    // 百度信息流广告
    protected NativeResponse nativeAd;

    // 消息处理
    protected Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The handler is created at construction on the main thread, and every message goes
            // straight to the subclass.
            onMessage(msg);
        }
    };

    // 是否允许右滑返回
    protected boolean swipeBackEnabled = true;

    /**
     * 解析Intent
     */
    public abstract void parseIntent();

    /**
     * 处理Handler消息
     */
    public abstract void onMessage(Message msg);

    /**
     * 初始化变量
     */
    public abstract void initFields();

    /**
     * 初始化页面
     */
    public abstract void initView();

    /**
     * 请求后台数据
     */
    public abstract void loadData();

    /**
     * 初始化输入法管理类
     */
    private void initInputMethodManager() {
        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager) getSystemService(
                    Context.INPUT_METHOD_SERVICE);
        }
    }

    /**
     * 初始化标题栏
     *
     * @param rightType 1：右侧显示文字
     *                  2：右侧显示图片
     */
    protected void initTitleBar(int rightType) {
        titleBar = findViewById(R.id.layout_title_bar);
        // leftImage is looked up whatever rightType is; rightType 1 shows the right text, 2 shows
        // the right image layout, and any other value leaves both hidden.
        leftImage = findViewById(R.id.iv_left);
        TextView leftText = findViewById(R.id.tv_left);
        titleText = findViewById(R.id.tv_title);
        switch (rightType) {
            case 1:
                rightText = findViewById(R.id.tv_right);
                rightText.setVisibility(View.VISIBLE);
                break;
            case 2:
                rightLayout = findViewById(R.id.layout_right);
                rightImage = findViewById(R.id.iv_right);
                rightLayout.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * 加载广告
     */
    protected void loadExpressAd(NativeExpressAD.NativeExpressADListener adListener) {
        // Requests one full-width, auto-height ad, with results going only to the listener. A
        // subclass must assign expressAdView for onDestroy to destroy it.
        ADSize adSize = new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT);
        expressAd = new NativeExpressAD(this, adSize,
                "YOUR_GDT_PLACEMENT_ID", adListener);
        expressAd.loadAD(1);
    }

    /**
     * 显示键盘
     */
    public void showKeyboard() {
        initInputMethodManager();
        // toggleSoftInput toggles, so a call while the keyboard is visible hides it.
        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    protected void showToast(int messageId) {
        ToastHelper.makeText(this, messageId, Toast.LENGTH_SHORT).show();
    }

    protected void showToast(String message) {
        ToastHelper.makeStringText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 解析Intent
        parseIntent();
        // Both branches set fitsSystemWindows and dark-mode handling; they differ only in the bar
        // color.
        if (DisplayUtils.needTintedStatusBar(this)) {
            ImmersionBar.with(this).statusBarColor(
                    R.color.alphaBlackColor).
                    autoDarkModeEnable(true).
                    fitsSystemWindows(true).
                    init();
        } else {
            // 默认白色状态栏
            ImmersionBar.with(this).statusBarColor(
                    R.color.white).
                    autoDarkModeEnable(true).
                    fitsSystemWindows(true).
                    init();
        }
        // 初始化变量
        initFields();
        // Read after initFields, so a subclass can disable swipe-back there. The slide listener is
        // null, so no slide progress reaches the subclass.
        if (swipeBackEnabled) {
            com.oubowu.slideback.ActivityHelper helper = OkmApplication.getActivityHelper();
            com.oubowu.slideback.SlideConfig.Builder config = new com.oubowu.slideback.SlideConfig.Builder();
            config.rotateScreen(false);
            config.edgeOnly(true);
            config.lock(false);
            config.edgePercent(0.1f);
            config.slideOutPercent(0.3f);
            com.oubowu.slideback.SlideBackHelper.attach(this, helper, config.create(), null);
        }
        // 初始化布局
        initView();
        // 加载数据
        loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only an ad view that a subclass assigned is destroyed.
        if (expressAdView != null) {
            expressAdView.destroy();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 触摸时收起软键盘
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN is checked, and only touches not consumed by a view reach this method.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                // 隐藏软键盘
                hideKeyboard();
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * 检查网络是否可用
     */
    protected boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);
        // False when there is no active network or it reports itself unavailable; the toast is
        // shown here as a side effect.
        boolean hasNetwork = (connectivityManager.getActiveNetworkInfo() != null) && connectivityManager.getActiveNetworkInfo().isAvailable();
        if (!hasNetwork) {
            Log.d("BaseFragmentActivity", "无网络可用");
            showToast("无网络可用,请检查!");
        }
        return hasNetwork;
    }

    /**
     * 隐藏键盘
     */
    public void hideKeyboard() {
        initInputMethodManager();
        // Needs a focused view, since its window token is what the keyboard is hidden from.
        if (inputMethodManager != null && inputMethodManager.isActive() &&
                getCurrentFocus() != null) {
            inputMethodManager.hideSoftInputFromWindow(
                    getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
