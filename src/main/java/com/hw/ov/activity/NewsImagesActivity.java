/*
 * Shows a news album as a full-screen swipeable gallery, with an author header and a bottom bar
 * for like, collect, comment and share. Network results arrive through handleCallbackMessage,
 * which sends each result code, and its paired failure code as null, to a handle method that
 * updates shared flags and views. The pager shows the album images, then an optional ad page, then
 * an optional related-news grid; the detail result and the ad SDK callbacks refresh it.
 * setListeners must bind the views before initState wires the clicks, and static flags on
 * UserActivity and CommentActivity carry follow and comment changes back when the screen returns.
 */
package com.hw.ov.activity;

import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.ScrollingMovementMethod;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.baidu.mobad.feeds.BaiduNative;
import com.baidu.mobad.feeds.NativeErrorCode;
import com.baidu.mobad.feeds.NativeResponse;
import com.github.chrisbanes.photoview.OnPhotoTapListener;
import com.github.chrisbanes.photoview.PhotoView;
import com.google.gson.JsonObject;
import com.hw.ov.OkmApplication;
import com.hw.ov.R;
import com.hw.ov.adapter.NewsAdapter5;
import com.hw.ov.base.BaseShareActivity;
import com.hw.ov.base.BaseShareNewsActivity;
import com.hw.ov.bean.AdData;
import com.hw.ov.bean.CommentSendBean;
import com.hw.ov.bean.ImageData;
import com.hw.ov.bean.NewsCollectBean;
import com.hw.ov.bean.NewsData;
import com.hw.ov.bean.NewsDetailBean;
import com.hw.ov.bean.NewsPraiseBean;
import com.hw.ov.dialog.ToastHelper;
import com.hw.ov.error.ErrorMessages;
import com.hw.ov.utils.FileUtils;
import com.hw.ov.utils.ImageLoader;
import com.hw.ov.utils.PermissionUtil;
import com.hw.ov.utils.StringUtil;
import com.hw.ov.utils.UserSession;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

public class NewsImagesActivity extends BaseShareNewsActivity implements View.OnClickListener, NativeExpressAD.NativeExpressADListener, BaiduNative.BaiduNativeNetworkListener {
    private LinearLayout userInfoLayout;
    private ImageView avatarView, verifiedView;
    private TextView userNameView, userDescView, followView;
    private ViewPager imagePager;
    private ImagePagerAdapter pagerAdapter;
    private RelativeLayout topBar, bottomBar;
    private TextView titleCounterView;
    private RelativeLayout commentBar;
    private LinearLayout commentEntry;
    private TextView commentInput;
    private ImageView shareButton, praiseButton;
    private TextView praiseCountView;
    private ImageView collectButton, commentButton;
    private TextView commentCountView;
    /**
     * Local copies of the like and comment totals. Praise results change likeCount by one, and
     * onStart replaces commentCount after a return from the comment list.
     */
    private int likeCount, commentCount;
    private ImageView closeButton;

    /**
     * Album pages; its size is the offset at which the ad and related-news pages start in the
     * pager.
     */
    private List<ImageData> images;
    private AdData ad;
    private List<NewsData> otherNews;
    /**
     * Index of the image page last selected, used to pick the image to save once storage
     * permission is granted.
     */
    private int currentIndex;
    private String newsTitle;

    private Animation showTopBarAnim, hideTopBarAnim, showBottomBarAnim, hideBottomBarAnim;

    /**
     * Inflated once and reused, so the ad page and the related-news page keep a single view each.
     */
    private View adView, relatedNewsView;

    /**
     * barsVisible tracks the state toggled by photo taps; hasAuthor decides whether image pages
     * show the author header again.
     */
    private boolean barsVisible = true, hasAuthor;

    /**
     * Loaded once during view setup; PhotoTapListener reuses these four animations on every tap.
     */
    private void loadAnimations() {
        showTopBarAnim = AnimationUtils.loadAnimation(this, R.anim.top_show);
        hideTopBarAnim = AnimationUtils.loadAnimation(this, R.anim.top_hide);
        showBottomBarAnim = AnimationUtils.loadAnimation(this, R.anim.bottom_show);
        hideBottomBarAnim = AnimationUtils.loadAnimation(this, R.anim.bottom_hide);
    }

