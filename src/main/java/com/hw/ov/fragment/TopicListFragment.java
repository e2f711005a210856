/*
 * Shows a paged topic list with a search box and inline voting. Typing text or pressing search
 * resets to page 1 as a pull refresh and reloads. fetchData then chooses between the plain list
 * and a keyword search. handleData rebuilds dataList, wrapping the recent topics in marker rows on
 * each refresh. Vote requests arrive as handler messages that carry an option index and a row
 * index. handleMessage2 stores the row in pendingVotePosition and sends the vote, and the reply
 * messages replace that row with the returned topic.
 */
package com.hw.ov.fragment;

import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.aliyun.demo.R;
import com.hw.ov.OkmApplication;
import com.hw.ov.activity.MainActivity;
import com.hw.ov.adapter.TopicListAdapter;
import com.hw.ov.base.BaseListFragment;
import com.hw.ov.bean.TopicData;
import com.hw.ov.bean.TopicDetailBean;
import com.hw.ov.bean.TopicPack;
import com.hw.ov.bean.VoteItemData;
import com.hw.ov.error.ErrorMessages;
import com.hw.ov.utils.StringUtil;
import com.hw.ov.utils.UserSession;

public class TopicListFragment extends BaseListFragment<TopicData> implements View.OnClickListener {

    private EditText searchEdit;
    /**
     * Holds the current search text, and an empty value makes fetchData request the unfiltered
     * list.
     */
    private String keyword;
    private ImageView clearButton;
    /**
     * Holds the tab index from the arguments; when it is 1, vote data is removed from every loaded
     * topic.
     */
    private int position;
    /**
     * Holds the row whose vote reply is awaited; -1 means none, and then a successful reply
     * replaces no row.
     */
    private int pendingVotePosition = -1;

    public static TopicListFragment newInstance(int param1) {
        TopicListFragment fragment = new TopicListFragment();
        Bundle args = new Bundle();
        args.putInt("position", param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void setupContent() {
        // Passing the handler lets the adapter post to the same handler whose messages
        // handleMessage2 reads.
        TopicListAdapter adapter = new TopicListAdapter(getActivity(), dataList, position, handler);
        listAdapter = adapter;
        listView.setAdapter(adapter);
    }

    @Override
    public void setListeners() {
        super.setListeners();
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Load-more is checked on every scroll-state change. MainActivity's tab state is
                // refreshed when scrolling stops and reset while the list moves.
                listView.loadMoreIfAtBottom(view, scrollState);
                if (getActivity() instanceof MainActivity) {
                    if (scrollState == SCROLL_STATE_IDLE) {
                        ((MainActivity) getActivity()).refreshDataState();
                    } else {
                        ((MainActivity) getActivity()).resetTabState();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke restarts the search from page 1 as a refresh, so handleData
                // clears the old rows instead of appending to them.
                keyword = s.toString();
                if (StringUtil.isEmpty(keyword)) {
                    clearButton.setVisibility(View.GONE);
                } else {
                    clearButton.setVisibility(View.VISIBLE);
                }
                isPullRefreshing = true;
                pageIndex = 1;
                loadData();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // This reacts to either the IME search action or the Enter key, and returning true
                // consumes the event.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    keyword = searchEdit.getText().toString();
                    isPullRefreshing = true;
                    pageIndex = 1;
                    loadData();
                    hideSoftInput();
                    return true;
                }
                return false;
            }
        });

        clearButton.setOnClickListener(this);
    }

    @Override
    public void initData2() {
        // position is set before super.initData2 runs, so anything the base class does there
        // already sees it.
        position = getArguments().getInt("position");
        super.initData2();
    }

