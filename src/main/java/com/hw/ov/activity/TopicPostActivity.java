/*
 * Lets the user compose a post for a topic with text, emoji, one optional image and one attached
 * vote, either a normal vote or a two-option PK, then publishes it. Photo picking and vote editing
 * run in other activities launched for results. Their results land in onActivityResult and update
 * imagePath, voteData and voteState. Publishing is a chain of asynchronous replies through
 * handleCallbackMessage: without an image submit publishes at once, and with one it gets a cached
 * or fresh upload token, uploads the image, then publishes with the returned URL. A successful
 * publish opens TopicAuditActivity, and each failing step dismisses progress and shows a toast.
 */
package com.hw.ov.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.hw.ov.OkmApplication;
import com.hw.ov.album.PhotoModel;
import com.hw.ov.adapter.EmojiPagerAdapter;
import com.hw.ov.adapter.ImageGridAdapter;
import com.hw.ov.base.BaseShareActivity;
import com.hw.ov.bean.SpotImgPack;
import com.hw.ov.bean.SpotPostVoteData;
import com.hw.ov.bean.TopicPostBean;
import com.hw.ov.bean.UploadTokenPack;
import com.hw.ov.error.ErrorMessages;
import com.hw.ov.utils.DensityUtils;
import com.hw.ov.utils.ImageLoader;
import com.hw.ov.utils.PermissionUtil;
import com.hw.ov.utils.SpannableTextUtils;
import com.hw.ov.utils.SpotTokenUtil;
import com.hw.ov.utils.StringUtil;
import com.hw.ov.utils.UserSession;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 话题评论发帖
 */
public class TopicPostActivity extends BaseShareActivity implements View.OnClickListener {
    private TextView titleView;
    private EditText contentEdit;
    private ImageView photoView;
    private ImageView deletePhotoButton;

    private LinearLayout voteOptionsLayout;
    private TextView option1Text,option2Text,option3Text,option4Text;
    private TextView durationText;
    private TextView removeVoteButton;

    private LinearLayout pkLayout;
    private TextView pkOption1Text,pkOption2Text;
    private TextView pkDurationText;
    private TextView removePkButton;

    private ImageView keyboardToggle,voteToggle,pkToggle,emojiToggle;
    private RelativeLayout emojiPanel;
    private ViewPager emojiPager;
    private EmojiPagerAdapter emojiAdapter;
    private List<View> emojiPages;
    private ImageView pageDot1,pageDot2;

    private String imagePath;//  新增图片路径

    /**
     * Holds the vote the editor activities returned. It is passed back into them when they are
     * reopened, and resetVote clears it.
     */
    private SpotPostVoteData voteData;
    /**
     * 0 means no vote; publishPost sends a plain post when it is 0 or voteData is null.
     */
    private int voteState;//1 普通投票，2 PK投票

    private String title, content;//内容
    /**
     * Sent with the token request; nothing in this class changes it from 1.
     */
    private int uploadType = 1;//上传类型
    /**
     * Taken either from SpotTokenUtil's cache or from a fresh token reply; uploadImage sends it
     * with the file.
     */
    private String uploadToken;
    /**
     * The uploaded image URL. submit resets it to null, so a post without an image, or a retry,
     * never carries a URL from an earlier attempt.
     */
    private String imageUrl3;

    /**
     * The topicId argument is stored under the "title" key, and initData reads that same key into
     * title, which is both displayed and sent as the post's title parameter.
     */
    public static Intent createIntent(Context context, String topicId) {
        Intent intent = new Intent(context, TopicPostActivity.class);
        intent.putExtra("title", topicId);
        return intent;
    }