    /**
     * A null bean means the request failed, since the failure code passes null. On success the
     * input is cleared, the comment list opens, and the static flag tells onStart to refresh the
     * count on return.
     */
    private void handleCommentResult(CommentSendBean commentBean) {
        if (commentBean == null) {
            showToastText("当前无网络，请稍后再试");
        } else if ("A00000".equals(commentBean.getError())) {
            showToastText("评论成功");
            resetState();
            commentInput.setText("");
            openComment();
            CommentActivity.commentsChanged = true;
        } else {
            showToastText(ErrorMessages.resolveMessage(commentBean.getError(), commentBean.getMsg()));
        }
    }

    /**
     * Only a successful reply changes isCollected and the icon, so a failed request leaves the
     * button as it was.
     */
    private void handleCollectResult(NewsCollectBean rp) {
        if (rp == null) {
            showToastText("当前无网络，请稍后再试");
        } else if ("A00000".equals(rp.getError())) {
            showToastText("收藏成功");
            isCollected = true;
            collectButton.setImageResource(R.drawable.btn_newsdetail_collected);
        } else {
            showToastText(ErrorMessages.resolveMessage(rp.getError(), rp.getMsg()));
        }
    }

    private void handleUncollectResult(NewsCollectBean rp) {
        if (rp == null) {
            showToastText("当前无网络，请稍后再试");
        } else if ("A00000".equals(rp.getError())) {
            showToastText("取消收藏");
            isCollected = false;
            collectButton.setImageResource(R.drawable.btn_newsdetail_collect);
        } else {
            showToastText(ErrorMessages.resolveMessage(rp.getError(), rp.getMsg()));
        }
    }

