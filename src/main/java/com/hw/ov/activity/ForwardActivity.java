/*
 * Lets the user write a comment and forward a news item, shown with the image and title from the
 * launching intent. One input works with an emoji pager, a mention picker (request 503) and a
 * topic picker (request 502). Typing '@' or '#' opens the matching picker, and its result replaces
 * that typed sign with a mention or sets the topic. The publish button sends the text, location,
 * chosen topic, feed type and news id to the API client, whose reply comes back through the
 * handler as message 8406 or 8407. setListeners finds the views that initState later wires, so it
 * has to run first.
 */
package com.hw.ov.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.aliyun.demo.R;
import com.hw.ov.OkmApplication;
import com.hw.ov.adapter.EmojiPagerAdapter;
import com.hw.ov.adapter.ImageGridAdapter;
import com.hw.ov.base.BaseActivity;
import com.hw.ov.bean.BaseBean;
import com.hw.ov.dialog.ToastHelper;
import com.hw.ov.error.ErrorMessages;
import com.hw.ov.utils.DensityUtils;
import com.hw.ov.utils.ImageLoader;
import com.hw.ov.utils.LocationUtils;
import com.hw.ov.utils.SpannableTextUtils;
import com.hw.ov.utils.StringUtil;
import com.hw.ov.utils.UserSession;

import java.util.ArrayList;
import java.util.List;

/**
 * 转发
 *
 */
