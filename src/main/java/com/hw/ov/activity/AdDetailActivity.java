/*
 * Shows an advertisement in a WebView with back, forward, reload, share and close buttons, and
 * passes photos from the camera or gallery to pages that ask for a file. newIntent puts the AdData
 * in the intent under "Ad". The lifecycle hooks then set the layout, read that ad, find the views
 * and finally wire up listeners and load the redirect URL. initState uses both the views and
 * adData, so the hooks before it must already have run. A file request follows one chain: the
 * chooser callback is stored, the photo dialog asks for permission, the camera or gallery is
 * opened, and onActivityResult delivers the chosen URI and clears the callback.
 */
package com.hw.ov.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;

import com.gyf.immersionbar.ImmersionBar;
import com.hw.ov.R;
import com.hw.ov.base.BaseShareActivity;
import com.hw.ov.bean.AdData;
import com.hw.ov.constant.ApiConfig;
import com.hw.ov.dialog.CustomDialog;
import com.hw.ov.dialog.PhotoDialog;
import com.hw.ov.utils.PermissionUtil;
import com.hw.ov.utils.UserSession;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 广告详情Activity
 */
public class AdDetailActivity extends BaseShareActivity implements View.OnClickListener {

    /**
     * Read from the "Ad" extra in initViews. initState overwrites its link with the redirect URL,
     * and that object is what gets shared.
     */
    private AdData adData;//广告数据
    //广告内容区域
    private FrameLayout fullscreenContainer;//全屏容器
    private WebView webView;//网页对象
    private ImageView backIcon;//后退按钮
    private ImageView forwardIcon;//前进按钮
    private ImageView reloadIcon;//重载按钮
    private ImageView shareIcon;//分享按钮
    private ImageView closeIcon;//关闭按钮
    private ProgressBar progressBar;//加载进度

    /**
     * Pending WebView file-chooser callback, set in onShowFileChooser and answered in
     * onActivityResult. It is set to null after each answer, so the page gets exactly one value
     * per request.
     */
    private ValueCallback<Uri[]> filePathCallback;//文件路径回调
    /**
     * MediaStore row created before the camera launches. The camera writes the photo into it, and
     * it is returned to the page when request 1009 succeeds.
     */
    private Uri cameraImageUri;//拍照上传图片URI
    /**
     * Created on first use and reused for later chooser requests.
     */
    private PhotoDialog photoDialog;

    //权限请求回调
    private PermissionUtil.PermissionCallback permissionCallback = new PermissionUtil.PermissionCallback() {

        @Override
        public void onResult(int requestCode) {
            // These codes match the ones used in showPhotoDialog: 124 is the storage permission
            // for the gallery and 126 is the camera permission for the camera. Any other code is
            // ignored.
            if (requestCode == 124) {

                openGallery();
            } else if (requestCode == 126) {

                openCamera();
            }
        }
    };

    /**
     * 打开广告详情Activity
     */
    public static Intent newIntent(Context packageContext, AdData adData) {

        Intent intent = new Intent(packageContext, AdDetailActivity.class);
        Bundle bundle = new Bundle();
        // The key "Ad" must match the one read in initViews.
        bundle.putSerializable("Ad", adData);//广告数据
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * 返回上一页面
     */
    private void goBack() {

        // Steps back through the page history when it can, and otherwise closes the screen. The
        // forward button is enabled from canGoForward just after stepping back.
        if (webView.canGoBack()) {
            webView.goBack();

            if (webView.canGoForward())
                forwardIcon.setEnabled(true);
            else forwardIcon.setEnabled(false);
        } else closeActivity();
    }

    /**
     * 打开摄像头
     */
    private void openCamera() {

        // onActivityResult uses this code to recognise a camera result.
        int requestCode = 1009;
        Intent imageIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        ContentValues contentValues = new ContentValues();
        contentValues.put(MediaStore.Images.Media.TITLE, System.currentTimeMillis());
        // The new row's URI is stored in a field so it is still available when the result arrives.
        cameraImageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
        imageIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
        startActivityForResult(imageIntent, requestCode);
    }

    /**
     * 打开相册
     */
    private void openGallery() {

        // onActivityResult uses this code to recognise a gallery result and reads the picked URI
        // from the returned intent.
        int requestCode = 1010;
        Intent imageIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(imageIntent, requestCode);
    }

    /**
     * 显示拍照选项对话框
     */
    private void showPhotoDialog() {

        if (photoDialog == null) {
            photoDialog = new PhotoDialog(this);

            photoDialog.setFirstListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The first option is the camera, asked for with code 126. The dialog closes
                    // right after the request, whatever the outcome.
                    PermissionUtil.requestPermission(AdDetailActivity.this, Manifest.permission
                            .CAMERA, 126, permissionCallback);
                    photoDialog.dismiss();
                }
            });

