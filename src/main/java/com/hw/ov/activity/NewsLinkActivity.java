/*
 * Shows a news item or a user "spot" post as an H5 page in a WebView, with an author header above
 * it and a bottom bar for commenting, liking, collecting and sharing. The activity has two modes:
 * when the inherited pendingNewsId is set, initState requests spot detail and handleSpotDetail
 * fills spotData; otherwise sendNewsAction is called with currentNewsId, and news-detail messages
 * are handled by handleNewsDetail. Whether spotData is non-null then decides how reload, the more
 * menu and comment posting behave. Network replies arrive as Messages on the inherited handler,
 * and handleCallbackMessage passes each one to a handler that receives the bean, or null on
 * failure. The WebView's file chooser is served by a photo dialog, runtime permission requests and
 * camera or gallery results that finish in onActivityResult.
 */
package com.hw.ov.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.google.gson.JsonObject;
import com.gyf.immersionbar.ImmersionBar;
import com.hw.ov.OkmApplication;
import com.hw.ov.R;
import com.hw.ov.api.ApiClient;
import com.hw.ov.base.BaseShareActivity;
import com.hw.ov.base.BaseShareNewsActivity;
import com.hw.ov.bean.BaseBean;
import com.hw.ov.bean.CommentSendBean;
import com.hw.ov.bean.NewsCollectBean;
import com.hw.ov.bean.NewsDetailBean;
import com.hw.ov.bean.NewsPraiseBean;
import com.hw.ov.bean.SpotDetailBean;
import com.hw.ov.bean.SpotPraiseBean;
import com.hw.ov.dialog.CustomDialog;
import com.hw.ov.dialog.PhotoDialog;
import com.hw.ov.dialog.ToastHelper;
import com.hw.ov.error.ErrorMessages;
import com.hw.ov.utils.PermissionUtil;
import com.hw.ov.utils.StringUtil;
import com.hw.ov.utils.UserSession;

/**
 * Acts as the click listener for the title bar, the bottom bar and the empty view, all wired in
 * initState.
 */
public class NewsLinkActivity extends BaseShareNewsActivity implements View.OnClickListener {

    /**
     * Hosts the WebView's fullscreen custom view, such as a video, and is visible only between
     * onShowCustomView and onHideCustomView.
     */
    private FrameLayout fullscreenContainer;

    private LinearLayout userLayout;
    private ImageView avatarView;
    private ImageView badgeView;
    private TextView nameView;
    private TextView descView;
    private TextView timeView;

    private WebView webView;
    /**
     * News title taken from handleNewsDetail and sent as newsTitle with comments posted in news
     * mode.
     */
    private String title;

    private LinearLayout commentLayout;
    private TextView commentInput;
    private ImageView shareButton;
    private ImageView praiseButton;
    private TextView praiseCountView;
    private ImageView collectButton;
    private ImageView commentButton;
    private TextView commentCountView;
    /**
     * Local copies of the server counts. praiseCount is raised or lowered by one on each like
     * result instead of being reloaded, and onStart can replace commentCount with the value from
     * CommentActivity.
     */
    private int commentCount, praiseCount;

    private ProgressBar progressBar;

    /**
     * Created on the first file-chooser request and reused after that.
     */
    private PhotoDialog photoDialog;
    /**
     * Pending WebView file-chooser callback. It is set in onShowFileChooser and cleared after one
     * onReceiveValue call in onActivityResult, because the WebView expects exactly one answer per
     * chooser request.
     */
    private ValueCallback<Uri[]> filePathCallback;
    /**
     * MediaStore Uri that the camera writes into. It is kept here because the capture result
     * intent does not have to carry it.
     */
    private Uri cameraUri;