    @Override
    public void initViews(View contentView) {
        super.initViews(contentView);
        searchEdit = contentView.findViewById(R.id.edit_search);
        searchEdit.setHint(R.string.please_input_topic_keyword);
        clearButton = contentView.findViewById(R.id.button_clear);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.button_clear) {
            // Setting null text fires the text watcher, which updates the clear button and reloads
            // with the emptied keyword.
            searchEdit.setText(null);
            hideSoftInput();
        }
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.fragment_list_topic, parent, false);
    }

    @Override
    public void handleMessage2(Message msg) {
        super.handleMessage2(msg);
        switch (msg.what) {
            case 210:
                // 进行投票操作
                if (!UserSession.isLogin()) {
                    UserSession.startLoginActivity(getActivity());
                    return;
                }
                // arg2 is the row index and arg1 the option index within that row's vote items.
                // The row is remembered so that the reply can replace it.
                pendingVotePosition = msg.arg2;
                OkmApplication.getApiClient().voteTopic(UserSession.getUserInfo().getUserCookie(),
                        ((VoteItemData) dataList.get(pendingVotePosition).getVote().getVoteItem().get(msg.arg1)).getItemId(),
                        dataList.get(pendingVotePosition).getTopicId(),
                        handler);
                break;
            case 8458:
                handleVoteResult((TopicDetailBean) msg.obj);
                break;
            case 8459:
                // This message carries no body and is handled like a missing reply.
                handleVoteResult(null);
                break;
            case 211:
                // This sends item id -1 in place of a chosen option, for the row given in arg2.
                pendingVotePosition = msg.arg2;
                OkmApplication.getApiClient().voteTopic(UserSession.getUserInfo().getUserCookie(),
                        -1,
                        dataList.get(pendingVotePosition).getTopicId(),
                        handler);
                break;
        }
    }

    private void handleVoteResult(TopicDetailBean pack) {
        // A null pack shows the fixed toast text and leaves pendingVotePosition unchanged.
        if (pack == null) {
            showToast("\u5f53\u524d\u65e0\u7f51\u7edc\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
        } else if ("A00000".equals(pack.getError())) {
            // 刷新界面
            pack.getData().getVote().setAnim(true);
            // The returned topic's vote is flagged for animation, replaces the pending row and
            // triggers a redraw. The position then resets, so a duplicate reply changes nothing.
            if (pendingVotePosition != -1) {
                dataList.set(pendingVotePosition, pack.getData());
                listAdapter.notifyDataSetChanged();
                pendingVotePosition = -1;
            }
        } else {
            // For any other code, the toast shows the message resolved from the error code and the
            // server message.
            showToast(ErrorMessages.resolveMessage(pack.getError(), pack.getMsg()));
        }
    }

    @Override
    protected void fetchData() {
        // The placeholder is set before every request so that it is ready if the reply turns out
        // empty.
        showEmptyState(R.drawable.empty_no_topic, R.string.empty_text_topic);
        if (StringUtil.isEmpty(keyword)) {
            // An empty keyword fetches the plain list, and any other keyword uses the search call
            // with 0L as an extra argument. Both ask for 20 items per page.
            OkmApplication.getApiClient().getTopicList(UserSession.getUserInfo().getUserCookie(), pageIndex, 20, handler);
        } else {
            OkmApplication.getApiClient().searchTopics(UserSession.getUserInfo().getUserCookie(), keyword, 0L, pageIndex, 20, handler);
        }
    }

    @Override
    protected void handleData(Message msg) {
        TopicPack pack = (TopicPack) msg.obj;
        boolean isRemaining = false;
        // The reply is empty only when both the topic list and the recent-topic list are missing
        // or empty, so 0 topics with 3 recent topics counts as not empty.
        boolean isEmpty = pack == null
                || pack.getData() == null ||
                (
                        (pack.getData().getTopics() == null || pack.getData().getTopics().size() == 0)
                                && (pack.getData().getLatelyTopics() == null || pack.getData().getLatelyTopics().size() == 0)
                );
        if (pack != null && pack.getData() != null) {
            // Recent topics are added only on a refresh, so they appear once at the top and later
            // pages append only topics.
            if (isPullRefreshing) {
                dataList.clear();
                if (pack.getData().getLatelyTopics() != null && pack.getData().getLatelyTopics().size() > 0) {
                    // the second tab shows topics without their vote data
                    if (position == 1) {
                        for (TopicData topicData : pack.getData().getLatelyTopics()) {
                            topicData.setVote(null);
                        }
                    }
                    // marker items enclosing the recent topics section
                    dataList.add(new TopicData("-1"));
                    dataList.addAll(pack.getData().getLatelyTopics());
                    dataList.add(new TopicData("-2"));
                }
            }
            if (position == 1 && pack.getData().getTopics() != null) {
                // A response may carry recent topics with a null topic list, so getTopics() is
                // checked for null before use.
                for (TopicData topicData : pack.getData().getTopics()) {
                    topicData.setVote(null);
                }
            }
            // For example, a refresh with 3 recent topics and 20 topics gives 25 rows: marker
            // "-1", the 3 recent topics, marker "-2", then the 20 topics.
            if (pack.getData().getTopics() != null) {
                dataList.addAll(pack.getData().getTopics());
            }
            // isRemaining comes from the reply, and it stays false when the pack or its data is
            // null.
            isRemaining = pack.getData().isRemaining();
        }
        ((TopicListAdapter) listAdapter).setKeyword(keyword);
        // The adapter receives the current keyword on every reply, failed ones included, before
        // the result is reported.
        handleListResult(pack == null ? null : pack.getError(),
                pack == null ? null : pack.getMsg(),
                isEmpty,
                isRemaining);
    }
}