    @Override
    public void handleCallbackMessage(Message message) {
        super.handleCallbackMessage(message);
        // Each request has a success code and a failure code, and the failure code passes null so
        // one handler covers both: 24592/24593 for the token, 24598/24599 for the image upload,
        // 8382/8383 for publishing.
        switch (message.what) {

            case 24592:
                onTokenResult((UploadTokenPack) message.obj);
                break;
            case 24593:
                onTokenResult(null);
                break;
            case 24598:
                handleSpotImgResult((SpotImgPack) message.obj);
                break;
            case 24599:
                handleSpotImgResult(null);
                break;
            case 8382:
                onPublishResult((TopicPostBean) message.obj);
                break;
            case 8383:
                onPublishResult(null);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or editor returns without data or with a non-OK result, and then
        // nothing changes.
        if (data == null || resultCode != RESULT_OK) {
            return;
        }

        // 1002 is the photo picker opened from photoCallback; only the first chosen photo's
        // original path is used.
        if (requestCode == 1002) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                ArrayList<PhotoModel> list = (ArrayList<PhotoModel>) bundle.getSerializable("key_jump_album");
                if (list != null && list.size() > 0) {
                    setImagePath(list.get(0).getOriginalPath());
                }
            }
        } else if (requestCode == 1027) {
            // 1027 and 1028 both deliver the edited vote under the same extra key and differ only
            // in which card displays it.
            voteData = (SpotPostVoteData) data.getSerializableExtra("spotPostVoteData");
            showVote();
        } else if (requestCode == 1028) {
            voteData = (SpotPostVoteData) data.getSerializableExtra("spotPostVoteData");
            showPkVote();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.aliyun.demo.R.id.tv_left://取消
            // 2131364476 is the topic title view, so tapping the title also closes the screen
            // without posting.
            case 2131364476:
                finish();
                break;
            case com.aliyun.demo.R.id.tv_right://发布
                submit();
                break;
            case 2131362885://图片
                requestStoragePermission();
                break;
            case 2131362881://	删除图片
                setImagePath(null);
                break;
            case 2131363228://普通投票
                // Tapping the shown vote card reopens its editor with the current data; the
                // analytics events are sent only from these card taps, not from the toolbar
                // buttons.
                startActivityForResult(SpotPostVoteActivity.createIntent(this, 1, voteData), 1027);
                MobclickAgent.onEvent(this, "B0201");
                break;
            case 2131363252://PK投票
                startActivityForResult(TopicPostPKActivity.createIntent(this, voteData), 1028);
                MobclickAgent.onEvent(this, "B0202");
                break;
            case 2131364405:
            // Both remove buttons, one on the vote card and one on the PK card, clear whichever
            // vote is attached.
            case 2131364475://移除投票
                resetVote();
                break;
            case 2131362886://隐藏表情面板并显示键盘
                hideEmojiPanel();
                showSoftKeyboard();
                break;
            case 2131362884://emoji/键盘切换
                // The panel's visibility decides the direction: GONE switches to emoji and hides
                // the keyboard, otherwise it switches back to typing.
                if (emojiPanel.getVisibility() == View.GONE) {
                    showEmojiPanel();
                    hideSoftKeyboard();
                } else {
                    hideEmojiPanel();
                    showSoftKeyboard();
                }
                break;
            case 2131362888://投票
                // Only one vote kind can be attached at a time: a normal vote is refused while a
                // PK (state 2) is attached, and below a PK is refused while a normal vote (state
                // 1) is attached.
                if (voteState == 2) {
                    showToastText("移除PK后才能添加投票");
                } else {
                    startActivityForResult(SpotPostVoteActivity.createIntent(this, 1, voteData), 1027);
                }
                break;
            case 2131362887://PK
                if (voteState == 1) {
                    showToastText("移除投票后才能添加PK");
                } else {
                    startActivityForResult(TopicPostPKActivity.createIntent(this, voteData), 1028);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull final String[] permissions, @NonNull final int[] grantResults) {
        // PermissionUtil handles the grant result and calls photoCallback, which opens the picker
        // only for request code 124, the code requestStoragePermission uses.
        PermissionUtil.onPermissionsResult(this, requestCode, permissions, grantResults, photoCallback);
    }

    @Override
    public void setListeners() {
        leftText.setOnClickListener(this);
        rightText.setOnClickListener(this);
        titleView.setOnClickListener(this);
        photoView.setOnClickListener(this);
        deletePhotoButton.setOnClickListener(this);
        voteOptionsLayout.setOnClickListener(this);
        removeVoteButton.setOnClickListener(this);
        pkLayout.setOnClickListener(this);
        removePkButton.setOnClickListener(this);

        // 输入面板与表情图标的切换
        findViewById(2131363254).getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // 判断键盘高度
                Rect r = new Rect();
                // This runs on every layout pass of that view. The visible frame's bottom is
                // compared with the root view's full height: a difference of 0 is treated as
                // keyboard hidden, and any gap, such as 2340 - 1500 = 840, as keyboard shown.
                getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                View rootView = getWindow().getDecorView().getRootView();
                int heightDiff = rootView.getHeight() - r.bottom;
                if (heightDiff == 0) { // 隐藏键盘
                    keyboardToggle.setImageResource(2131231960);
                } else { // 显示键盘
                    keyboardToggle.setImageResource(2131231961);
                }
            }
        });
        keyboardToggle.setOnClickListener(this);// 切换到键盘
        voteToggle.setOnClickListener(this);// 添加或切换投票
        pkToggle.setOnClickListener(this);// 添加或切换PK
        emojiToggle.setOnClickListener(this);// 输入面板与表情图标的切换
    }

    @Override
    public void initData() {
        setContentView(2131558513);
        title = getIntent().getStringExtra("title");
    }

    @Override
    public void initViews() {
        setupTopBar();

        titleView = findViewById(2131364476);
        contentEdit = findViewById(2131362304);
        photoView = findViewById(2131362885);
        deletePhotoButton = findViewById(2131362881);

        voteOptionsLayout = findViewById(2131363228);
        option1Text = findViewById(2131364401);
        option2Text = findViewById(2131364402);
        option3Text = findViewById(2131364403);
        option4Text = findViewById(2131364404);
        durationText = findViewById(2131364400);
        removeVoteButton = findViewById(2131364405);

        pkLayout = findViewById(2131363252);
        pkOption1Text = findViewById(2131364473);
        pkOption2Text = findViewById(2131364474);
        pkDurationText = findViewById(2131364472);
        removePkButton = findViewById(2131364475);

        keyboardToggle = findViewById(2131362886);
        voteToggle = findViewById(2131362888);
        pkToggle = findViewById(2131362887);
        emojiToggle = findViewById(2131362884);

        titleView.setText(title);

        emojiPanel = findViewById(2131363643);
        emojiPager = findViewById(2131364701);
        // 初始化表情面板内容
        emojiPages = new ArrayList<>();
        // Two grid pages are built, type 1 and type 2, which createEmojiGrid maps to different
        // emoji index ranges.
        emojiPages.add(createEmojiGrid(1));
        emojiPages.add(createEmojiGrid(2));

        emojiAdapter = new EmojiPagerAdapter(emojiPages);
        emojiPager.setAdapter(emojiAdapter);
        // The listener only swaps which dot shows the active image; index 0 marks the first dot
        // and any other index the second.
        emojiPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(final int i, final float v, final int i1) {
            }

            @Override
            public void onPageSelected(final int i) {
                if (i == 0) {
                    pageDot1.setImageResource(2131231189);
                    pageDot2.setImageResource(2131231188);
                } else {
                    pageDot1.setImageResource(2131231188);
                    pageDot2.setImageResource(2131231189);
                }
            }

            @Override
            public void onPageScrollStateChanged(final int i) {
            }
        });
        // The dots are looked up after the listener is registered; onPageSelected only fires on
        // later page changes, by which time both fields are set.
        pageDot1 = findViewById(2131362820);
        pageDot2 = findViewById(2131362821);
    }

    private void setupTopBar() {
        initTitleBar(1);
        // The left icon is hidden and replaced by a text button, which onClick treats as cancel.
        leftIcon.setVisibility(View.GONE);
        leftText.setVisibility(View.VISIBLE);
        findViewById(2131364613).setVisibility(View.GONE);
        leftText.setText("取消");
        rightText.setText("发布");
    }

    /**
     * 创建Emoji表情
     */
    private GridView createEmojiGrid(int type) {
        GridView gv = new GridView(this);
        final ImageGridAdapter imgAdapter = new ImageGridAdapter(this, type);
        gv.setAdapter(imgAdapter);
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                // The grid's last cell acts as backspace: a synthetic KEYCODE_DEL down event is
                // dispatched to the editor.
                if (position == imgAdapter.getCount() - 1) {//删除
                    KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
                    contentEdit.dispatchKeyEvent(event);
                } else {//插入表情
                    // Other cells insert an emoji index offset by page: type 1 position 0 inserts
                    // index 1, and type 2 position 0 inserts index 21.
                    if (type == 1) {
                        SpannableTextUtils.insertMentionOrEmoji(TopicPostActivity.this, contentEdit, position + 1, null);
                    } else {
                        SpannableTextUtils.insertMentionOrEmoji(TopicPostActivity.this, contentEdit, position + 21, null);
                    }
                }
            }
        });

        // Seven stretched columns, with 10dp gaps and 15dp padding converted to pixels for the
        // screen density.
        gv.setNumColumns(7);
        gv.setBackgroundColor(Color.TRANSPARENT);
        int spacingWidth = DensityUtils.dp2px(this, 10.0F);
        gv.setHorizontalSpacing(spacingWidth);
        gv.setVerticalSpacing(spacingWidth);
        gv.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        gv.setCacheColorHint(0);
        int padding = DensityUtils.dp2px(this, 15.0F);
        gv.setPadding(padding, padding, padding, padding);
        // A transparent selector and a zero cache hint keep taps and scrolling from drawing a
        // highlight over the transparent background.
        gv.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gv.setLayoutParams(new GridView.LayoutParams(GridView.LayoutParams.MATCH_PARENT, GridView.LayoutParams.WRAP_CONTENT));
        return gv;
    }

    /**
     * Created as a field initializer, so it exists before requestStoragePermission or
     * onRequestPermissionsResult use it.
     */
    private PermissionUtil.PermissionCallback photoCallback = new PermissionUtil.PermissionCallback() {
        @Override
        public void onResult(final int requestCode) {
            if (requestCode == 124) {
                // The picked photo comes back to onActivityResult under 1002.
                startActivityForResult(PhotoChooseActivity.newIntentWithLimit(TopicPostActivity.this, null, 1),
                        1002);
            }
        }
    };

    private void hideEmojiPanel() {
        emojiPanel.setVisibility(View.GONE);
    }

    private void resetVote() {
        // Returns to the no-vote state: both cards are hidden, voteData is dropped so the editors
        // are next launched with null, and both toolbar icons are restored.
        voteState = 0;

        voteOptionsLayout.setVisibility(View.GONE);
        pkLayout.setVisibility(View.GONE);

        voteData = null;

        voteToggle.setImageResource(2131231971);
        pkToggle.setImageResource(2131232074);
    }

    private void showEmojiPanel() {
        emojiPanel.setVisibility(View.VISIBLE);
    }

    private void showPkVote() {
        // PK mode reads exactly the first two items, so voteData must hold at least two. Only
        // voteToggle's icon changes here, and resetVote restores it.
        voteState = 2;

        pkLayout.setVisibility(View.VISIBLE);

        pkOption1Text.setText(voteData.getSpotPostVoteItems().get(0).getItemTitle());
        pkOption2Text.setText(voteData.getSpotPostVoteItems().get(1).getItemTitle());

        StringUtil.setPkDuration(pkDurationText, voteData.getDurationDay(), voteData.getDurationHour());

        voteToggle.setImageResource(2131231973);
    }

    private void showVote() {
        // A normal vote also needs at least two items; here only pkToggle's icon changes,
        // mirroring showPkVote.
        voteState = 1;

        voteOptionsLayout.setVisibility(View.VISIBLE);

        option1Text.setText(voteData.getSpotPostVoteItems().get(0).getItemTitle());
        option2Text.setText(voteData.getSpotPostVoteItems().get(1).getItemTitle());
        // Options 3 and 4 are shown only for 3 or 4 items; with 2 items both are hidden.
        if (voteData.getSpotPostVoteItems().size() == 3) {
            option3Text.setVisibility(View.VISIBLE);
            option4Text.setVisibility(View.GONE);
            option3Text.setText(voteData.getSpotPostVoteItems().get(2).getItemTitle());
        } else if (voteData.getSpotPostVoteItems().size() == 4) {
            option3Text.setVisibility(View.VISIBLE);
            option4Text.setVisibility(View.VISIBLE);
            option3Text.setText(voteData.getSpotPostVoteItems().get(2).getItemTitle());
            option4Text.setText(voteData.getSpotPostVoteItems().get(3).getItemTitle());
        } else {
            option3Text.setVisibility(View.GONE);
            option4Text.setVisibility(View.GONE);
        }

        StringUtil.setVoteDuration(durationText, voteData.getDurationDay(), voteData.getDurationHour());

        pkToggle.setImageResource(2131232076);
    }

    private void requestStoragePermission() {
        PermissionUtil.requestPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE,
                124, photoCallback);
    }
    private void handleSpotImgResult(SpotImgPack spotImgPack) {
        // A missing pack, a code other than A00000 or missing data all end the submit with the
        // generic failure toast; only a full success goes on to publish with the URL.
        if (spotImgPack == null || !"A00000".equals(spotImgPack.getError()) || spotImgPack.getData() == null) {
            showSubmitError();
            return;
        }
        imageUrl3 = spotImgPack.getData().getUrl();
        //发帖
        publishPost();
    }

    private void setImagePath(String imagePath) {
        if (StringUtil.isEmpty(imagePath)) {
            this.imagePath = null;
            photoView.setImageResource(2131231532);
            deletePhotoButton.setVisibility(View.GONE);
        } else {
            this.imagePath = imagePath;
            ImageLoader.loadImage(this, "file://" + this.imagePath, photoView);
            deletePhotoButton.setVisibility(View.VISIBLE);
        }
    }

    private void submit() {
        // Text is read only at submit time, and imageUrl3 is cleared before branching, so each
        // submit starts from the current editor contents.
        content = contentEdit.getText().toString();
        imageUrl3 = null;
        // Without an image, the post goes straight to publishPost and no progress dialog is shown;
        // with one, the token, upload and publish steps each continue from their reply in
        // handleCallbackMessage.
        if (StringUtil.isEmpty(imagePath)) {
            publishPost();
        } else {
            showProgressMessage("正在上传");
            // A cached token skips the token request; onTokenResult caches a new one through
            // SpotTokenUtil for later submits.
            uploadToken = SpotTokenUtil.getSpotPostToken();
            if (StringUtil.isEmpty(uploadToken)) {
                //请求 UploadToken
                OkmApplication.getApiClient().getUploadToken(UserSession.getUserInfo().getUserCookie(), uploadType, handler);
            } else {
                //上传图片
                uploadImage();
            }
        }
    }

    private void publishPost() {
        // Either check alone sends a plain post: voteState 0 after resetVote, or no voteData at
        // all.
        if (voteState == 0 || voteData == null) {//发布不带投票的帖子
            OkmApplication.getApiClient().publishTopic(UserSession.getUserInfo().getUserCookie(), imageUrl3, title, content, handler);
        } else {
            int voteType = voteData.getVoteType();
            Gson gson = new Gson();
            // The vote items go to the server as a JSON array string built by Gson.
            String spotPostVoteItems = gson.toJson(voteData.getSpotPostVoteItems());
            // 时间转时间差
            long duration = voteData.getDurationDay() * 24 * 60 * 60 + voteData.getDurationHour() * 60 * 60;
            //请求  实用此方法只能发布有投票的帖子
            OkmApplication.getApiClient().publishVoteTopic(UserSession.getUserInfo().getUserCookie(), imageUrl3, title, content, voteType, spotPostVoteItems, duration, handler);
        }
    }

    private void onPublishResult(TopicPostBean topicPostBean) {
        // The progress dialog is dismissed first, so it closes on every path, including the null
        // no-network case.
        dismissProgress();
        if (topicPostBean == null) {
            showToastText("当前无网络，请稍后再试");
            return;
        }
        if ("A00000".equals(topicPostBean.getError())) {
            // This screen is not finished here, so it stays beneath the audit screen in the task.
            Intent intent = new Intent(this, TopicAuditActivity.class);
            startActivity(intent);
        } else {
            showToastText(ErrorMessages.resolveMessage(topicPostBean.getError(), topicPostBean.getMsg()));
        }

    }

    private void onTokenResult(UploadTokenPack uploadTokenPack) {
        if (uploadTokenPack == null || !"A00000".equals(uploadTokenPack.getError()) || uploadTokenPack.getData() == null) {
            showSubmitError();
            return;
        }
        uploadToken = uploadTokenPack.getData().getUploadToken();
        SpotTokenUtil.saveSpotPostToken(uploadToken);
        //上传图片
        uploadImage();
    }

    private void showSubmitError() {
        dismissProgress();
        showToastText("提交失败，请重试");
    }

    private void uploadImage() {
        // The dialog is made non-cancelable for the upload; it is closed by dismissProgress in the
        // upload and publish result handlers.
        progressDialog.setCancelable(false);
        //上传图片
        OkmApplication.getApiClient().uploadImage(this, UserSession.getUserInfo().getUserCookie(), imagePath, uploadToken, handler);
    }
}
