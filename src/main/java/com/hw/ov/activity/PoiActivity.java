/*
 * Location picker that searches points of interest within 1000 m of a LatLonPoint supplied by the
 * launching intent. Results are paged 20 at a time into a list, and the chosen item goes back to
 * the caller as the activity result. Each text change resets to page 0 and starts a new
 * asynchronous search. onPoiSearched accepts a result only if its query equals the latest
 * poiQuery, so replies to older keywords are dropped. A page-0 result puts a placeholder item
 * first, rendered as the "don't show location" row. The confirm button instead returns a new
 * PoiItem built from the typed text.
 */
package com.hw.ov.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.aliyun.demo.R;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.hw.ov.album.adapter.CommonViewHolder;
import com.hw.ov.album.adapter.ViewHolderAdapter;
import com.hw.ov.base.BaseFragmentActivity;
import com.hw.ov.utils.LocationUtils;
import com.hw.ov.utils.StringUtil;
import com.hw.view.view.AutoListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 地理位置搜索页面
 */
public class PoiActivity extends BaseFragmentActivity implements
        PoiSearch.OnPoiSearchListener, View.OnClickListener {
    /**
     * Stays null if the intent lacks the extra; searchPoi then sends no request at all.
     */
    private LatLonPoint location;

    private AutoListView listView;
    private EditText searchInput;
    private ImageView clearButton;
    private TextView confirmButton;

    /**
     * Replaced on every search, and used by onPoiSearched to recognise the reply to the latest
     * request.
     */
    private PoiSearch.Query poiQuery;
    private PoiSearch poiSearch;
    private List<PoiItem> poiItems = new ArrayList<>();
    private ViewHolderAdapter adapter;

    private String keyword;
    /**
     * Zero-based page of the latest request. Typing or a search action resets it to 0, and each
     * load-more increments it.
     */
    private int pageNum;
    /**
     * Set from the size of the last accepted page and passed to the list's loading state.
     */
    private boolean hasMore = true;

    public static Intent createIntent(Context context, LatLonPoint location) {
        Intent intent = new Intent(context, PoiActivity.class);
        // The key must match the one read back in initFields.
        intent.putExtra("PoiActivity.LatLonPoint", location);
        return intent;
    }

    @Override
    public void parseIntent() {
        setContentView(2131558497);
    }

    @Override
    public void initFields() {
        if (getIntent() != null) {
            location = getIntent().getParcelableExtra("PoiActivity.LatLonPoint");
        }
    }

    @Override
    public void initView() {
        initTitleBar(0);
        titleText.setText("所在位置");
        listView = (AutoListView) findViewById(R.id.poi_list_view);
        searchInput = (EditText) findViewById(R.id.poi_et_search_input);
        clearButton = (ImageView) findViewById(R.id.poi_iv_search_clear);
        confirmButton = (TextView) findViewById(R.id.poi_tv_confirm);
    }

    @Override
    public void loadData() {
        titleBar.setOnClickListener(this);
        // The adapter is built over poiItems itself, so clear/addAll in onPoiSearched followed by
        // notifyDataSetChanged is what refreshes the rows.
        adapter = new ViewHolderAdapter<PoiItem>(this, poiItems, R.layout.item_poi_layout) {
            @Override
            public void convert(CommonViewHolder holder, final PoiItem item) {
                TextView nameText = (TextView) holder.findView(R.id.poi_item_tv_name);
                TextView descText = (TextView) holder.findView(R.id.poi_item_tv_desc);
                // Row 0 is always drawn as the "don't show location" choice whatever item it
                // holds, which matches the placeholder that onPoiSearched inserts at page 0.
                if (holder.getPosition() == 0) {
                    //不显示位置
                    nameText.setText("不显示位置");
                    nameText.setTextColor(getResources().getColor(R.color.master));
                    descText.setVisibility(View.GONE);
                } else {
                    nameText.setTextColor(Color.rgb(73, 73, 73));
                    String title = item.getTitle();
                    if (StringUtil.isEmpty(keyword)) {
                        nameText.setText(title);
                    } else {
                        // Only the first occurrence is coloured. For example, title "Central Park
                        // East" with keyword "Park" gives startIdx 8 and endIdx 12, so characters
                        // 8 to 11 turn red.
                        int startIdx = title.indexOf(keyword);
                        int endIdx = startIdx + keyword.length();
                        if (startIdx != -1) {
                            if (endIdx > title.length()) {
                                endIdx = title.length();
                            }
                            SpannableStringBuilder builder = new SpannableStringBuilder(title);
                            ForegroundColorSpan span = new ForegroundColorSpan(
                                    getResources().getColor(R.color.red));
                            builder.setSpan(span, startIdx, endIdx,
                                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                            nameText.setText(builder);
                        } else {
                            nameText.setText(title);
                        }
                    }
                    String desc = item.getSnippet();
                    if (StringUtil.isEmpty(keyword) || desc == null) {
                        descText.setText(desc);
                    } else {
                        // getSnippet may return null; that case is shown as-is above, so the
                        // highlight path always has text.
                        int startIdx = desc.indexOf(keyword);
                        int endIdx = startIdx + keyword.length();
                        if (startIdx != -1) {
                            if (endIdx > desc.length()) {
                                endIdx = desc.length();
                            }
                            SpannableStringBuilder builder = new SpannableStringBuilder(desc);
                            ForegroundColorSpan span = new ForegroundColorSpan(
                                    getResources().getColor(R.color.red));
                            builder.setSpan(span, startIdx, endIdx,
                                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                            descText.setText(builder);
                        } else {
                            descText.setText(desc);
                        }
                    }
                }
                // Tapping any row returns that item under "SpotPostActivity.PoiItem" with
                // RESULT_OK. For row 0 that item is the placeholder built from four null
                // arguments.
                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent();
                        intent.putExtra("SpotPostActivity.PoiItem", item);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                });
            }
        };
        listView.setAdapter(adapter);
        // Load-more keeps the current keyword and asks for the next page, which onPoiSearched
        // appends.
        listView.setOnLoadListener(new AutoListView.OnLoadListener() {
            @Override
            public void onLoad() {
                pageNum++;
                searchPoi();
            }
        });
        // First search, run before any text is typed, so keyword is still null here.
        searchPoi();
        confirmButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every keystroke restarts at page 0. The clear and confirm buttons are shown only
                // while the text is non-empty.
                keyword = s.toString();
                if (StringUtil.isEmpty(keyword)) {
                    clearButton.setVisibility(View.GONE);
                    confirmButton.setVisibility(View.GONE);
                } else {
                    clearButton.setVisibility(View.VISIBLE);
                    confirmButton.setVisibility(View.VISIBLE);
                }
                pageNum = 0;
                searchPoi();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Either the IME search action or an Enter key event triggers a search. With an
                // empty keyword the method returns false, so the editor handles the action itself.
                if ((actionId == EditorInfo.IME_ACTION_SEARCH)
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    if (!StringUtil.isEmpty(keyword)) {
                        pageNum = 0;
                        searchPoi();
                        hideKeyboard();
                        return true;
                    }
                }
                return false;
            }
        });
    }

    protected void searchPoi() {
        // A new Query object is made for each call so that the equality check in onPoiSearched can
        // tell the newest request from older ones. The page size of 20 matches the hasMore
        // threshold there.
        poiQuery = new PoiSearch.Query(keyword, "", LocationUtils.getCity());
        poiQuery.setPageSize(20);
        poiQuery.setPageNum(pageNum);
        if (location != null) {
            poiSearch = new PoiSearch(this, poiQuery);
            poiSearch.setOnPoiSearchListener(PoiActivity.this);
            // Limits results to a 1000-meter radius around the passed location.
            poiSearch.setBound(new PoiSearch.SearchBound(location, 1000, true));
            poiSearch.searchPOIAsyn();
        }
    }

    @Override
    public void onMessage(Message message) {
    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int statusCode) {
        // Any status other than 1000, a null result or a stale query skips the list update, but
        // the loading state below is still reset.
        if (statusCode == 1000) {
            if (poiResult != null && poiResult.getQuery() != null) {
                if (poiResult.getQuery().equals(poiQuery)) {
                    List<PoiItem> poiList = poiResult.getPois();
                    // Page 0 rebuilds the list with the placeholder first; later pages append. For
                    // example, page 0 with 20 hits gives 21 rows and hasMore true; then page 1
                    // with 7 hits gives 28 rows and hasMore false.
                    if (pageNum == 0) {
                        poiItems.clear();
                        poiItems.add(new PoiItem(null, null, null, null));
                    }
                    if (poiList != null && poiList.size() > 0) {
                        poiItems.addAll(poiList);
                    }
                    if (poiList != null && poiList.size() >= 20) {
                        hasMore = true;
                    } else {
                        hasMore = false;
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        }
        // Runs for every callback, failures included, so the loading footer is always released;
        // after a failure hasMore keeps its previous value.
        listView.setLoadingState(hasMore);
        listView.resetLoading();
    }

    @Override
    public void onPoiItemSearched(PoiItem item, int statusCode) {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_bar_layout_back:
                finish();
                break;
            case R.id.poi_tv_confirm:
                // Reads the field directly, so the returned text is exactly what is currently
                // typed.
                keyword = searchInput.getText().toString();
                if (StringUtil.isEmpty(keyword)) {
                    showToast(R.string.poi_hint_enter_spot_desc);
                } else {
                    Intent intent = new Intent();
                    // The returned item uses the poi_brief_off_spot string as its first argument,
                    // the search centre, and the typed text for both remaining arguments.
                    intent.putExtra("SpotPostActivity.PoiItem", new PoiItem(getString(R.string.poi_brief_off_spot), location, keyword, keyword));
                    setResult(RESULT_OK, intent);
                    finish();
                    hideKeyboard();
                }
                break;
            case R.id.poi_iv_search_clear:
                // Clearing the text fires onTextChanged, which hides both buttons and reruns a
                // page-0 search with the empty keyword.
                searchInput.setText(null);
                break;
            default:
                break;
        }
    }
}