public class ForwardActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Holds the emoji pager and its indicators; the emoji toggle shows it, while the keyboard,
     * mention and topic buttons and touching the input hide it.
     */
    private RelativeLayout toolbarPanel;
    private ImageView keyboardToggle;
    private ImageView mentionButton;
    private ImageView emojiButton;
    private ImageView topicButton;
    private EditText contentInput;
    private ImageView newsImageView;
    private TextView titleView;
    private ViewPager pager;
    /**
     * The two emoji grids that back emojiAdapter, page 1 first.
     */
    private List<View> pageViews;
    private ImageView indicatorFirst;
    private ImageView indicatorSecond;

    /**
     * Launch extras read in initViews; feedType falls back to 11 and newsId to 0 when absent, and
     * both go into the forward request.
     */
    private int feedType;
    private long newsId;
    private String newsImage;
    private String newsTitle;
    /**
     * forwardContent prefills the input; topicId stays null until a topic is picked and is then
     * sent with the forward request.
     */
    private String forwardContent, topicId, topicTitle;

    private EmojiPagerAdapter emojiAdapter;
    /**
     * Set when the mention or topic picker is opened from its toolbar button, where no '@' or '#'
     * was typed; the next matching result then clears the flag instead of deleting the character
     * before the cursor.
     */
    private boolean suppressTopicDelete, suppressMentionDelete;

    /**
     * The extra keys here must match those read back in initViews.
     */
    public static Intent createIntent(Context context, int type, long newsId, String image, String title, String content) {
        Intent intent = new Intent(context, ForwardActivity.class);
        intent.putExtra("feedType", type);
        intent.putExtra("newsId", newsId);
        intent.putExtra("newsImage", image);
        intent.putExtra("newsTitle", title);
        intent.putExtra("forwardContent", content);
        return intent;
    }

    @Override
    public void initData() {
        // Stretches the window to full width and height after the layout is set.
        setContentView(2131558457);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void handleCallbackMessage(Message msg) {
        super.handleCallbackMessage(msg);

        // Replies to the forwardNews call started by the publish button; 8407 passes null, which
        // handleResponse ignores without any message.
        switch (msg.what) {
            case 8406://转发成功
                BaseBean baseBean = (BaseBean) msg.obj;
                handleResponse(baseBean);
                break;
            case 8407://转发失败
                handleResponse(null);
                break;
        }
    }

    //处理共有的返回结果
    private void handleResponse(BaseBean baseBean) {
        if (baseBean == null) {
            return;
        }

        // Any code other than "A00000" is turned into text by ErrorMessages together with the
        // server message, and the screen stays open.
        if ("A00000".equals(baseBean.getError())) { //处理成功
            ToastHelper.makeIconText(ForwardActivity.this, 2131231908,
                    2131886707, 0).show();
            finish();
        } else {
            showToastText(ErrorMessages.resolveMessage(baseBean.getError(), baseBean.getMsg()));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only successful results carrying data are handled; a cancelled picker leaves the text
        // untouched.
        if (data != null && resultCode == RESULT_OK) {
            if (requestCode == 503) {
                String name = data.getStringExtra("UserData.name");
                // An empty name inserts nothing and leaves the suppress flag as it was.
                if (StringUtil.isEmpty(name) == false) {
                    // 删除光标前的@符
                    if (suppressMentionDelete) {
                        suppressMentionDelete = false;
                    } else {
                        // When the picker was opened by typing '@', that sign sits just before the
                        // cursor; e.g. "hi @" with the cursor at 4 deletes index 3, leaving "hi "
                        // before the mention is inserted.
                        int selectPosition = contentInput.getSelectionStart();
                        Editable editable = contentInput.getText();
                        if (editable.charAt(selectPosition - 1) == '@')    //删除前面的@
                            contentInput.getText().delete(selectPosition - 1, selectPosition);
                    }

                    // -1 marks a mention rather than an emoji id.
                    SpannableTextUtils.insertMentionOrEmoji(ForwardActivity.this, contentInput, -1, name);
                }
            } else if (requestCode == 502) {
                // Both fields are overwritten before the emptiness check, so a result with an
                // empty title still replaces the stored topic id.
                topicId = data.getStringExtra("TopicData.topicId");
                topicTitle = data.getStringExtra("TopicData.title");
                if (StringUtil.isEmpty(topicId) == false
                        && StringUtil.isEmpty(topicTitle) == false) {
                    if (suppressTopicDelete) {
                        suppressTopicDelete = false;
                    } else {
                        // 删除#号
                        int selectPosition = contentInput.getSelectionStart();
                        Editable editable = contentInput.getText();
                        if (editable.charAt(selectPosition - 1) == '#')
                            contentInput.getText().delete(selectPosition - 1, selectPosition);
                    }

                    // The chosen topic is not inserted into the text; it appears in the input hint
                    // and, wrapped in '#', in the title bar.
                    contentInput.setHint(String.format(getString(2131887089), topicTitle));
                    titleText.setText("#" + topicTitle + "#");
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_emoji:         //切换表情面板
                // Switches between the emoji panel and the soft keyboard so that only one of them
                // is shown.
                if (toolbarPanel.getVisibility() == View.GONE) {
                    showToolbarPanel();
                    hideSoftKeyboard();
                } else {
                    hideToolbarPanel();
                    showSoftKeyboard();
                }
                break;
            case R.id.iv_keyboard:      //切换到软键盘
                hideToolbarPanel();
                showSoftKeyboard();
                break;
            case R.id.iv_mention:       //提及（@）
                hideToolbarPanel();
                startActivityForResult(RelationFollowActivity.createIntent(this, 0, 1), 503);
                // No '@' was typed here, so the result handler must not delete the character
                // before the cursor.
                suppressMentionDelete = true;
                break;
            case R.id.iv_topic:         //话题（#）
                hideToolbarPanel();
                startActivityForResult(TopicActivity.createIntent(this, 1), 502);
                // No '#' was typed here, so the topic result must not delete the character before
                // the cursor.
                suppressTopicDelete = true;
                break;
            case R.id.tv_left:
                finish();
                break;
            case R.id.tv_right: //点击发表按钮
                // Sends the raw input text, the current location and the picked topic id (null if
                // none).
                String forwardContent = contentInput.getText().toString();
                OkmApplication.getApiClient().forwardNews(UserSession.getUserInfo().getUserCookie(), forwardContent,
                        LocationUtils.getLatitude(), LocationUtils.getLongitude(), topicId, feedType, newsId, handler);
                break;
        }
    }

    private void resetActionBar() {
        // Title bar style 1 with text buttons on both sides; their clicks go to onClick as tv_left
        // (close) and tv_right (publish).
        initTitleBar(1);

        leftIcon.setVisibility(View.GONE);
        leftText.setVisibility(View.VISIBLE);
        leftText.setText("\u53d6\u6d88");
        titleText.setText("\u8f6c\u53d1");
        rightText.setText("\u53d1\u5e03");
    }

    @Override
    public void initState() {
        leftText.setOnClickListener(this);
        rightText.setOnClickListener(this);

        // Watches edits so that emoji tokens are deleted whole and the pickers open when '@' or
        // '#' is typed.
        contentInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // 删除表情标记末尾的 ] 时，连同整个 [xxx] 一起删除
                if (start < s.length() && s.charAt(start) == ']' && start >= 4) {
                    // Fires only for a one-character change at a ']' with '[' four places earlier,
                    // i.e. a five-character token; e.g. in "ok[abc]", removing index 6 finds '['
                    // at 2, rebuilds the text as "ok" and puts the cursor at 2.
                    if (s.charAt(start - 4) == '[' && count == 1) {
                        contentInput.setText(TextUtils.concat(s.subSequence(0, start - 4), s.subSequence(start + 1, s.length())));
                        contentInput.setSelection(start - 4);
                    }
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // count == 1 limits this to a single inserted character, so multi-character pastes
                // and setText calls open no picker; the typed sign stays in place for
                // onActivityResult to remove.
                if (s.length() > 0 && start < s.length() && count == 1) {
                    if (s.charAt(start) == '@') {
                        startActivityForResult(RelationFollowActivity.createIntent(ForwardActivity.this, 0, 1), 503);
                    } else if (s.charAt(start) == '#') {
                        startActivityForResult(TopicActivity.createIntent(ForwardActivity.this, 1), 502);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Touching the input closes the emoji panel; returning false lets the EditText still
        // handle the touch itself.
        contentInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideToolbarPanel();
                return false;
            }
        });

        //添加layout大小发生改变监听器
        findViewById(R.id.layout_root).getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        Rect r = new Rect();
                        //r will be populated with the coordinates of your view that area still visible.
                        getWindow().getDecorView().getWindowVisibleDisplayFrame(r);

                        //get screen height and calculate the difference with the useable area from the r
                        int height = getWindow().getDecorView().getRootView().getHeight();
                        // The gap between the root height and the bottom of the visible frame is
                        // what the keyboard covers; e.g. a root of 1920 px and a visible bottom of
                        // 1200 px give a diff of 720, so the toggle shows the second image.
                        int diff = height - r.bottom;

                        //diff 为 0 时软键盘未弹出
                        if (diff == 0) {
                            keyboardToggle.setImageResource(2131231960);
                        } else {
                            keyboardToggle.setImageResource(2131231961);
                        }
                    }
                });

        // These four buttons share onClick, which dispatches on the view id.
        keyboardToggle.setOnClickListener(this);
        mentionButton.setOnClickListener(this);
        emojiButton.setOnClickListener(this);
        topicButton.setOnClickListener(this);
    }

    /**
     * 创建表情GridView，page_type 为 1 时表情 id 从 1 开始，为 2 时从 21 开始
     */
    private GridView createEmojiGrid(int page_type) {
        GridView gridView = new GridView(this);
        final ImageGridAdapter adapter = new ImageGridAdapter(this, page_type);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The last cell acts as a delete key by sending a KEYCODE_DEL down event to the
                // input.
                if (i == adapter.getCount() - 1) {
                    KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
                    contentInput.dispatchKeyEvent(event);
                } else if (page_type == 1) {
                    // Cell positions map to emoji ids by an offset: position 0 is id 1 on page 1
                    // and id 21 on page 2.
                    SpannableTextUtils.insertMentionOrEmoji(ForwardActivity.this, contentInput, i + 1, null);
                } else {
                    SpannableTextUtils.insertMentionOrEmoji(ForwardActivity.this, contentInput, i + 21, null);
                }
            }
        });
        // Seven stretched columns with 10 dp gaps, 15 dp padding and a transparent selector, so
        // pressed cells show no highlight.
        gridView.setNumColumns(7);

        gridView.setBackgroundColor(Color.TRANSPARENT);
        int spacing = DensityUtils.dp2px(this, 10.0F);
        gridView.setHorizontalSpacing(spacing);
        gridView.setVerticalSpacing(spacing);
        gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        gridView.setCacheColorHint(0);

        int padding = DensityUtils.dp2px(this, 15);
        gridView.setPadding(padding, padding, padding, padding);
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gridView.setLayoutParams(new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        return gridView;
    }

    /**
     * 隐藏 toolbarPanel
     */
    private void hideToolbarPanel() {
        toolbarPanel.setVisibility(View.GONE);
    }

    /**
     * 显示 toolbarPanel
     */
    private void showToolbarPanel() {
        toolbarPanel.setVisibility(View.VISIBLE);
    }

    @Override
    public void initViews() {
        Intent intent = getIntent();
        // Missing string extras stay null; StringUtil.isEmpty checks in setListeners decide
        // whether they are shown.
        feedType = intent.getIntExtra("feedType", 11);
        newsId = intent.getLongExtra("newsId", 0);
        newsImage = intent.getStringExtra("newsImage");
        newsTitle = intent.getStringExtra("newsTitle");
        forwardContent = intent.getStringExtra("forwardContent");
    }

    @Override
    public void setListeners() {
        resetActionBar();

        contentInput = (EditText) findViewById(R.id.et_content_input);
        // Prefilled text is set and then styled by SpannableTextUtils.highlightEditText.
        if (StringUtil.isEmpty(forwardContent) == false) {
            contentInput.setText(forwardContent);
            SpannableTextUtils.highlightEditText(this, contentInput);
        }

        newsImageView = (ImageView) findViewById(R.id.iv_image);
        titleView = (TextView) findViewById(R.id.tv_title);
        // Without an image URL the thumbnail is hidden; otherwise ImageLoader fills it.
        if (StringUtil.isEmpty(newsImage)) {
            newsImageView.setVisibility(View.GONE);
        } else {
            newsImageView.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(newsImage, newsImageView);
        }
        titleView.setText(newsTitle);

        keyboardToggle = (ImageView) findViewById(R.id.iv_keyboard);
        mentionButton = (ImageView) findViewById(R.id.iv_mention);
        emojiButton = (ImageView) findViewById(R.id.iv_emoji);
        topicButton = (ImageView) findViewById(R.id.iv_topic);
        toolbarPanel = (RelativeLayout) findViewById(R.id.ll_toolbar_panel);

        //ToolBox
        pager = (ViewPager) findViewById(R.id.viewPager);
        // Grids of page type 1 and 2 become pages 0 and 1 in that order.
        pageViews = new ArrayList<>();
        GridView gridOne = createEmojiGrid(1);
        pageViews.add(gridOne);
        GridView gridTwo = createEmojiGrid(2);
        pageViews.add(gridTwo);
        emojiAdapter = new EmojiPagerAdapter(pageViews);
        pager.setAdapter(emojiAdapter);
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {
                // The selected page's indicator gets one image and the other indicator gets the
                // other; the indicator fields are assigned a few lines below and are only read
                // when a page is selected.
                if (arg0 == 0) {
                    indicatorFirst.setImageResource(2131231189);
                    indicatorSecond.setImageResource(2131231188);
                } else {
                    indicatorFirst.setImageResource(2131231188);
                    indicatorSecond.setImageResource(2131231189);
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
        indicatorFirst = (ImageView) findViewById(R.id.iv_first_indicator);
        indicatorSecond = (ImageView) findViewById(R.id.iv_second_indicator);
    }
}
