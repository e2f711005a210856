/*
 * Manages the cached list of common areas stored under cache_location_common_new. The user can
 * pick an entry, drag entries to reorder them, and select and delete entries in edit mode. The
 * list is read from the cache in initViews and given to the adapter together with checkedMap;
 * checkedMap and selectedList hold the edit-mode selection and are updated together. The list is
 * written back to the cache when an entry is picked and when edit mode is left, so deletions are
 * saved through setEditMode(false). No requests are sent, so handleCallbackMessage has nothing to
 * handle.
 */
package com.hw.ov.activity;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hw.ov.R;
import com.hw.ov.adapter.LocationSearchAdapter;
import com.hw.ov.base.BaseActivity;
import com.hw.ov.bean.LocationSearchData;
import com.hw.ov.cache.CacheManager;
import com.hw.view.draglist.DragListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocationCommonActivity extends BaseActivity implements View.OnClickListener {
    private DragListView commonList;

    private LinearLayout bottomBar;

    private TextView selectAllText;
    private TextView deleteText;

    private List<LocationSearchData> commonDataList;

    /**
     * Holds one selection flag per area code, so entries that share a code share one flag.
     */
    private Map<String, Boolean> checkedMap;

    /**
     * Holds the ticked entries; its size drives the select-all label and the delete count.
     */
    private List<LocationSearchData> selectedList;

    private LocationSearchAdapter commonAdapter;

    @Override
    public void initData() {
        setContentView(R.layout.activity_location_common);
    }

    @Override
    public void handleCallbackMessage(Message msg) {
    }

    /**
     * Sets every flag to false and reuses the map object passed to the adapter instead of creating
     * a new one.
     */
    private void buildCheckedMap() {
        if (checkedMap == null) {
            checkedMap = new HashMap<>();
        } else {
            checkedMap.clear();
        }
        for (LocationSearchData searchData : commonDataList) {
            checkedMap.put(searchData.getCode(), false);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_left:
                finish();
                break;
            // 管理
            case com.aliyun.demo.R.id.tv_right:
                // Toggles edit mode; turning it off also saves the list to the cache.
                boolean editMode = commonAdapter.getEditMode();
                setEditMode(!editMode);
                commonAdapter.notifyDataSetChanged();
                break;
            // 全选
            case R.id.tv_select_all:
                // Select-all works as a toggle. When every entry is already selected it clears all
                // flags and the selection; otherwise it ticks every code and selects the whole
                // list.
                if (selectedList.size() == commonDataList.size()) {
                    buildCheckedMap();
                    selectedList.clear();
                } else {
                    for (LocationSearchData searchData : commonDataList) {
                        checkedMap.put(searchData.getCode(), true);
                    }
                    selectedList.clear();
                    selectedList.addAll(commonDataList);
                }
                commonAdapter.notifyDataSetChanged();
                updateSelectionState(selectedList.size());
                break;
            // 删除
            case R.id.tv_delete:
                // Deleting closes edit mode, which writes the shortened list to the cache.
                deleteSelected();
                setEditMode(false);
                commonAdapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    /**
     * For each selected entry, removes every list entry with the same code. The i-- rechecks the
     * slot that the next element slides into: with [A,B,B] and B selected, index 1 is removed and
     * then checked again, giving [A]. Afterwards the selection is emptied, all flags are reset and
     * the labels show zero.
     */
    public void deleteSelected() {
        if (selectedList != null && selectedList.size() > 0) {
            if (commonDataList != null && commonDataList.size() > 0) {
                for (LocationSearchData selectedData : selectedList) {
                    for (int i = 0; i < commonDataList.size(); i++) {
                        if (selectedData.getCode().equals(commonDataList.get(i).getCode())) {
                            commonDataList.remove(i);
                            i--;
                        }
                    }
                }
            }
        }
        selectedList.clear();
        buildCheckedMap();
        updateSelectionState(0);
    }

    /**
     * Opening edit mode shows the bottom bar and turns dragging off. Closing it hides the bar,
     * turns dragging back on and caches the current list.
     */
    public void setEditMode(boolean open) {
        if (open) {
            rightText.setText("完成");
            bottomBar.setVisibility(View.VISIBLE);
            showBottomBar();
            commonAdapter.setEditMode(true);
            commonList.setDragEnabled(false);
        } else {
            rightText.setText("编辑");
            bottomBar.setVisibility(View.GONE);
            hideBottomBar();
            commonAdapter.setEditMode(false);
            commonList.setDragEnabled(true);
            CacheManager.getInstance(this).putCache("cache_location_common_new", commonDataList, true, true, -1L);
        }
    }

    /**
     * Slides the bar down by its own height over 200 ms; fill-after keeps it at the end position.
     */
    private void hideBottomBar() {
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f);
        animation.setDuration(200);
        animation.setFillAfter(true);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        bottomBar.setAnimation(animation);
        animation.start();
    }

    /**
     * Slides the bar up into place from one own height below, over 200 ms.
     */
    private void showBottomBar() {
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);
        animation.setDuration(200);
        animation.setFillAfter(true);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        bottomBar.setAnimation(animation);
        animation.start();
    }

    /**
     * The select-all text switches to the cancel label when the count equals the list size. The
     * delete text is enabled only for a non-zero count and shows it, e.g. 3 gives 删除(3).
     */
    private void updateSelectionState(int selectSize) {
        if (selectSize == commonDataList.size()) {
            selectAllText.setText("取消全选");
        } else {
            selectAllText.setText("全选");
        }
        if (selectSize != 0) {
            deleteText.setEnabled(true);
            deleteText.setText("删除" + "(" + selectSize + ")");
        } else {
            deleteText.setEnabled(false);
            deleteText.setText("删除");
        }
    }

    @Override
    public void initState() {
        titleBar.setOnClickListener(this);
        rightText.setOnClickListener(this);
        selectAllText.setOnClickListener(this);
        deleteText.setOnClickListener(this);
        commonList.setDragEnabled(true);
        commonList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Outside edit mode a tap moves the entry to the front and returns it. For
                // [A,B,C], tapping index 2 gives [C,A,B,C] after the insert and [C,A,B] after
                // removing index 3. The new order is cached, and item 0 supplies the returned code
                // and name.
                if (!commonAdapter.getEditMode()) {
                    commonDataList.add(0, commonDataList.get(position));
                    commonDataList.remove(position + 1);
                    CacheManager.getInstance(LocationCommonActivity.this).putCache("cache_location_common_new",
                            commonDataList, true, true, -1L);

                    Intent intent = new Intent();
                    intent.putExtra("LocationCode", ((LocationSearchData) commonAdapter.getItem(0)).getCode());
                    intent.putExtra("LocationDistrict", ((LocationSearchData) commonAdapter.getItem(0)).getName());
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    // In edit mode a tap flips that code's flag and then adds the entry to
                    // selectedList or removes it, to match the new flag.
                    checkedMap.put(commonDataList.get(position).getCode(), !checkedMap.get(commonDataList.get(position).getCode()));
                    if (checkedMap.get(commonDataList.get(position).getCode())) {
                        selectedList.add(commonDataList.get(position));
                    } else {
                        selectedList.remove(commonDataList.get(position));
                    }
                    commonAdapter.notifyDataSetChanged();
                    updateSelectionState(selectedList.size());
                }
            }
        });
    }

    @SuppressWarnings("unchecked")
    @Override
    public void initViews() {
        // Must run before setListeners, which gives this list and checkedMap to the adapter.
        commonDataList = (List<LocationSearchData>) CacheManager.getInstance(this).getCache("cache_location_common_new");
        buildCheckedMap();
        selectedList = new ArrayList<>();
    }

    @Override
    public void setListeners() {
        initTitleBar(1);
        titleText.setText("常用地区");
        rightText.setText("管理");

        commonList = findViewById(R.id.common_list);
        bottomBar = findViewById(R.id.bottom_bar);
        selectAllText = findViewById(R.id.tv_select_all);
        deleteText = findViewById(R.id.tv_delete);
        commonAdapter = new LocationSearchAdapter(this, commonDataList, checkedMap);
        commonList.setAdapter(commonAdapter);
    }
}
