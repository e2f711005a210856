/*
 * Shared base for the app's screens: onCreate runs parseIntent, status bar setup, initFields,
 * optional edge-swipe back, initView and loadData in that order. One Handler sends every
 * asynchronous reply to dispatchMessage. It handles image-upload and emoticon replies itself, and
 * passes listed network replies with a payload to handleNetworkMessage. The comment dialog, the
 * photo, user and location pickers and the send button all share the pending-post fields
 * (imagePath, imageUrl, imageSize, location, draft). Send either calls submitPost at once or
 * starts an upload whose reply calls submitPost. The loading, progress, error, bottom, report and
 * reward views are created on first use and then reused.
 */
package com.hw.ov.base;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.aliyun.demo.R;
import com.amap.api.services.core.PoiItem;
import com.baidu.mobad.feeds.NativeResponse;
import com.gyf.immersionbar.ImmersionBar;
import com.hw.ov.OkmApplication;
import com.hw.ov.activity.PhotoChooseActivity;
import com.hw.ov.album.PhotoModel;
import com.hw.ov.bean.EmoticonBean;
import com.hw.ov.bean.SpotImgPack;
import com.hw.ov.constant.PrefKeys;
import com.hw.ov.dialog.CommentDialog;
import com.hw.ov.dialog.CommonBottomDialog;
import com.hw.ov.dialog.CustomProgress;
import com.hw.ov.dialog.ReportDialog;
import com.hw.ov.dialog.RewardDialog;
import com.hw.ov.dialog.ToastHelper;
import com.hw.ov.error.ErrorMessages;
import com.hw.ov.utils.DisplayUtils;
import com.hw.ov.utils.PermissionUtil;
import com.hw.ov.utils.StringUtil;
import com.hw.ov.utils.UserSession;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseAppCompatActivity extends AppCompatActivity {

    protected int mode = 1;

    /**
     * Fetched on first use by initInputMethodManager, which both keyboard helpers call before
     * touching it.
     */
    private InputMethodManager inputMethodManager;

    protected CustomProgress progressDialog;
    protected CommentDialog commentDialog;
    protected CommonBottomDialog bottomDialog;
    private View bottomDialogView;
    private ReportDialog reportDialog;
    private RewardDialog rewardDialog;

    // 标题栏
    protected LinearLayout titleBar;
    protected ImageView leftImage;
    protected TextView titleText;
    protected LinearLayout rightLayout;
    protected ImageView rightImage;
    protected TextView rightText;

    // 加载图片
    private ImageView loadingImage;
    private AnimationDrawable loadingAnimation;
    // 错误视图
    protected LinearLayout errorLayout;
    private ImageView errorImage;
    private TextView errorText;

    // 图片信息
    protected String imagePath;
    protected String imageUrl;
    protected String imageSize;
    // 位置信息
    protected double latitude;
    protected double longitude;
    protected String locationName;
    protected long startTime;
    protected String draftText;
    protected String lastQuery;
    protected String lastKeyword;

    // 广点通信息流广告
    protected NativeExpressAD expressAd;
    protected NativeExpressADView expressAdView;
    // 百度信息流广告
    protected NativeResponse nativeAd;

    // 消息处理
    protected Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The handler is created during construction, so it is bound to the main looper. It is
            // passed to the API client and to the report and reward dialogs, and anything posted
            // to it lands in dispatchMessage.
            BaseAppCompatActivity.this.dispatchMessage(msg);
        }
    };

    // 是否允许右滑返回
    protected boolean swipeBackEnabled = true;

    /**
     * 解析Intent
     */
    public abstract void parseIntent();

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
     * 刷新页面
     */
    protected void onRefresh() {
    }

    /**
     * 侧滑监听
     */
    protected void onSlideChanged() {
    }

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
     * 权限回调
     */
    private PermissionUtil.PermissionCallback permissionCallback = new PermissionUtil.PermissionCallback() {
        @Override
        public void onResult(int requestCode) {
            // Only request code 124, the storage request from requestStoragePermission, is
            // handled. PermissionUtil invokes this callback both from requestPermission and from
            // onRequestPermissionsResult.
            switch (requestCode) {
                // 读取存储权限
                case 124:
                    // The picker's result returns under request code 1003, where onActivityResult
                    // keeps only the first photo.
                    startActivityForResult(PhotoChooseActivity.newIntentWithLimit(
                            BaseAppCompatActivity.this, null, 1),
                            1003);
                    break;
            }
        }
    };

    /**
     * 请求读取存储权限，获得后从相册选择图片
     */
    private void requestStoragePermission() {
        // The code 124 must match the case in permissionCallback, or the picker is never opened.
        PermissionUtil.requestPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                124, permissionCallback);
    }

    /**
     * 处理表情贴结果
     */
    private void handleEmoticonResult(EmoticonBean result) {
        // A null result is what dispatchMessage passes for message 12302, so that reply is
        // reported as no network.
        if (result == null) {
            showToast("当前无网络，请稍后再试");
            return;
        }
        // Suggestions are applied only when the error field equals A00000 and the list is
        // non-empty. Any other error code is turned into a toast through
        // ErrorMessages.resolveMessage.
        if ("A00000".equals(result.getError())) {
            // commentDialog is non-null here because the emoticon request is only sent from
            // showCommentDialog, right after the dialog is constructed.
            if (result.getData() != null && result.getData().size() > 0) {
                // 设置表情贴
                commentDialog.setSuggestions(result.getData());
            }
        } else {
            showToast(ErrorMessages.resolveMessage(result.getError(), result.getMsg()));
        }
    }

    /**
     * 处理图片结果
     */
    private void handleSpotImgResult(SpotImgPack result) {
        // A null pack (message 24599), an error other than A00000, or missing data all end in the
        // same failure toast, and nothing is submitted.
        if (result == null || !"A00000".equals(result.getError()) || result.getData() == null) {
            showToast("提交失败，请重试");
        } else {
            imageUrl = result.getData().getUrl();
            imageSize = result.getData().getSize();
            // The URL and size are stored before submitPost runs, so an overriding submitPost can
            // read them from the fields.
            submitPost();
        }
    }

    /**
     * 检查网络是否可用
     */
    protected boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);
        // False when there is no active network or the active one reports itself unavailable. The
        // toast is shown here, so callers need not show their own.
        boolean hasNetwork = connectivityManager.getActiveNetworkInfo() != null &&
                connectivityManager.getActiveNetworkInfo().isAvailable();
        if (!hasNetwork) {
            Log.d("BaseActivity", "无网络可用");
            showToast("当前无网络，请稍后再试");
        }
        return hasNetwork;
    }

    /**
     * 清空待发布的评论信息
     */
    protected void clearPostData() {
        startTime = 0;
        draftText = lastQuery = lastKeyword = null;
        imagePath = imageUrl = imageSize = null;
        // Zero coordinates with a null name is the same state the location picker sets for "no
        // location".
        latitude = longitude = 0;
        locationName = null;
        commentDialog.clearInput();
    }

    /**
     * 刷新数据
     */
    protected void refreshData() {
        // Delegates to the onRefresh hook, which is empty unless a subclass overrides it.
        onRefresh();
    }

    /**
     * 隐藏键盘
     */
    public void hideKeyboard() {
        initInputMethodManager();
        // Hiding needs a focused view because the window token comes from getCurrentFocus.
        if (inputMethodManager != null && inputMethodManager.isActive() &&
                getCurrentFocus() != null) {
            inputMethodManager.hideSoftInputFromWindow(
                    getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 隐藏加载动画
     */
    protected void hideLoading() {
        // Both are created lazily by showLoading, so calling this before any showLoading does
        // nothing.
        if (loadingAnimation != null) {
            loadingAnimation.stop();
        }
        if (loadingImage != null) {
            loadingImage.setVisibility(View.GONE);
        }
    }

    /**
     * 关闭进度框
     */
    protected void dismissProgress() {
        // onDestroy sets progressDialog to null, so after destruction this returns without doing
        // anything.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * 初始化错误视图
     */
    protected void initErrorViews() {
        // 错误视图
        errorLayout = findViewById(R.id.layout_error);
        // These must be looked up before showErrorView, showDefaultError or the no-data branch of
        // dispatchMessage, all of which dereference them.
        errorImage = findViewById(R.id.iv_error);
        errorText = findViewById(R.id.tv_error);
    }

    /**
     * 初始化标题栏
     *
     * @param rightType 1：右侧显示文字
     *                  2：右侧显示图片
     */
    protected void initTitleBar(int rightType) {
        // A rightType other than 1 or 2 leaves the right side untouched and the right-side fields
        // null.
        titleBar = findViewById(R.id.layout_title_bar);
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
        // Full width with automatic height. loadAD(1) asks for one ad, and results go only to the
        // given listener. expressAdView is destroyed in onDestroy if a subclass assigns it.
        ADSize adSize = new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT);
        expressAd = new NativeExpressAD(this, adSize,
                "YOUR_GDT_PLACEMENT_ID", adListener);
        expressAd.loadAD(1);
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    /**
     * 显示错误视图
     */
    protected void showErrorView(int imageId, int textId) {
        // Takes drawable and string resource ids. It does not change errorLayout visibility, so
        // the caller must make the layout visible.
        errorImage.setImageResource(imageId);
        errorText.setText(textId);
    }

    /**
     * 显示错误信息
     */
    protected void showDefaultError() {
        errorImage.setImageResource(R.drawable.ic_network_error);
        errorText.setText(R.string.network_error);
    }

    /**
     * 显示评论框
     */
    protected void showCommentDialog(String hint, @Nullable TextView draftView) {
        // The first call creates the dialog and requests emoticons once; the reply returns as
        // 12301 or 12302 into handleEmoticonResult. The listeners below are re-attached on every
        // call, so they use the latest hint and draftView.
        if (commentDialog == null) {
            commentDialog = new CommentDialog(this);
            OkmApplication.getApiClient().getEmoticons(
                    UserSession.getUserInfo().getUserCookie(), handler);
        }
        commentDialog.setReplyHint(hint);
        // The keyboard is requested 100 ms after the dialog is shown, posted through the handler
        // rather than called directly.
        commentDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // 弹出键盘
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showKeyboard();
                    }
                }, 100);
            }
        });
        commentDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Without a draft label there is nothing to mark on dismiss.
                if (draftView == null) {
                    return;
                }
                // Input is trimmed first, so whitespace-only text counts as empty and clears the
                // label.
                if (!TextUtils.isEmpty(commentDialog.getInputField().getText().toString().
                        trim())) {
                    draftView.setText("草稿");
                } else {
                    draftView.setText("");
                }
            }
        });
        commentDialog.setSendListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 提交发布
                if (StringUtil.isEmpty(imagePath)) {
                    // With no image attached, the post is submitted immediately.
                    submitPost();
                } else if (imagePath.startsWith("http")) {
                    imageUrl = imagePath;
                    imageSize = "300*300";
                    submitPost();
                } else {
                    // 上传图片
                    OkmApplication.getApiClient().uploadImage(
                            BaseAppCompatActivity.this,
                            UserSession.getUserInfo().getUserCookie(),
                            imagePath, null, handler);
                }
                // The dialog closes right after the send starts, before any upload reply arrives.
                // The pending fields stay set until clearPostData.
                commentDialog.dismiss();
            }
        });
        commentDialog.setPhotoListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commentDialog.hideEmojiPanel();
                requestStoragePermission();
                // The launching flag is set after the permission request starts; the picker itself
                // opens from permissionCallback.
                commentDialog.setLaunching(true);
            }
        });
        commentDialog.setImageDeleteListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 删除图片
                imagePath = null;
                // Both the activity field and the dialog copy are cleared, so the next send takes
                // the no-image path.
                commentDialog.setImagePath(null);
            }
        });
        commentDialog.show();
    }

    /**
     * 显示底部弹出框
     */
    protected void showBottomDialog(View.OnClickListener clickListener) {
        @SuppressLint("InflateParams")
        View view = LayoutInflater.from(this).
                inflate(R.layout.view_dialog_bottom, null);
        // A new view is inflated on every call, but the dialog is built only with the first one.
        // Listeners are always set on that first view, which the dialog shows.
        if (bottomDialog == null) {
            bottomDialog = new CommonBottomDialog(this, view);
            bottomDialogView = view;
        }
        view = bottomDialogView;
        // 删除
        view.findViewById(R.id.tv_delete).setOnClickListener(clickListener);
        // 取消
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog.dismiss();
            }
        });
        // The delete listener on the shared view is replaced on each call, so only the listener
        // from the latest call runs.
        bottomDialog.show();
    }

    /**
     * 提交发布
     */
    protected void submitPost() {
    }

    /**
     * 显示键盘
     */
    public void showKeyboard() {
        initInputMethodManager();
        // toggleSoftInput toggles rather than forces, so a call while the keyboard is already
        // visible hides it.
        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 显示加载图层
     */
    protected void showLoading() {
        if (loadingImage == null) {
            // Looked up once and cached. The drawable must be an AnimationDrawable, or the cast
            // below throws.
            loadingImage = findViewById(R.id.iv_loading);
        }
        loadingImage.setVisibility(View.VISIBLE);
        if (loadingAnimation == null) {
            loadingAnimation = (AnimationDrawable) loadingImage.getDrawable();
        }
        loadingAnimation.start();
    }

    /**
     * 显示进度对话框
     */
    protected void showProgress(String message) {
        // One progress dialog is reused. The message is updated even while it is already showing,
        // and show is called only when it is hidden.
        if (progressDialog == null) {
            progressDialog = new CustomProgress(this);
        }
        progressDialog.setMessage(message);
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * 显示举报弹框
     */
    public void showReportDialog() {
        if (reportDialog == null) {
            // The dialog receives the shared handler, so anything it posts reaches
            // dispatchMessage.
            reportDialog = new ReportDialog(this, handler);
        }
        reportDialog.show();
    }

    /**
     * 显示打赏弹框
     */
    public void showRewardDialog() {
        if (rewardDialog == null) {
            rewardDialog = new RewardDialog(this, handler);
        }
        // A new random amount is picked before every show, not only when the dialog is created.
        rewardDialog.pickRandomAmount();
        rewardDialog.show();
    }

    /**
     * Takes a string resource id; the String overload below shows literal text. Both use the short
     * duration.
     */
    protected void showToast(int messageId) {
        ToastHelper.makeText(this, messageId, Toast.LENGTH_SHORT).show();
    }

    protected void showToast(String message) {
        ToastHelper.makeStringText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * 处理消息
     */
    public void dispatchMessage(Message msg) {
        // 图片上传结果
        if (msg.what == 24598) {
            // Message 24598 carries a SpotImgPack as its object.
            handleSpotImgResult((SpotImgPack) msg.obj);
            return;
        }
        if (msg.what == 24599) {
            // Message 24599 is handled exactly like a null pack and gives the failure toast.
            handleSpotImgResult(null);
            return;
        }
        // 后台返回的表情
        if (msg.what == 12301) {
            // Message 12301 carries an EmoticonBean; 12302 below is treated as a null bean.
            handleEmoticonResult((EmoticonBean) msg.obj);
            return;
        }
        if (msg.what == 12302) {
            handleEmoticonResult(null);
            return;
        }
        // 网络请求结果，无数据时显示错误视图
        if (msg.what == 8224 ||
                msg.what == 8225 ||
                msg.what == 8323 ||
                msg.what == 8324 ||
                msg.what == 8354 ||
                msg.what == 8355 ||
                msg.what == 8380 ||
                msg.what == 8381 ||
                msg.what == 8412 ||
                msg.what == 8413 ||
                msg.what == 12289 ||
                msg.what == 12290 ||
                msg.what == 16389 ||
                msg.what == 16390) {
            // For these codes, a null payload shows the no-network toast and the default error,
            // and makes errorLayout visible. initErrorViews must have run first.
            if (msg.obj == null) {
                showToast("当前无网络，请稍后再试");
                showDefaultError();
                errorLayout.setVisibility(View.VISIBLE);
                return;
            }
            // Only listed codes with a payload reach handleNetworkMessage. Any other what value is
            // dropped here, so a subclass that needs other codes must override dispatchMessage.
            handleNetworkMessage(msg);
        }
    }

    /**
     * Empty hook for subclasses; it runs on the handler's thread.
     */
    protected void handleNetworkMessage(Message msg) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for every request code.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // 选择图片
            case 1003:
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    // The picker returns a list under key_jump_album; only the first photo's
                    // original path is used.
                    List<PhotoModel> photos = (ArrayList<PhotoModel>) bundle.getSerializable("key_jump_album");
                    if (photos != null && photos.size() > 0) {
                        imagePath = photos.get(0).getOriginalPath();
                        // The dialog shows the chosen image, and the keyboard is requested again
                        // after 100 ms.
                        commentDialog.setImagePath(imagePath);
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showKeyboard();
                            }
                        }, 100);
                    }
                }
                break;
            // 选择用户名
            case 504:
                String name = data.getStringExtra("UserData.name");
                if (!StringUtil.isEmpty(name)) {
                    // Request 504 inserts the chosen name into the comment input; an empty name is
                    // skipped.
                    commentDialog.insertText(name);
                }
                break;
            // 选择“定位”
            case 505:
                PoiItem item = data.getParcelableExtra(
                        "SpotPostActivity.PoiItem");
                // An item without coordinates clears the location: both coordinates become 0 and
                // the dialog's location text is cleared.
                if (item.getLatLonPoint() == null) {
                    // 不显示地理位置
                    longitude = latitude = 0;
                    locationName = null;
                    commentDialog.setLocationText(null);
                } else {
                    // 解析位置名称及经纬度
                    String cityName, adName, title;
                    // When the POI id equals the selector string, city and district come from
                    // saved preferences instead of the item.
                    if (item.getPoiId().equals(getString(R.string.selector))) {
                        cityName = OkmApplication.getPreferences().
                                getString(PrefKeys.locationCity);
                        adName = OkmApplication.getPreferences().
                                getString(PrefKeys.locationDistrict);
                        title = item.getTitle();
                    } else {
                        cityName = item.getCityName();
                        adName = item.getAdName();
                        title = item.getTitle();
                    }
                    // For example, city "Hangzhou", district "Xihu" and title "Park" give
                    // "Hangzhou·Xihu·Park".
                    locationName = cityName + "·" + adName + "·" + title;
                    longitude = item.getLatLonPoint().getLongitude();
                    latitude = item.getLatLonPoint().getLatitude();
                    commentDialog.setLocationText(locationName);
                }
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showKeyboard();
                    }
                }, 100);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        parseIntent();
        // Three status-bar modes: fully transparent, a tinted bar drawn into the
        // layout_immersion_bar view, or white with fitsSystemWindows.
        if (DisplayUtils.needTransparentStatusBar(this)) {
            // 透明色
            ImmersionBar.with(this)
                    .transparentStatusBar()
                    .init();
        } else if (DisplayUtils.needStatusBarView(this)) {
            // 指定状态栏占位View
            ImmersionBar.with(this).statusBarColor(
                    R.color.alphaBlackColor).
                    autoDarkModeEnable(true).
                    statusBarView(R.id.layout_immersion_bar).
                    init();
        } else {
            // 默认白色状态栏
            ImmersionBar.with(this).statusBarColor(
                    R.color.white).
                    autoDarkModeEnable(true).
                    fitsSystemWindows(true).
                    init();
        }
        initFields();
        // The flag is read after parseIntent and initFields, so a subclass can turn swipe-back off
        // in either of them.
        if (swipeBackEnabled) {
            com.oubowu.slideback.ActivityHelper helper = OkmApplication.getActivityHelper();
            com.oubowu.slideback.SlideConfig.Builder config = new com.oubowu.slideback.SlideConfig.Builder();
            config.rotateScreen(false);
            config.edgeOnly(true);
            config.lock(false);
            config.edgePercent(0.1f);
            config.slideOutPercent(0.3f);
            com.oubowu.slideback.SlideBackHelper.attach(this, helper, config.create(), new com.oubowu.slideback.callbak.OnSlideListenerAdapter() {
                @Override
                public void onSlide(@FloatRange(from = 0, to = 1) float percent) {
                    super.onSlide(percent);
                    // Each slide progress change calls onSlideChanged; the percent itself is not
                    // passed on.
                    onSlideChanged();
                }
            });
        }
        // initView runs after the fields and swipe setup, and loadData runs last so the views
        // exist before replies arrive.
        initView();
        loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the reference makes dismissProgress do nothing after destruction.
        progressDialog = null;
        if (expressAdView != null) {
            expressAdView.destroy();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Results go back through the same callback, so code 124 is handled only in
        // permissionCallback.
        PermissionUtil.onPermissionsResult(this, requestCode, permissions, grantResults, permissionCallback);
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
        // Only ACTION_DOWN is checked. Activity.onTouchEvent only sees touches that no view
        // consumed, so taps on handling views do not hide the keyboard.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                // 隐藏软键盘
                hideKeyboard();
            }
        }
        return super.onTouchEvent(event);
    }
}