            photoDialog.setSecondListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The second option is the gallery, which needs READ_EXTERNAL_STORAGE and is
                    // asked for with code 124.
                    PermissionUtil.requestPermission(AdDetailActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE, 124, permissionCallback);
                    photoDialog.dismiss();
                }
            });
        }
        photoDialog.show();
    }

    @Override
    public void initData() {

        setContentView(R.layout.activity_web);
    }

    @Override
    public void initViews() {

        // Expects the extras that newIntent puts in the intent; without them getExtras() returns
        // null.
        adData = (AdData) getIntent().getExtras().get("Ad");
    }

    @Override
    public void setListeners() {

        fullscreenContainer = findViewById(R.id.full_screen_web);
        webView = findViewById(R.id.web_view);
        backIcon = findViewById(R.id.iv_web_back);
        forwardIcon = findViewById(R.id.iv_web_forward);
        reloadIcon = findViewById(R.id.iv_web_reload);
        shareIcon = findViewById(R.id.iv_web_share);
        closeIcon = findViewById(R.id.iv_web_close);
        progressBar = findViewById(R.id.progress_bar_web);

        // The forward button stays disabled until the history has a page to go forward to.
        initWebView(webView);//初始化WebView设置
        forwardIcon.setEnabled(false);
    }

    @Override
    public void initState() {

        backIcon.setOnClickListener(this);
        forwardIcon.setOnClickListener(this);
        reloadIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);
        closeIcon.setOnClickListener(this);

        //WebView Client
        webView.setWebChromeClient(new WebChromeClient() {

            // A non-null customView means full-screen mode is active, for example during video
            // playback.
            private View customView;//自定义View
            private CustomViewCallback customViewCallback;//自定义View回调

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, final GeolocationPermissions.Callback callback) {

                // Shows the app's own location dialog, passing the WebView callback so that dialog
                // can answer.
                CustomDialog.askLocation(AdDetailActivity.this, origin, callback);
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }

            @Override
            public void onHideCustomView() {
                super.onHideCustomView();

                // A hide can arrive when nothing is shown, so there is nothing to tear down.
                if (customView == null) {

                    return;
                }

                customView.setVisibility(View.GONE);
                fullscreenContainer.removeView(customView);
                customView = null;
                fullscreenContainer.setVisibility(View.GONE);
                // Any exception from the callback is ignored so the orientation and status bar are
                // still restored.
                try {
                    customViewCallback.onCustomViewHidden();
                } catch (Exception e) {
                }
                //恢复竖屏状态
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                ImmersionBar.with(AdDetailActivity.this);
                ImmersionBar.showStatusBar(getWindow());
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);

                // At 100 the bar is hidden. Any lower value, such as 40, makes the bar visible
                // again if needed and sets it to 40.
                if (newProgress == 100) progressBar.setVisibility(View.GONE);
                else {

                    if (progressBar.getVisibility() == View.GONE)
                        progressBar.setVisibility(View.VISIBLE);

                    progressBar.setProgress(newProgress);
                }
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                super.onShowCustomView(view, callback);
                // Only one custom view at a time: a second request is refused at once by telling
                // its callback that it is hidden.
                if (customView != null) {

                    callback.onCustomViewHidden();
                    return;
                }

                customView = view;
                customView.setVisibility(View.VISIBLE);
                customViewCallback = callback;

                // The view goes into the full-screen container, which is brought in front of the
                // page.
                fullscreenContainer.addView(customView);
                fullscreenContainer.setVisibility(View.VISIBLE);
                fullscreenContainer.bringToFront();

                //全屏状态
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                ImmersionBar.with(AdDetailActivity.this);
                ImmersionBar.hideStatusBar(getWindow());
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {

                // Returning true tells the WebView that the app will answer through the stored
                // callback.
                AdDetailActivity.this.filePathCallback = filePathCallback;
                showPhotoDialog();
                return true;
            }
        });

        //构建地址封装Cookie信息
        StringBuilder shareUrl = new StringBuilder();
        // The redirect URL has the form ...?adId=ID&clientType=3&deviceId=ID, plus &userCookie=...
        // when the user is logged in, plus &device= with the model name. Only the model is
        // URL-encoded.
        shareUrl.append(ApiConfig.buildUrl("/apis/count/ad_redirect.action"));
        shareUrl.append("?adId=" + adData.getAdId());//广告ID
        shareUrl.append("&clientType=3");//客户端类型
        shareUrl.append("&deviceId=" + ApiConfig.deviceId);//设备ID
        if (UserSession.isLogin())
            shareUrl.append("&userCookie=" + UserSession.getUserInfo().getUserCookie());//用户Cookie
        try {
            //设备型号
            shareUrl.append("&device=" + URLEncoder.encode(Build.MODEL, "UTF-8"));
        } catch (UnsupportedEncodingException e) {

            // UTF-8 is a charset every Java platform must support, so this path is not reached in
            // practice. If it were, the device parameter would be left out.
            e.printStackTrace();
        }

        // Replacing the link means the share action sends this redirect URL, not the ad's earlier
        // link.
        adData.setLink(shareUrl.toString());//广告跳转链接
        webView.loadUrl(adData.getLink());
    }

    @Override
    public void handleCallbackMessage(Message msg) {
        //do nothing
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.iv_web_back:
                goBack();
                break;
            case R.id.iv_web_forward:
                webView.goForward();

                // The forward button is enabled from canGoForward just after stepping forward.
                if (webView.canGoForward())
                    forwardIcon.setEnabled(true);
                else forwardIcon.setEnabled(false);
                break;
            case R.id.iv_web_reload:
                webView.reload();
                break;
            case R.id.iv_web_share:
                //分享广告
                setAdShareData(adData);
                // The share data is set from adData just before the dialog opens, so it carries
                // the redirect link.
                showShareDialog();
                break;
            case R.id.iv_web_close:
                closeActivity();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        //拍照和相册
        if (resultCode != Activity.RESULT_OK) {
            // For a cancelled camera or gallery request, the WebView must still get an answer.
            // Passing null lets the page ask for a file again.
            if ((requestCode == 1009 || requestCode == 1010) && filePathCallback != null) {
                filePathCallback.onReceiveValue(null);
                filePathCallback = null;
            }
            return;
        }

        // Results with no pending chooser callback are ignored.
        if (filePathCallback == null) return;

        if (requestCode == 1009) {

            // The camera intent returns no data, so the URI created in openCamera is sent instead.
            filePathCallback.onReceiveValue(new Uri[]{cameraImageUri});
            filePathCallback = null;
        } else if (requestCode == 1010) {

            // A gallery result with no intent data still answers the page, with an array holding a
            // single null.
            Uri result = data == null ? null : data.getData();
            filePathCallback.onReceiveValue(new Uri[]{result});
            filePathCallback = null;
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is released through the base class when the screen is destroyed.
        super.onDestroy();

        //释放WebView
        releaseWebView(webView);
    }

    @Override
    public boolean onKeyDown(int keycode, KeyEvent event) {
        // The Back key moves through the page history before it closes the screen, and it is
        // always consumed.
        if (keycode == KeyEvent.KEYCODE_BACK) {

            goBack();
            return true;
        }
        return super.onKeyDown(keycode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        // The result is handed to PermissionUtil with the same callback used for the request,
        // which then maps the code to the camera or gallery.
        PermissionUtil.onPermissionsResult(this, requestCode, permissions, grantResults, permissionCallback);
    }
}
