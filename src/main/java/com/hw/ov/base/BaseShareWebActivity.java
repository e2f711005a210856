/*
 * Hosts a web page inside a share screen: it clears session cookies, sets account and device
 * cookies for one host, shows load progress, and keeps a stack of titles that back navigation
 * pops. A file chooser request from the page goes through a photo dialog and a permission request
 * to a camera or gallery activity. The result then goes back to the stored filePathCallback.
 * Fullscreen video from the page moves into fullscreenContainer with landscape orientation and a
 * hidden status bar, and this is undone on exit. initState uses webView, which setListeners
 * assigns, so setListeners has to run first.
 */
package com.hw.ov.base;

import android.Manifest;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;

import com.gyf.immersionbar.ImmersionBar;
import com.hw.ov.R;
import com.hw.ov.constant.ApiConfig;
import com.hw.ov.dialog.CustomDialog;
import com.hw.ov.dialog.PhotoDialog;
import com.hw.ov.utils.PermissionUtil;
import com.hw.ov.utils.UserSession;

import java.util.ArrayList;
import java.util.List;

public class BaseShareWebActivity extends BaseShareActivity implements View.OnClickListener {
    protected WebView webView;
    private ProgressBar progressBar;
    private FrameLayout fullscreenContainer;
    private PhotoDialog photoDialog;
    private Uri cameraImageUri;
    /**
     * Held between onShowFileChooser and onActivityResult, and set to null after each answer so
     * that a request is answered only once.
     */
    private ValueCallback<Uri[]> filePathCallback;

    protected List<String> titles;

    /**
     * 打开相机
     */
    private void openCamera() {
        // A new MediaStore image row, titled with the current time in milliseconds, receives the
        // photo. Its URI is kept because the camera writes to EXTRA_OUTPUT, and onActivityResult
        // hands that URI back for request 1009.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        ContentValues contentValues = new ContentValues();
        contentValues.put(MediaStore.Images.Media.TITLE, System.currentTimeMillis());
        cameraImageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
        startActivityForResult(intent, 1009);//跳转到相机Activity
    }

    /**
     * 打开相册
     */
    private void openGallery() {
        // Request 1010 pairs with the gallery branch of onActivityResult.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, 1010);//跳转到相册Activity
    }

    private void popTitle() {
        // Keeps at least one title: with [A, B, C] it drops C and shows B; with [A] it does
        // nothing.
        if (titles.size() < 2) {
            return;
        }
        titles.remove(titles.size() - 1);
        titleText.setText(titles.get(titles.size() - 1));
    }

