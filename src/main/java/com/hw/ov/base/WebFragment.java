/*
 * Hosts a WebView that shows app web pages and links them to native screens and device features.
 * initData2 resets the WebView cookie store and seeds it with session, device and version cookies;
 * initViews finds the views and configures the WebView through initWebView; setListeners then
 * installs the chrome client, so it relies on webView already being assigned. Page navigations are
 * caught by a WebViewClient that maps custom and payment schemes to activities or intents, and
 * page scripts can call native code through JsBridge. A long press on an image stores imageUrl and
 * shows a dialog; after message 815 the storage permission is requested, and permissionCallback
 * saves that stored URL once request code 124 reports back.
 */
package com.hw.ov.base;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;

import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.gyf.immersionbar.ImmersionBar;
import com.hw.ov.R;
import com.hw.ov.activity.ImageActivity;
import com.hw.ov.activity.MainActivity;
import com.hw.ov.activity.NewsLinkActivity;
import com.hw.ov.activity.SpotDetailActivity;
import com.hw.ov.activity.SpotPostActivity;
import com.hw.ov.activity.SpotTypeActivity;
import com.hw.ov.activity.TopicDetailActivity;
import com.hw.ov.activity.UserActivity;
import com.hw.ov.activity.WebActivity;
import com.hw.ov.constant.ApiConfig;
import com.hw.ov.dialog.CustomDialog;
import com.hw.ov.dialog.ImageDialog;
import com.hw.ov.utils.AppUtils;
import com.hw.ov.utils.FileUtils;
import com.hw.ov.utils.PermissionUtil;
import com.hw.ov.utils.PhoneUtil;
import com.hw.ov.utils.SpotTokenUtil;
import com.hw.ov.utils.StringUtil;
import com.hw.ov.utils.UrlUtils;
import com.hw.ov.utils.UserSession;
import com.kepler.jd.Listener.OpenAppAction;
import com.kepler.jd.login.KeplerApiManager;
import com.kepler.jd.sdk.bean.KeplerAttachParameter;

import java.net.URISyntaxException;
import java.util.Map;

public class WebFragment extends BaseFragment {

    /**
     * Assigned in initViews; destroyed in onDestroy.
     */
    protected WebView webView;
    private ImageDialog imageDialog;
    /**
     * Set by the long-press handler and read later by permissionCallback, so it holds the last
     * image long-pressed.
     */
    private String imageUrl;
    /**
     * Only assigned when the host activity is MainActivity; stays null otherwise, which makes
     * onShowCustomView refuse fullscreen video.
     */
    private FrameLayout videoContainer;
    private ProgressBar progressBar;

    /**
     * One shared parameter object, reused for every openJD call from the page.
     */
    private KeplerAttachParameter attachParameter = new KeplerAttachParameter();

