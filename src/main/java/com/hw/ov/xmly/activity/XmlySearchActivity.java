/*
 * Searches albums by keyword and pages the results into a list that loads more as the user
 * scrolls. A text watcher keeps keyword current, toggles the clear button and switches the action
 * button between search and cancel. Tapping search or the keyboard's search key calls startSearch,
 * which resets pageNum to 1 and calls the inherited handleBack. onNavigateBack sends the request
 * for the current keyword and pageNum and fills the albums list shared with the adapter. Scrolling
 * to the bottom raises pageNum and calls handleBack again, so pageNum is the state linking list,
 * request and callback.
 */
package com.hw.ov.xmly.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aliyun.demo.R;
import com.hw.ov.adapter2.AlbumListAdapter;
import com.hw.ov.base.BaseActivity;
import com.hw.ov.utils.StringUtil;
import com.hw.view.view.AutoListView;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.album.SearchAlbumList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class XmlySearchActivity extends BaseActivity implements View.OnClickListener {

    private EditText searchInput;

    private ImageView clearButton;
    private TextView searchButton;

    private RelativeLayout emptyView;
    private AutoListView resultList;

    /**
     * This list is shared with the adapter built in setListeners, so filling it and notifying the
     * adapter is how results reach the screen.
     */
    private List<Album> albums;
    private AlbumListAdapter resultAdapter;

    /**
     * Kept current by the text watcher and read again from the input before each search.
     */
    private String keyword;

    public XmlySearchActivity() {
    }

    private void hideEmptyView() {
        emptyView.setVisibility(View.GONE);
    }

    private void showEmptyView() {
        emptyView.setVisibility(View.VISIBLE);
    }

    public static Intent newIntent(Context context) {
        Intent intent = new Intent(context, XmlySearchActivity.class);
        return intent;
    }

    /**
     * An empty keyword closes the screen, matching the cancel label the button shows while the
     * input is empty. Otherwise paging restarts at 1, so the next result replaces the list instead
     * of extending it.
     */
    private void startSearch() {
        if (StringUtil.isEmpty(keyword)) {
            finish();
            return;
        }

        showEmptyView();

        pageNum = 1;
        handleBack();
        hideSoftKeyboard();
    }

    @Override
    public void initData() {
        setContentView(R.layout.activity_xmly_search);
    }

    @Override
    protected void onNavigateBack() {
        // The request carries the keyword and a 1-based page number; for example, the first
        // scroll-load after a search sends page 2.
        Map<String, String> params = new HashMap<>();
        params.put("q", keyword);
        params.put("page", String.valueOf(pageNum));

        // 搜索专辑
        CommonRequest
                .getSearchedAlbums(params, new IDataCallBack<SearchAlbumList>() {
                    @Override
                    public void onSuccess(SearchAlbumList object) {
                        // Only a non-null, non-empty album list counts as a hit; anything else
                        // falls through to the empty or end-of-list handling below.
                        if (object != null && object.getAlbums() != null && object.getAlbums().size() != 0) {
                            emptyLayout.setVisibility(View.GONE);
                            // Page 1 means a fresh search, so older results are dropped before the
                            // new page is appended.
                            if (pageNum == 1) {
                                albums.clear();
                            }
                            // Re-arms loading on the list so the next scroll to the bottom can ask
                            // for another page.
                            resultList.setLoadingState(true);
                            resultList.resetLoading();
                            albums.addAll(object.getAlbums());
                            resultAdapter.setKeyword(keyword);
                            resultAdapter.notifyDataSetChanged();
                            return;
                        }
                        // An empty first page shows the no-result state, while an empty later page
                        // only shows a toast.
                        if (pageNum == 1) {
                            // 数据加载完了，但没有数据显示空布局
                            emptyLayout.setVisibility(View.VISIBLE);
                            showEmptyState(R.drawable.ic_empty_common, R.string.hint_no_result);
                        } else {
                            showToast(R.string.hint_no_more);
                        }
                    }

                    @Override
                    public void onError(int code, String message) {

                    }
                });

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_clear:
                // Clearing the text fires the watcher, which hides the clear button and relabels
                // the action button as cancel.
                searchInput.setText(null);
                break;

            case R.id.tv_search:
                // With an empty field this ends in finish(), so the same button also acts as
                // cancel.
                keyword = searchInput.getText().toString();
                startSearch();
                break;

            default:
                break;
        }
    }

    @Override
    public void initState() {
        searchButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                keyword = s.toString();
                // An empty input hides the clear button and the empty-results view and relabels
                // the button as cancel; any text brings back search.
                if (StringUtil.isEmpty(keyword)) {
                    clearButton.setVisibility(View.GONE);
                    searchButton.setText(R.string.cancel);
                    hideEmptyView();
                } else {
                    clearButton.setVisibility(View.VISIBLE);
                    searchButton.setText(R.string.search);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Handles the keyboard's search action and a hardware Enter key; returning true
                // consumes the event so the input does nothing more with it.
                if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                        (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    if (!StringUtil.isEmpty(searchButton.getText().toString())) {
                        keyword = searchInput.getText().toString();
                        startSearch();
                    }
                    return true;
                }
                return false;
            }
        });
        resultList.setOnLoadListener(new AutoListView.OnLoadListener() {
            @Override
            public void onLoad() {
                // Each load asks for the next page, and the callback appends it because pageNum is
                // no longer 1.
                pageNum += 1;
                handleBack();
            }
        });
        resultList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                // The list checks the scroll state and, when its end is reached, calls the load
                // listener above.
                resultList.loadMoreIfAtBottom(absListView, i);
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

            }
        });
    }

    @Override
    public void initViews() {
        // This must run before setListeners, which passes this list to the adapter.
        albums = new ArrayList<>();
    }

    @Override
    public void setListeners() {
        searchInput = (EditText) findViewById(R.id.et_search_input);
        searchInput.setFocusable(true);
        searchInput.setFocusableInTouchMode(true);
        // Focus is requested so the input is ready for typing as soon as the screen opens.
        searchInput.requestFocus();

        searchButton = (TextView) findViewById(R.id.tv_search);
        clearButton = (ImageView) findViewById(R.id.iv_clear);
        emptyView = (RelativeLayout) findViewById(R.id.fail_search_empty);
        resultList = (AutoListView) findViewById(R.id.lv_album_list);
        resultAdapter = new AlbumListAdapter(this, albums);
        resultList.setAdapter(resultAdapter);

        // Inherited setup of the empty-state layout that the search callback later fills through
        // showEmptyState.
        initEmptyViews();
    }

    @Override
    protected void onMessageReceived(Message msg) {

    }
}
