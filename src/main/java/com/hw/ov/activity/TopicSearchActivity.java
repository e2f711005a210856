/*
 * Lets the user search existing topics by keyword, then either open a topic whose title matches
 * exactly or go on to post a new topic with that keyword. Each non-empty edit or search key press
 * sends message 701, which resets to page 1 and calls handleBack. onNavigateBack requests a page
 * of 20 topics for the current keyword and pageNum. onMessageReceived merges the returned
 * TopicPack into the topics list shared with the adapter, and loading more raises pageNum for the
 * next page. initViews must create the list before setListeners hands it to the adapter.
 */
package com.hw.ov.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.hw.ov.OkmApplication;
import com.hw.ov.R;
import com.hw.ov.adapter.TopicListAdapter;
import com.hw.ov.base.BaseActivity;
import com.hw.ov.bean.TopicData;
import com.hw.ov.bean.TopicPack;
import com.hw.ov.error.ErrorMessages;
import com.hw.ov.utils.StringUtil;
import com.hw.ov.utils.UserSession;
import com.hw.view.view.AutoListView;

import java.util.ArrayList;
import java.util.List;

public class TopicSearchActivity extends BaseActivity implements View.OnClickListener {

    private EditText searchInput;
    private ImageView clearIcon;
    private AutoListView resultList;
    private TopicListAdapter resultAdapter;

    /**
     * Current search text, updated on every change; it is null until the user first types.
     */
    private String keyword;
    /**
     * The same list instance the adapter displays, so it is changed in place and each change is
     * followed by notifyDataSetChanged.
     */
    private List<TopicData> topics;

    public static Intent createIntent(Context context) {
        return new Intent(context, TopicSearchActivity.class);
    }

    /**
     * Sets up the title bar with text buttons instead of the back icon. Next stays disabled until
     * a keyword is typed, and the search-key row is hidden.
     */
    private void showSearchState() {

        initTitleBar(1);
        leftIcon.setVisibility(View.GONE);
        leftText.setVisibility(View.VISIBLE);
        leftText.setText("取消");
        titleText.setText("提问");
        rightText.setText("下一步");
        rightText.setEnabled(false);
        findViewById(R.id.ll_search_key).setVisibility(View.GONE);
    }

    @Override
    public void initData() {

        setContentView(R.layout.activity_topic_search);
    }

    @Override
    public void handleCallbackMessage(Message msg) {

        super.handleCallbackMessage(msg);

        switch (msg.what) {

            // 701: search again from the first page
            case 701:
                // A new keyword always starts again from page 1, so the reply replaces the list
                // rather than extending it.
                pageNum = 1;
                handleBack();
                break;
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Hides the keyboard on every way out, whether through cancel or the back icon.
        hideSoftKeyboard();
    }

    @Override
    protected void onNavigateBack() {
        // Requests page pageNum with a page size of 20 for the current keyword; the reply comes
        // back through handler.
        OkmApplication.getApiClient().searchTopics(UserSession.getUserInfo().getUserCookie(), keyword, 0L, pageNum, 20, handler);
    }

    @Override
    protected void onMessageReceived(Message msg) {

        // Assumes msg.obj is a TopicPack; "A00000" is the success code checked here.
        TopicPack topicPack = (TopicPack) msg.obj;

        if ("A00000".equals(topicPack.getError())) {

            // An empty page ends loading; on page 1 it also clears the old results.
            if (topicPack.getData() == null
                    || topicPack.getData().getTopics() == null
                    || topicPack.getData().getTopics().size() == 0) {
                if (pageNum == 1) {
                    topics.clear();
                    resultAdapter.notifyDataSetChanged();
                }
                resultList.setLoadingState(false);
                resultList.resetLoading();
                return;
            }

            // Page 1 replaces the list and later pages append to it; for example, pageNum 2 adds
            // its topics after those of page 1.
            if (pageNum == 1) {
                topics.clear();
            }

            // Vote data is cleared from each topic before display.
            for (TopicData topicData : topicPack.getData().getTopics()) {
                topicData.setVote(null);
            }
            // isRemaining decides whether the list keeps loading further pages.
            resultList.setLoadingState(topicPack.getData().isRemaining());
            resultList.resetLoading();
            topics.addAll(topicPack.getData().getTopics());
            resultAdapter.setKeyword(keyword);
            resultAdapter.notifyDataSetChanged();

        } else {
            // On an error the current list stays as it is and only a toast is shown.
            showToastText(ErrorMessages.resolveMessage(topicPack.getError(), topicPack.getMsg()));
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case com.aliyun.demo.R.id.tv_left:
            case R.id.tv_left_icon:
                finish();
                break;

            case com.aliyun.demo.R.id.tv_right:

                // Titles over 20 chars are refused before anything else; length counts UTF-16
                // chars, so a 21-char keyword stops here.
                if (keyword != null && keyword.length() > 20) {
                    showToastText("话题标题不能大于20字");
                    return;
                }

                hideSoftKeyboard();

                // Only loaded pages are checked, using a case-sensitive exact match; the first
                // equal title opens that topic instead of posting a duplicate.
                for (TopicData topicData : topics) {
                    if (topicData.getTitle().equals(keyword)) {
                        startActivity(TopicDetailActivity.createIntent(this, topicData.getTopicId(), false));
                        return;
                    }
                }

                // With no match, the flow goes on to posting a new topic titled with the keyword.
                startActivity(TopicPostActivity.createIntent(this, keyword));
                break;

            case R.id.iv_search_clear:
                // Clearing triggers onTextChanged with empty text, which hides this icon and
                // disables next; the shown results stay.
                searchInput.setText(null);
                break;
        }
    }

    @Override
    public void initState() {

        titleBar.setOnClickListener(this);

        leftText.setOnClickListener(this);
        rightText.setOnClickListener(this);

        clearIcon.setOnClickListener(this);

        searchInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                keyword = s.toString();

                // Empty text sends no search, so the last results remain listed.
                if (StringUtil.isEmpty(keyword)) {
                    clearIcon.setVisibility(View.GONE);
                    rightText.setEnabled(false);
                } else {
                    clearIcon.setVisibility(View.VISIBLE);
                    rightText.setEnabled(true);
                    // Each non-empty change sends 701, so every keystroke starts a fresh page-1
                    // search.
                    handler.sendEmptyMessage(701);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Accepts the search IME action or a hardware Enter key; event may be null for IME
                // actions, hence the null check. Returning true consumes the action.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {

                    if (StringUtil.isEmpty(keyword)) {
                        return false;
                    }

                    handler.sendEmptyMessage(701);

                    hideSoftKeyboard();
                    return true;
                }

                return false;
            }
        });

        resultList.setOnLoadListener(new AutoListView.OnLoadListener() {

            @Override
            public void onLoad() {
                // Raises pageNum before the request, so the reply is treated as a further page and
                // appended.
                pageNum++;
                handleBack();
            }
        });
    }

    @Override
    public void initViews() {
        topics = new ArrayList<>();
    }

    @Override
    public void setListeners() {

        showSearchState();

        searchInput = (EditText) findViewById(R.id.et_search_input);
        clearIcon = (ImageView) findViewById(R.id.iv_search_clear);

        resultList = (AutoListView) findViewById(R.id.lv_search_result);

        resultAdapter = new TopicListAdapter(this, topics, 0, handler);
        resultList.setAdapter(resultAdapter);
    }
}