    /**
     * Callback for the Kepler SDK's openAppWebViewPage; the work is posted to the fragment's
     * handler instead of running inline in the callback.
     */
    private OpenAppAction openAppAction = new OpenAppAction() {
        @Override
        public void onStatus(int i, String s) {

            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Only status 3 has an effect: it opens the callback's string argument in a
                    // new WebActivity. Every other status is ignored.
                    if (i == 3) {
                        startActivity(WebActivity.newIntent(getActivity(), s));
                    }
                }
            });

        }
    };

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_web, container, false);
    }

    @Override
    public void handleMessage2(Message msg) {
        int what = msg.what;
        // Message 815 is the only one handled here; any other what value is dropped.
        if (what == 815) {
            requestStoragePermission();
        }
    }

    private void requestStoragePermission() {
        // Request code 124 must match the check in permissionCallback, which is also the callback
        // passed from onRequestPermissionsResult.
        PermissionUtil.requestPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE, 124, permissionCallback);
    }

    private PermissionUtil.PermissionCallback permissionCallback = new PermissionUtil.PermissionCallback() {
        @Override
        public void onResult(int requestCode) {
            if (requestCode == 124) {
                // Saves whatever URL the last image long-press stored; the toast shows the path
                // FileUtils returns.
                String path = FileUtils.saveImage(getActivity(), imageUrl);
                showToast("该图片已经保存到" + path);
            }
        }
    };

    @Override
    public void initData2() {
        // Session cookies are cleared first and the four cookies are then written for the same
        // fixed URL. These cookies carry no expiry attribute, so they are session cookies too.
        CookieManager cookieManager = CookieManager.getInstance();
        // From Lollipop on, removal and flush go through CookieManager; older versions need
        // CookieSyncManager to persist the change.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.removeSessionCookies(null);
            cookieManager.flush();
        } else {
            cookieManager.removeSessionCookie();
            CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance(getActivity());
            cookieSyncManager.sync();
        }
        cookieManager.setAcceptCookie(true);
        String cookieValue = "userCookie=%s";
        String deviceIdValue = "deviceId=%s";
        String appIdValue = "appId=1";
        String appVersionValue = "appVersion=%s";
        // Each call sets one name=value pair; for example a userCookie of "abc" is written as
        // "userCookie=abc".
        cookieManager.setCookie("https://inner.app.example?isOpenJD=1", String.format(cookieValue, UserSession.getUserInfo().getUserCookie()));
        cookieManager.setCookie("https://inner.app.example?isOpenJD=1", String.format(deviceIdValue, ApiConfig.deviceId));
        // Format string has no placeholders, so String.format returns "appId=1" unchanged.
        cookieManager.setCookie("https://inner.app.example?isOpenJD=1", String.format(appIdValue));
        cookieManager.setCookie("https://inner.app.example?isOpenJD=1", String.format(appVersionValue, ApiConfig.appVersion));
    }

    @Override
    public void initViews(View contentView) {
        if (getActivity() instanceof MainActivity) {
            videoContainer = (FrameLayout) getActivity().findViewById(R.id.fl_main_video);
        }
        // webView must be assigned here before setListeners uses it.
        webView = (WebView) contentView.findViewById(R.id.web_view);
        progressBar = (ProgressBar) contentView.findViewById(R.id.progress_bar);
        initWebView(webView);
    }

    @Override
    public void setListeners() {
        webView.setWebChromeClient(new WebChromeClient() {
            private View customView;
            private CustomViewCallback customViewCallback;

            @Override
            public void onProgressChanged(WebView webView, int i) {
                super.onProgressChanged(webView, i);
                // At 100 the bar is hidden; any lower value makes it visible again and updates it,
                // so a new page load brings it back.
                if (i == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    if (progressBar.getVisibility() == View.GONE) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    progressBar.setProgress(i);
                }
            }

            /**
             * 播放Video时切换为全屏横向显示。
             */
            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                super.onShowCustomView(view, callback);
                // Refuses a second custom view or any video when no container exists, and tells
                // WebView at once that the view is hidden so the page leaves fullscreen.
                if (customView != null || videoContainer == null) {
                    callback.onCustomViewHidden();
                    return;
                }
                // Keeps the view and its callback so onHideCustomView can remove the view and
                // notify WebView.
                this.customView = view;
                customView.setVisibility(View.VISIBLE);
                this.customViewCallback = callback;
                videoContainer.addView(this.customView);
                videoContainer.setVisibility(View.VISIBLE);
                videoContainer.bringToFront();
                // Switches to landscape and hides the status bar while the video fills the
                // container; onHideCustomView undoes both.
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                ImmersionBar.with(getActivity());
                ImmersionBar.hideStatusBar(getActivity().getWindow());
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Returning true tells WebView the chooser request is handled here;
                // filePathCallback is never called.
                return true;
            }

            @Override
            public void onHideCustomView() {
                super.onHideCustomView();
                // Nothing to undo when no custom view was accepted, including the case where
                // onShowCustomView refused it.
                if (customView == null) {
                    return;
                }
                customView.setVisibility(View.GONE);
                videoContainer.removeView(customView);
                customView = null;
                videoContainer.setVisibility(View.GONE);
                // Any exception from the stored callback is ignored so orientation and the status
                // bar are still restored below.
                try {
                    customViewCallback.onCustomViewHidden();
                } catch (Exception e) {
                }
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                ImmersionBar.with(getActivity());
                ImmersionBar.showStatusBar(getActivity().getWindow());
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(String s, GeolocationPermissions.Callback callback) {
                // The prompt is shown through CustomDialog, which receives the origin and the
                // callback.
                CustomDialog.askLocation(getActivity(), s, callback);
                super.onGeolocationPermissionsShowPrompt(s, callback);
            }
        });
    }

    /**
     * 配置WebView的一些属性
     */
    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    protected void initWebView(final WebView view) {
        // Settings come first, then the script bridge, navigation handling, downloads and
        // long-press handling; the chrome client is installed separately in setListeners.
        configureSettings(view);
        addJsInterface(view);
        setupWebViewClient(view);
        setupDownloadListener(view);
        setupLongClickListener(view);
        // Remote debugging of page content is on only when the app's debuggable flag is set.
        WebView.setWebContentsDebuggingEnabled((getActivity().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
    }

    /**
     * 配置WebView的Settings
     */
    private void configureSettings(WebView view) {
        WebSettings settings = view.getSettings();
        settings.setJavaScriptEnabled(true); //支持js
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setAllowFileAccess(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(false);
        // Wide viewport together with overview mode lets pages use their viewport meta tag and
        // start zoomed out to fit the screen width.
        settings.setUseWideViewPort(true);
        settings.setSupportMultipleWindows(true);
        settings.setLoadWithOverviewMode(true);
        settings.setAppCacheEnabled(true);
        settings.setDomStorageEnabled(true);
        //允许定位
        settings.setGeolocationEnabled(true);
        //设置AppCache最大的缓存空间
        settings.setAppCacheMaxSize(Long.MAX_VALUE);
        //打开 WebView 的插件功能
        settings.setPluginState(WebSettings.PluginState.ON_DEMAND);//启用插件
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);//只从网络获取资源
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
    }

    /**
     * 添加JS相互调用的接口
     */
    private void addJsInterface(WebView view) {
        // Page scripts reach these methods under the global name androidjsinterface.
        view.addJavascriptInterface(new JsBridge(getActivity()), "androidjsinterface");
    }

    private class JsBridge {

        private Context context;

        private JsBridge(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void finish() {
            // Finishes the whole host activity, not just this fragment.
            getActivity().finish();
        }

        @JavascriptInterface
        public void toast(String content) {
            showToast(content);
        }

        @JavascriptInterface
        public void openExploreWithdraw() {
            AppUtils.openWithdraw(getActivity());
        }

        @JavascriptInterface
        public void openJD(String url) {
            KeplerApiManager.getWebViewService().openAppWebViewPage(getActivity(), url, attachParameter, openAppAction);
        }

        @JavascriptInterface
        public void toLogin() {
            UserSession.startLoginActivity(context);
        }

        @JavascriptInterface
        public void logout() {
            // Removes the push alias made from the current uid, then ends the session and clears
            // the stored spot post token.
            PushServiceFactory.getCloudPushService().removeAlias(String.valueOf(UserSession.getUserInfo().getUid()), null);
            UserSession.logout();
            SpotTokenUtil.clearSpotPostToken();
        }

        @JavascriptInterface
        public void putFeedAction() {
            Intent intent = SpotPostActivity.createPhotoIntent(context, 1, null, null, null);
            // Request code 102 identifies this launch in the fragment's activity result.
            startActivityForResult(intent, 102);
        }

        @JavascriptInterface
        public void showProgress(String content) {
            // Progress UI exists only on BaseAppCompatActivity hosts; on other hosts these calls
            // do nothing.
            if (getActivity() instanceof BaseAppCompatActivity) {
                ((BaseAppCompatActivity) getActivity()).showProgress(content);
            }
        }

        @JavascriptInterface
        public void hideProgress() {
            if (getActivity() instanceof BaseAppCompatActivity) {
                ((BaseAppCompatActivity) getActivity()).dismissProgress();
            }
        }

        @JavascriptInterface
        public long getUserid() {
            // Returns 0 when there is no user info.
            if (UserSession.getUserInfo() != null) {
                return UserSession.getUserInfo().getUid();
            }
            return 0;
        }
    }

    /**
     * 拦截URL,针对一些网址处理
     */
    private void setupWebViewClient(WebView view) {
        view.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView mWebView, String url) {
                // Checks run in order and the first matching prefix wins; returning true stops
                // this WebView from loading the URL, and false lets it load as usual.
                if (url.startsWith("kilo://news?")) {
                    Map<String, String> params = UrlUtils.parseParams(url);
                    long newsId = -1;
                    int newsType = -1;
                    try {
                        newsId = Long.parseLong(params.get("newsId"));
                        newsType = Integer.parseInt(params.get("newsType"));
                    } catch (NumberFormatException nfe) {
                        nfe.printStackTrace();
                    }
                    if (newsId == -1 || newsType == -1) {
                        return false;
                    }
                    if (newsType == 8) { //话题详情
                        startActivity(TopicDetailActivity.createIntent(getActivity(), String.valueOf(newsId), false));
                    } else if (newsType == 4) { //光点详情
                        startActivity(SpotDetailActivity.createIntentByLongId(getActivity(), newsId, false));
                    } else if (newsType == 11) {  //链接文章
                        startActivity(NewsLinkActivity.createIntentWithLongId(getActivity(), newsId));
                    } else if (newsType == 14) {  //用户主页
                        startActivity(UserActivity.buildIntentByUid(getActivity(), newsId));
                    } else {
                        // Any newsType other than 4, 8, 11 or 14 goes to the generic news screen
                        // with the type passed through.
                        startActivity(BaseShareNewsActivity.createNewsIntent(getActivity(), newsId, newsType));
                    }
                    return true;
                } else if (url.startsWith("kilo://link?")) {
                    String target = url.substring(url.indexOf("url=") + 4);
                    startActivity(WebActivity.newIntent(getActivity(), target));
                    return true;
                } else if (url.startsWith("kilo://feed?")) {
                    Map<String, String> params = UrlUtils.parseParams(url);
                    long feedId = -1;
                    try {
                        feedId = Long.parseLong(params.get("feedId"));
                    } catch (NumberFormatException nfe) {
                        nfe.printStackTrace();
                    }
                    if (feedId == -1) {
                        return false;
                    }
                    startActivity(SpotDetailActivity.createIntentByLongId(getActivity(), feedId, false));
                    return true;
                }  else if (url.startsWith("kilo://openAdFeedPage")) {
                    startActivity(SpotTypeActivity.newIntent(getActivity(), 3));
                    return true;
                } else if (url.startsWith("kilo://img?")) {
                    Map<String, String> params = UrlUtils.parseParams(url);
                    String picUrl = params.get("url");
                    // An empty or missing url still returns true, so the link is consumed and
                    // nothing opens.
                    if (!TextUtils.isEmpty(picUrl)) {
                        startActivity(ImageActivity.createImageUrlIntent(getActivity(), picUrl));
                        getActivity().overridePendingTransition(R.anim.image_zoom_in, R.anim.image_zoom_out);
                    }
                    return true;
                } else if (url.startsWith("weixin://wap/pay?")) {//微信h5支付
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                    return true;
                } else if (url.startsWith("alipays://platformapi")) {//支付宝h5支付
                    Intent intent;
                    try {
                        // A URI that cannot be parsed is handed back to the WebView by returning
                        // false.
                        intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                        return false;
                    }
                    intent.addCategory("android.intent.category.BROWSABLE");
                    // With component and selector cleared, the intent resolves only by its action,
                    // data and categories.
                    intent.setComponent(null);
                    intent.setSelector(null);
                    startActivity(intent);
                    return true;
                } else if (url.startsWith("tel:")) {
                    PhoneUtil.dialNumber(getActivity(), url);
                    return true;
                } else if (url.startsWith("sms:")) {
                    // Strips the four-character "sms:" prefix and passes the rest as the
                    // recipient.
                    PhoneUtil.sendSms(getActivity(), url.substring(4), null);
                    return true;
                } else if (url.startsWith("blank:")) {
                    // Removes every "blank:" occurrence and loads the rest in this same WebView.
                    mWebView.loadUrl(url.replace("blank:", ""));
                    return true;
                } else if (url.startsWith("http")) {
                    startActivity(WebActivity.newIntent(getActivity(), url));
                    return true;
                }
                return false;
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
            }
        });
    }

    /**
     * 下载链接交给系统处理：用ACTION_VIEW的intent打开下载地址。
     */
    private void setupDownloadListener(WebView view) {
        // Hands the download URL to the system through ACTION_VIEW; user agent, content
        // disposition, MIME type and length are ignored.
        view.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });
    }

    private void setupLongClickListener(final WebView view) {
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                WebView.HitTestResult result = view.getHitTestResult();
                if (null == result)
                    return false;
                int type = result.getType();
                // Only plain images and linked images are handled; other long-press targets return
                // false so default handling continues.
                if (type == WebView.HitTestResult.IMAGE_TYPE || // 处理长按图片的菜单项
                        type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) { // 带有链接的图片类型
                    // Stored in the field so the save path in permissionCallback can reach it
                    // later.
                    imageUrl = result.getExtra();
                    if (StringUtil.isEmpty(imageUrl)) {
                        return false;
                    }
                    showImageDialog();
                    return true;
                }
                return false;
            }
        });
    }

    protected void showImageDialog() {
        // The dialog is created once with the fragment's handler and reused on later long presses.
        if (imageDialog == null) {
            imageDialog = new ImageDialog(getActivity(), handler);
        }
        imageDialog.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Guarded because onDestroy can run when initViews never assigned webView.
        if (webView != null) {
            webView.destroy();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwards results to PermissionUtil with the same callback, so a grant for code 124 leads
        // to the image save.
        PermissionUtil.onPermissionsResult(getActivity(), requestCode, permissions, grantResults, permissionCallback);
    }
}
