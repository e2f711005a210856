package com.hw.ov.base;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.bytedance.wttsharesdk.factory.ToutiaoShareHelperFactory;
import com.bytedance.wttsharesdk.factory.ToutiaoShareObjectFactory;
import com.hw.ov.OkmApplication;
import com.hw.ov.R;
import com.hw.ov.activity.CommentActivity;
import com.hw.ov.activity.ForwardActivity;
import com.hw.ov.activity.ImageActivity;
import com.hw.ov.activity.ImagesActivity;
import com.hw.ov.activity.MainActivity;
import com.hw.ov.activity.NewsDetailActivity;
import com.hw.ov.activity.NewsLinkActivity;
import com.hw.ov.activity.SpotDetailActivity;
import com.hw.ov.activity.SpotPostActivity;
import com.hw.ov.activity.SpotTypeActivity;
import com.hw.ov.activity.TopicDetailActivity;
import com.hw.ov.activity.UserActivity;
import com.hw.ov.activity.WebActivity;
import com.hw.ov.bean.AdData;
import com.hw.ov.bean.BaseBean;
import com.hw.ov.bean.NewsDetailData;
import com.hw.ov.bean.SpotData;
import com.hw.ov.bean.TopicData;
import com.hw.ov.bean.UserData;
import com.hw.ov.constant.UnsetConstants;
import com.hw.ov.dialog.ImageDialog;
import com.hw.ov.dialog.MoreDialog;
import com.hw.ov.dialog.MyReleaseDialog;
import com.hw.ov.dialog.ReportAdDialog;
import com.hw.ov.dialog.ShareDialog;
import com.hw.ov.dialog.SharePosterNewsDialog;
import com.hw.ov.dialog.SharePosterSpotDialog;
import com.hw.ov.dialog.ToastHelper;
import com.hw.ov.error.ErrorMessages;
import com.hw.ov.utils.AppUtils;
import com.hw.ov.utils.BitmapUtils;
import com.hw.ov.utils.FileUtils;
import com.hw.ov.utils.ImageLoader;
import com.hw.ov.utils.LocationUtils;
import com.hw.ov.utils.PermissionUtil;
import com.hw.ov.utils.PhoneUtil;
import com.hw.ov.utils.SpotTokenUtil;
import com.hw.ov.utils.StringUtil;
import com.hw.ov.utils.DateUtil;
import com.hw.ov.utils.UrlUtils;
import com.hw.ov.utils.UserSession;
import com.hw.ov.utils.VipBadgeUtils;
import com.hw.ov.wttsharesdk.WttShareActivity;
import com.hw.ov.wxapi.WXEntryActivity;
import com.kepler.jd.Listener.OpenAppAction;
import com.kepler.jd.login.KeplerApiManager;
import com.kepler.jd.sdk.bean.KeplerAttachParameter;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.sina.weibo.sdk.openapi.WBAPIFactory;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 分享基类
 *
 */
public class BaseShareActivity extends BaseActivity implements WbShareCallback {

    /**
     * 分享数据
     */
    private String shareUrl;
    /**
     * Title used by every channel; WeChat cuts it to 64 characters, and the system chooser and SMS
     * put it into a formatted string together with shareUrl.
     */
    private String shareTitle;
    /**
     * Description line; for news with a subtitle it is share_content formatted with that subtitle,
     * otherwise it falls back to the title.
     */
    private String shareSummary;
    /**
     * Remote thumbnail URL; it can be null for spots with neither video nor images, and the WeChat
     * and Weibo web shares then use the app logo instead.
     */
    protected String shareImageUrl;
    /**
     * Id sent with forwards; 0, which setTopicShareData writes, makes quickForward and openForward
     * return without doing anything.
     */
    private long shareNewsId;
    /**
     * Type sent with forwards: 11 for news and for spots forwarding anything other than type 4 or
     * 11, and 12 for own spots and for forwards of type 4 or 11.
     */
    private int shareNewsType;
    /**
     * Image shown in ShareDialog and ForwardActivity; for a spot that forwards another item this
     * is the forwarded item's image, not shareImageUrl.
     */
    private String shareImage;
    /**
     * Title shown in ShareDialog and ForwardActivity; for a spot that forwards another item it is
     * the forwarded item's title.
     */
    private String shareNewsTitle;
    /**
     * Poster URLs are this prefix plus one id from a dialog's getTypeIds array at posterIndex; it
     * stays null until setNewsShareData or setSpotShareData runs.
     */
    private String posterBaseUrl;//海报的基地址

    /**
     * It picks which type-id table builds the poster URL. createPosterImage uses the spot table
     * for any value other than 1, while showPosterDialog shows nothing unless the value is 1 or 2.
     * It stays 0 until news or spot data is set, and the topic and ad setters leave it unchanged.
     */
    private int shareSourceType;//分享数据来源类型->1:资讯NewsDetailData;2:红细胞SpotData

    private String forwardText;

    /**
     * 页面状态
     */
    protected int pageState = 1;

    /**
     * If either flag is set, the back key reopens MainActivity before finishing instead of only
     * finishing.
     */
    protected boolean fromPush;// 是否来自push
    protected boolean fromMainTab;// 是否是主界面的Tab

    /**
     * 记录当前页面的新闻id
     */
    protected static long currentNewsId = -1;

    /**
     * 记录当前点赞、收藏状态
     */
    protected boolean isLiked;
    /**
     * Holds the state before a toggle: toggleLike and toggleCollect send 0 while the flag is true
     * and 1 while it is false, and the MoreDialog shows both flags; this class never flips them
     * itself.
     */
    protected boolean isCollected;

    /**
     * 当前用户数据
     */
    protected UserData currentUser;

    /**
     * 当前红细胞类型
     */
    protected int feedType;

    /**
     * 来源类型
     */
    protected int sourceType;

    /**
     * spot图片集
     */
    protected List<String> imageUrls;

    /**
     * 当前操作的spot
     */
    protected SpotData spotData;

    protected boolean shareEnabled;

    /**
     * 微博sdk
     */
    protected IWBAPI weiboApi2;

    /**
     * 登录后的关注操作
     */
    protected boolean followAfterLogin;

    /**
     * No-op versions of BaseActivity's setup hooks; subclasses fill in the ones they need.
     */
    @Override
    public void setListeners() {
    }

    @Override
    public void initData() {
    }

    @Override
    public void initViews() {
    }

    @Override
    public void initState() {
    }

    /**
     * One attach-parameter object reused for every openJD call from the JS bridge.
     */
    private KeplerAttachParameter keplerParams = new KeplerAttachParameter();