    @Override
    public void initData() {
        setContentView(R.layout.activity_web_share);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick answers the page with null and returns early.
        if (resultCode != RESULT_OK) {
            // Only the camera and gallery codes answer the page; other request codes pass through
            // untouched.
            if (filePathCallback != null && (requestCode == 1009 || requestCode == 1010)) {
                filePathCallback.onReceiveValue(null);
                filePathCallback = null;
            }
            return;
        }
        if (filePathCallback == null) {
            return;
        }
        // The camera branch ignores data and returns the URI prepared in openCamera. The gallery
        // branch takes the picked URI from data, and if data is absent the page receives an array
        // holding null.
        if (requestCode == 1009) {
            filePathCallback.onReceiveValue(new Uri[]{cameraImageUri});
            filePathCallback = null;
        } else if (requestCode == 1010) {
            Uri fileUri = data == null ? null : data.getData();
            filePathCallback.onReceiveValue(new Uri[]{fileUri});
            filePathCallback = null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                // Web history is walked back first, popping the matching title; the activity
                // finishes only when the page has no history.
                if (webView.canGoBack()) {
                    webView.goBack();
                    popTitle();
                } else {
                    finish();
                }
                break;
            case R.id.iv_right:
                showShareDialog();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseWebView(webView);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key while the page has history, matching the title-bar back button;
        // otherwise default handling applies.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            popTitle();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        PermissionUtil.onPermissionsResult(this, requestCode, permissions, grantResults, permissionCallback);
    }

    private PermissionUtil.PermissionCallback permissionCallback = new PermissionUtil.PermissionCallback() {
        @Override
        public void onResult(int requestCode) {
            // Codes match those passed to PermissionUtil.requestPermission in showPhotoDialog: 126
            // opens the camera and 124 the gallery.
            switch (requestCode) {
                case 126:
                    openCamera();
                    break;
                case 124:
                    openGallery();
                    break;
            }
        }
    };

    @Override
    public void initState() {
        super.initState();
        titleBar.setOnClickListener(this);
        rightLayout.setOnClickListener(this);
        webView.setWebChromeClient(new WebChromeClient() {

            private View customView;
            private CustomViewCallback customViewCallback;

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                // The choice is left to CustomDialog.askLocation, which receives the page origin
                // and the callback.
                CustomDialog.askLocation(BaseShareWebActivity.this, origin, callback);
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }

            @Override
            public void onHideCustomView() {
                super.onHideCustomView();
                // There is nothing to undo if no fullscreen view is shown. Otherwise the view is
                // removed and the container hidden, and the page is told the view is gone, with
                // any exception ignored. Portrait orientation and the status bar are then
                // restored.
                if (customView == null) {
                    return;
                }
                customView.setVisibility(View.GONE);
                fullscreenContainer.removeView(customView);
                customView = null;
                fullscreenContainer.setVisibility(View.GONE);
                try {
                    customViewCallback.onCustomViewHidden();
                } catch (Exception e) {
                }
                //强制竖屏
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                //显示状态栏
                ImmersionBar.with(BaseShareWebActivity.this);
                ImmersionBar.showStatusBar(getWindow());
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // At 100 the bar hides; any other value shows it and sets the progress, so 40
                // shows the bar at 40.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    if (progressBar.getVisibility() == View.GONE) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    progressBar.setProgress(newProgress);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Every page title goes to updateTitle, which is empty here.
                updateTitle(title);
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                super.onShowCustomView(view, callback);
                // Only one fullscreen view is allowed at a time: a second request is refused at
                // once by reporting it hidden.
                if (customView != null) {
                    callback.onCustomViewHidden();
                    return;
                }
                customView = view;
                customView.setVisibility(View.VISIBLE);
                customViewCallback = callback;
                fullscreenContainer.addView(customView);
                fullscreenContainer.setVisibility(View.VISIBLE);
                fullscreenContainer.bringToFront();

                //强制横屏
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                //隐藏状态栏
                ImmersionBar.with(BaseShareWebActivity.this);
                ImmersionBar.hideStatusBar(getWindow());
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Returning true means the page waits on filePathCallback, which onActivityResult
                // later answers; a new request replaces any callback still stored.
                BaseShareWebActivity.this.filePathCallback = filePathCallback;
                BaseShareWebActivity.this.showPhotoDialog();
                return true;
            }
        });
    }

    @Override
    public void initViews() {
        super.initViews();
        //初始化cookie管理器
        CookieManager cookieManager = CookieManager.getInstance();
        //清除cookie
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Session cookies are cleared and persisted before new ones are set. LOLLIPOP and
            // later use removeSessionCookies and flush; older versions take the CookieSyncManager
            // path.
            cookieManager.removeSessionCookies(null);
            cookieManager.flush();
        } else {
            cookieManager.removeSessionCookie();
            CookieSyncManager.createInstance(this);
            CookieSyncManager.getInstance().sync();
        }
        //设置accept cookie
        cookieManager.setAcceptCookie(true);
        //重新设置cookie
        cookieManager.setCookie("https://inner.example?isOpenJD=1", "userCookie=" + UserSession.getUserInfo().getUserCookie());
        // Along with the user cookie above, the device id, app id and app version go to the same
        // fixed host.
        cookieManager.setCookie("https://inner.example?isOpenJD=1", "deviceId=" + ApiConfig.deviceId);
        cookieManager.setCookie("https://inner.example?isOpenJD=1", "appId=1");
        cookieManager.setCookie("https://inner.example?isOpenJD=1", "appVersion=" + ApiConfig.appVersion);
        // Starts a fresh title stack each time the views are initialised.
        titles = new ArrayList<>();
    }

    @Override
    public void setListeners() {
        super.setListeners();
        initTitleBar(2);
        rightIcon.setImageResource(R.drawable.icon_share_dark);
        // initWebView receives the view found just above, so these lookups must come first.
        fullscreenContainer = findViewById(R.id.fullscreenContainer);
        webView = findViewById(R.id.wv_share);
        progressBar = findViewById(R.id.progressBar);
        initWebView(webView);
    }

    private void showPhotoDialog() {
        // Built once and reused. Each button requests its permission with a code that
        // permissionCallback maps back to camera or gallery, then dismisses the dialog.
        if (photoDialog == null) {
            photoDialog = new PhotoDialog(this);
            photoDialog.setFirstListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PermissionUtil.requestPermission(BaseShareWebActivity.this, Manifest.permission.CAMERA, 126, permissionCallback);
                    photoDialog.dismiss();
                }
            });
            photoDialog.setSecondListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PermissionUtil.requestPermission(BaseShareWebActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE, 124, permissionCallback);
                    photoDialog.dismiss();
                }
            });
        }
        photoDialog.show();
    }

    protected void updateTitle(String title) {

    }
}
