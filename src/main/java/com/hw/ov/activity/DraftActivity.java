package com.hw.ov.activity;

import android.content.Intent;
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
import com.hw.ov.adapter.DraftAdapter;
import com.hw.ov.base.BaseActivity;
import com.hw.ov.bean.DraftData;
import com.hw.view.view.NoScrollListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Draft box screen. Lists saved drafts; tapping one outside select mode returns it to the caller
 * as the "draftData" extra with RESULT_OK, while select mode allows batch deletion.
 */
public class DraftActivity extends BaseActivity implements View.OnClickListener {

    private List<DraftData> drafts;
    /**
     * Keyed by draft id, not list position, so it is shared with the adapter and must hold an
     * entry for every id in drafts; it is rebuilt with every value false whenever the selection
     * resets.
     */
    private Map<Integer, Boolean> selectedMap;
    private List<DraftData> selectedDrafts;

    private DraftAdapter adapter;
    private NoScrollListView listView;

    private LinearLayout bottomBar;
    private TextView selectAllButton, deleteButton;

    /**
     * Reuses the same map instance rather than replacing it, because the adapter keeps the
     * reference passed in its constructor. Throws if drafts is null.
     */
    private void initSelection() {
        if (selectedMap == null)
            selectedMap = new HashMap<>();
        else
            selectedMap.clear();
        for (DraftData data : drafts)
            selectedMap.put(data.getId(), false);
    }

    private void showBottomBar() {
        // Slides from its own position down by one full height (toY 1f), so despite the name this
        // moves the bar out of view; setFillAfter keeps it at the end position.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f);
        animation.setDuration(200);
        animation.setFillAfter(true);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        bottomBar.setAnimation(animation);
        animation.start();
    }

    private void hideBottomBar() {
        // Slides up from one full height below into place, and is the call that brings the bar
        // into view in edit mode.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);
        animation.setDuration(200);
        animation.setFillAfter(true);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        bottomBar.setAnimation(animation);
        animation.start();
    }

    /**
     * count equal to drafts.size() flips the select-all label to its cancel form; with no drafts,
     * a count of 0 also matches. Zero disables delete; otherwise the count is shown, e.g. 3 gives
     * "删除(3)".
     */
    private void updateDeleteButton(int count) {
        if (count == drafts.size())
            selectAllButton.setText("取消全选");
        else
            selectAllButton.setText("全选");

        if (count == 0) {
            deleteButton.setEnabled(false);
            deleteButton.setText("删除");
        } else {
            deleteButton.setEnabled(true);
            deleteButton.setText("删除(" + count + ")");
        }
    }

    @Override
    public void initData() {
        setContentView(R.layout.activity_draft);
    }

    @Override
    public void initViews() {
        // Loaded here, before setListeners builds the adapter from the same list object, so later
        // removals from drafts are seen by the adapter.
        drafts = OkmApplication.getLocalStorageDao().getDrafts(this);
        initSelection();
        selectedDrafts = new ArrayList<>();
    }

    @Override
    public void setListeners() {
        initTitleBar(1);
        titleText.setText("草稿箱");

        rightText.setText("管理");

        ScrollView scrollView = findViewById(R.id.okv_scrollview_my_draft);

        listView = findViewById(R.id.okv_listview_my_draft);
        adapter = new DraftAdapter(this, drafts, selectedMap);
        listView.setAdapter(adapter);

        bottomBar = findViewById(R.id.ll_my_draft_bottom);

        selectAllButton = findViewById(R.id.tv_my_draft_all);
        deleteButton = findViewById(R.id.tv_my_draft_delete);

        initEmptyViews();
        showEmptyState(R.drawable.server_error, R.string.tip_no_draft);

        // With no drafts the manage button is hidden, so edit mode cannot be entered on an empty
        // list.
        if (drafts == null || drafts.size() == 0) {
            rightText.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Removes selected drafts from the in-memory list by id, then from storage. Index i is stepped
     * back after each removal so the element that shifts into slot i is still checked; ids are
     * compared with ==.
     */
    public void deleteSelectedDrafts() {
        if (selectedDrafts != null && selectedDrafts.size() > 0) {
            if (drafts != null && drafts.size() > 0) {
                for (DraftData data : selectedDrafts) {
                    for (int i = 0; i < drafts.size(); i++) {
                        if (data.getId() == drafts.get(i).getId()) {
                            drafts.remove(i);
                            i--;
                        }
                    }
                }
            }
        }
        // Runs even when nothing is selected; the selection is then cleared and rebuilt over the
        // remaining drafts so the map holds no deleted ids.
        OkmApplication.getLocalStorageDao().deleteDrafts(DraftActivity.this, selectedDrafts);
        selectedDrafts.clear();

        initSelection();
        updateDeleteButton(0);
    }

    /**
     * Shows the bottom bar and runs its slide-in when entering edit mode; when leaving, the bar is
     * set GONE before its animation starts.
     */
    public void setEditMode(boolean edit) {
        if (edit) {
            rightText.setText("完成");
            bottomBar.setVisibility(View.VISIBLE);
            hideBottomBar();
            adapter.setSelectMode(true);
        } else {
            rightText.setText("编辑");
            bottomBar.setVisibility(View.GONE);
            showBottomBar();
            adapter.setSelectMode(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebar_left_1:
                finish();
                break;
            case R.id.tv_right:
                // Leaving select mode drops any partial selection, so re-entering edit mode starts
                // with nothing checked.
                if (adapter.getSelectMode()) {
                    selectedDrafts.clear();
                    initSelection();
                    updateDeleteButton(0);
                }

                setEditMode(!adapter.getSelectMode());

                adapter.notifyDataSetChanged();
                break;
            case R.id.tv_my_draft_all:
                // Compares counts only, so the toggle depends on selectedDrafts never holding
                // duplicates or deleted drafts.
                if (selectedDrafts.size() == drafts.size()) {
                    initSelection();
                    selectedDrafts.clear();
                } else {
                    for (DraftData data : drafts)
                        selectedMap.put(data.getId(), true);
                    selectedDrafts.clear();
                    selectedDrafts.addAll(drafts);
                }

                adapter.notifyDataSetChanged();

                updateDeleteButton(selectedDrafts.size());
                break;
            case R.id.tv_my_draft_delete:
                deleteSelectedDrafts();

                setEditMode(false);

                adapter.notifyDataSetChanged();

                // Deleting the last draft switches to the empty state, matching the check made at
                // startup.
                if (drafts == null || drafts.size() == 0) {
                    rightText.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void initState() {
        titleBar.setOnClickListener(this);
        rightText.setOnClickListener(this);
        selectAllButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!adapter.getSelectMode()) {
                    Intent intent = new Intent();
                    intent.putExtra("draftData", (Serializable) drafts.get(position));
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    // Flips the flag for the tapped draft's id, then mirrors it in selectedDrafts.
                    // The map lookup unboxes, so a draft missing from the map would throw here.
                    selectedMap.put(drafts.get(position).getId(), !selectedMap.get(drafts.get(position).getId()));
                    if (selectedMap.get(drafts.get(position).getId()))
                        selectedDrafts.add(drafts.get(position));
                    else
                        selectedDrafts.remove(drafts.get(position));

                    adapter.notifyDataSetChanged();

                    updateDeleteButton(selectedDrafts.size());
                }
            }
        });
    }
}