    /**
     * A null response or an error code shows the empty layout; both paths end in hideLoading so
     * the spinner never stays up.
     */
    private void handleDetailResult(NewsDetailBean resp) {
        if (resp == null) {
            showToastText("当前无网络，请稍后再试");
            emptyLayout.setVisibility(View.VISIBLE);
            hideLoading();
            return;
        }
        if ("A00000".equals(resp.getError())) {
            // Without an author the header stays hidden, and hasAuthor stops onPageSelected from
            // showing it again.
            if (resp.getData().getUser() == null) { // 作者信息为空
                hasAuthor = false;
                userInfoLayout.setVisibility(View.GONE);
            } else {
                hasAuthor = true;
                userInfoLayout.setVisibility(View.VISIBLE);
                currentUser = resp.getData().getUser();
                bindUserHeader(currentUser, 0, userInfoLayout, avatarView, verifiedView, userNameView, userDescView, followView);
            }
            if (!StringUtil.isEmpty(resp.getMsg())) {
                if (fromPush) {
                    ToastHelper.makeStringIconText(this, resp.getMsg(), R.drawable.icon_newsdetail_elimination, R.string.comment_prompt, 0).show();
                } else {
                    ToastHelper.makeStringIconText(this, resp.getMsg(), R.drawable.icon_newsdetail_elimination, R.string.add_taobao_prompt, 0).show();
                }
            }
            // The album images replace any earlier ones, so a second successful detail result
            // for the same screen does not duplicate the pages.
            images.clear();
            images.addAll(resp.getData().getAlbumImages());

            // Builds the counter for the first page, e.g. "1/8  caption". The first span doubles
            // "1"; the second shrinks from the slash through the total and one space, so for 8
            // images its end is 1 + 2 + 1 = 4.
            SpannableString str = new SpannableString("1/" + images.size() + "  " + images.get(0).getDesc());
            str.setSpan(new RelativeSizeSpan(2.00F), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            str.setSpan(new RelativeSizeSpan(0.7F), 1, StringUtil.countDigits(images.size()) + 2 + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            titleCounterView.setText(str);
            // Only pageState 1 has the social bar, so likes, comments, collection, related news
            // and ads are applied just in that mode; other modes refresh only the images.
            if (pageState == 1) {
                isLiked = resp.getData().isUp();
                likeCount = resp.getData().getUpCount();
                updatePraiseState();
                // A noComment value of 1 hides every comment control, so the comment count is not
                // shown either.
                if (resp.getData().getNoComment() == 1) { // 作者关闭了评论
                    commentEntry.setVisibility(View.GONE);
                    commentButton.setVisibility(View.GONE);
                    commentCountView.setVisibility(View.GONE);
                } else {
                    commentEntry.setVisibility(View.VISIBLE);
                    commentButton.setVisibility(View.VISIBLE);
                    commentCount = resp.getData().getCommentCount();
                    updateCommentCount();
                }
                isCollected = resp.getData().isStore();
                if (isCollected) {
                    collectButton.setImageResource(R.drawable.btn_newsdetail_collected);
                }
                otherNews.clear();
                otherNews.addAll(resp.getData().getOther());
                setNewsShareData(resp.getData());
                ad = resp.getData().getAd();
                // A server ad takes priority. Without one, a Tencent flag queues message 602,
                // which loads a native express ad, and onADLoaded later adds the ad page.
                if (ad == null && resp.getData().isTencent()) {
                    // 加载腾讯原生模板广告
                    pagerAdapter.notifyDataSetChanged();
                    handler.sendEmptyMessage(602);
                } else {
                    pagerAdapter.notifyDataSetChanged();
                }
                // Static setters hand the title and recorder uid to CommentDetailActivity before
                // any comment screen opens.
                CommentDetailActivity.setNewsTitle(resp.getData().getTitle());
                if (currentUser != null) {
                    CommentDetailActivity.setRecorder(currentUser.getUid());
                }
                newsTitle = resp.getData().getTitle();
            } else {
                pagerAdapter.notifyDataSetChanged();
            }
            emptyLayout.setVisibility(View.GONE);
        } else {
            showToastText(ErrorMessages.resolveMessage(resp.getError(), resp.getMsg()));
            emptyLayout.setVisibility(View.VISIBLE);
        }
        hideLoading();
    }

    /**
     * isData tells whether the news is now liked, and the count moves by one to match, e.g. 12
     * becomes 13 on a like. The button is enabled again in every case, which undoes the disable
     * done in onClick.
     */
    private void handlePraiseResult(NewsPraiseBean rp) {
        if (rp == null) {
            showToastText("当前无网络，请稍后再试");
        } else if ("A00000".equals(rp.getError())) {
            if (rp.isData()) {
                isLiked = true;
                likeCount++;
            } else {
                isLiked = false;
                likeCount--;
            }
            updatePraiseState();
        } else {
            showToastText(ErrorMessages.resolveMessage(rp.getError(), rp.getMsg()));
        }
        praiseButton.setEnabled(true);
    }

    /**
     * Counts above 999 show as "999+", and zero or less hides the badge.
     */
    private void updateCommentCount() {
        if (commentCount > 0) {
            commentCountView.setVisibility(View.VISIBLE);
            commentCountView.setText(commentCount > 999 ? "999+" : commentCount + "");
        } else {
            commentCountView.setVisibility(View.GONE);
        }
    }

    /**
     * The icon and text colour follow isLiked, while the badge follows likeCount with the same
     * 999+ cap as comments.
     */
    private void updatePraiseState() {
        if (isLiked) {
            praiseButton.setImageResource(R.drawable.btn_bottombar_praised);
            praiseCountView.setTextColor(getResources().getColor(com.aliyun.demo.R.color.master));
        } else {
            praiseButton.setImageResource(R.drawable.btn_bottombar_praise);
            praiseCountView.setTextColor(getResources().getColor(com.aliyun.demo.R.color.white));
        }
        if (likeCount > 0) {
            praiseCountView.setVisibility(View.VISIBLE);
            praiseCountView.setText(likeCount > 999 ? "999+" : likeCount + "");
        } else {
            praiseCountView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onLikeSuccess() {
        super.onLikeSuccess();
        updateFollowButton(true, followView);
    }

    @Override
    protected void onCollectSuccess() {
        super.onCollectSuccess();
        updateFollowButton(false, followView);
    }

    /**
     * Posts the comment typed in the dialog, with the news id, source type, optional recorder uid
     * and title as a JSON extra. The reply returns through the handler as 12291 on success or
     * 12292 on failure.
     */
    @Override
    protected void onImageReady() {
        super.onImageReady();
        if (!UserSession.isLogin()) {
            UserSession.startLoginActivity(this);
            return;
        }
        String content = commentDialog.getInputField().getText().toString();
        // The sync checkbox becomes the spot flag 1 or 0; likewise a nonzero elapsedTime sends 1
        // in the argument before it.
        int spot = commentDialog.getSyncCheckBox().isChecked() ? 1 : 0;

        JsonObject jsonExtra = new JsonObject();
        jsonExtra.addProperty("newsId", BaseShareActivity.currentNewsId);
        jsonExtra.addProperty("sourceType", 1);
        if (currentUser != null) {
            jsonExtra.addProperty("recorder", currentUser.getUid());
        }
        jsonExtra.addProperty("newsTitle", newsTitle);
        OkmApplication.getApiClient().postComment(UserSession.getUserInfo().getUserCookie(),
                1, BaseShareActivity.currentNewsId, content, jsonExtra.toString(), elapsedTime == 0 ? 0 : 1,
                elapsedTime, spotTitle, spotCity, spotAddress, null, picUrl, picSize,
                spot, latitude, longitude, location, handler);
    }

    @Override
    public void initData() {
        setContentView(R.layout.activity_news_images);
    }

    @Override
    public void handleCallbackMessage(Message msg) {
        super.handleCallbackMessage(msg);
        switch (msg.what) {
            case 8195:
                handleDetailResult((NewsDetailBean) msg.obj);
                break;
            case 8196:
                handleDetailResult(null);
                break;

            case 8201:
                handleUncollectResult((NewsCollectBean) msg.obj);
                break;
            case 8208:
                handleUncollectResult(null);
                break;

            case 8199:
                handleCollectResult((NewsCollectBean) msg.obj);
                break;
            case 8200:
                handleCollectResult(null);
                break;

            case 8197:
                handlePraiseResult((NewsPraiseBean) msg.obj);
                break;
            case 8198:
                handlePraiseResult(null);
                break;

            case 12291:
                handleCommentResult((CommentSendBean) msg.obj);
                break;
            case 12292:
                handleCommentResult(null);
                break;

            // Reached from the close button; permission code 124 leads to permissionCallback14,
            // which saves the current image.
            case 103: // 保存图片前申请存储权限
                PermissionUtil.requestPermission(this, "android.permission.READ_EXTERNAL_STORAGE",
                        124, permissionCallback14);
                break;

            case 602:
                loadAltVideoNativeExpressAd(this);
                break;
        }
    }

    @Override
    public void onADLoaded(List<NativeExpressADView> list) {
        if (nativeExpressAdView != null) {
            nativeExpressAdView.destroy();
        }
        if (list != null && list.size() > 0) {
            nativeExpressAdView = list.get(0);
            pagerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onADClicked(NativeExpressADView adADView) {

    }

    @Override
    public void onADExposure(NativeExpressADView adADView) {

    }

    @Override
    public void onADClosed(NativeExpressADView adADView) {

    }

    @Override
    public void onADLeftApplication(NativeExpressADView adADView) {

    }

    @Override
    public void onRenderSuccess(NativeExpressADView adADView) {

    }

    @Override
    public void onRenderFail(NativeExpressADView adADView) {

    }

    @Override
    public void onADOpenOverlay(NativeExpressADView adADView) {

    }

    @Override
    public void onADCloseOverlay(NativeExpressADView adADView) {

    }

    @Override
    public void onNoAD(AdError adError) {

    }

    /**
     * Login-only actions open the login screen and return early, so praise is not disabled while
     * the user is logged out.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebar:
                handleBack2();
                break;
            case R.id.btn_right:
                sendNewsAction(BaseShareActivity.currentNewsId, true);
                break;
            case R.id.btn_close:
                handler.sendEmptyMessage(103);
                break;
            case R.id.btn_share:
                showShareDialog();
                break;
            case R.id.btn_reviewremind_search:
                if (!UserSession.isLogin()) {
                    UserSession.startLoginActivity(this);
                    return;
                }
                // Disabled until handlePraiseResult runs, which keeps repeated taps from sending
                // overlapping like toggles.
                praiseButton.setEnabled(false);
                toggleLike();
                break;
            case R.id.btn_bottombar_collect:
                if (!UserSession.isLogin()) {
                    UserSession.startLoginActivity(this);
                    return;
                }
                toggleCollect();
                break;
            case R.id.layout_bottombar_comment:
                if (!UserSession.isLogin()) {
                    UserSession.startLoginActivity(this);
                    return;
                }
                showCommentDialog(null, commentInput);
                break;
            case R.id.btn_bottombar_comment:
                openComment();
                break;
            case R.id.tv_more:
                showMoreDialog(1);
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        PermissionUtil.onPermissionsResult(this, requestCode, permissions, grantResults, permissionCallback14);
    }

    /**
     * Saves the image at currentIndex once permission 124 is granted, and shows the saved path in
     * a toast.
     */
    private PermissionUtil.PermissionCallback permissionCallback14 = new PermissionUtil.PermissionCallback() {
        @Override
        public void onResult(int requestCode) {
            if (requestCode == 124) {
                String path = FileUtils.saveImage(NewsImagesActivity.this, images.get(currentIndex).getSrc());
                showToastText("该图片已经保存到" + path);
            }
        }
    };

    @Override
    public void onNativeLoad(List<NativeResponse> list) {
        if (list != null && list.size() > 0) {
            baiduNativeAd = list.get(0);
            pagerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onNativeFail(NativeErrorCode error) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (UserActivity.followState != 0) {
            updateFollowButton(UserActivity.followState == 1, followView);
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
            updateCommentCount();
        }
    }

    @Override
    public void initState() {
        titleBar.setOnClickListener(this);
        rightLayout.setOnClickListener(this);
        commentEntry.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        praiseButton.setOnClickListener(this);
        collectButton.setOnClickListener(this);
        commentButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        emptyLayout.setOnClickListener(this);

        imagePager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int pos) {
                if (pos < images.size()) {
                    int index = pos + 1;
                    int start = index / 10 + 1;
                    int end = start + 1 + StringUtil.countDigits(images.size()) + 1;
                    SpannableString str = new SpannableString(index + "/" + images.size() + "  " + images.get(pos).getDesc());
                    str.setSpan(new RelativeSizeSpan(2.00F), 0, start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    str.setSpan(new RelativeSizeSpan(0.7F), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    titleCounterView.setVisibility(View.VISIBLE);
                    titleCounterView.setText(str);
                    // The counter scrolls through ScrollingMovementMethod, so each new caption is
                    // reset to its top.
                    titleCounterView.scrollTo(0, 0);
                    currentIndex = pos;

                    bottomBar.setVisibility(View.VISIBLE);
                    titleText.setText(null);
                    if (hasAuthor) {
                        userInfoLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    titleCounterView.setVisibility(View.GONE);
                    userInfoLayout.setVisibility(View.GONE);
                    // The first page after the images is the ad page only when an ad exists; its
                    // bottom bar is hidden. Any other extra page is the related-news grid.
                    if (pos == images.size() && (ad != null || nativeExpressAdView != null)) {
                        bottomBar.setVisibility(View.GONE);
                        titleText.setText("广告");
                    } else {
                        bottomBar.setVisibility(View.VISIBLE);
                        titleText.setText("推荐阅读");
                    }
                }
            }

        });

        sendNewsAction(BaseShareActivity.currentNewsId, true);
    }

    @Override
    public void initViews() {
        if (images == null) {
            images = new ArrayList<ImageData>();
        }
        if (otherNews == null) {
            otherNews = new ArrayList<NewsData>();
        }
    }

    @Override
    public void setListeners() {
        initTitleBar(2);
        userInfoLayout = findViewById(R.id.layout_userinfo);
        avatarView = findViewById(R.id.btn_follow);
        verifiedView = findViewById(R.id.btn_like);
        userNameView = findViewById(R.id.tv_username);
        userDescView = findViewById(R.id.tv_userdesc);
        followView = findViewById(R.id.tv_follow);
        imagePager = findViewById(R.id.vp_content);
        pagerAdapter = new ImagePagerAdapter();
        imagePager.setAdapter(pagerAdapter);
        topBar = findViewById(R.id.layout_topbar);
        bottomBar = findViewById(R.id.layout_bottombar);
        titleCounterView = findViewById(R.id.tv_titlecounter);
        titleCounterView.setMovementMethod(ScrollingMovementMethod.getInstance());
        commentBar = findViewById(R.id.laboutCommentBar);
        commentEntry = findViewById(R.id.layout_bottombar_comment);
        commentInput = findViewById(R.id.tv_comment);
        shareButton = findViewById(R.id.btn_share);
        praiseButton = findViewById(R.id.btn_reviewremind_search);
        praiseCountView = findViewById(R.id.tv_praise_count);
        collectButton = findViewById(R.id.btn_bottombar_collect);
        commentButton = findViewById(R.id.btn_bottombar_comment);
        commentCountView = findViewById(R.id.tv_comment_count);
        closeButton = findViewById(R.id.btn_close);

        loadAnimations();
        initEmptyViews();
        emptyLayout.setBackgroundColor(getResources().getColor(R.color.image_overlay));
        // Outside pageState 1 the right button and comment bar stay invisible, matching
        // handleDetailResult, which skips the social data then.
        if (pageState != 1) {
            rightLayout.setVisibility(View.INVISIBLE);
            commentBar.setVisibility(View.INVISIBLE);
        }
    }

    private class ImagePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return images.size()
                    + (ad == null && nativeExpressAdView == null ? 0 : 1)
                    + ((otherNews == null || otherNews.size() <= 0) ? 0 : 1);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            if (position < images.size()) {
                PhotoView imageView = new PhotoView(NewsImagesActivity.this);
                ImageLoader.loadImage(NewsImagesActivity.this, images.get(position).getSrc(), imageView);
                imageView.setOnPhotoTapListener(new PhotoTapListener());
                container.addView(imageView, 0);
                return imageView;
            } else if (position == images.size() && (ad != null || nativeExpressAdView != null)) { // 图片之后的一页为广告页
                if (adView == null) {
                    adView = LayoutInflater.from(NewsImagesActivity.this).inflate(R.layout.pager_news_ad, null);
                }
                ImageView adImage = adView.findViewById(R.id.iv_ad);
                LinearLayout layoutNativeExpressView = adView.findViewById(R.id.layoutNativeExpressView);
                // A server ad wins over the express ad; its image opens the ad detail only when
                // the ad has a link.
                if (ad != null) { // 优先显示自有广告
                    adImage.setVisibility(View.VISIBLE);
                    layoutNativeExpressView.setVisibility(View.GONE);
                    ImageLoader.loadImage(NewsImagesActivity.this, ad.getImages().get(0), adImage);
                    adImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (StringUtil.isEmpty(ad.getLink())) {
                                return;
                            }
                            startActivity(AdDetailActivity.newIntent(NewsImagesActivity.this, ad));
                        }
                    });
                } else if (nativeExpressAdView != null) { // 否则显示腾讯原生模板广告
                    adImage.setVisibility(View.GONE);
                    layoutNativeExpressView.setVisibility(View.VISIBLE);
                    // Old children are cleared first so the express view is added to this layout
                    // just once.
                    if (layoutNativeExpressView.getChildCount() > 0) {
                        layoutNativeExpressView.removeAllViews();
                    }
                    layoutNativeExpressView.addView(nativeExpressAdView);
                    nativeExpressAdView.render();
                }
                // When related news exists, the ad page gets a link that moves the pager to the
                // next page, which is the grid.
                if (otherNews != null && otherNews.size() > 0) {
                    TextView showOtherNewsView = adView.findViewById(R.id.tv_shownews);
                    showOtherNewsView.setVisibility(View.VISIBLE);
                    showOtherNewsView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            imagePager.setCurrentItem(imagePager.getCurrentItem() + 1);
                        }
                    });
                }
                container.addView(adView, 0);
                return adView;
            } else {
                if (relatedNewsView == null) {
                    relatedNewsView = LayoutInflater.from(NewsImagesActivity.this).inflate(R.layout.pager_grid_news, null);
                }
                GridView otherNewsGrid = relatedNewsView.findViewById(R.id.gv_content);
                // A fresh NewsAdapter5 over otherNews is set each time, so the grid shows the
                // current list.
                otherNewsGrid.setAdapter(new NewsAdapter5(NewsImagesActivity.this, otherNews));
                container.addView(relatedNewsView, 0);
                return relatedNewsView;
            }
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Cached pages are only detached here, so instantiateItem can add them again later.
            container.removeView((View) object);
        }
    }

    private class PhotoTapListener implements OnPhotoTapListener {
        /**
         * Taps toggle both bars with their animations. The close button appears 200 ms after the
         * bars hide and disappears at once when they show; barsVisible flips after each tap.
         */
        @Override
        public void onPhotoTap(ImageView view, float x, float y) {
            if (barsVisible) {
                topBar.startAnimation(hideTopBarAnim);
                topBar.setVisibility(View.GONE);
                bottomBar.startAnimation(hideBottomBarAnim);
                bottomBar.setVisibility(View.GONE);

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        closeButton.setVisibility(View.VISIBLE);
                    }
                }, 200);
            } else {
                topBar.startAnimation(showTopBarAnim);
                topBar.setVisibility(View.VISIBLE);
                bottomBar.startAnimation(showBottomBarAnim);
                bottomBar.setVisibility(View.VISIBLE);
                closeButton.setVisibility(View.GONE);
            }
            barsVisible = !barsVisible;
        }
    }
}