    /**
     * PermissionUtil invokes this with the request code. The codes 124 and 126 are the ones passed
     * in showPhotoDialog for storage and camera, so each code opens the picker it guards.
     */
    private PermissionUtil.PermissionCallback permissionCallback15 = new PermissionUtil.PermissionCallback() {

        @Override
        public void onResult(int requestCode) {
            switch (requestCode) {
                case 124:
                    openGallery();
                    break;

                case 126:
                    openCamera();
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Registered in initViews and unregistered in onDestroy.
     */
    private BroadcastReceiver feedReceiver;

    /**
     * The long and String factories both store the id under the "feedId" extra key but with
     * different value types, so whoever reads it must use the getter that matches the factory that
     * was used.
     */
    public static Intent createIntentWithLongId(Context context, long newsId) {
        Intent intent = new Intent();
        intent.setClass(context, NewsLinkActivity.class);
        intent.putExtra("feedId", newsId);
        return intent;
    }

    public static Intent createIntentWithStringId(Context context, String spotId) {
        Intent intent = new Intent();
        intent.setClass(context, NewsLinkActivity.class);
        intent.putExtra("feedId", spotId);
        return intent;
    }

    /**
     * Only inflates the layout; the view lookups happen in setListeners.
     */
    @Override
    public void initData() {
        setContentView(R.layout.activity_news_link);
    }

    @Override
    public void handleCallbackMessage(Message msg) {
        super.handleCallbackMessage(msg);
        switch (msg.what) {
            case 8195:
                handleNewsDetail((NewsDetailBean) msg.obj);
                break;

            case 8196:
                handleNewsDetail(null);
                break;

            case 8197:
                handlePraiseResult((NewsPraiseBean) msg.obj);
                break;

            case 8198:
                handlePraiseResult(null);
                break;

            case 8199:
                handleCollectResult((NewsCollectBean) msg.obj);
                break;

            case 8200:
                handleCollectResult(null);
                break;

            case 8201:
                handleUncollectResult((NewsCollectBean) msg.obj);
                break;

            case 8208:
                handleUncollectResult(null);
                break;

            case 12291:
                handleCommentResult((CommentSendBean) msg.obj);
                break;

            case 12292:
                handleCommentResult(null);
                break;

            case 8263:
                handleSpotPraiseResult((SpotPraiseBean) msg.obj);
                break;

            case 8264:
                handleSpotPraiseResult(null);
                break;

            case 8275:
                handleStoreResult((BaseBean) msg.obj);
                break;

            case 8276:
                handleStoreResult(null);
                break;

            case 8277:
                handleUnstoreResult((BaseBean) msg.obj);
                break;

            case 8278:
                handleUnstoreResult(null);
                break;

            case 8273:
                handleSpotDetail((SpotDetailBean) msg.obj);
                break;

            case 8274:
                handleSpotDetail(null);
                break;

            // Opens LongActivity with the current spot's content and its extra data, using request
            // code 102, so it depends on spotData having been loaded.
            case 103:
                startActivityForResult(LongActivity.newIntentWithBpData(NewsLinkActivity.this, spotData.getContent(), spotData.getMeipian(), pendingNewsId), 102);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            if (filePathCallback != null && (requestCode == 1009 || requestCode == 1010)) {
                filePathCallback.onReceiveValue(null);
                filePathCallback = null;
            }
            return;
        }

        // Without a pending chooser there is nothing to answer; other request codes with a pending
        // chooser pass through the checks below unchanged.
        if (filePathCallback == null) {
            return;
        }

        if (requestCode == 1009) {
            filePathCallback.onReceiveValue(new Uri[]{cameraUri});
            filePathCallback = null;

        } else if (requestCode == 1010) {
            Uri resultUri = (data == null) ? null : data.getData();
            filePathCallback.onReceiveValue(new Uri[]{resultUri});
            filePathCallback = null;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imageview_left_icon:
                handleBack2();
                break;

            case R.id.imageview_right_icon:
                // Compares the spot author's uid with the logged-in user's uid. The owner gets
                // menu variant 2, and everyone else gets variant 0, including news mode where
                // spotData is null.
                if (spotData != null && spotData.getUser() != null && spotData.getUser().getUid() == UserSession.getUserInfo().getUid()) {
                    showMoreDialog(2);
                } else {
                    showMoreDialog(0);
                }
                break;

            case R.id.imageview_reload:
                // A loaded spot reloads its detail. Otherwise the news request is repeated only
                // when currentNewsId is not the unset value -1.
                if (spotData != null) {
                    loadNewsDetail();
                } else {
                    if (BaseShareActivity.currentNewsId != -1) {
                        sendNewsAction(BaseShareActivity.currentNewsId, false);
                    }
                }
                break;

            case R.id.layout_comment_container:
                // Commenting, liking and collecting all require login; a tap from an anonymous
                // user only opens the login screen.
                if (!UserSession.isLogin()) {
                    UserSession.startLoginActivity(this);
                    return;
                }

                showCommentDialog(null, commentInput);
                break;

            case R.id.imageview_comment:
                openComment();
                break;

            case R.id.imageview_share:
                showShareDialog();
                break;

            case R.id.imageview_praised:
                if (!UserSession.isLogin()) {
                    UserSession.startLoginActivity(this);
                    return;
                }

                // Stays disabled until handlePraiseResult re-enables it on every outcome, so this
                // button has only one like toggle in flight at a time.
                praiseButton.setEnabled(false);
                toggleLike();
                break;

            case R.id.imageview_collect:
                if (!UserSession.isLogin()) {
                    UserSession.startLoginActivity(this);
                    return;
                }

                toggleCollect();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (feedReceiver != null) {
            unregisterReceiver(feedReceiver);
        }
        releaseWebView(webView);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        PermissionUtil.onPermissionsResult(this, requestCode, permissions, grantResults, permissionCallback15);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (UserActivity.followState != 0) {
            updateFollowButton((UserActivity.followState == 1) ? true : false, timeView);
            UserActivity.followState = 0;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (CommentActivity.commentsChanged) {
            CommentActivity.commentsChanged = false;
            commentCount = CommentActivity.commentCount;
            CommentActivity.commentCount = 0;
            updateCommentCountView();
        }
    }

    @Override
    public void initState() {
        titleBar.setOnClickListener(this);
        rightLayout.setOnClickListener(this);
        commentLayout.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        praiseButton.setOnClickListener(this);
        collectButton.setOnClickListener(this);
        commentButton.setOnClickListener(this);
        emptyLayout.setOnClickListener(this);

        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                // The origin and callback go to the dialog so that the user's choice reaches the
                // page.
                CustomDialog.askLocation(NewsLinkActivity.this, origin, callback);
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                NewsLinkActivity.this.filePathCallback = filePathCallback;
                showPhotoDialog();
                return true;
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // At 100 the bar is hidden. Any lower value shows it again if it was hidden, so a
                // new navigation after a finished one brings the bar back.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    if (progressBar.getVisibility() == View.GONE) {
                        progressBar.setVisibility(View.VISIBLE);
                    }

                    progressBar.setProgress(newProgress);
                }
            }

            // Per-client state for the fullscreen view; a non-null customView means fullscreen is
            // active.
            private View customView;
            private CustomViewCallback customViewCallback;

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                super.onShowCustomView(view, callback);
                // A second fullscreen request while one is already showing is refused at once by
                // telling its callback that the view is hidden.
                if (customView != null) {
                    callback.onCustomViewHidden();
                    return;
                }
                // Entering fullscreen forces landscape and hides the status bar, and
                // onHideCustomView restores portrait and the status bar.
                customView = view;
                customView.setVisibility(View.VISIBLE);
                customViewCallback = callback;
                fullscreenContainer.addView(customView);
                fullscreenContainer.setVisibility(View.VISIBLE);
                fullscreenContainer.bringToFront();
                //设置横屏
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                ImmersionBar.with(NewsLinkActivity.this);
                ImmersionBar.hideStatusBar(NewsLinkActivity.this.getWindow());
            }

            @Override
            public void onHideCustomView() {
                super.onHideCustomView();
                // Calls to hide when nothing is shown return early, so repeated hide calls change
                // nothing.
                if (customView == null) {
                    return;
                }
                customView.setVisibility(View.GONE);
                fullscreenContainer.removeView(customView);
                customView = null;
                fullscreenContainer.setVisibility(View.GONE);
                // Any exception from the callback is swallowed so that the orientation and status
                // bar below are still restored.
                try {
                    customViewCallback.onCustomViewHidden();
                } catch (Exception ignored) {
                }
                //设置竖屏
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                ImmersionBar.with(NewsLinkActivity.this);
                ImmersionBar.showStatusBar(NewsLinkActivity.this.getWindow());
            }
        });
        if (pendingNewsId != -1) {
            loadNewsDetail();

        } else if (BaseShareActivity.currentNewsId != -1) {
            sendNewsAction(BaseShareActivity.currentNewsId, false);
        }
    }

    @Override
    public void initViews() {
        // Handles the spot-fragment action. The feedId extra is read as a String and parsed as a
        // long. A value above zero dismisses progress, shows a success toast and closes the
        // screen; zero or a negative value is ignored.
        feedReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent == null) {
                    return;
                }

                long feedId = Long.parseLong(intent.getStringExtra("feedId"));
                if (feedId > 0) {
                    dismissProgress();
                    showToastText("修改成功");
                    finish();
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.hw.ov.fragment.SpotNewFragment");
        // Registered as not exported, so only broadcasts sent from within this app are delivered.
        registerReceiver(feedReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public void setListeners() {
        // Binds every view this activity uses, then prepares the WebView and the empty views;
        // initState uses the fields set here.
        initTitleBar(2);

        fullscreenContainer = (FrameLayout) findViewById(R.id.webview_container);

        userLayout = (LinearLayout) findViewById(R.id.layout_user);
        avatarView = (ImageView) findViewById(R.id.imageview_avatar);
        badgeView = (ImageView) findViewById(R.id.imageview_badge);
        nameView = (TextView) findViewById(R.id.textview_name);
        descView = (TextView) findViewById(R.id.textview_desc);
        timeView = (TextView) findViewById(R.id.textview_date);

        webView = (WebView) findViewById(R.id.webview);

        commentLayout = (LinearLayout) findViewById(R.id.layout_comment_container);
        commentInput = (TextView) findViewById(R.id.textview_comment);
        shareButton = (ImageView) findViewById(R.id.imageview_share);
        praiseButton = (ImageView) findViewById(R.id.imageview_praised);
        praiseCountView = (TextView) findViewById(R.id.textview_praised_count);
        collectButton = (ImageView) findViewById(R.id.imageview_collect);
        commentButton = (ImageView) findViewById(R.id.imageview_comment);
        commentCountView = (TextView) findViewById(R.id.textview_comment_count);

        progressBar = (ProgressBar) findViewById(R.id.progressbar);

        initWebView(webView);
        initEmptyViews();
    }

    @Override
    protected void onCollectSuccess() {
        super.onCollectSuccess();
        updateFollowButton(false, timeView);
    }

    @Override
    protected void onLikeSuccess() {
        super.onLikeSuccess();
        updateFollowButton(true, timeView);
    }

    /**
     * 发送评论回调
     */
    private void handleCommentResult(CommentSendBean sendBean) {
        if (sendBean == null) {
            showToastText("当前无网络，请稍后再试");
            return;
        }

        // In every handler here, only the "A00000" error value takes the success path; any other
        // value is turned into a message by ErrorMessages.resolveMessage from the error and msg
        // fields.
        if ("A00000".equals(sendBean.getError())) {
            showToastText("评论成功");
            resetState();
            commentInput.setText("");
            openComment();
            CommentActivity.commentsChanged = true;

        } else {
            showToastText(ErrorMessages.resolveMessage(sendBean.getError(), sendBean.getMsg()));
        }
    }

    /**
     * 收藏信息回调
     */
    private void handleCollectResult(NewsCollectBean collectBean) {
        if (collectBean == null) {
            showToastText("当前无网络，请稍后再试");
            return;
        }

        if ("A00000".equals(collectBean.getError())) {
            showToastText("收藏成功");
            isCollected = true;
            collectButton.setImageResource(R.mipmap.news_detail_collect_fill);

        } else {
            showToastText(ErrorMessages.resolveMessage(collectBean.getError(), collectBean.getMsg()));
        }
    }

    /**
     * 取消收藏回调
     */
    private void handleUncollectResult(NewsCollectBean collectBean) {
        if (collectBean == null) {
            showToastText("当前无网络，请稍后再试");
            return;
        }

        if ("A00000".equals(collectBean.getError())) {
            showToastText("取消收藏");
            isCollected = false;
            collectButton.setImageResource(R.mipmap.news_detail_collect);

        } else {
            showToastText(ErrorMessages.resolveMessage(collectBean.getError(), collectBean.getMsg()));
        }
    }

    /**
     * Shows the count capped at "999+": 5 shows "5", 999 shows "999" and 1000 shows "999+". Zero
     * or less hides the badge.
     */
    private void updateCommentCountView() {
        if (commentCount > 0) {
            commentCountView.setVisibility(View.VISIBLE);
            commentCountView.setText(commentCount > 999 ? "999+" : (commentCount + ""));
        } else {
            commentCountView.setVisibility(View.GONE);
        }
    }

    /**
     * The icon and text color follow isLiked, and the count follows the same 999+ cap and hiding
     * rule as the comment badge.
     */
    private void updatePraiseView() {
        if (isLiked) {
            praiseButton.setImageResource(R.mipmap.news_detail_praise_selected);
            praiseCountView.setTextColor(getResources().getColor(com.aliyun.demo.R.color.master));
        } else {
            praiseButton.setImageResource(R.mipmap.news_detail_praise);
            praiseCountView.setTextColor(getResources().getColor(R.color.text_color_tertiary));
        }
        if (praiseCount > 0) {
            praiseCountView.setVisibility(View.VISIBLE);
            praiseCountView.setText(praiseCount > 999 ? "999+" : (praiseCount + ""));
        } else {
            praiseCountView.setVisibility(View.GONE);
        }
    }

    /**
     * 发送点赞信息回调
     */
    private void handlePraiseResult(NewsPraiseBean praiseBean) {
        if (praiseBean == null) {
            showToastText("当前无网络，请稍后再试");
            praiseButton.setEnabled(true);
            return;
        }

        if ("A00000".equals(praiseBean.getError())) {
            if (praiseBean.isData()) {
                isLiked = true;
                praiseCount++;
            } else {
                isLiked = false;
                praiseCount--;
            }
            updatePraiseView();

        } else {
            showToastText(ErrorMessages.resolveMessage(praiseBean.getError(), praiseBean.getMsg()));
        }

        praiseButton.setEnabled(true);
    }

    /**
     * 收藏信息回调
     */
    private void handleStoreResult(BaseBean storeBean) {
        if (storeBean == null) {
            showToastText("当前无网络，请稍后再试");
            return;
        }

        if ("A00000".equals(storeBean.getError())) {
            showToastText("收藏成功");
            isCollected = true;

        } else {
            showToastText(ErrorMessages.resolveMessage(storeBean.getError(), storeBean.getMsg()));
        }
    }

    /**
     * 取消收藏回调
     */
    private void handleUnstoreResult(BaseBean unstoreBean) {
        if (unstoreBean == null) {
            showToastText("当前无网络，请稍后再试");
            return;
        }

        if ("A00000".equals(unstoreBean.getError())) {
            showToastText("取消收藏");
            isCollected = false;

        } else {
            showToastText(ErrorMessages.resolveMessage(unstoreBean.getError(), unstoreBean.getMsg()));
        }
    }

    /**
     * Handles spot-mode detail. Setting spotData here switches reload, the more menu and comment
     * posting to their spot branches. The author header is hidden when there is no author or when
     * the author is the logged-in user. A failure or error response shows the empty view, which a
     * tap uses to retry.
     */
    private void handleSpotDetail(SpotDetailBean spotDetailBean) {
        if (spotDetailBean == null) {
            showToastText("当前无网络，请稍后再试");
            emptyLayout.setVisibility(View.VISIBLE);
            return;
        }

        if ("A00000".equals(spotDetailBean.getError())) {
            spotData = spotDetailBean.getData();
            if (spotData.getUser() == null || spotData.getUser().getUid() == UserSession.getUserInfo().getUid()) {
                userLayout.setVisibility(View.GONE);
            } else {
                userLayout.setVisibility(View.VISIBLE);
                currentUser = spotData.getUser();
                bindUserHeader(currentUser, 0, userLayout, avatarView, badgeView, nameView, descView, timeView);
            }
            //读取H5数据
            if (spotDetailBean.getData().getFeedType() == 6) {
                // For feed type 6, isApp=1 and the user's cookie are appended with "&", so the URL
                // is expected to already carry a query; other types load the URL unchanged.
                webView.loadUrl(spotData.getH5Url() + "&isApp=1&userCookie=" + UserSession.getUserInfo().getUserCookie());
            } else {
                webView.loadUrl(spotData.getH5Url());
            }
            //评论数据
            commentCount = spotData.getCommentCount();
            updateCommentCountView();
            //点赞数据
            isLiked = spotData.isUp();
            praiseCount = spotData.getUpCount();
            updatePraiseView();
            //是否收藏
            isCollected = spotData.isStore();
            setSpotShareData(spotData);
            emptyLayout.setVisibility(View.GONE);

        } else {
            showToastText(ErrorMessages.resolveMessage(spotDetailBean.getError(), spotDetailBean.getMsg()));
            emptyLayout.setVisibility(View.VISIBLE);
        }

        hideLoading();
    }

    /**
     * Applies the same isData toggle and count change as handlePraiseResult, here for spot likes.
     */
    private void handleSpotPraiseResult(SpotPraiseBean praiseBean) {
        if (praiseBean == null) {
            showToastText("当前无网络，请稍后再试");
            return;
        }

        if ("A00000".equals(praiseBean.getError())) {
            if (praiseBean.isData()) {
                isLiked = true;
                praiseCount++;
            } else {
                isLiked = false;
                praiseCount--;
            }
            updatePraiseView();

        } else {
            showToastText(ErrorMessages.resolveMessage(praiseBean.getError(), praiseBean.getMsg()));
        }
    }

    /**
     * Handles news-mode detail. On success a non-empty msg is shown as an icon toast whose second
     * text depends on fromPush. noComment == 1 turns comments off by hiding the comment bar, the
     * button and the badge. The title is stored for comment extras, and both the title and the
     * author uid are passed to CommentDetailActivity.
     */
    private void handleNewsDetail(final NewsDetailBean detailBean) {
        if (detailBean == null) {
            showToastText("当前无网络，请稍后再试");
            emptyLayout.setVisibility(View.VISIBLE);
            return;
        }

        if ("A00000".equals(detailBean.getError())) {
            if (!StringUtil.isEmpty(detailBean.getMsg())) {
                if (fromPush) {
                    ToastHelper.makeStringIconText(this, detailBean.getMsg(), R.drawable.hw_ic_delete_toast, R.string.app_tip_delete5, Toast.LENGTH_SHORT).show();
                } else {
                    ToastHelper.makeStringIconText(this, detailBean.getMsg(), R.drawable.hw_ic_delete_toast, R.string.app_tip_delete4, Toast.LENGTH_SHORT).show();
                }
            }
            if (detailBean.getData().getUser() == null) {
                userLayout.setVisibility(View.GONE);
            } else {
                userLayout.setVisibility(View.VISIBLE);
                currentUser = detailBean.getData().getUser();
                bindUserHeader(detailBean.getData().getUser(), 0, userLayout, avatarView, badgeView, nameView, descView, timeView);
            }

            String url = detailBean.getData().getH5Url();
            // Adds clientType=3 and the user's uid, joined with "&" if the URL already has a "?"
            // and with "?" otherwise. With uid 42, "page?id=5" becomes
            // "page?id=5&clientType=3&uid=42" and "page" becomes "page?clientType=3&uid=42". An
            // empty URL gets nothing appended.
            StringBuilder builder = new StringBuilder(url);
            if (!StringUtil.isEmpty(url)) {
                //向前端传递参数
                if (url.indexOf("?") != -1) {
                    builder.append("&");
                } else {
                    builder.append("?");
                }
                builder.append("clientType=");
                builder.append("3");
                builder.append("&uid=");
                builder.append(UserSession.getUserInfo().getUid());
            }
            webView.loadUrl(builder.toString());

            isLiked = detailBean.getData().isUp();
            praiseCount = detailBean.getData().getUpCount();
            updatePraiseView();

            if (detailBean.getData().getNoComment() == 1) {
                commentLayout.setVisibility(View.GONE);
                commentButton.setVisibility(View.GONE);
                commentCountView.setVisibility(View.GONE);
            } else {
                commentLayout.setVisibility(View.VISIBLE);
                commentButton.setVisibility(View.VISIBLE);

                commentCount = detailBean.getData().getCommentCount();
                updateCommentCountView();
            }

            isCollected = detailBean.getData().isStore();
            // Only the collected state changes the icon here; when the item is not collected the
            // icon keeps whatever it had.
            if (isCollected) {
                collectButton.setImageResource(R.mipmap.news_detail_collect_fill);
            }

            setNewsShareData(detailBean.getData());
            CommentDetailActivity.setNewsTitle(detailBean.getData().getTitle());
            if (currentUser != null) {
                CommentDetailActivity.setRecorder(currentUser.getUid());
            }
            title = detailBean.getData().getTitle();

            emptyLayout.setVisibility(View.GONE);

        } else {
            showToastText(ErrorMessages.resolveMessage(detailBean.getError(), detailBean.getMsg()));
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Requests spot detail for pendingNewsId with the user's cookie; the reply comes back to
     * handler and is dispatched by handleCallbackMessage.
     */
    private void loadNewsDetail() {
        ApiClient apiClient = OkmApplication.getApiClient();
        apiClient.getSpotDetail(UserSession.getUserInfo().getUserCookie(), pendingNewsId, handler);
    }

    /**
     * 评论内容回调
     */
    @Override
    protected void onImageReady() {
        super.onImageReady();
        if (!UserSession.isLogin()) {
            UserSession.startLoginActivity(this);
            return;
        }

        String content = commentDialog.getInputField().getText().toString();
        boolean isForword = commentDialog.getSyncCheckBox().isChecked();

        JsonObject extraObject = new JsonObject();

        if (spotData != null) {
            extraObject.addProperty("feedId", pendingNewsId);
            extraObject.addProperty("sourceType", 2);
            if (spotData.getUser() != null) {
                extraObject.addProperty("recorder", spotData.getUser().getUid());
            }
            extraObject.addProperty("newsTitle", spotData.getTitle());

            ApiClient client = OkmApplication.getApiClient();
            client.postComment(UserSession.getUserInfo().getUserCookie(), 2, pendingNewsId, content, extraObject.toString(),
                    elapsedTime == 0 ? 0 : 1, elapsedTime, spotTitle, spotCity, spotAddress, null, picUrl, picSize, isForword ? 1 : 0, latitude, longitude, location, handler);

        } else {
            extraObject.addProperty("newsId", BaseShareActivity.currentNewsId);
            extraObject.addProperty("sourceType", 1);
            if (currentUser != null) {
                extraObject.addProperty("recorder", currentUser.getUid());
            }
            extraObject.addProperty("newsTitle", title);

            ApiClient client = OkmApplication.getApiClient();
            client.postComment(UserSession.getUserInfo().getUserCookie(), 1, BaseShareActivity.currentNewsId, content, extraObject.toString(),
                    elapsedTime == 0 ? 0 : 1, elapsedTime, spotTitle, spotCity, spotAddress, null, picUrl, picSize, isForword ? 1 : 0, latitude, longitude, location, handler);
        }
    }

    /**
     * Each choice requests a permission and then dismisses the dialog. The picker itself opens
     * only from permissionCallback15, with 126 for the camera and 124 for storage reading.
     */
    private void showPhotoDialog() {
        if (photoDialog == null) {
            photoDialog = new PhotoDialog(this);
            photoDialog.setFirstListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PermissionUtil.requestPermission(NewsLinkActivity.this, Manifest.permission.CAMERA, 126, permissionCallback15);
                    photoDialog.dismiss();
                }
            });
            photoDialog.setSecondListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PermissionUtil.requestPermission(NewsLinkActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE, 124, permissionCallback15);
                    photoDialog.dismiss();
                }
            });
        }
        photoDialog.show();
    }

    /**
     * Opens the gallery picker with request code 1010, which onActivityResult answers.
     */
    private void openGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, 1010);
    }

    /**
     * Inserts an empty image row titled with the current time in milliseconds and passes its Uri
     * as the capture output, so the photo is written there. cameraUri is then returned to the page
     * under request code 1009.
     */
    private void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        ContentValues contentValues = new ContentValues();
        contentValues.put(MediaStore.Images.Media.TITLE, System.currentTimeMillis());
        cameraUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        startActivityForResult(intent, 1009);
    }
}
