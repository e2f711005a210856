/*
 * Base for the app's screens, holding shared setup, dialogs and result handling. onCreate runs a
 * fixed order: initData, status-bar setup, initViews, optional edge swipe-back, setListeners, then
 * initState, so views exist before listeners are attached. Async calls are given the shared
 * handler, whose messages go to handleCallbackMessage; it routes image-upload and emoticon replies
 * to private handlers and passes a set of other codes to onMessageReceived. The comment dialog
 * flow spans several methods: picking a photo (permission request 124, then request 1003), setting
 * a location (505) or a name (504), and uploading, which ends in the onImageReady hook with picUrl
 * and picSize set. It also provides loading and progress indicators, title-bar and empty-view
 * binding, push tag binding and ad loading.
 */
package com.hw.ov.base;

import android.Manifest;
import android.app.Activity;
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
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;

import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.aliyun.demo.R;
import com.amap.api.services.core.PoiItem;
import com.baidu.mobad.feeds.NativeResponse;
import com.baidu.mobads.rewardvideo.RewardVideoAd;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.hw.ov.OkmApplication;
import com.hw.ov.activity.PhotoChooseActivity;
import com.hw.ov.album.PhotoModel;
import com.hw.ov.api.ApiClient;
import com.hw.ov.bean.EmoticonBean;
import com.hw.ov.bean.SpotImgPack;
import com.hw.ov.constant.PrefKeys;
import com.hw.ov.constant.UnsetConstants;
import com.hw.ov.dialog.CommentDialog;
import com.hw.ov.dialog.CommonBottomDialog;
import com.hw.ov.dialog.CustomProgress;
import com.hw.ov.dialog.LetterDialog;
import com.hw.ov.dialog.ReportDialog;
import com.hw.ov.dialog.RewardDialog;
import com.hw.ov.dialog.ToastHelper;
import com.hw.ov.error.ErrorMessages;
import com.hw.ov.utils.DisplayUtils;
import com.hw.ov.utils.PermissionUtil;
import com.hw.ov.utils.StringUtil;
import com.hw.ov.utils.UserSession;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.sina.weibo.sdk.openapi.WBAPIFactory;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseActivity extends Activity {

    /**
     * Runs first in onCreate, before any view is bound, so it should read inputs such as the
     * intent rather than touch views.
     */
    public abstract void initData();

    // 初始化控件
    public abstract void initViews();

    // 设置监听事件
    public abstract void setListeners();

    // 初始化状态
    public abstract void initState();

    protected long elapsedTime;
    protected String spotTitle, spotCity, spotAddress;
    protected int pageType;
    protected String pageTag;
    /**
     * Starts at 1, so the first page requested is page 1.
     */
    protected int pageNum = 1;
    // 选择的位置
    protected String location;
    /**
     * Set from the picked place in onActivityResult; both become 0 when the place has no
     * coordinates, and resetState also zeroes them.
     */
    protected double longitude, latitude;

    // 评论区
    protected CommentDialog commentDialog;
    /**
     * Holds either an http URL or a local file path from the photo picker; the send listener picks
     * its path by checking which one it is.
     */
    protected String imageUrl;
    /**
     * Filled when an image is ready, either copied from an http imageUrl with a fixed size of
     * "300*300" or taken from the upload reply, and then read by onImageReady overrides.
     */
    protected String picUrl, picSize;

    // 半屏对话框
    protected CommonBottomDialog bottomDialog;
    /**
     * The view the bottom dialog was built with; later calls reuse it instead of the newly
     * inflated one.
     */
    private View bottomDialogView;
    // 信息对话框
    private LetterDialog letterDialog;
    // 举报对话框
    private ReportDialog reportDialog;
    // 赞赏对话框
    private RewardDialog rewardDialog;
    // 进度对话框
    protected CustomProgress progressDialog;

    protected LinearLayout titleBar;
    protected ImageView leftIcon;
    protected TextView leftText;
    protected TextView titleText;
    protected TextView rightText;
    protected LinearLayout rightLayout;
    protected ImageView rightIcon;
    protected LinearLayout emptyLayout;
    private ImageView emptyIcon;
    private TextView emptyText;

    /**
     * Both loading fields are found on the first showLoading call and cached after that.
     */
    private AnimationDrawable loadingAnimation;
    private ImageView loadingView;

    protected SplashAD splashAd;
    protected NativeExpressAD nativeExpressAd;
    protected NativeExpressADView nativeExpressAdView;
    protected RewardVideoAD rewardVideoAd;
    protected NativeResponse baiduNativeAd;
    protected RewardVideoAd baiduRewardVideoAd;

    protected IWBAPI iwbapi;

    /**
     * Fetched lazily by initInputMethodManager and shared by the keyboard show and hide methods.
     */
    private InputMethodManager imm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 获取页面入参
        this.initData();
        // 设置沉浸式
        if (DisplayUtils.shouldHideBars(this)) {
            ImmersionBar
                    .with(this)
                    .hideBar(BarHide.FLAG_HIDE_BAR).init();
        } else {
            if (DisplayUtils.needTransparentStatusBar(this)) {
                ImmersionBar.with(this).transparentStatusBar().init();
            } else if (DisplayUtils.needTintedStatusBar(this)) {
                ImmersionBar
                        .with(this)
                        .statusBarColor(R.color.colorToolbar)
                        .autoDarkModeEnable(true)
                        .fitsSystemWindows(true).init();
            } else {
                ImmersionBar
                        .with(this)
                        .statusBarColor(R.color.white)
                        .autoDarkModeEnable(true)
                        .fitsSystemWindows(true).init();
            }
        }
        // 初始化控件
        this.initViews();
        // 滑动返回
        if (slideBackEnabled) {
            com.oubowu.slideback.ActivityHelper activityHelper = OkmApplication.getActivityHelper();
            com.oubowu.slideback.SlideConfig.Builder config = new com.oubowu.slideback.SlideConfig.Builder();
            config.rotateScreen(false);
            // Swipe-back starts only from the screen edge, with 0.1 as the edge fraction and 0.3
            // as the slide-out fraction; screen rotation is off and the gesture is not locked.
            config.edgeOnly(true);
            config.lock(false);
            config.edgePercent(0.1f);
            config.slideOutPercent(0.3f);
            com.oubowu.slideback.SlideBackHelper.attach(this, activityHelper, config.create(), new com.oubowu.slideback.callbak.OnSlideListenerAdapter() {
                @Override
                public void onSlide(@FloatRange(from = 0.0, to = 1.0) float progress) {
                    super.onSlide(progress);
                    // Called on every slide callback; the progress value is not passed on, so
                    // overrides see only that a slide is happening.
                    BaseActivity.this.onSlideProgress();
                }
            });
        }
        // 设置监听
        this.setListeners();
        // 初始化状态
        this.initState();
    }

    // 滑动过程中的回调
    protected void onSlideProgress() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 解除进度对话框的引用
        this.progressDialog = null;
        // 销毁原生模板广告
        if (nativeExpressAdView != null) {
            nativeExpressAdView.destroy();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Every permission result goes through PermissionUtil with the shared permissionCallback,
        // which acts only on request code 124.
        PermissionUtil.onPermissionsResult(this, requestCode, permissions, grantResults, permissionCallback);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only touches that no view consumed reach this method. On a press, the keyboard is hidden
        // only if a focused view exists and is still attached to a window.
        if (event.getAction() == MotionEvent.ACTION_DOWN && getCurrentFocus() != null) {
            if (getCurrentFocus().getWindowToken() != null) {
                // 按下时收起软键盘
                hideSoftKeyboard();
            }
        }
        return super.onTouchEvent(event);
    }

    // 获取IWBAPI实例
    public IWBAPI getWeiboApi(Context activity) {
        // Created on the first call and cached, so later calls return the same instance and ignore
        // the context they pass.
        if (iwbapi == null) {
            AuthInfo authInfo = new AuthInfo(activity,
                    "YOUR_WEIBO_APP_KEY",
                    "https://api.weibo.com/oauth2/default.html",
                    UnsetConstants.SCOPE);
            iwbapi = WBAPIFactory.createWBAPI(activity);
            iwbapi.registerApp(activity, authInfo);
        }
        return iwbapi;
    }

    public void hideSoftKeyboard() {
        this.initInputMethodManager();
        // Does nothing when no view has focus, because the window token comes from the focused
        // view.
        if (imm != null && imm.isActive() && getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private void initInputMethodManager() {
        if (imm == null) {
            imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        }
    }

    // ********************************** 状态控制 **********************************

    protected void showLoading() {
        // Needs an iv_loading view in the current layout whose drawable is an AnimationDrawable;
        // the cast fails for any other drawable.
        if (loadingView == null) {
            loadingView = findViewById(R.id.iv_loading);
        }
        loadingView.setVisibility(View.VISIBLE);
        if (loadingAnimation == null) {
            loadingAnimation = (AnimationDrawable) loadingView.getDrawable();
        }
        loadingAnimation.start();
    }

    protected void hideLoading() {
        // Each part is checked for null, so this can run before showLoading has ever been called.
        if (loadingAnimation != null) {
            loadingAnimation.stop();
        }
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    @SuppressWarnings("ConstantConditions")
    protected void showProgress2(int resId) {
        // Shares one lazily built dialog with showProgressMessage. The message is always updated,
        // but show is called only when the dialog is hidden, so repeated calls just change the
        // text.
        if (progressDialog == null) {
            progressDialog = new CustomProgress(this);
        }
        progressDialog.setMessage(getString(resId));
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    protected void showProgressMessage(String msg) {
        if (progressDialog == null) {
            progressDialog = new CustomProgress(this);
        }
        progressDialog.setMessage(msg);
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    protected void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Must run before showEmptyState or showDefaultEmptyState, because both use emptyIcon and
     * emptyText without a null check.
     */
    protected void initEmptyViews() {
        emptyLayout = findViewById(R.id.ll_empty);
        emptyIcon = findViewById(R.id.iv_empty);
        emptyText = findViewById(R.id.tv_empty);
    }

    protected void initTitleBar(int type) {
        titleBar = findViewById(2131363064);
        leftIcon = findViewById(R.id.iv_left);
        leftText = findViewById(R.id.tv_left);
        titleText = findViewById(R.id.tv_title);
        // Type 1 shows the right text and type 2 shows the right icon area. Any other value binds
        // only the left and title views and leaves the right-side fields as they were.
        if (type == 1) {
            rightText = findViewById(R.id.tv_right);
            rightText.setVisibility(View.VISIBLE);
        } else if (type == 2) {
            rightLayout = findViewById(2131363169);
            rightIcon = findViewById(R.id.iv_right);
            rightLayout.setVisibility(View.VISIBLE);
        }
    }

    protected void showEmptyState(int resId, int resId2) {
        emptyIcon.setImageResource(resId);
        emptyText.setText(resId2);
    }

    protected void showDefaultEmptyState() {
        emptyIcon.setImageResource(R.drawable.icon_default_empty);
        emptyText.setText(R.string.NoData);
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    protected void bindPushTags(String regionCode) {
        // regionCode needs at least four characters. For example, "345678" gives province "34",
        // city tag "345600" and province tag "340000"; for the four listed province codes the city
        // tag equals the province tag. The tags are passed on as province, city and full code.
        String provinceCode = regionCode.substring(0, 2);
        // 这几个编码的二级标签取省级编码，其余取前四位
        String cityTag = !"11".equals(provinceCode) && !"12".equals(provinceCode)
                && !"31".equals(provinceCode) && !"50".equals(provinceCode)
                ? regionCode.substring(0, 4) + "00" : provinceCode + "0000";
        String provinceTag = provinceCode + "0000";
        // Lists the device's current tags first, so PushTagCallback can decide whether old tags
        // must be removed before the new ones are bound.
        PushServiceFactory.getCloudPushService().listTags(1,
                new PushTagCallback(this, provinceTag, cityTag, regionCode));
    }

    protected void showCommentDialog(final String replyHint, final TextView textViewStatus) {
        // Only the first call builds the dialog and requests emoticons; the reply reaches
        // handleEmoticonResult through the handler and fills the suggestions.
        if (commentDialog == null) {
            commentDialog = new CommentDialog(this);
            ApiClient apiClient = OkmApplication.getApiClient();
            apiClient.getEmoticons(
                    UserSession.getUserInfo().getUserCookie(),
                    handler);
        }
        // The listeners below are set again on every call, so the hint and status label from the
        // latest call are the ones used.
        commentDialog.setReplyHint(replyHint);
        commentDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // The 100 ms delay asks for the keyboard after the dialog window has appeared.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        BaseActivity.this.showSoftKeyboard();
                    }
                }, 100L);
            }
        });
        commentDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // When a status label was given, it shows "草稿" if the trimmed input is not empty
                // and is cleared otherwise.
                if (textViewStatus == null) {
                    return;
                }
                String content = commentDialog.getInputField().getText().toString().trim();
                if (!TextUtils.isEmpty(content)) {
                    textViewStatus.setText("草稿");
                } else {
                    textViewStatus.setText("");
                }
            }
        });
        commentDialog.setSendListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no image, the hook runs at once. With an http URL, the URL is reused with a
                // fixed size and the hook runs. With a local path, the file is uploaded with the
                // shared handler, so the reply goes through handleCallbackMessage.
                if (StringUtil.isEmpty(BaseActivity.this.imageUrl)) {
                    BaseActivity.this.onImageReady();
                } else {
                    if (BaseActivity.this.imageUrl.startsWith("http")) {
                        BaseActivity.this.picUrl = BaseActivity.this.imageUrl;
                        BaseActivity.this.picSize = "300*300";
                        BaseActivity.this.onImageReady();
                    } else {
                        ApiClient apiClient = OkmApplication.getApiClient();
                        apiClient.uploadImage(BaseActivity.this,
                                UserSession.getUserInfo().getUserCookie(), imageUrl,
                                null,
                                handler);
                    }
                }
                // The dialog closes right away in every case, even while an upload is still
                // running.
                commentDialog.dismiss();
            }
        });
        commentDialog.setPhotoListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                commentDialog.hideEmojiPanel();
                // When permission is granted, permissionCallback opens the photo picker limited to
                // one photo, and the choice returns as request 1003.
                BaseActivity.this.requestStoragePermission();
                commentDialog.setLaunching(true);
            }
        });
        commentDialog.setImageDeleteListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears both the field and the preview, so the next send takes the no-image path.
                BaseActivity.this.imageUrl = null;
                commentDialog.setImagePath(null);
            }
        });
        commentDialog.show();
    }

    protected void showBottomDialog(
            View.OnClickListener albumClickListener) {
        // A new view is inflated every time, but the dialog keeps the view from its first call, so
        // the listeners are always set on that first view, which the dialog shows.
        View dialogView = LayoutInflater.from(this).inflate(
                R.layout.dialog_comment_delete, null);
        if (bottomDialog == null) {
            bottomDialog = new CommonBottomDialog(this, dialogView);
            bottomDialogView = dialogView;
        }
        dialogView = bottomDialogView;
        dialogView.findViewById(R.id.tv_picture).setOnClickListener(
                albumClickListener);
        dialogView.findViewById(R.id.tv_cancel).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        bottomDialog.dismiss();
                    }
                });
        bottomDialog.show();
    }

    // 显示软键盘
    public void showSoftKeyboard() {
        initInputMethodManager();
        imm.toggleSoftInput(0, InputMethodManager.SHOW_FORCED);
    }

    // 信件对话框
    protected void showLetterDialog() {
        if (letterDialog == null) {
            // Each dialog is created once and given the shared handler, so its replies come back
            // through handleCallbackMessage.
            letterDialog = new LetterDialog(this, handler);
        }
        letterDialog.show();
    }

    // 举报对话框
    public void showReportDialog() {
        if (reportDialog == null) {
            reportDialog = new ReportDialog(this, handler);
        }
        reportDialog.show();
    }

    // 举报对话框
    protected void showReportDialogWithOptions(boolean hasProperty, boolean isUp) {
        if (reportDialog == null) {
            reportDialog = new ReportDialog(this, handler);
        }
        // The pin state is stored on the shared instance, so showReportDialog later shows whatever
        // state was set last.
        reportDialog.setPinState(hasProperty, isUp);
        reportDialog.show();
    }

    // 赞赏对话框
    public void showRewardDialog() {
        if (rewardDialog == null) {
            rewardDialog = new RewardDialog(this, handler);
        }
        // A new random amount is picked each time the dialog opens.
        rewardDialog.pickRandomAmount();
        rewardDialog.show();
    }

    // 提示
    protected void showToast(int resId) {
        ToastHelper.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }

    // 提示
    protected void showToastText(String message) {
        ToastHelper.makeStringText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Called by the handler for every message; codes not listed here are ignored, so a subclass
     * needing other codes must override this method.
     */
    public void handleCallbackMessage(Message msg) {
        switch (msg.what) {
            // Each pair holds a result with data and a failure that passes null to the same
            // handler.
            case 24598:
                handleSpotImgResult((SpotImgPack) msg.obj);
                break;

            case 24599:
                handleSpotImgResult(null);
                break;

            case 12301:
                handleEmoticonResult((EmoticonBean) msg.obj);
                break;

            case 12302:
                handleEmoticonResult(null);
                break;

            case 8215:
            case 8216:
            case 8224:
            case 8225:
            case 8256:
            case 8257:
            case 8258:
            case 8259:
            case 8358:
            case 8359:
            case 8380:
            case 8381:
            case 8386:
            case 8387:
            case 8402:
            case 8403:
            case 12289:
            case 12290:
            case 16389:
            case 16390:
            case 36869:
            case 36870:
                // For the listed codes, a null obj shows the no-network toast and, if the empty
                // layout was bound, the default empty state; a non-null obj goes to
                // onMessageReceived.
                if (msg.obj == null) {
                    this.showToastText("当前无网络，请稍后再试");
                    if (emptyLayout != null) {
                        showDefaultEmptyState();
                        emptyLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    this.onMessageReceived(msg);
                }
                break;

            default:
                break;
        }
    }

    protected boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // Counts as online only when there is an active network that reports it is available;
        // otherwise it logs, shows a toast and returns false.
        boolean networkAvailable = cm.getActiveNetworkInfo() != null
                && cm.getActiveNetworkInfo().isAvailable();
        if (!networkAvailable) {
            Log.d("BaseActivity", "无网络可用");
            this.showToastText("当前无网络，请稍后再试");
        }
        return networkAvailable;
    }

    /**
     * Hook for the listed message codes; it receives only messages whose obj is not null.
     */
    protected void onMessageReceived(Message msg) {

    }

    // ********************************** 通用处理 **********************************

    private PermissionUtil.PermissionCallback permissionCallback = new PermissionUtil.PermissionCallback() {
        @Override
        public void onResult(int requestCode) {
            // Only code 124, the storage request from the comment dialog, is handled; it opens the
            // picker for one photo with result code 1003.
            if (requestCode == 124) {
                BaseActivity.this.startActivityForResult(PhotoChooseActivity
                        .newIntentWithLimit(BaseActivity.this, null, 1), 1003);
            }
        }
    };

    /**
     * Created together with the activity, so messages are handled on the thread the activity was
     * built on.
     */
    protected Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            handleCallbackMessage(msg);
        }
    };

    protected boolean slideBackEnabled = true;

    /**
     * Assumes showCommentDialog has already run, because commentDialog is used without a null
     * check.
     */
    protected void resetState() {
        // 重置标记位
        elapsedTime = 0L;
        spotTitle = null;
        spotCity = null;
        spotAddress = null;
        imageUrl = null;
        picUrl = null;
        picSize = null;
        // 重置定位
        this.longitude = 0;
        this.latitude = 0;
        this.location = null;
        // 清空草稿
        commentDialog.clearInput();
    }

    protected void closeActivity() {
        this.finish();
    }

    protected void handleBack() {
        // Back handling only forwards to onNavigateBack, which does nothing by default.
        onNavigateBack();
    }

    protected void onNavigateBack() {
    }

    /**
     * Runs when the comment is ready to send; with no image, picUrl and picSize keep whatever
     * values they already had.
     */
    protected void onImageReady() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Canceled or failed results are ignored, and every handled branch below uses
        // commentDialog, which showCommentDialog creates.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 1003) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                // Only the first picked photo's original path is used; an empty or missing list
                // changes nothing.
                List<PhotoModel> models = (ArrayList<PhotoModel>) bundle
                        .getSerializable("key_jump_album");
                if (models != null && models.size() > 0) {
                    imageUrl = models.get(0).getOriginalPath();
                    commentDialog.setImagePath(imageUrl);
                    // 重新弹出软键盘
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            BaseActivity.this.showSoftKeyboard();
                        }
                    }, 100L);
                }
            }
        } else if (requestCode == 504) {
            String userName = data.getStringExtra("UserData.name");
            if (!StringUtil.isEmpty(userName)) {
                // The returned name is inserted into the comment input.
                commentDialog.insertText(userName);
            }
        } else if (requestCode == 505) {
            PoiItem poiItem = data.getParcelableExtra("SpotPostActivity.PoiItem");
            // A place without coordinates clears the location, the coordinates and the dialog's
            // location label.
            if (poiItem.getLatLonPoint() == null) {
                this.location = null;
                this.latitude = 0;
                this.longitude = 0;
                commentDialog.setLocationText(null);
            } else {
                // 使用已保存的城市与区县
                if (poiItem.getPoiId().equals(getString(R.string.unable_to_fetch_location))) {
                    this.location = OkmApplication.getPreferences().getString(PrefKeys.locationCity)
                            + "·"
                            + OkmApplication.getPreferences().getString(PrefKeys.locationDistrict)
                            + "·"
                            + poiItem.getTitle();
                } else {
                    this.location = poiItem.getCityName() + "·" + poiItem.getAdName() + "·" + poiItem.getTitle();
                }
                this.longitude = poiItem.getLatLonPoint().getLongitude();
                this.latitude = poiItem.getLatLonPoint().getLatitude();
                commentDialog.setLocationText(location);
            }
            // The keyboard is shown again 100 ms after returning from the place picker, whichever
            // branch ran.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    BaseActivity.this.showSoftKeyboard();
                }
            }, 100L);
        }
    }

    private void handleEmoticonResult(EmoticonBean resultBean) {
        if (resultBean == null) {
            this.showToastText("当前无网络，请稍后再试");
        } else {
            // "A00000" marks success; a successful reply with an empty or null list leaves the
            // suggestions as they were.
            if ("A00000".equals(resultBean.getError())) {
                if (resultBean.getData() != null && resultBean.getData().size() > 0) {
                    commentDialog.setSuggestions(resultBean.getData());
                }
            } else {
                this.showToastText(ErrorMessages.resolveMessage(
                        resultBean.getError(), resultBean.getMsg()));
            }
        }
    }

    private void handleSpotImgResult(SpotImgPack resultBean) {
        // A missing reply, an error code other than "A00000" or missing data all show the failure
        // toast without calling onImageReady, so the comment is not sent.
        if (resultBean == null || !"A00000".equals(resultBean.getError())
                || resultBean.getData() == null) {
            this.showToastText("提交失败，请重试");
        } else {
            picUrl = resultBean.getData().getUrl();
            picSize = resultBean.getData().getSize();
            this.onImageReady();
        }
    }

    private void requestStoragePermission() {
        PermissionUtil.requestPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE,
                124, permissionCallback);
    }

    protected void loadNativeExpressAd(NativeExpressAD.NativeExpressADListener adListener) {
        // 宽度适配屏幕，高度自适应
        ADSize adSize = new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT);
        // Each load replaces nativeExpressAd, and loadAD(1) requests one ad whose result goes to
        // the given listener.
        nativeExpressAd = new NativeExpressAD(this, adSize,
                "YOUR_NATIVE_POS_ID", adListener);
        nativeExpressAd.loadAD(1);
    }

    protected void loadVideoNativeExpressAd(NativeExpressAD.NativeExpressADListener adListener) {
        // 宽度适配屏幕，高度自适应
        ADSize adSize = new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT);
        nativeExpressAd = new NativeExpressAD(this, adSize,
                "YOUR_NATIVE_VIDEO_POS_ID", adListener);
        // The video variant adds muted autoplay; otherwise it matches loadNativeExpressAd except
        // for the placement id.
        nativeExpressAd.setVideoOption(new VideoOption.Builder()
                .setAutoPlayPolicy(0)
                .setAutoPlayMuted(true)
                .build());
        nativeExpressAd.loadAD(1);
    }

    protected void loadAltVideoNativeExpressAd(NativeExpressAD.NativeExpressADListener adListener) {
        // 宽度适配屏幕，高度自适应
        ADSize adSize = new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT);
        nativeExpressAd = new NativeExpressAD(this, adSize,
                "YOUR_ALT_NATIVE_VIDEO_POS_ID", adListener);
        nativeExpressAd.setVideoOption(new VideoOption.Builder()
                .setAutoPlayPolicy(0)
                .setAutoPlayMuted(true)
                .build());
        nativeExpressAd.loadAD(1);
    }

    protected void showSplashAd(SplashADListener splashADListener,
                                final ViewGroup adContainer, View skipContainer) {
        // 创建开屏页
        splashAd = new SplashAD(this, skipContainer,
                "YOUR_SPLASH_POS_ID", splashADListener, 0);
        // 加载开屏
        splashAd.fetchAndShowIn(adContainer);
    }

}
