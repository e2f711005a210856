/*
 * A base activity that holds the data of the item being shared (a news item, a news detail, a spot
 * or a user) and sends it to QQ, Qzone, WeChat, Weibo, Toutiao, SMS, the system chooser, the
 * clipboard or a browser. Subclasses first call one of the set*ShareData methods to fill the share
 * fields, then open a share, poster or more dialog; the share methods only read those fields.
 * Poster images are loaded synchronously from posterBaseUrl plus a type id picked by posterKind
 * and posterIndex, so that work runs on new threads. Like, favorite, comment and report calls use
 * the static shareId. Their network results, and share reports from the QQ and Weibo callbacks,
 * come back through the handler into dispatchMessage.
 */
package com.hw.ov.base;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.bytedance.wttsharesdk.factory.ToutiaoShareHelperFactory;
import com.bytedance.wttsharesdk.factory.ToutiaoShareObjectFactory;
import com.hw.ov.OkmApplication;
import com.hw.ov.R;
import com.hw.ov.activity.CommentActivity;
import com.hw.ov.activity.ForwardActivity;
import com.hw.ov.activity.MainActivity;
import com.hw.ov.bean.BaseBean;
import com.hw.ov.bean.NewsData;
import com.hw.ov.bean.NewsDetailData;
import com.hw.ov.bean.SpotData;
import com.hw.ov.bean.UserData;
import com.hw.ov.constant.UnsetConstants;
import com.hw.ov.dialog.MoreDialog;
import com.hw.ov.dialog.MyReleaseDialog;
import com.hw.ov.dialog.ReportAdDialog;
import com.hw.ov.dialog.ReportNewsDialog;
import com.hw.ov.dialog.ShareDialog;
import com.hw.ov.dialog.SharePosterNewsDialog;
import com.hw.ov.dialog.SharePosterSpotDialog;
import com.hw.ov.dialog.ShareUserDialog;
import com.hw.ov.dialog.ToastHelper;
import com.hw.ov.error.ErrorMessages;
import com.hw.ov.utils.AppUtils;
import com.hw.ov.utils.BitmapUtils;
import com.hw.ov.utils.DateUtil;
import com.hw.ov.utils.FileUtils;
import com.hw.ov.utils.LocationUtils;
import com.hw.ov.utils.PhoneUtil;
import com.hw.ov.utils.StringUtil;
import com.hw.ov.utils.UserSession;
import com.hw.ov.wttsharesdk.WttShareActivity;
import com.hw.ov.wxapi.WXEntryActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.sina.weibo.sdk.openapi.WBAPIFactory;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.tencent.connect.common.Constants;
import com.tencent.connect.share.QQShare;
import com.tencent.connect.share.QzoneShare;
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
import java.util.ArrayList;
import java.util.UUID;

public class BaseShareAppCompatActivity extends BaseAppCompatActivity implements WbShareCallback {
    /**
     * Static, so one value is shared by every instance of every subclass; -1 means no item, and in
     * that case a completed QQ or Weibo share only shows a toast instead of reporting to the
     * server.
     */
    protected static long shareId = -1;

    protected boolean fromPush;
    protected boolean fromNotification;

    protected String shareUrl;
    protected String shareTitle;
    protected String shareDescription;
    protected String shareImage;
    /**
     * Kind of item passed to ForwardActivity and forwardNews: 11 for news, and 11 or 12 for spots
     * depending on what the spot forwards.
     */
    private int shareType;
    /**
     * Zero means there is nothing to forward, so openForward and recordForward return early;
     * initHotNewsShare sets it to zero.
     */
    private long shareNewsId;
    private String forwardImage;
    private String forwardTitle;
    private String forwardText;
    private long shareUid;
    private String posterBaseUrl;
    /**
     * 1 is set for a news detail and 2 for a spot. It picks which dialog's type id table extends
     * posterBaseUrl and which poster dialog opens. While it is still 0, the poster loaders use the
     * spot table and showPosterDialog shows nothing.
     */
    private int posterKind;
    /**
     * Index into SharePosterNewsDialog.getTypeIds() or SharePosterSpotDialog.getTypeIds(). It must
     * lie within the chosen array when a poster is saved or sent.
     */
    private int posterIndex;

    protected String shareMessage;

    private ShareDialog shareDialog;
    private SharePosterNewsDialog sharePosterNewsDialog;
    private SharePosterSpotDialog sharePosterSpotDialog;
    private ShareUserDialog shareUserDialog;
    private MoreDialog moreDialog;
    private ReportNewsDialog reportNewsDialog;
    private ReportAdDialog reportAdDialog;
    private MyReleaseDialog myReleaseDialog;

