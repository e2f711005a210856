/*
 * Lists the user's collected albums (mode 1) or listening history (mode 2) from the "from" extra.
 * Pages of 20 are requested from the API client in onNavigateBack, and the replies reach
 * onMessageReceived, where page 1 replaces the items. In edit mode, selectedMap (news id to
 * checked, also given to NewsListAdapter) and selectedItems must stay in step. Deleting removes
 * the chosen rows locally, sends their ids as a comma-separated string and resets the selection.
 * An empty result shows a placeholder with guess-you-like albums, and the done button returns
 * RESULT_OK to the caller.
 */
package com.hw.ov.xmly.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.aliyun.demo.R;
import com.hw.ov.OkmApplication;
import com.hw.ov.base.BaseActivity;
import com.hw.ov.bean.NewsDetailData;
import com.hw.ov.error.ErrorMessages;
import com.hw.ov.utils.UserSession;
import com.hw.ov.adapter2.AlbumListAdapter;
import com.hw.ov.adapter2.NewsListAdapter;
import com.hw.ov.xmly.bean.XmlyMyBean;
import com.hw.view.view.AutoListView;
import com.hw.view.view.NoScrollListView;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.album.GussLikeAlbumList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class XmlyMyHistoryActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 1 shows collected items (getStore) and 2 shows history (getHistory). The value is also sent
     * to getXmlyMine and given to the adapter.
     */
    private int mode;
    private List<NewsDetailData> items;
    private LinearLayout listContainer;
    private AutoListView listView;
    /**
     * onItemClick unboxes the stored Boolean, so every item reachable in edit mode needs an entry,
     * which clearSelection provides.
     */
    private Map<Long, Boolean> selectedMap;
    private NewsListAdapter adapter;
    /**
     * Holds the items whose selectedMap entry is true. Its size drives the delete label and the
     * select-all toggle.
     */
    private List<NewsDetailData> selectedItems;
    private TextView selectAllButton;
    private TextView deleteButton;
    private TextView doneButton;
    private LinearLayout editToolbar;
    private ScrollView emptyContainer;
    private TextView emptyText2;
    private NoScrollListView guessListView;
    private AlbumListAdapter guessAdapter;

    public static Intent createIntent(Context context, int from) {
        Intent intent = new Intent(context, XmlyMyHistoryActivity.class);
        intent.putExtra("from", from);
        return intent;
    }

    /**
     * Rebuilds the map with false for every current item, which also drops entries for items that
     * were removed.
     */
    private void clearSelection() {
        selectedMap.clear();
        for (NewsDetailData data : items) {
            selectedMap.put(data.getNewsId(), false);
        }
    }

    /**
     * The edit button is shown only for collected albums; history never becomes editable from
     * here.
     */
    private void showList() {
        if (mode == 1) {
            rightText.setVisibility(View.VISIBLE);
        }
        listContainer.setVisibility(View.VISIBLE);
        emptyContainer.setVisibility(View.GONE);
    }

    /**
     * Each call starts a new guess-you-like request for 20 albums, and a failure leaves the list
     * as it was.
     */
    private void showEmpty() {
        rightText.setVisibility(View.GONE);
        listContainer.setVisibility(View.GONE);
        emptyContainer.setVisibility(View.VISIBLE);
        if (mode == 1) {
            emptyText2.setText("还没有收藏专辑哦");
        } else if (mode == 2) {
            emptyText2.setText("还没有收听专辑哦");
        }
        Map<String, String> params = new HashMap<>();
        params.put("like_count", "20");
        CommonRequest.getGuessLikeAlbum(params, new IDataCallBack<GussLikeAlbumList>() {
            @Override
            public void onSuccess(GussLikeAlbumList gussLikeAlbumList) {
                guessAdapter.setAlbums(gussLikeAlbumList.getAlbumList());
                guessAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(int i, String s) {
            }
        });
    }

    /**
     * Slides the toolbar down by its own height over 200 ms. setFillAfter keeps it at the end
     * position.
     */
    private void hideToolbar() {
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1);
        animation.setDuration(200);
        animation.setFillAfter(true);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        editToolbar.setAnimation(animation);
        animation.start();
    }

    /**
     * Slides the toolbar up from one own-height below into place over 200 ms.
     */
    private void showToolbar() {
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1,
                Animation.RELATIVE_TO_SELF, 0);
        animation.setDuration(200);
        animation.setFillAfter(true);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        editToolbar.setAnimation(animation);
        animation.start();
    }

    /**
     * With 3 items and 3 selected, the labels read as cancel-all and "删除(3)". With 0 selected,
     * delete is disabled. With an empty items list, 0 equals the size, so the cancel-all label
     * shows.
     */
    private void updateDeleteButton(int selected) {
        if (selected == items.size()) {
            selectAllButton.setText("取消全选");
        } else {
            selectAllButton.setText("全选");
        }
        if (selected != 0) {
            deleteButton.setEnabled(true);
            deleteButton.setText("删除(" + selected + ")");
        } else {
            deleteButton.setEnabled(false);
            deleteButton.setText("删除");
        }
    }

    @Override
    public void initData() {
        setContentView(2131559052);
    }

    @Override
    public void handleCallbackMessage(Message msg) {
        super.handleCallbackMessage(msg);
    }

    /**
     * Requests page pageNum with 20 per page for the current mode, using the logged-in user's
     * cookie.
     */
    @Override
    protected void onNavigateBack() {
        OkmApplication.getApiClient().getXmlyMine(UserSession.getUserInfo().getUserCookie(), mode, pageNum, 20, handler);
    }

    /**
     * selectedItems must be non-empty, because deleteCharAt(-1) throws on an empty builder.
     * updateDeleteButton disables the button at 0. Ids 5 and 9 give "5,9" after the trailing comma
     * is removed.
     */
    public void deleteSelected() {
        if (selectedItems != null && selectedItems.size() > 0 && items != null && items.size() > 0) {
            for (NewsDetailData s : selectedItems) {
                for (int i = 0; i < items.size(); ++i) {
                    if (s.getNewsId() == items.get(i).getNewsId()) {
                        items.remove(i);
                        // Steps back after removal so the element that shifted into index i is
                        // also checked.
                        --i;
                    }
                }
            }
        }
        StringBuilder sb = new StringBuilder();
        for (NewsDetailData s : selectedItems) {
            sb.append(s.getNewsId());
            sb.append(",");
        }
        sb.deleteCharAt(sb.length() - 1);
        OkmApplication.getApiClient().deleteXmlyMine(UserSession.getUserInfo().getUserCookie(), sb.toString(), handler);
        // The selection is reset from the reduced items so no removed id keeps an entry.
        clearSelection();
        selectedItems.clear();
        updateDeleteButton(0);
    }

    /**
     * A reply for page 1 clears the items before the new page is appended. In mode 1 the selection
     * is reset for each page received; in mode 2 it is not. A reply with no rows shows the empty
     * state only if nothing is loaded yet. isRemaining decides whether more pages are loaded.
     */
    @Override
    protected void onMessageReceived(Message msg) {
        XmlyMyBean xmlyMyBean = (XmlyMyBean) msg.obj;
        if ("A00000".equals(xmlyMyBean.getError())) {
            if (xmlyMyBean.getData() != null) {
                if (pageNum == 1) {
                    items.clear();
                }
                if (mode == 1 && xmlyMyBean.getData().getStore() != null && xmlyMyBean.getData().getStore().size() > 0) {
                    showList();
                    items.addAll(xmlyMyBean.getData().getStore());
                    clearSelection();
                    selectedItems.clear();
                    updateDeleteButton(0);
                } else if (mode == 2 && xmlyMyBean.getData().getHistory() != null && xmlyMyBean.getData().getHistory().size() > 0) {
                    showList();
                    items.addAll(xmlyMyBean.getData().getHistory());
                } else if (items.isEmpty()) {
                    showEmpty();
                }
                listView.setLoadingState(xmlyMyBean.getData().isRemaining());
                listView.resetLoading();
                adapter.notifyDataSetChanged();
            }
        } else {
            showToastText(ErrorMessages.resolveMessage(xmlyMyBean.getError(), xmlyMyBean.getMsg()));
        }
    }

    /**
     * The button label, toolbar visibility and adapter checkboxes are switched together.
     */
    public void setEditMode(boolean isEnabled) {
        if (isEnabled) {
            rightText.setText("完成");
            editToolbar.setVisibility(View.VISIBLE);
            showToolbar();
            adapter.setCheckable(true);
        } else {
            rightText.setText("编辑");
            editToolbar.setVisibility(View.GONE);
            hideToolbar();
            adapter.setCheckable(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_left:
                finish();
                break;
            case R.id.tv_right:
                // Leaving edit mode first clears every checkbox so the next edit session starts
                // empty.
                if (adapter.isCheckable()) {
                    clearSelection();
                    selectedItems.clear();
                    updateDeleteButton(0);
                }
                setEditMode(!adapter.isCheckable());
                adapter.notifyDataSetChanged();
                break;
            case R.id.tv_select_all:
                // Acts as a toggle: when everything is selected it clears the selection, otherwise
                // it selects every item.
                if (selectedItems.size() == items.size()) {
                    clearSelection();
                    selectedItems.clear();
                } else {
                    for (NewsDetailData s : items) {
                        selectedMap.put(s.getNewsId(), true);
                    }
                    selectedItems.clear();
                    selectedItems.addAll(items);
                }
                adapter.notifyDataSetChanged();
                updateDeleteButton(selectedItems.size());
                break;
            // After deleting, edit mode is left, and an emptied list switches to the placeholder.
            case R.id.tv_delete:
                deleteSelected();
                setEditMode(false);
                adapter.notifyDataSetChanged();
                if (items == null || items.size() == 0) {
                    showEmpty();
                }
                break;
            case R.id.tv_done:
                // XmlyMyActivity finishes itself on this RESULT_OK.
                setResult(Activity.RESULT_OK);
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The static flag is cleared before the reload so each change triggers a single refresh.
        if (XmlyAlbumDetailVoiceActivity.collectChanged) {
            XmlyAlbumDetailVoiceActivity.collectChanged = false;
            pageNum = 1;
            handleBack();
        }
    }

    @Override
    public void initState() {
        titleBar.setOnClickListener(this);
        rightText.setOnClickListener(this);
        selectAllButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        doneButton.setOnClickListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!adapter.isCheckable()) {
                    // Outside edit mode a tap opens the album's detail page instead of toggling.
                    startActivity(XmlyAlbumDetailActivity.buildIntent(XmlyMyHistoryActivity.this, items.get(position).getXmAlbumId()));
                } else {
                    // Flips the stored flag. The next line reads the new value to decide between
                    // add and remove.
                    selectedMap.put(items.get(position).getNewsId(), !selectedMap.get(items.get(position).getNewsId()));
                    if (selectedMap.get(items.get(position).getNewsId())) {
                        selectedItems.add(items.get(position));
                    } else {
                        // The object being removed is the same item from items that was added, so
                        // the lookup finds it.
                        selectedItems.remove(items.get(position));
                    }
                    adapter.notifyDataSetChanged();
                    updateDeleteButton(selectedItems.size());
                }
            }
        });
        listView.setOnLoadListener(new AutoListView.OnLoadListener() {
            @Override
            public void onLoad() {
                pageNum++;
                handleBack();
            }
        });
        // Starts the first load once the listeners are in place.
        pageNum = 1;
        handleBack();
    }

    @Override
    public void initViews() {
        mode = getIntent().getIntExtra("from", 1);
        // These collections must exist before setListeners passes items and selectedMap to
        // NewsListAdapter, and they are only changed in place afterwards.
        items = new ArrayList<>();
        selectedMap = new HashMap<>();
        selectedItems = new ArrayList<>();
    }

    @Override
    public void setListeners() {
        initTitleBar(1);
        if (mode == 1) {
            titleText.setText("我的专辑");
        } else {
            titleText.setText("收听历史");
        }
        rightText.setText("编辑");
        // The edit button stays hidden until showList reveals it in mode 1.
        rightText.setVisibility(View.GONE);
        listContainer = findViewById(R.id.list_layout);
        listView = findViewById(R.id.ml_listview);
        adapter = new NewsListAdapter(this, items, selectedMap, mode);
        listView.setAdapter(adapter);
        editToolbar = findViewById(R.id.edit_toolbar);
        selectAllButton = findViewById(R.id.tv_select_all);
        deleteButton = findViewById(R.id.tv_delete);
        emptyContainer = findViewById(R.id.ll_empty);
        emptyText2 = findViewById(R.id.tv_empty_2);
        doneButton = findViewById(R.id.tv_done);
        guessListView = findViewById(2131363371);
        guessAdapter = new AlbumListAdapter(this);
        guessListView.setAdapter(guessAdapter);
    }
}