    /**
     * Status callback for the Kepler page-open request; only status 3 leads to any action.
     */
    private OpenAppAction openAppAction = new OpenAppAction() {
        @Override
        public void onStatus(int status, String url) {

            // The activity start is posted through handler, so it runs on the handler's thread and
            // not inside the SDK callback.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (status == 3) {
                        //回调状态为3，表示降级到打开h5页面
                        startActivity(WebActivity.newIntent(BaseShareActivity.this, url));
                    }
                }
            });
        }
    };

    /**
     * 打开评论
     */
    protected void openComment() {
        // A non-null spotData means a spot page; otherwise the comment page uses the static
        // currentNewsId, which is -1 when no news id was set.
        if (null != spotData) {//是红细胞
            startActivity(CommentActivity.intentForSpot(this, spotData));
        } else {
            startActivity(CommentActivity.intentForNews(this, currentNewsId));
        }
    }

    /**
     * 根据链接设置分享内容
     *
     * @param url 链接
     */
    protected void setShareDataByUrl(String url) {
        // Only the URL, title and summary change here; the image, ids and poster fields keep what
        // earlier setters left.
        shareUrl = url;

        // Exact string matches on two fixed pages choose rule-specific texts; any other URL gets
        // the app name and the generic share_desc text.
        if ("https://www.app.example/level.html".equals(url)) {
            shareTitle = getString(R.string.user_rule_title);
            shareSummary = getString(R.string.user_rule_title);
        } else if ("https://www.app.example/help/".equals(url)) {
            shareTitle = getString(R.string.user_create_rule_title);
            shareSummary = getString(R.string.user_create_rule_desc);
        } else {
            shareTitle = getString(R.string.app_name);
            shareSummary = getString(R.string.share_desc);
        }
    }


    protected void setAdShareData(AdData adData) {
        // The first entry of the image list becomes the thumbnail, so the list must not be empty;
        // the ad title is used both as title and as summary.
        shareUrl = adData.getLink();
        shareTitle = adData.getTitle();
        shareSummary = adData.getTitle();
        shareImageUrl = adData.getImages().get(0);
    }

    /**
     * 设置页面分享内容
     *
     * @param url     链接
     * @param title   标题
     * @param summary 摘要
     */
    protected void setShareData(String title, String summary, String url) {
        // The image, ids, forward text and poster fields are left as they were.
        shareUrl = url;
        shareTitle = title;
        shareSummary = summary;
    }

    /**
     * 分享到系统剪切板
     */
    public void copyLink() {
        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // Only the URL is copied, without the title.
        clipboardManager.setText(shareUrl);

        showToast(R.string.have_set_to_copy);
    }

    /**
     * 分享到系统
     */
    public void shareBySystem() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, shareTitle);
        // share_msg is formatted with the title first and the URL second, so its placeholders must
        // follow that order.
        intent.putExtra(Intent.EXTRA_TEXT, String.format(getString(R.string.share_msg), shareTitle, shareUrl));
        // A null chooser title lets the system use its default heading.
        startActivity(Intent.createChooser(intent, null));
    }

    public void openInBrowser() {
        // Uri.parse throws on a null string, so a share data setter must have run before this.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(shareUrl)));
    }

    /**
     * 分享海报
     */
    public void sharePoster() {
        showPosterDialog();
    }

    /**
     * 分享到QQ
     */
    public void shareQQFriend() {
        // QQ's SSO support check decides whether QQ is usable; if it fails, a not-installed toast
        // is shown and nothing is sent.
        if (!supportsSsoLogin()) {
            showToast(R.string.not_install_qq);
            return;
        }

        Bundle params = new Bundle();
        params.putString("appName", getResources().getString(R.string.app_name));
        // req_type 1 sends the link fields below; shareQQLocalImage uses req_type 5 and sends only
        // a local image path.
        params.putInt("req_type", 1);
        params.putString("imageUrl", shareImageUrl);
        params.putString("title", shareTitle);
        params.putString("targetUrl", shareUrl);
        params.putString("summary", shareSummary);

        shareToQQ2(params);
    }

    /**
     * 分享海报到QQ
     */
    public void shareQQLocalImage() {
        if (!supportsSsoLogin()) {
            showToast(R.string.not_install_qq);
            return;
        }

        // Declared final so the worker thread below can add the image path before the bundle is
        // sent.
        final Bundle params = new Bundle();

        params.putString("appName", getResources().getString(R.string.app_name));
        params.putInt("req_type", 5);
        // createPosterImage loads the poster over the network, so it runs on a worker thread;
        // the bundle is then sent to QQ from the main thread.
        new Thread() {
            @Override
            public void run() {
                super.run();
                //本地图片地址
                String imgPath = createPosterImage();
                // createPosterImage returns the cache file path even when the poster failed to
                // load, so QQ may be given an empty file.
                params.putString("imageLocalUrl", imgPath);
                // runOnUiThread moves the shareToQQ2 call from the worker thread onto the main
                // thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        shareToQQ2(params);
                    }
                });
            }
        }.start();
    }


    /**
     * 分享到QQ空间
     */
    public void shareQzone() {
        if (!supportsSsoLogin()) {
            showToast(R.string.not_install_qq);
            return;
        }

        Bundle params = new Bundle();
        // Qzone takes its image as a string list under imageUrl; here it holds one entry, which
        // may be null.
        params.putInt("req_type", 1);
        params.putString("appName", getResources().getString(R.string.app_name));
        params.putString("targetUrl", shareUrl);
        params.putString("title", shareTitle);
        params.putString("summary", shareSummary);

        // This local list hides the imageUrls field inside this method.
        ArrayList<String> imageUrls = new ArrayList<>();
        imageUrls.add(shareImageUrl);
        params.putStringArrayList("imageUrl", imageUrls);

        shareToQzone2(params);
    }

    /**
     * 短信分享
     */
    public void shareBySms() {
        // Only the message body is supplied, share_sms formatted with title and URL; the second
        // argument is null.
        PhoneUtil.sendSms(this, null, String.format(getString(R.string.share_sms), shareTitle, shareUrl));
    }

    /**
     * 分享到今日头条
     */
    public void shareToutiao() {
        // 对应申请的合作者ID
        String clientKey = "YOUR_TOUTIAO_CLIENT_KEY";
        String coperateCode = "YOUR_TOUTIAO_COOPERATE_CODE";
        // Sends a repost object built from title, image URL and share URL, and asks for a result;
        // the empty string and false fill the remaining repost parameters.
        ToutiaoShareHelperFactory.newToutiaoShareHelper(this, coperateCode, clientKey)
                .shareForResult(ToutiaoShareObjectFactory.newRepostObject(
                        shareTitle, shareImageUrl,
                        "", false, shareUrl));
        WttShareActivity.setShareActivity(this);
    }

    /**
     * 分享网页到微博
     */
    public void shareWeiboWeb() {
        // Runs on a worker thread because buildWebpageObject may load the thumbnail over the
        // network with loadImageSync.
        new Thread() {
            @Override
            public void run() {
                super.run();
                WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
                weiboMessage.textObject = buildTextObject();
                weiboMessage.mediaObject = buildWebpageObject();
                // getWeiboApi creates and registers weiboApi2 on first use, which here happens on
                // this worker thread.
                getWeiboApi(BaseShareActivity.this).shareMessage(weiboMessage, false);
            }
        }.start();
    }

    /**
     * 分享图片到微博
     */
    public void shareWeiboImage() {
        // buildImageObject calls createPosterImage, so the poster download and the file write both
        // happen on this thread.
        new Thread() {
            @Override
            public void run() {
                super.run();
                WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
                weiboMessage.imageObject = buildImageObject();
                getWeiboApi(BaseShareActivity.this).shareMessage(weiboMessage, false);
            }
        }.start();
    }

    /**
     * 是否支持SSO
     */
    public boolean supportsSsoLogin() {
        // Used as the QQ-installed check by all three QQ share methods.
        return OkmApplication.getTencent().isSupportSSOLogin(this);
    }

    /**
     * 创建海报图片
     */
    private String createPosterImage() {
        // The URL is posterBaseUrl plus the type id at posterIndex; shareSourceType 1 uses the
        // news dialog's table and any other value the spot table. With index 2, the table's third
        // id is appended. An index outside the table throws ArrayIndexOutOfBoundsException.
        Bitmap image = com.hw.ov.utils.ImageLoader.getInstance().loadImageSync(posterBaseUrl + (
                shareSourceType == 1 ? SharePosterNewsDialog.getTypeIds()[posterIndex] : SharePosterSpotDialog.getTypeIds()[posterIndex]
        ));
        // The cache file name never changes, so each poster overwrites the previous one.
        File saveFile = FileUtils.getCacheFile(this, "share_poster.png");
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(saveFile);
            if (null != image) {
                // The quality value 50 has no effect for PNG, which is lossless.
                image.compress(Bitmap.CompressFormat.PNG, 50, fos);
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        try {
            if (null != fos) {
                // The stream is closed in its own try, so a failed compress still releases it; if
                // opening failed, fos is null and the path is returned anyway.
                fos.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return saveFile.getAbsolutePath();
    }

    /**
     * 初始化WebView
     */
    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    protected void initWebView(WebView webView) {
        // Settings, JS bridge, URL routing, download and long-press handlers are all installed
        // here; the caller loads the page afterwards, since addJavascriptInterface only affects
        // pages loaded later.
        configureWebSettings(webView);
        addJsBridge(webView);
        setupWebViewClient(webView);
        bindDownloadListener(webView);
        bindLongClickListener(webView);
        // Remote debugging is enabled only when the FLAG_DEBUGGABLE bit is set in the application
        // flags.
        WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
    }

    /**
     * 插入图片
     */
    protected void insertImagesIntoWebView(WebView webView) {
        // Calls the page's insert_img(i, url) once per image, in list order, so the loaded page
        // must define insert_img; a null or empty list sends nothing.
        if (null != imageUrls && imageUrls.size() != 0) {
            for (int i = 0; i < imageUrls.size(); ++i) {
                String imageUrl = imageUrls.get(i);
                // 转义反斜杠和单引号，避免破坏 JS 字符串
                if (imageUrl != null) {
                    // For example, it's becomes it\'s; a null entry is not escaped and is
                    // concatenated as the text null inside the quotes.
                    imageUrl = imageUrl.replace("\\", "\\\\").replace("'", "\\'");
                }
                webView.loadUrl("javascript:insert_img(" + i + ",'" + imageUrl + "')");
            }
        }
    }

    /**
     * 切换收藏状态
     */
    public void toggleCollect() {
        // A non-null spotData selects the spot endpoint with its feed id; otherwise the news
        // endpoint with currentNewsId is used. 0 undoes and 1 sets the collect, and the reply
        // comes back through handler.
        if (null != spotData) {
            if (isCollected) {
                OkmApplication.getApiClient().collectSpot(UserSession.getUserInfo().getUserCookie(), spotData.getFeedId(), 0, handler);
            } else {
                OkmApplication.getApiClient().collectSpot(UserSession.getUserInfo().getUserCookie(), spotData.getFeedId(), 1, handler);
            }
        } else {
            if (isCollected) {
                OkmApplication.getApiClient().collectNews(UserSession.getUserInfo().getUserCookie(), currentNewsId, 0, handler);
            } else {
                OkmApplication.getApiClient().collectNews(UserSession.getUserInfo().getUserCookie(), currentNewsId, 1, handler);
            }
        }
    }

    /**
     * 切换点赞状态
     */
    public void toggleLike() {
        // Same pattern as toggleCollect, but with the praise endpoints and isLiked; this method
        // does not change isLiked.
        if (null != spotData) {
            if (isLiked) {
                OkmApplication.getApiClient().praiseSpot(UserSession.getUserInfo().getUserCookie(), spotData.getFeedId(), 0, handler);
            } else {
                OkmApplication.getApiClient().praiseSpot(UserSession.getUserInfo().getUserCookie(), spotData.getFeedId(), 1, handler);
            }
        } else {
            if (isLiked) {
                OkmApplication.getApiClient().praiseNews(UserSession.getUserInfo().getUserCookie(), currentNewsId, 0, handler);
            } else {
                OkmApplication.getApiClient().praiseNews(UserSession.getUserInfo().getUserCookie(), currentNewsId, 1, handler);
            }
        }
    }

    /**
     * 发送行为
     *
     * @param newsId 新闻id
     */
    protected void sendNewsAction(long newsId, boolean needShowProgress) {
        // -1 is the "no current news" value that currentNewsId also starts with, so no request is
        // sent for it.
        if (newsId == -1) {
            return;
        }

        // needShowProgress only controls the loading indicator; the request is always sent, tagged
        // "push" when fromPush is set and null otherwise.
        if (needShowProgress) {
            showLoading();
        }

        // 统计是否来自推送
        OkmApplication.getApiClient().getNewsDetail(UserSession.getUserInfo().getUserCookie(), newsId, 0, (fromPush ? "push" : null), handler);
    }

    /**
     * 刷新更多dialog
     */
    private void refreshMoreDialog() {
        // Pushes both cached flags into moreDialog; each helper returns early if the dialog was
        // never created.
        refreshMoreDialogLike();
        updateMoreDialogCollect();
    }

    /**
     * 处理页面内的 kilo:// 等链接跳转
     */
    private void setupWebViewClient(final WebView agentView) {
        agentView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String url) {
                // Posts code 702, so onPageLoaded runs from handleCallbackMessage instead of
                // inside the WebView callback.
                handler.sendEmptyMessage(702);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                if (url.startsWith("kilo://news?")) {
                    String newsId = "";
                    String newsTypeStr = "";
                    int newsType = -1;
                    long nId = -1;
                    Map<String, String> params = UrlUtils.parseParams(url);
                    try {
                        newsId = params.get("newsId");
                        // A missing parameter gives null, and Long.parseLong and Integer.parseInt
                        // throw NumberFormatException on null, which the catch below absorbs.
                        nId = Long.parseLong(newsId);

                        newsTypeStr = params.get("newsType");
                        newsType = Integer.parseInt(newsTypeStr);

                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    // -1 marks a value that was missing or failed to parse. For example, newsId=5
                    // without newsType leaves newsType at -1, so the URL is not handled.
                    if (nId != -1 && newsType != -1) {
                        // Types 4, 8, 11 and 14 open their own screens; any other type opens the
                        // generic news screen with that type. For example, newsId=5&newsType=8
                        // opens topic "5".
                        if (newsType == 4) {//红细胞

                            startActivity(SpotDetailActivity.createIntentByLongId(BaseShareActivity.this, nId, false));
                        } else if (newsType == 8) {//话题详情
                            startActivity(TopicDetailActivity.createIntent(BaseShareActivity.this, String.valueOf(nId), false));
                        } else if (newsType == 11) {//文章

                            startActivity(NewsLinkActivity.createIntentWithLongId(BaseShareActivity.this, nId));
                        } else if (newsType == 14) {//用户
                            startActivity(UserActivity.buildIntentByUid(BaseShareActivity.this, nId));
                        } else {
                            startActivity(BaseShareNewsActivity.createNewsIntent(BaseShareActivity.this, nId, newsType));
                        }

                        return true;
                    }

                } else if (url.startsWith("kilo://image?")) {
                    // Without an image list, image links are consumed and nothing is opened.
                    if (imageUrls == null) {
                        return true;
                    }

                    Map<String, String> params = UrlUtils.parseParams(url);
                    String index = params.get("index");
                    if (!TextUtils.isEmpty(index)) {
                        // The index is the start position in the full imageUrls list passed to
                        // ImagesActivity.
                        int selectPosition = Integer.parseInt(index);
                        startActivity(ImagesActivity.newIntentWithUrls(BaseShareActivity.this, selectPosition, imageUrls));
                        overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
                    }

                    return true;
                } else if (url.startsWith("kilo://link?")) {
                    // Everything after the first "url=" is used as the target without decoding, so
                    // any later parameters stay part of it.
                    String newUrl = url.substring(url.indexOf("url=") + 4);
                    startActivity(WebActivity.newIntent(BaseShareActivity.this, newUrl));

                    return true;
                } else if (url.startsWith("kilo://feed?")) {

                    Map<String, String> params = UrlUtils.parseParams(url);
                    long feedId = -1;
                    try {
                        String strFeedId = params.get("feedId");
                        feedId = Long.parseLong(strFeedId);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }

                    if (feedId == -1) {
                        return false;
                    }
                    startActivity(SpotDetailActivity.createIntentByLongId(BaseShareActivity.this, feedId, false));

                    return true;
                } else if (url.startsWith("kilo://openAdFeedPage")) {
                    // Opens SpotTypeActivity with type 3.
                    startActivity(SpotTypeActivity.newIntent(BaseShareActivity.this, 3));
                    return true;
                } else if (url.startsWith("kilo://img?")) {
                    Map<String, String> params = UrlUtils.parseParams(url);
                    String imageUrl = params.get("url");
                    if (!TextUtils.isEmpty(imageUrl)) {
                        startActivity(ImageActivity.createImageUrlIntent(BaseShareActivity.this, imageUrl));
                        overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
                    }

                    return true;
                } else if (url.startsWith("weixin://wap/pay?")) {
                    // WeChat pay links go to whichever app handles that scheme through
                    // ACTION_VIEW.
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                    return true;
                } else if (url.contains("alipays://platformapi")) {
                    Intent intent;
                    try {
                        // The URL is parsed as an intent: URI. Adding BROWSABLE and clearing the
                        // component and selector means only activities that accept browsable links
                        // can receive it, not a component named inside the URI.
                        intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                        return false;
                    }
                    intent.addCategory("android.intent.category.BROWSABLE");
                    intent.setComponent(null);
                    intent.setSelector(null);
                    startActivity(intent);
                    return true;
                } else if (url.startsWith("tel:")) {
                    // The whole tel: URL is passed to dialNumber; sms: below loses its
                    // four-character prefix and is sent with a null body.
                    PhoneUtil.dialNumber(BaseShareActivity.this, url);
                    return true;
                } else if (url.startsWith("sms:")) {
                    PhoneUtil.sendSms(BaseShareActivity.this, url.substring(4), null);
                    return true;
                } else if (url.startsWith("blank:")) {
                    // Loads the rest in the same WebView; for example, blank:X loads X.
                    webView.loadUrl(url.replace("blank:", ""));
                    return true;
                }

                return false;
            }
        });
    }

    /**
     * 绑定下载监听器
     */
    private void bindDownloadListener(WebView webView) {
        // Downloads are handed to an ACTION_VIEW intent for the URL in the first argument s; the
        // user agent, content disposition, MIME type and length are ignored.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String s, String s1, String s2, String s3, long l) {
                Uri uri = Uri.parse(s);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });
    }

    /**
     * 绑定长按监听器
     */
    private void bindLongClickListener(final WebView webView) {
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // A null hit test lets the long press fall through to the default handling.
                final WebView.HitTestResult hitTestResult = webView.getHitTestResult();

                if (hitTestResult == null) {
                    return false;
                }

                int type = hitTestResult.getType();
                // Only image and image-link hits open the save dialog; any other hit returns
                // false.
                if (type == WebView.HitTestResult.IMAGE_TYPE || type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) { //判断长按点是否在图片区域
                    String imgUrl = hitTestResult.getExtra();
                    // Kept in a field because permissionCallback2 reads it later, when the storage
                    // permission result arrives.
                    longPressImageUrl = imgUrl;

                    //检查长按的图片地址，如果为空地址，则不弹出保存图片选项
                    if (StringUtil.isEmpty(longPressImageUrl)) {
                        return false;
                    } else {
                        showImageDialog();
                        return true;
                    }


                }

                return false;
            }
        });
    }

    /**
     * 添加 Js Bridge
     */
    private void addJsBridge(WebView webView) {
        // Page scripts reach these methods through the JavaScript name androidjsinterface, which
        // must match what the pages use.
        webView.addJavascriptInterface(new JsBridge(this), "androidjsinterface");
    }

    /**
     * 配置 Web Setting
     */
    private void configureWebSettings(WebView webView) {
        WebSettings webSettings = webView.getSettings();
        // JavaScript is needed by the bridge, by the insert_img calls and by the javascript: URLs
        // this class loads.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setAppCacheMaxSize(Long.MAX_VALUE);
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        // LOAD_NO_CACHE makes every load go to the network, whatever the app-cache settings above.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);// 设置缓存模式

        // 设置H5通道https内部调用http资源
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Guarded by API level because setMixedContentMode exists only from Lollipop on.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
    }

    /**
     * 页面加载完成
     */
    protected void onPageLoaded() {
    }


    /**
     * 显示图片保存对话框
     */
    protected void showImageDialog() {
        // Created once and reused; it receives handler, so its actions come back as callback
        // messages.
        if (null == imageDialog) {
            imageDialog = new ImageDialog(this, handler);
        }
        imageDialog.show();
    }

    /**
     * 设置新闻的分享数据
     *
     * @param article 新闻
     */
    public void setNewsShareData(NewsDetailData article) {
        // Fills every share field from a news article; shareNewsType is fixed at 11 and
        // shareSourceType 1 selects the news posters.
        shareUrl = article.getShareUrl();
        shareTitle = article.getTitle();
        // An empty subtitle makes the summary equal the title; a subtitle "abc" gives
        // share_content formatted with "abc".
        if (TextUtils.isEmpty(article.getSubTitle())) {
            shareSummary = shareTitle;
        } else {
            shareSummary = String.format(getString(R.string.share_content), article.getSubTitle());
        }
        shareImageUrl = article.getHeadImage();
        shareNewsId = article.getNewsId();
        shareNewsType = 11;// 默认给11
        shareImage = shareImageUrl;
        shareNewsTitle = article.getTitle();

        shareSourceType = 1;
        posterBaseUrl = article.getPaper();// 基地址-海报地址
    }

    /**
     * 设置spot的分享数据
     *
     * @param spot spot
     */
    protected void setSpotShareData(SpotData spot) {
        // The H5 URL is used when present; otherwise the spot's share URL is used.
        if (StringUtil.isEmpty(spot.getH5Url())) {
            shareUrl = spot.getShareUrl();
        } else {
            shareUrl = spot.getH5Url();
        }
        // The summary is share_feed_content with the author's name and the month and day of
        // creation; it also becomes the title when the spot has no text.
        shareSummary = String.format(getString(R.string.share_feed_content),
                spot.getUser().getName(), DateUtil.formatMonthDayCn(spot.getCreateTime()));
        if (StringUtil.isEmpty(spot.getContent())) {
            shareTitle = shareSummary;
        } else {
            shareTitle = spot.getContent();
        }

        // Thumbnail order: video cover first, then the first image if present and non-null,
        // otherwise null.
        if (spot.getVideo() != null) {
            shareImageUrl = spot.getVideo().getCoverUrl();
        } else {
            if (null != spot.getImgs() && spot.getImgs().size() > 0 && spot.getImgs().get(0) != null) {
                shareImageUrl = spot.getImgs().get(0).getUrl();
            } else {
                shareImageUrl = null;
            }
        }

        if (null != spot.getForward()) {//转发的新闻
            shareNewsId = spot.getForward().getNewsId();
            // For example, a forwarded type-4 item gives 12 and a type-7 item gives 11.
            if (spot.getForward().getNewsType() == 4 || spot.getForward().getNewsType() == 11) {
                shareNewsType = 12;
            } else {
                shareNewsType = 11;
            }
            shareImage = spot.getForward().getImage();
            shareNewsTitle = spot.getForward().getTitle();
            // Built from the author's name and the spot's content; a null content becomes the text
            // null.
            forwardText = "//@" + spot.getUser().getName() + " " + spot.getContent();
        } else {//分享自己的Spot
            // A spot's own content is forwarded by its feed id, always as type 12.
            shareNewsId = spot.getFeedId();
            shareNewsType = 12;
            shareImage = shareImageUrl;
            shareNewsTitle = shareTitle;
            forwardText = null;
        }

        shareSourceType = 2;
        // Spots carry their own poster base, used with the spot dialog's type-id table.
        posterBaseUrl = spot.getPaper();// 基地址-海报地址
    }

    /**
     * 选中的海报序号
     */
    private int posterIndex;

    /**
     * Must be set before a poster share, because createPosterImage and sharePosterToWeixin use it
     * as the index into the type-id tables.
     */
    public void setPosterIndex(int posterIndex) {
        this.posterIndex = posterIndex;
    }

    /**
     * 设置话题的分享数据
     *
     * @param topic 话题
     */
    protected void setTopicShareData(TopicData topic) {
        // Topics leave shareSourceType, posterBaseUrl, shareImage and shareNewsTitle as earlier
        // setters left them; shareNewsId 0 turns off forwarding.
        shareUrl = topic.getShareUrl();
        shareTitle = topic.getTitle();
        shareSummary = topic.getContent();
        shareImageUrl = topic.getIcon();
        shareNewsId = 0L;
    }

    /**
     * 设置当前新闻id
     *
     * @param newsId
     */
    public static void setCurrentNewsId(long newsId) {
        // Static, so all instances share one value and the last page to set it wins; comments,
        // likes on news, and share reports all use it.
        currentNewsId = newsId;
    }

    /**
     * 获取当前新闻id
     *
     * @return
     */
    public static long getCurrentNewsId() {
        return currentNewsId;
    }

    protected long pendingNewsId = -1;

    /**
     * 更多
     */
    private MoreDialog moreDialog;
    /**
     * 我的发布对话框
     */
    private MyReleaseDialog myReleaseDialog;
    /**
     * 图片保存
     */
    private ImageDialog imageDialog;
    /**
     * 分享对话框
     */
    private ShareDialog shareDialog;
    /**
     * News海报分享对话框
     */
    private SharePosterNewsDialog sharePosterNewsDialog;
    /**
     * Spot海报分享对话框
     */
    private SharePosterSpotDialog sharePosterSpotDialog;
    /**
     * 举报广告对话框
     */
    private ReportAdDialog reportAdDialog;

    /**
     * 长按的图片地址
     */
    private String longPressImageUrl;

    @Override
    public void handleCallbackMessage(Message msg) {
        // The base class handles the message first; this class then dispatches on msg.what.
        super.handleCallbackMessage(msg);

        if (msg.what == 702) {
            // Code 702 comes from onPageFinished, so subclasses get their page-loaded hook on the
            // handler's thread.
            onPageLoaded();

        } else if (msg.what == 704) {//更改关注状态

            // A follow click while logged out only opens the login screen; the click is not
            // repeated here after login.
            if (!UserSession.isLogin()) {//没有登录，前往登录
                UserSession.startLoginActivity(BaseShareActivity.this);
            } else {//已经登录
                // Reads currentUser, which a subclass must have set. A followed user goes to
                // followUser, which sends the unfollow request; a user not followed goes to
                // unfollowUser, which sends the follow request.
                if (currentUser.isFollow()) {
                    followUser();
                } else {
                    unfollowUser();
                }
            }

        } else if (msg.what == 8279) {
            // Each result code has a partner code that passes null; the like and collect handlers
            // report null as no network, while the share and reward handlers ignore it.
            handleLikeResult((BaseBean) msg.obj);
        } else if (msg.what == 8280) {
            handleLikeResult(null);
        } else if (msg.what == 8281) {
            handleCollectResult((BaseBean) msg.obj);
        } else if (msg.what == 8288) {
            handleCollectResult(null);
        } else if (msg.what == 32775) {
            handleRewardResult((BaseBean) msg.obj);
        } else if (msg.what == 32776) {
            handleRewardResult(null);

        } else if (msg.what == 8406) {
            handleShareResult((BaseBean) msg.obj);
        } else if (msg.what == 8407) {
            handleShareResult(null);
        } else if (msg.what == 815) {

            // Code 815 starts the storage permission request, whose callback saves
            // longPressImageUrl.
            requestStoragePermission2();

        }
    }

    /**
     * 处理分享结果
     *
     * @param result
     */
    private void handleShareResult(BaseBean result) {
        if (result == null) {
            return;
        }
        // "A00000" is the success code checked by every result handler in this class.
        if ("A00000".equals(result.getError())) {

            ToastHelper.makeIconText(this, R.drawable.toast_success, 2131886707, Toast.LENGTH_SHORT).show();
        } else {
            // On failure, ErrorMessages turns the error code and the server message into the toast
            // text.
            showToastText(ErrorMessages.resolveMessage(result.getError(), result.getMsg()));
        }
    }

    /**
     * 绑定用户头像
     */
    protected void bindUserHeader(final UserData user, int publishTime, LinearLayout looLayout, ImageView iconIv,
                                  ImageView veriIv, TextView nameTv, TextView datetimeTv, TextView followTv) {
        // 显示头像
        ImageLoader.loadImage(this, user.getIcon(), iconIv);
        // 显示认证标识
        VipBadgeUtils.loadVipIcon(this, user.getVip(), veriIv);
        // The looLayout parameter is not touched; only the icon, badge, name, date and follow
        // views are bound.
        nameTv.setText(user.getName());

        // A publishTime above 0 shows a relative date; 0 or less shows the fan count instead, for
        // example 120 followed by 粉丝.
        if (publishTime > 0) {
            datetimeTv.setText(DateUtil.formatRelativeDate(publishTime));
        } else {
            datetimeTv.setText(user.getFansCount() + "粉丝");
        }

        if (user.isFollow()) {
            followTv.setText("已订阅");
            followTv.setBackground(getResources().getDrawable(R.drawable.unfollow_border));
            followTv.setTextColor(getResources().getColor(R.color.save_pin_grey));
        } else {
            followTv.setText("订阅");
            followTv.setBackground(getResources().getDrawable(R.drawable.follow_box));
            followTv.setTextColor(getResources().getColor(R.color.white));
        }

        iconIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(UserActivity.buildIntentByUid(BaseShareActivity.this, user.getUid()));
            }
        });
        // The follow button is hidden on the user's own header; for other users a click posts 704.
        if (user.getUid() != UserSession.getUserInfo().getUid()) {
            followTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // handleCallbackMessage acts on currentUser, not on the user bound here, so
                    // currentUser must be this same person for the click to affect them.
                    handler.sendEmptyMessage(704);
                }
            });
        } else {
            followTv.setVisibility(View.GONE);
        }

    }

    /**
     * 绑定用户头像（记录登录后的关注操作）
     */
    protected void bindUserHeaderWithFollow(final UserData user, int publishTime, LinearLayout looLayout, ImageView iconIv,
                                            ImageView veriIv, TextView nameTv, TextView datetimeTv, TextView followTv, boolean followAfterLogin) {
        // 显示头像
        ImageLoader.loadImage(this, user.getIcon(), iconIv);
        // 显示认证标识
        VipBadgeUtils.loadVipIcon(this, user.getVip(), veriIv);
        // Display logic matches bindUserHeader; only the follow click differs.
        nameTv.setText(user.getName());

        if (publishTime > 0) {
            datetimeTv.setText(DateUtil.formatRelativeDate(publishTime));
        } else {
            datetimeTv.setText(user.getFansCount() + "粉丝");
        }

        if (user.isFollow()) {
            followTv.setText("已订阅");
            followTv.setBackground(getResources().getDrawable(R.drawable.unfollow_border));
            followTv.setTextColor(getResources().getColor(R.color.save_pin_grey));
        } else {
            followTv.setText("订阅");
            followTv.setBackground(getResources().getDrawable(R.drawable.follow_box));
            followTv.setTextColor(getResources().getColor(R.color.white));
        }

        iconIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(UserActivity.buildIntentByUid(BaseShareActivity.this, user.getUid()));
            }
        });
        if (user.getUid() != UserSession.getUserInfo().getUid()) {
            followTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Copied when clicked, not when bound, so the value from the last clicked
                    // header is the one kept.
                    BaseShareActivity.this.followAfterLogin = followAfterLogin;

                    handler.sendEmptyMessage(704);
                }
            });
        } else {
            followTv.setVisibility(View.GONE);
        }

    }

    /**
     * 更新关注布局
     */
    protected void updateFollowButton(boolean isFollow, TextView followTv) {
        // Without currentUser nothing changes, not even the button; otherwise the model flag and
        // the button's text, background and color are updated together.
        if (null == currentUser) {
            return;
        }
        currentUser.setFollow(isFollow);
        if (isFollow) {
            followTv.setText("已订阅");
            followTv.setBackground(getResources().getDrawable(R.drawable.unfollow_border));
            followTv.setTextColor(getResources().getColor(R.color.save_pin_grey));
        } else {
            followTv.setText("订阅");
            followTv.setBackground(getResources().getDrawable(R.drawable.follow_box));
            followTv.setTextColor(getResources().getColor(R.color.white));
        }
    }

    /**
     * 更新更多对话框点赞
     */
    protected void refreshMoreDialogLike() {
        if (null == moreDialog) {
            return;
        }
        // The secondary item of the dialog shows the like flag.
        moreDialog.updateSecondaryState(isLiked);
    }

    /**
     * 更新更多对话框收藏
     */
    protected void updateMoreDialogCollect() {
        if (null == moreDialog) {
            return;
        }
        // The primary item of the dialog shows the collect flag.
        moreDialog.updatePrimaryState(isCollected);
    }

    /**
     * 显示更多对话框
     */
    protected void showMoreDialog(int dialogType) {
        // The type is fixed when the dialog is first created; later calls with another dialogType
        // reuse that first dialog.
        if (null == moreDialog) {
            moreDialog = new MoreDialog(this, handler, dialogType);
        }
        moreDialog.show();

        // Runs after show, so a reused dialog shows the current like and collect flags.
        refreshMoreDialog();
    }

    /**
     * 显示我的发布对话框
     *
     * @param deleteEnabled Delete option is enabled
     * @param topEnabled    Top option is enabled
     * @param seekTopEnabled Seek top option is enabled
     */
    protected void showMyReleaseDialog(boolean deleteEnabled, boolean topEnabled, boolean seekTopEnabled) {
        if (null == myReleaseDialog) {
            myReleaseDialog = new MyReleaseDialog(BaseShareActivity.this, handler);
        }
        // Options are set again on every show because the dialog instance is reused.
        myReleaseDialog.setOptions(deleteEnabled, topEnabled, seekTopEnabled);
        myReleaseDialog.show();
    }

    /**
     * 显示举报广告对话框
     */
    protected void showReportAdDialog() {
        if (null == reportAdDialog) {
            reportAdDialog = new ReportAdDialog(this, handler);
        }
        reportAdDialog.show();
    }

    /**
     * 点赞成功
     */
    protected void onLikeSuccess() {
    }

    /**
     * 收藏成功
     */
    protected void onCollectSuccess() {
    }

    /**
     * 显示分享对话框
     */
    public void showShareDialog() {
        // Nothing is shown while isNetworkAvailable is false.
        if (!isNetworkAvailable()) {
            return;
        }
        if (null == shareDialog) {
            shareDialog = new ShareDialog(this);
        }
        // Item info and poster base are set each time, because the share fields may have changed
        // since the dialog was created.
        shareDialog.setItemInfo(shareNewsId, shareImage, shareNewsTitle);
        shareDialog.setChannel(posterBaseUrl);// 基地址-海报地址
        shareDialog.show();
    }

    /**
     * 直接转发（不带评论）
     */
    public void quickForward() {
        // Sends a forward with no comment text but with the current latitude and longitude.
        if (shareNewsId == 0L) {
            return;
        }
        OkmApplication.getApiClient().forwardNews(UserSession.getUserInfo().getUserCookie(), null, LocationUtils.getLatitude(),
                LocationUtils.getLongitude(), null, shareNewsType, shareNewsId, handler);
    }

    /**
     * 打开转发页面
     */
    public void openForward() {
        long newsId = shareNewsId;
        if (newsId == 0L) {
            return;
        }
        // The forward screen gets the type, id, image, title and prefilled forwardText set by the
        // last share data setter.
        startActivity(ForwardActivity.createIntent(this, shareNewsType, newsId, shareImage, shareNewsTitle, forwardText));
        overridePendingTransition(2130772036, 2130772035);
    }

    /**
     * 请求图片保存权限
     */
    private void requestStoragePermission2() {
        // Request code 124 must match the check in permissionCallback2.
        PermissionUtil.requestPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE", 124, permissionCallback2);
    }

    /**
     * 权限保存回调
     */
    private PermissionUtil.PermissionCallback permissionCallback2 = new PermissionUtil.PermissionCallback() {
        @Override
        public void onResult(int requestCode) {
            if (requestCode == 124) {
                // Saves the last long-pressed image; the toast appends the location text that
                // FileUtils.saveImage returns.
                String saveDesc = FileUtils.saveImage(BaseShareActivity.this, longPressImageUrl);
                showToastText("该图片已经保存到" + saveDesc);
            }
        }
    };

    /**
     * 网页分享到微信
     */
    public void shareWebpageToWeixin(final int shareToType) {
        if (!OkmApplication.getWxApi().isWXAppInstalled()) {
            showToast(R.string.not_install_weixin);
            return;
        }

        // Runs on a worker thread because the thumbnail may be loaded with loadImageSync.
        new Thread() {
            @Override
            public void run() {
                super.run();
                WXWebpageObject wxWebPage = new WXWebpageObject();
                wxWebPage.webpageUrl = shareUrl;//WX: 微信跳转的h5路径
                WXMediaMessage wxMediaMessage = new WXMediaMessage(wxWebPage);
                // Titles longer than 64 characters keep only their first 64; a 70-character title
                // loses its last 6.
                if (shareTitle != null && shareTitle.length() > 64) {
                    wxMediaMessage.title = shareTitle.substring(0, 64);
                } else {
                    wxMediaMessage.title = shareTitle;// WX: 标题
                }
                wxMediaMessage.description = shareSummary;// WX: 摘要(副标题)

                Bitmap thumb;
                if (StringUtil.isEmpty(shareImageUrl)) {
                    thumb = BitmapFactory.decodeResource(getResources(), R.mipmap.logo);
                } else {
                    thumb = com.hw.ov.utils.ImageLoader.getInstance().loadImageSync(shareImageUrl);
                }

                // If no thumbnail could be loaded, the message is still sent without thumbData.
                if (null != thumb) {
                    byte[] thumbData = compressThumbnail(thumb);
                    wxMediaMessage.thumbData = thumbData;// WX: 缩略图
                }

                SendMessageToWX.Req req = new SendMessageToWX.Req();
                // The same "webShare" transaction tag is used for poster shares.
                req.transaction = "webShare";
                req.message = wxMediaMessage;
                // shareToType is passed straight through as the WeChat scene chosen by the caller.
                req.scene = shareToType;
                OkmApplication.getWxApi().sendReq(req);

                WXEntryActivity.setRequestingActivity(BaseShareActivity.this);

                // Recycled only after sendReq, once compressThumbnail has already turned it into
                // bytes.
                if (null != thumb) {
                    thumb.recycle();
                }
            }
        }.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 10103: QQ分享，10104: QQ空间分享
        if (requestCode == 10103 || (requestCode == 10104 && resultCode == RESULT_OK)) {
            // Result code 10103 always goes to qqShareListener, and 10104 only with RESULT_OK. Any
            // other result, including a cancelled 10104, goes to the Weibo API if it exists; super
            // runs in every case.
            Tencent.onActivityResultData(requestCode, resultCode, data, qqShareListener);
        } else {
            if (null != weiboApi2) {
                weiboApi2.doResultIntent(data, this);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public IUiListener qqShareListener = new IUiListener() {
        @Override
        public void onCancel() {
            ToastHelper.makeIconText(BaseShareActivity.this, R.drawable.toast_error, R.string.toast_share_cancel, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onComplete(Object response) {
            // When logged in and a news id is set, the share is reported and the reply comes back
            // through handler; otherwise only the success toast is shown.
            if (UserSession.isLogin() && BaseShareActivity.currentNewsId != -1) {
                OkmApplication.getApiClient().reportNewsShare(UserSession.getUserInfo().getUserCookie(), BaseShareActivity.currentNewsId, handler);
            } else {
                ToastHelper.makeIconText(BaseShareActivity.this, R.drawable.toast_success, R.string.toast_share_success, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onError(UiError uiError) {
            ToastHelper.makeIconText(BaseShareActivity.this, R.drawable.toast_error, R.string.toast_share_error, Toast.LENGTH_SHORT).show();
        }
    };

    private void shareToQQ2(Bundle params) {
        // A Tencent instance is made for each share with the configured app id; QQ and Qzone use
        // the same listener.
        Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext()).shareToQQ(this, params, qqShareListener);
    }

    private void shareToQzone2(Bundle params) {
        Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext()).shareToQzone(this, params, qqShareListener);
    }


    /**
     * Returns PNG bytes of at most 32768 bytes by decoding the full-size PNG again with a growing
     * inSampleSize, starting at 2. BitmapFactory rounds the sample down to a power of two, so 2
     * and 3 both halve width and height, and 4 quarters them.
     */
    private byte[] compressThumbnail(@NonNull final Bitmap imageData) {
        byte[] bitmapData = null;
        ByteArrayOutputStream bitmapStream = new ByteArrayOutputStream();
        imageData.compress(Bitmap.CompressFormat.PNG, 100, bitmapStream);
        BitmapFactory.Options opts = new BitmapFactory.Options();
        int inSampleSize = 1;
        bitmapData = BitmapUtils.toPngBytes(imageData, true);
        ByteArrayInputStream is = null;
        // 缩略图不超过 32KB
        while (bitmapData.length > 32768) {
            ++inSampleSize;
            is = new ByteArrayInputStream(bitmapStream.toByteArray());
            opts.inSampleSize = inSampleSize;
            Bitmap destBitmap = BitmapFactory.decodeStream(is, null, opts);
            destBitmap.compress(Bitmap.CompressFormat.PNG, 100, bitmapStream);
            bitmapData = BitmapUtils.toPngBytes(destBitmap, true);
        }

        // Both streams are closed at the end; errors while closing are only printed.
        try {
            bitmapStream.close();
            if (null != is) {
                is.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmapData;
    }

    /**
     * 分享海报到微信
     */
    public void sharePosterToWeixin(final int shareToType) {
        if (!OkmApplication.getWxApi().isWXAppInstalled()) {
            showToast(R.string.not_install_weixin);
            return;
        }

        new Thread() {
            @Override
            public void run() {
                super.run();
                // Same poster URL rule as createPosterImage; the whole bitmap is sent as the
                // image, and a compressed copy as the thumbnail.
                Bitmap bitmap = com.hw.ov.utils.ImageLoader.getInstance().loadImageSync(posterBaseUrl + (
                        shareSourceType == 1 ? SharePosterNewsDialog.getTypeIds()[posterIndex] : SharePosterSpotDialog.getTypeIds()[posterIndex]
                ));
                //初始化WXImageObject和WXMediaMessage对象
                WXImageObject wxImageObject = new WXImageObject(bitmap);
                WXMediaMessage wxMediaMessage = new WXMediaMessage();
                wxMediaMessage.mediaObject = wxImageObject;

                // A poster that failed to load is still sent, without a thumbnail.
                if (null != bitmap) {
                    byte[] thumbData = compressThumbnail(bitmap);
                    wxMediaMessage.thumbData = thumbData;// WX: 缩略图
                }

                //构造一个Req
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = "webShare";
                req.message = wxMediaMessage;
                req.scene = shareToType;
                OkmApplication.getWxApi().sendReq(req);

                WXEntryActivity.setRequestingActivity(BaseShareActivity.this);

                // Recycled after sendReq, since the thumbnail bytes were already copied.
                if (null != bitmap) {
                    bitmap.recycle();
                }
            }
        }.start();
    }

    /**
     * 销毁WebView
     */

    protected void releaseWebView(WebView webView) {
        if (null != webView) {
            // The WebView is removed from its parent first, then loading stops and JavaScript is
            // turned off, then history and children are cleared, and destroy comes last, because a
            // WebView should be detached before it is destroyed.
            ViewParent parent = webView.getParent();
            if (null != parent) {
                ((ViewGroup) parent).removeView(webView);
            }
            webView.stopLoading();
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearHistory();
            webView.clearView();
            webView.removeAllViews();
            webView.destroy();
        }
    }

    /**
     * 显示海报对话框
     */
    protected void showPosterDialog() {
        if (!isNetworkAvailable()) {
            return;
        }

        // Only source types 1 and 2 show a dialog; any other value shows nothing.
        if (shareSourceType == 1) {
            if (null == sharePosterNewsDialog) {
                sharePosterNewsDialog = new SharePosterNewsDialog(this);
            }
            // The base URL is set again on each show, since the same dialog serves every item
            // shared from this activity.
            sharePosterNewsDialog.setBaseUrl(posterBaseUrl);
            sharePosterNewsDialog.show();
        } else if (shareSourceType == 2) {
            if (null == sharePosterSpotDialog) {
                sharePosterSpotDialog = new SharePosterSpotDialog(this);
            }
            sharePosterSpotDialog.setBaseUrl(posterBaseUrl);
            sharePosterSpotDialog.show();
        }

    }

    /**
     * 处理返回按钮
     * <p>
     * 来自推送或主界面Tab时跳转到主页
     */

    protected void handleBack2() {

        if (fromPush || fromMainTab) {//跳转到主界面

            Intent intent = new Intent(this, MainActivity.class);
            // REORDER_TO_FRONT brings an existing MainActivity forward instead of starting another
            // one.
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(intent);

            finish();
            overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
        } else {

            finish();
        }

    }

    /**
     * 权限请求结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Every permission result goes through PermissionUtil with the same callback, which acts
        // only on request code 124.
        PermissionUtil.onPermissionsResult(this, requestCode, permissions, grantResults, permissionCallback2);
    }

    private class JsBridge {

        private Context context;

        private JsBridge(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void hideProgress() {
            // Hides the progress indicator when a page script asks.
            dismissProgress();
        }

        @JavascriptInterface
        public void logout() {
            // The push alias is removed using the uid before logout, since the uid comes from the
            // session that logout clears; the spot post token is cleared last.
            PushServiceFactory.getCloudPushService().removeAlias(
                    String.valueOf(UserSession.getUserInfo().getUid()), null);
            UserSession.logout();

            SpotTokenUtil.clearSpotPostToken();
        }

        @JavascriptInterface
        public void finish() {
            // The bridge method has the same name, so the activity's finish is called through
            // BaseShareActivity.this.
            BaseShareActivity.this.finish();
        }

        @JavascriptInterface
        public void showProgress(String msg) {
            BaseShareActivity.this.showProgressMessage(msg);
        }

        @JavascriptInterface
        public void toast(String msg) {
            BaseShareActivity.this.showToastText(msg);
        }

        @JavascriptInterface
        public void loadBaiduVideoAd(String pageTag) {
            // Stores the page tag before loading the rewarded video ad.
            BaseShareActivity.this.pageTag = pageTag;
            rewardVideoAd.loadAD();
        }

        @JavascriptInterface
        public void openExploreWithdraw() {
            AppUtils.openWithdraw(BaseShareActivity.this);
        }


        @JavascriptInterface
        public void openJD(final String url) {
            // Passes the page URL with the shared keplerParams; openAppAction receives the status.
            KeplerApiManager.getWebViewService().openAppWebViewPage(BaseShareActivity.this, url, keplerParams, openAppAction);
        }

        @JavascriptInterface
        public void putFeedAction() {
            Intent intent = SpotPostActivity.createPhotoIntent(context, 1, null, null, null);
            // Request code 102; the result comes to onActivityResult, which hands non-QQ codes to
            // the Weibo API before calling super.
            startActivityForResult(intent, 102);
        }

        @JavascriptInterface
        public void toLogin() {
            UserSession.startLoginActivity(context);
        }

        /**
         * 当前登录用户的id
         * 没有登录返回 0
         */
        @JavascriptInterface
        public long getUserid() {
            // Returns 0 when getUserInfo returns null.
            if (UserSession.getUserInfo() == null) {
                return 0;
            }
            return UserSession.getUserInfo().getUid();
        }

    }


    @Override
    public void onComplete() {
        // Weibo share callback; it follows the same reporting rule as qqShareListener.onComplete.
        if (UserSession.isLogin() && BaseShareActivity.currentNewsId != -1) {
            OkmApplication.getApiClient().reportNewsShare(UserSession.getUserInfo().getUserCookie(), BaseShareActivity.currentNewsId, handler);
        } else {
            ToastHelper.makeIconText(this, R.drawable.toast_success, R.string.toast_share_success, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCancel() {
        // Cancel and error only show a toast; nothing is reported.
        ToastHelper.makeIconText(this, R.drawable.toast_error, R.string.toast_share_cancel, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onError(com.sina.weibo.sdk.common.UiError uiError) {
        ToastHelper.makeIconText(this, R.drawable.toast_error, R.string.toast_share_error, Toast.LENGTH_SHORT).show();
    }

    /**
     * 获取微博API
     */
    @Override
    public IWBAPI getWeiboApi(Context context) {
        // Created once per activity and reused by the Weibo shares and onActivityResult; the
        // context from the first call is the one registered.
        if (null == weiboApi2) {
            AuthInfo authInfo = new AuthInfo(context, "YOUR_WEIBO_APP_KEY", "https://api.weibo.com/oauth2/default.html", UnsetConstants.SCOPE);
            weiboApi2 = WBAPIFactory.createWBAPI(context);
            weiboApi2.registerApp(context, authInfo);
        }
        return weiboApi2;
    }

    /**
     * 返回键处理
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is handled fully here and never reaches the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBack2();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 文本对象
     */
    private TextObject buildTextObject() {
        TextObject textObject = new TextObject();
        // The Weibo text holds only the title, without the URL or summary.
        textObject.text = shareTitle;
        return textObject;
    }

    /**
     * 图片对象
     */
    private ImageObject buildImageObject() {
        ImageObject imageObject = new ImageObject();
        // The poster is written to the cache file by createPosterImage; this runs on
        // shareWeiboImage's worker thread.
        imageObject.imagePath = createPosterImage();
        return imageObject;
    }

    /**
     * 网页对象
     */
    private WebpageObject buildWebpageObject() {
        WebpageObject mediaObject = new WebpageObject();
        // A random UUID gives each web object a new identify value.
        mediaObject.identify = UUID.randomUUID().toString();
        mediaObject.title = shareTitle;
        mediaObject.description = shareSummary;

        // 设置缩略图
        Bitmap bmp;
        if (StringUtil.isEmpty(shareImageUrl)) {
            bmp = BitmapFactory.decodeResource(getResources(), R.mipmap.logo);
        } else {
            bmp = com.hw.ov.utils.ImageLoader.getInstance().loadImageSync(shareImageUrl);
        }

        ByteArrayOutputStream baos = null;
        try {
            baos = new ByteArrayOutputStream();
            // Compressed as JPEG at quality 85. If bmp is null, the call throws, the exception is
            // caught, and thumbData is left unset.
            bmp.compress(Bitmap.CompressFormat.JPEG, 85, baos);
            mediaObject.thumbData = baos.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (baos != null) {
                try {
                    baos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        mediaObject.actionUrl = shareUrl;
        mediaObject.defaultText = getString(R.string.share_desc);
        // Recycled after its bytes have been copied out.
        if (null != bmp) {
            bmp.recycle();
        }
        return mediaObject;
    }

    /**
     * 已关注时切换关注状态
     */
    private void followUser() {
        // Reached when currentUser.isFollow() is true; it sends the unfollow request for that uid.
        OkmApplication.getApiClient().unfollowUser(UserSession.getUserInfo().getUserCookie(), currentUser.getUid(), handler);
    }

    /**
     * 未关注时切换关注状态
     */
    private void unfollowUser() {
        // Reached when currentUser is not followed; it sends the follow request, and on
        // NewsDetailActivity it also asks for follow recommendations for the same uid.
        OkmApplication.getApiClient().followUser(UserSession.getUserInfo().getUserCookie(), currentUser.getUid(), handler);

        if (this instanceof NewsDetailActivity) {
            OkmApplication.getApiClient().getFollowRecommend(UserSession.getUserInfo().getUserCookie(), currentUser.getUid(), handler);

        }
    }

    /**
     * 处理奖励结果
     *
     * @param result
     */
    private void handleRewardResult(BaseBean result) {
        // A null result is ignored, and an error code shows nothing either.
        if (result == null) {
            return;
        }
        if ("A00000".equals(result.getError())) {

            // Success without a message shows the plain success toast; with a message, that text
            // is shown using the gold icon and the newcomer-double template.
            if (StringUtil.isEmpty(result.getMsg())) {
                ToastHelper.makeIconText(this, R.drawable.toast_success, R.string.toast_share_success, Toast.LENGTH_SHORT).show();
            } else {
                ToastHelper.makeStringIconText(this, result.getMsg(), R.drawable.toast_gold, R.string.toast_newcomer_double, Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * 处理收藏结果
     *
     * @param result
     */
    private void handleCollectResult(BaseBean result) {
// The labeled block lets the null case break out after the no-network toast, without reaching the
// success check.
collectFailured:
        {
            if (result == null) {
                showToastText("当前无网络，请稍后再试");
                break collectFailured;
            }
            if ("A00000".equals(result.getError())) {
                onCollectSuccess();
            } else {
                showToastText(ErrorMessages.resolveMessage(result.getError(), result.getMsg()));
            }
        }
    }

    /**
     * 处理点赞结果
     *
     * @param result
     */
    private void handleLikeResult(BaseBean result) {

// Same structure as handleCollectResult, with onLikeSuccess as the success hook.
likeFailured:
        {
            if (result == null) {
                showToastText("当前无网络，请稍后再试");
                break likeFailured;
            }
            if ("A00000".equals(result.getError())) {
                onLikeSuccess();
            } else {
                showToastText(ErrorMessages.resolveMessage(result.getError(), result.getMsg()));
            }
        }
    }
}