    protected boolean isLiked;
    protected boolean isFavorited;
    protected boolean isCollected;

    protected int shareMode = 1;
    protected int commentCount;
    protected int forwardCount;

    protected long pendingId = -1;

    /**
     * Created lazily by getWeiboApi. onActivityResult only forwards results to it once it exists.
     */
    protected IWBAPI weiboApi;

    @Override
    public void loadData() {

    }

    @Override
    public void initFields() {

    }

    @Override
    public void parseIntent() {

    }

    public void onShareDataReady() {

    }

    /**
     * Opens ForwardActivity with the forward fields from the last set*ShareData call, sliding in
     * from the bottom.
     */
    public void openForward() {
        if (shareNewsId == 0) {
            return;
        }
        Intent intent = ForwardActivity.createIntent(this, shareType, shareNewsId, forwardImage, forwardTitle, forwardText);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_bottom, R.anim.stay);
    }

    /**
     * When opened from a push or a notification, the main activity is brought to the front, or
     * started, before this one finishes, so going back does not leave the app. Otherwise it just
     * finishes.
     */
    protected void backToMain() {
        if (fromPush || fromNotification) {
            Intent i = new Intent(BaseShareAppCompatActivity.this, MainActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(i);
            finish();
            overridePendingTransition(R.anim.back_left_in, R.anim.back_right_out);
        } else {
            finish();
        }
    }

    @Override
    public void initView() {

    }

    /**
     * Whether the installed QQ client supports SSO. Every QQ and Qzone share method checks this
     * before building its bundle.
     */
    public boolean canSsoLogin() {
        return OkmApplication.getTencent().isSupportSSOLogin(this);
    }

    /**
     * Sends 0 to undo a like and 1 to like, based on the current isLiked. The flag itself is not
     * changed here; the server answer arrives through the handler.
     */
    public void toggleLike() {
        if (isLiked) {
            (OkmApplication.getApiClient()).praiseNews(UserSession.getUserInfo().getUserCookie(),
                    shareId, 0, this.handler);
        } else {
            (OkmApplication.getApiClient()).praiseNews(UserSession.getUserInfo().getUserCookie(),
                    shareId, 1, this.handler);
        }
    }

    /**
     * Requests the news detail for feedId and tags the request with "push" when the screen came
     * from a push. A feedId of -1 is skipped, and the loading indicator is optional.
     */
    protected void recordShare(long feedId, boolean showLoading) {
        if (feedId == -1) {
            return;
        }
        if (showLoading) {
            showLoading();
        }
        (OkmApplication.getApiClient()).getNewsDetail(UserSession.getUserInfo().getUserCookie(), feedId, 0, fromPush ? "push" : null, this.handler);
    }

    /**
     * The more dialog is built only on the first showMoreDialog call, so both update methods do
     * nothing before that.
     */
    protected void updateMoreFavorite() {
        if (moreDialog == null) {
            return;
        }
        this.moreDialog.updatePrimaryState(this.isFavorited);
    }

    protected void updateMoreLike() {
        if (moreDialog == null) {
            return;
        }
        moreDialog.updateSecondaryState(isLiked);
    }

    /**
     * Fixed link and title for the hot-news digest. shareImage keeps whatever it held before, and
     * a shareNewsId of 0 turns off forwarding.
     */
    public void initHotNewsShare() {
        shareUrl = "https://www.share.example/hotNews.html";
        shareTitle = "今日热点精选";
        shareDescription = this.getString(R.string.app_slogan);
        shareNewsId = 0;
    }

    /**
     * The description falls back to the title when there is no subtitle. The first image, if any,
     * becomes both the share and forward image. Poster fields are left untouched.
     */
    public void setNewsShareData(NewsData news) {
        this.shareUrl = news.getShareUrl();
        this.shareTitle = news.getTitle();
        if (TextUtils.isEmpty(news.getSubTitle())) {
            this.shareDescription = this.shareTitle;
        } else {
            this.shareDescription = String.format(this.getString(R.string.format_share_description_with_sub_title), news.getSubTitle());
        }
        if (news.getImages() != null && news.getImages().size() > 0) {
            this.shareImage = news.getImages().get(0);
        }
        this.shareNewsId = news.getNewsId();
        this.shareType = 11;

        this.forwardImage = this.shareImage;
        this.forwardTitle = news.getTitle();
    }

    /**
     * Same rules as setNewsShareData, but the image comes from the head image. It also prepares a
     * news poster (posterKind 1) and clears shareUid.
     */
    protected void setNewsDetailShareData(NewsDetailData detail) {
        shareUrl = detail.getShareUrl();
        shareTitle = detail.getTitle();
        if (TextUtils.isEmpty(detail.getSubTitle())) {
            shareDescription = shareTitle;
        } else {
            shareDescription = String.format(this.getString(R.string.format_share_description_with_sub_title), detail.getSubTitle());
        }
        shareImage = detail.getHeadImage();
        shareNewsId = detail.getNewsId();
        shareType = 11;
        forwardImage = shareImage;
        forwardTitle = detail.getTitle();
        posterKind = 1;
        posterBaseUrl = detail.getPaper();
        shareUid = 0;
    }

    /**
     * The H5 URL is preferred over the share URL. The description is built from the author name
     * and the month-day creation date, and the title falls back to it when there is no content.
     * The image comes from the video cover, then the first image, otherwise null.
     */
    public void setSpotShareData(SpotData spot) {
        if (StringUtil.isEmpty(spot.getH5Url())) {
            shareUrl = spot.getShareUrl();
        } else {
            shareUrl = spot.getH5Url();
        }
        shareDescription = String.format(this.getString(R.string.format_one_spot_desc), spot.getUser().getName(), DateUtil.formatMonthDayCn(spot.getCreateTime()));
        if (StringUtil.isEmpty(spot.getContent())) {
            shareTitle = shareDescription;
        } else {
            shareTitle = spot.getContent();
        }
        if (spot.getVideo() != null) {
            shareImage = spot.getVideo().getCoverUrl();
        } else if (spot.getImgs() != null && spot.getImgs().size() > 0 && spot.getImgs().get(0) != null) {
            shareImage = spot.getImgs().get(0).getUrl();
        } else {
            shareImage = null;
        }
        // A spot that forwards something shares the forwarded item: type 12 when that item's type
        // is 4 or 11, otherwise 11. The forward text chains the author, for example author Ann
        // with content "hi" gives "//@Ann hi".
        if (spot.getForward() != null) {
            shareNewsId = spot.getForward().getNewsId();
            if (spot.getForward().getNewsType() == 4 || spot.getForward().getNewsType() == 11) {
                shareType = 12;
            } else {
                shareType = 11;
            }
            forwardImage = spot.getForward().getImage();
            forwardTitle = spot.getForward().getTitle();

            forwardText = "//@" + spot.getUser().getName() + " " + spot.getContent();
        } else {
            // A plain spot is shared as itself with type 12, and its own image and title are
            // reused for forwarding.
            shareNewsId = spot.getFeedId();
            shareType = 12;
            forwardImage = shareImage;
            forwardTitle = shareTitle;
            forwardText = null;
        }
        posterKind = 2;
        posterBaseUrl = spot.getPaper();
    }

    public void setPosterIndex(int posterIndex) {
        this.posterIndex = posterIndex;
    }

    public void setShareUid(UserData user) {
        shareUid = user.getUid();
    }

    /**
     * Only the link, texts, image and uid change. shareNewsId and the poster fields keep their
     * earlier values.
     */
    public void setUserShareData(UserData user) {
        shareUrl = "https://www.share.example/personal.html?appId=1&type=14&uid=" + user.getUid();
        shareTitle = "资讯圈";
        shareDescription = String.format(this.getString(R.string.format_share_user_content), user.getName());
        shareImage = user.getIcon();

        shareUid = user.getUid();
    }

    public void copyShareLink() {
        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setText(shareUrl);
        showToast(R.string.copy_succeed);
    }

    /**
     * Sends the title as subject and the formatted title plus URL as text through a chooser
     * without a title.
     */
    public void shareAsText() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, shareTitle);
        intent.putExtra(Intent.EXTRA_TEXT, String.format(getString(R.string.share_text), shareTitle, shareUrl));
        startActivity(Intent.createChooser(intent, null));
    }

    public void openInBrowser() {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(shareUrl)));
    }

    public void onBalanceClick() {
        AppUtils.openWithdraw(this);
    }

    public void showPosterShare() {
        showPosterDialog();
    }

    public static void setShareId(long shareId) {
        BaseShareAppCompatActivity.shareId = shareId;
    }

    public static long getShareId() {
        return BaseShareAppCompatActivity.shareId;
    }

    /**
     * Shares a default link card. The image is passed as a URL, and shareImage may be null.
     */
    public void shareWebpageToQq() {
        if (!canSsoLogin()) {
            showToast(R.string.sso_not_supported);
            return;
        }
        final Bundle params = new Bundle();
        params.putString(QQShare.SHARE_TO_QQ_APP_NAME, getResources().getString(com.qq.e.R.string.app_name));
        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
        params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, shareImage);
        params.putString(QQShare.SHARE_TO_QQ_TITLE, shareTitle);
        params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, shareUrl);
        params.putString(QQShare.SHARE_TO_QQ_SUMMARY, shareDescription);
        shareToQQ3(params);
    }

    public void sharePosterToQq() {
        if (!canSsoLogin()) {
            showToast(R.string.sso_not_supported);
            return;
        }
        // savePosterImage loads the poster over the network synchronously, so this runs on a
        // worker thread; the bundle is then sent to QQ from the main thread.
        new Thread() {
            @Override
            public void run() {
                super.run();
                // The bundle is final so the UI-thread Runnable below can read it.
                final Bundle params = new Bundle();
                params.putString(QQShare.SHARE_TO_QQ_APP_NAME, getResources().getString(com.qq.e.R.string.app_name));
                params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_IMAGE);
                params.putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL, savePosterImage());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        shareToQQ3(params);
                    }
                });
            }
        }.start();
    }

    /**
     * Loads the user poster on a worker thread, then hands the local file path to QQ as an image
     * share.
     */
    public void shareUserPosterToQq() {
        if (!canSsoLogin()) {
            showToast(R.string.sso_not_supported);
            return;
        }
        new Thread() {
            @Override
            public void run() {
                super.run();
                Bundle params = new Bundle();
                params.putString(QQShare.SHARE_TO_QQ_APP_NAME, getResources().getString(com.qq.e.R.string.app_name));
                params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_IMAGE);
                params.putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL, saveUserPosterImage());
                shareToQQ3(params);
            }
        }.start();
    }

    /**
     * The image list always has exactly one entry, shareImage, even when that is null.
     */
    public void shareWebpageToQzone() {
        if (!canSsoLogin()) {
            showToast(R.string.sso_not_supported);
            return;
        }
        final Bundle params = new Bundle();
        params.putInt(QzoneShare.SHARE_TO_QZONE_KEY_TYPE, QzoneShare.SHARE_TO_QZONE_TYPE_IMAGE_TEXT);
        params.putString(QzoneShare.SHARE_TO_QQ_APP_NAME, getResources().getString(com.qq.e.R.string.app_name));
        params.putString(QzoneShare.SHARE_TO_QQ_TARGET_URL, shareUrl);
        params.putString(QzoneShare.SHARE_TO_QQ_TITLE, shareTitle);
        params.putString(QzoneShare.SHARE_TO_QQ_SUMMARY, shareDescription);
        ArrayList<String> imageUrls = new ArrayList<>();
        imageUrls.add(shareImage);
        params.putStringArrayList(QzoneShare.SHARE_TO_QQ_IMAGE_URL, imageUrls);
        shareToQzone3(params);
    }

    /**
     * Builds a new Tencent instance on each call. Results reach qqShareListener directly and also
     * through onActivityResult.
     */
    private void shareToQQ3(Bundle params) {
        Tencent mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
        mTencent.shareToQQ(this, params, this.qqShareListener);
    }

    private void shareToQzone3(Bundle params) {
        Tencent mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
        mTencent.shareToQzone(this, params, this.qqShareListener);
    }

    /**
     * On success, a logged-in user with a known shareId gets the share reported to the server, and
     * that result comes back through the handler. Anyone else gets the success toast right away.
     */
    public IUiListener qqShareListener = new IUiListener() {
        @Override
        public void onComplete(Object response) {
            if (UserSession.isLogin() && shareId != -1) {
                (OkmApplication.getApiClient()).reportNewsShare(UserSession.getUserInfo().getUserCookie(), shareId, handler);
            } else {
                ToastHelper.makeIconText(BaseShareAppCompatActivity.this, R.drawable.ic_success, R.string.toast_share_succeed, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onError(UiError e) {
            ToastHelper.makeIconText(BaseShareAppCompatActivity.this, R.drawable.ic_failure, R.string.toast_share_error, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel() {
            ToastHelper.makeIconText(BaseShareAppCompatActivity.this, R.drawable.ic_failure, R.string.toast_share_cancel, Toast.LENGTH_SHORT).show();
        }
    };

    // Downsamples the bitmap until its encoded thumbnail is no larger than 32 KB.
    private byte[] compressThumb(Bitmap bitmap) {
        ByteArrayInputStream input = null;
        byte[] result;
        int inSampleSize = 1;
        BitmapFactory.Options option = new BitmapFactory.Options();
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
        result = BitmapUtils.toPngBytes(bitmap, true);
        while (result.length > 32768) {
            inSampleSize++;
            input = new ByteArrayInputStream(output.toByteArray());
            option.inSampleSize = inSampleSize;
            Bitmap tempBitmap = BitmapFactory.decodeStream(input, null, option);
            tempBitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
            result = BitmapUtils.toPngBytes(tempBitmap, true);
        }
        try {
            output.close();
            if (input != null) {
                input.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Must run off the main thread because loadImageSync blocks. The thumbnail is the item image,
     * or the launcher icon when shareImage is empty, encoded as JPEG at quality 85. The bitmap is
     * recycled after encoding. A random UUID identifies each object.
     */
    private WebpageObject buildWebpageObject() {
        WebpageObject object = new WebpageObject();
        object.identify = UUID.randomUUID().toString();
        object.title = shareTitle;
        object.description = shareDescription;

        Bitmap thumbBitmap;
        if (StringUtil.isEmpty(shareImage)) {
            thumbBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
        } else {
            thumbBitmap = ImageLoader.getInstance().loadImageSync(shareImage);
        }
        ByteArrayOutputStream baos = null;
        try {
            baos = new ByteArrayOutputStream();
            thumbBitmap.compress(Bitmap.CompressFormat.JPEG, 85, baos);
            object.thumbData = baos.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (baos != null) {
                    baos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        object.actionUrl = shareUrl;
        object.defaultText = getString(R.string.app_slogan);
        if (thumbBitmap != null) {
            thumbBitmap.recycle();
        }
        return object;
    }

    private TextObject buildTextObject() {
        TextObject object = new TextObject();
        object.text = shareTitle;
        return object;
    }

    /**
     * The file is written synchronously, so this is only called from the worker threads in the
     * Weibo share methods.
     */
    private ImageObject buildPosterImageObject() {
        ImageObject object = new ImageObject();
        object.imagePath = savePosterImage();
        return object;
    }

    private ImageObject buildUserImageObject() {
        ImageObject object = new ImageObject();
        object.imagePath = this.saveUserPosterImage();
        return object;
    }

    /**
     * The URL is the base URL plus the selected type id. Every call writes to the same cache file
     * name, so the previous poster is overwritten. The path is returned even when the image failed
     * to load and nothing was written.
     */
    private String savePosterImage() {
        String baseUrl = posterBaseUrl;
        if (posterKind == 1) {
            baseUrl = baseUrl + SharePosterNewsDialog.getTypeIds()[posterIndex];
        } else {
            baseUrl = baseUrl + SharePosterSpotDialog.getTypeIds()[posterIndex];
        }
        Bitmap bitmap = ImageLoader.getInstance().loadImageSync(baseUrl);
        File destFile = FileUtils.getCacheFile(this, "share_poster.png");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(destFile);
            if (bitmap != null) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 50, out);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        try {
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return destFile.getAbsolutePath();
    }

    /**
     * Appending the current time makes each URL different, so the image loader, which caches by
     * URL, fetches a fresh poster each time. The result goes to its own fixed cache file.
     */
    private String saveUserPosterImage() {
        String url = "https://static.share.example/poster/user/uid/" + shareUid + "/" + System.currentTimeMillis();
        Bitmap bitmap = ImageLoader.getInstance().loadImageSync(url);
        File destFile = FileUtils.getCacheFile(this, "share_user.png");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(destFile);
            if (bitmap != null) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 50, out);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        try {
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return destFile.getAbsolutePath();
    }

    /**
     * The dialog is created once with the first type passed; later calls reuse it, and their type
     * is not applied. Its favorite and like states are refreshed after each show.
     */
    public void showMoreDialog(int type) {
        if (this.moreDialog == null) {
            this.moreDialog = new MoreDialog(this, this.handler, type);
        }
        this.moreDialog.show();
        this.refreshMoreMenu();
    }

    private void refreshMoreMenu() {
        this.updateMoreFavorite();
        this.updateMoreLike();
    }

    /**
     * Created once and reused; the three options are applied on every call before showing.
     */
    protected void showMyReleaseDialog(boolean showEdit, boolean showDelete, boolean showShare) {
        if (this.myReleaseDialog == null) {
            this.myReleaseDialog = new MyReleaseDialog(this, this.handler);
        }
        this.myReleaseDialog.setOptions(showEdit, showDelete, showShare);
        this.myReleaseDialog.show();
    }

    /**
     * QQ share results are always passed to the Tencent SDK, Qzone results only when RESULT_OK.
     * Any other result goes to the Weibo API if it has been created. The superclass still receives
     * every result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == Constants.REQUEST_QQ_SHARE || (requestCode == Constants.REQUEST_QZONE_SHARE && resultCode == Activity.RESULT_OK)) {
            Tencent.onActivityResultData(requestCode, resultCode, data, this.qqShareListener);
        } else if (this.weiboApi != null) {
            weiboApi.doResultIntent(data, this);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Weibo share callbacks follow the same toast and report rules as qqShareListener.
     */
    @Override
    public void onCancel() {
        ToastHelper.makeIconText(BaseShareAppCompatActivity.this,
                R.drawable.ic_failure, R.string.toast_share_cancel, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onComplete() {
        if (UserSession.isLogin() && shareId != -1) {
            (OkmApplication.getApiClient()).reportNewsShare(UserSession.getUserInfo().getUserCookie(), shareId, this.handler);
        } else {
            ToastHelper.makeIconText(BaseShareAppCompatActivity.this, R.drawable.ic_success, R.string.toast_share_succeed, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onError(com.sina.weibo.sdk.common.UiError uiError) {
        ToastHelper.makeIconText(BaseShareAppCompatActivity.this, R.drawable.ic_failure, R.string.toast_share_error, Toast.LENGTH_SHORT).show();
    }

    /**
     * The superclass handles each message first. Then the comment and forward message codes are
     * routed to their handlers; a message that passes null to handleForwardResult ends with no
     * toast.
     */
    @Override
    public void dispatchMessage(Message msg) {
        super.dispatchMessage(msg);

        int what = msg.what;
        if (what == 32775) {
            handleCommentResult((BaseBean) msg.obj);
            return;
        }
        if (what == 32775) {
            handleCommentResult(null);
            return;
        }
        if (what == 8406) {
            handleForwardResult((BaseBean) msg.obj);
            return;
        }
        if (what == 8407) {
            handleForwardResult(null);
        }
    }

    /**
     * A toast appears only when the error field is "A00000": the plain success toast when there is
     * no message, otherwise the bonus toast showing the server's message text.
     */
    private void handleCommentResult(BaseBean data) {
        if (data != null && "A00000".equals(data.getError())) {
            if (StringUtil.isEmpty(data.getMsg())) {
                ToastHelper.makeIconText(BaseShareAppCompatActivity.this,
                        R.drawable.ic_success, R.string.toast_share_succeed, Toast.LENGTH_SHORT).show();
            } else {
                ToastHelper.makeStringIconText(this, data.getMsg(), R.drawable.ic_share_bonus, R.string.toast_share_bonus_succeed, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * For any other error code, the text comes from ErrorMessages, built from the code and the
     * server message.
     */
    private void handleForwardResult(BaseBean data) {
        if (data == null) {
            return;
        }
        if ("A00000".equals(data.getError())) {
            ToastHelper.makeIconText(BaseShareAppCompatActivity.this, R.drawable.ic_success, R.string.success, Toast.LENGTH_SHORT).show();
        } else {
            showToast(ErrorMessages.resolveMessage(data.getError(), data.getMsg()));
        }
    }

    /**
     * Opens an SMS with no recipient and the formatted title and URL as body.
     */
    public void shareTextToMore() {
        PhoneUtil.sendSms(this, null, String.format(this.getString(R.string.format_share_text_body), shareTitle, shareUrl));
    }

    /**
     * After the repost is requested, this activity is registered with WttShareActivity so that
     * class can reach it.
     */
    public void shareToToutiao() {
        ToutiaoShareHelperFactory.newToutiaoShareHelper(this, "okm", "YOUR_TOUTIAO_CLIENT_KEY")
                .shareForResult(ToutiaoShareObjectFactory.newRepostObject(shareTitle, shareImage, null, false, shareUrl));
        WttShareActivity.setShareActivity(this);
    }

    /**
     * Clears the item info (0 and nulls) and shows the reward option tied to shareUid. It does
     * nothing when the network is unavailable.
     */
    public void showSpotShareDialog(boolean showReward) {
        if (!isNetworkAvailable()) {
            return;
        }
        if (this.shareDialog == null) {
            this.shareDialog = new ShareDialog(this);
        }
        this.shareDialog.setItemInfo(0, null, null);
        this.shareDialog.setRewardState(showReward, shareUid);
        this.shareDialog.show();
    }

    /**
     * Posts a forward with no text and the current location, using the current shareType and
     * shareNewsId; the answer comes back through the handler.
     */
    public void recordForward() {
        if (shareNewsId == 0) {
            return;
        }
        (OkmApplication.getApiClient()).forwardNews(UserSession.getUserInfo().getUserCookie(),
                null,
                LocationUtils.getLatitude(), LocationUtils.getLongitude(),
                null, shareType, shareNewsId,
                this.handler);
    }

    /**
     * Passes the forward data and posterBaseUrl as channel, with the reward option turned off.
     * Like the other dialogs, it is built once and skipped when offline.
     */
    public void showShareDialog() {
        if (!isNetworkAvailable()) {
            return;
        }
        if (this.shareDialog == null) {
            this.shareDialog = new ShareDialog(this);
        }
        this.shareDialog.setItemInfo(shareNewsId, forwardImage, forwardTitle);
        this.shareDialog.setRewardState(false, 0);
        this.shareDialog.setChannel(posterBaseUrl);
        this.shareDialog.show();
    }

    /**
     * Each poster dialog gets the current base URL on every show, so a reused dialog follows the
     * latest set*ShareData call.
     */
    protected void showPosterDialog() {
        if (!isNetworkAvailable()) {
            return;
        }
        if (posterKind == 1) {
            if (this.sharePosterNewsDialog == null) {
                this.sharePosterNewsDialog = new SharePosterNewsDialog(this);
            }
            this.sharePosterNewsDialog.setBaseUrl(posterBaseUrl);
            this.sharePosterNewsDialog.show();
        } else if (posterKind == 2) {
            if (this.sharePosterSpotDialog == null) {
                this.sharePosterSpotDialog = new SharePosterSpotDialog(this);
            }
            this.sharePosterSpotDialog.setBaseUrl(posterBaseUrl);
            this.sharePosterSpotDialog.show();
        }
    }

    public void showUserShare() {
        showUserShareDialog();
    }

    /**
     * The dialog is reused, but the poster is reloaded for the current shareUid on each show.
     */
    protected void showUserShareDialog() {
        if (!isNetworkAvailable()) {
            return;
        }
        if (shareUserDialog == null) {
            shareUserDialog = new ShareUserDialog(this);
        }
        shareUserDialog.loadUserPoster(shareUid);
        shareUserDialog.show();
    }

    /**
     * Builds and registers the API on the first call only, using that call's context; later calls
     * return the same instance.
     */
    public IWBAPI getWeiboApi(Context context) {
        if (weiboApi == null) {
            AuthInfo info = new AuthInfo(context, "YOUR_WEIBO_APP_KEY", "https://api.weibo.com/oauth2/default.html", UnsetConstants.SCOPE);
            weiboApi = WBAPIFactory.createWBAPI(context);
            weiboApi.registerApp(context, info);
        }
        return weiboApi;
    }

    /**
     * Runs on a new thread because building the webpage object loads the thumbnail synchronously.
     */
    public void shareTextAndWebpageToWeibo() {
        new Thread() {
            @Override
            public void run() {
                super.run();
                WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
                weiboMessage.textObject = buildTextObject();
                weiboMessage.mediaObject = buildWebpageObject();
                getWeiboApi(BaseShareAppCompatActivity.this).shareMessage(weiboMessage, false);
            }
        }.start();
    }

    public void sharePosterToWeibo() {
        new Thread() {
            @Override
            public void run() {
                super.run();
                WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
                weiboMessage.imageObject = buildPosterImageObject();
                getWeiboApi(BaseShareAppCompatActivity.this).shareMessage(weiboMessage, false);
            }
        }.start();
    }

    public void shareUserPosterToWeibo() {
        new Thread() {
            @Override
            public void run() {
                super.run();
                WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
                weiboMessage.imageObject = buildUserImageObject();
                getWeiboApi(BaseShareAppCompatActivity.this).shareMessage(weiboMessage, false);
            }
        }.start();
    }

    /**
     * Checks for the WeChat app before doing anything. The title is cut to its first 64
     * characters, for example a 70-character title keeps 64. A loaded image is copied so that
     * recycling after sending leaves the loader's bitmap alone.
     */
    public void shareWebpageToWeChat(final int scene) {
        if (!OkmApplication.getWxApi().isWXAppInstalled()) {
            this.showToast(R.string.not_wx_app);
            return;
        }

        new Thread() {
            @Override
            public void run() {
                super.run();
                WXWebpageObject webpage = new WXWebpageObject();
                webpage.webpageUrl = shareUrl;
                WXMediaMessage msg = new WXMediaMessage(webpage);
                if (shareTitle != null && shareTitle.length() > 64) {
                    msg.title = shareTitle.substring(0, 64);
                } else {
                    msg.title = shareTitle;
                }
                msg.description = shareDescription;

                Bitmap bmp;
                if (StringUtil.isEmpty(shareImage)) {
                    bmp = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
                } else {
                    Bitmap loaded = ImageLoader.getInstance().loadImageSync(shareImage);
                    bmp = loaded != null ? loaded.copy(Bitmap.Config.ARGB_8888, true) : null;
                }
                if (bmp != null) {
                    msg.thumbData = compressThumb(bmp);
                }

                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = "webShare";
                req.message = msg;
                req.scene = scene;
                OkmApplication.getWxApi().sendReq(req);

                // Registers this activity with WXEntryActivity after the request has been sent.
                WXEntryActivity.setRequestingActivity(BaseShareAppCompatActivity.this);

                if (bmp != null) {
                    bmp.recycle();
                }
            }
        }.start();
    }

    /**
     * Builds the poster URL by the same rule as savePosterImage and sends the bitmap as an image.
     * The thumbnail is a compressed copy of the same bitmap, which is recycled after sendReq.
     */
    public void sharePosterToWeChat(final int scene) {
        if (!OkmApplication.getWxApi().isWXAppInstalled()) {
            this.showToast(R.string.not_wx_app);
            return;
        }

        new Thread() {
            @Override
            public void run() {
                super.run();
                String url = posterBaseUrl;
                if (posterKind == 1) {
                    url = url + SharePosterNewsDialog.getTypeIds()[posterIndex];
                } else {
                    url = url + SharePosterSpotDialog.getTypeIds()[posterIndex];
                }
                Bitmap bmp = ImageLoader.getInstance().loadImageSync(url);

                WXImageObject imageObject = new WXImageObject(bmp);

                WXMediaMessage msg = new WXMediaMessage();
                msg.mediaObject = imageObject;

                if (bmp != null) {
                    msg.thumbData = compressThumb(bmp);
                }

                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = "webShare";
                req.message = msg;
                req.scene = scene;
                OkmApplication.getWxApi().sendReq(req);

                WXEntryActivity.setRequestingActivity(BaseShareAppCompatActivity.this);

                if (bmp != null) {
                    bmp.recycle();
                }
            }
        }.start();
    }

    /**
     * Same flow as sharePosterToWeChat, with the timestamped user poster URL used by
     * saveUserPosterImage.
     */
    public void shareUserPosterToWeChat(final int scene) {
        if (!OkmApplication.getWxApi().isWXAppInstalled()) {
            this.showToast(R.string.not_wx_app);
            return;
        }

        new Thread() {
            @Override
            public void run() {
                super.run();
                Bitmap bmp = ImageLoader.getInstance().loadImageSync("https://static.share.example/poster/user/uid/" + shareUid + "/" + System.currentTimeMillis());

                WXImageObject imageObject = new WXImageObject(bmp);

                WXMediaMessage msg = new WXMediaMessage();
                msg.mediaObject = imageObject;

                if (bmp != null) {
                    msg.thumbData = compressThumb(bmp);
                }

                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = "webShare";
                req.message = msg;
                req.scene = scene;
                OkmApplication.getWxApi().sendReq(req);

                WXEntryActivity.setRequestingActivity(BaseShareAppCompatActivity.this);

                if (bmp != null) {
                    bmp.recycle();
                }
            }
        }.start();
    }

    /**
     * Both report dialogs are built once with the handler and reused on later calls.
     */
    protected void showReportNewsDialog() {
        if (reportNewsDialog == null) {
            reportNewsDialog = new ReportNewsDialog(this, handler);
        }
        reportNewsDialog.show();
    }

    protected void showReportAdDialog() {
        if (reportAdDialog == null) {
            reportAdDialog = new ReportAdDialog(this, handler);
        }
        reportAdDialog.show();
    }

    /**
     * Uses isFavorited to choose between uncollect and collect for shareId. The flag is not
     * updated here.
     */
    public void toggleFavorite() {
        if (isFavorited) {
            (OkmApplication.getApiClient())
                    .uncollectNews(UserSession.getUserInfo().getUserCookie(), shareId, this.handler);
        } else {
            (OkmApplication.getApiClient())
                    .collectNews(UserSession.getUserInfo().getUserCookie(), shareId, this.handler);
        }
    }

    /**
     * Opens the comments for the item in the static shareId.
     */
    protected void openComment() {
        Intent intent = CommentActivity.intentForNews(this, shareId);
        startActivity(intent);
    }
}
