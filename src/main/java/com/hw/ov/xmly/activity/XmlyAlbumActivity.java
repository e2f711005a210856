/*
 * Browses albums by category with a category list on one side and a paged album list on the other.
 * The categories are fetched once in initState, and the row passed in the "position" extra is
 * highlighted and supplies the first categoryId. Each album page is requested in onNavigateBack
 * with categoryId, the selected tab and pageNum. A reply for page 1 replaces the shared albums
 * list, and a reply for a later page appends to it. Changing the category, changing the tab or
 * scrolling to the end (onLoad) updates pageNum and then calls handleBack.
 */
package com.hw.ov.xmly.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.aliyun.demo.R;
import com.hw.ov.base.BaseActivity;
import com.hw.ov.adapter2.AlbumGridAdapter;
import com.hw.ov.adapter2.CategoryAdapter;
import com.hw.view.view.AutoListView;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.album.AlbumList;
import com.ximalaya.ting.android.opensdk.model.category.Category;
import com.ximalaya.ting.android.opensdk.model.category.CategoryList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class XmlyAlbumActivity extends BaseActivity implements View.OnClickListener {

    private ListView categoryListView;
    private CategoryAdapter categoryAdapter;
    private List<Category> categories;

    private TextView tabFirst;
    private TextView tabSecond;
    private TextView tabThird;
    private AutoListView albumListView;
    private AlbumGridAdapter albumAdapter;
    private List<Album> albums;

    /**
     * Id of the highlighted category; it is sent as category_id and is set only after the category
     * list arrives.
     */
    private long categoryId;
    /**
     * Index 0..2 of the highlighted tab. It starts at 0 from the field default, so the first
     * selectTab(0, …) returns before doing anything.
     */
    private int selectedTab;
    /**
     * Row index from the "position" extra. It picks both the highlighted row and categoryId, so it
     * must be below the size of the fetched category list or categories.get throws.
     */
    private int initialPosition;

    /**
     * Returns at once when position is already selected, so there is no restyle, no scroll and no
     * reload. Otherwise the old tab gets its plain colour and background and the new tab gets the
     * master colour. For example, selectTab(2, true) while on tab 0 restyles tabFirst and
     * tabThird, scrolls to the top and reloads from page 1.
     */
    private void selectTab(int position, boolean loadData) {
        if (selectedTab == position) {
            return;
        } else {
            switch (selectedTab) {
                case 0:
                    tabFirst.setTextColor(getResources().getColor(2131099806));
                    tabFirst.setBackgroundResource(2131232219);
                    break;
                case 1:
                    tabSecond.setTextColor(getResources().getColor(2131099806));
                    tabSecond.setBackgroundResource(2131232219);
                    break;
                case 2:
                    tabThird.setTextColor(getResources().getColor(2131099806));
                    tabThird.setBackgroundResource(2131232219);
                    break;
            }
        }
        selectedTab = position;
        switch (selectedTab) {
            case 0:
                tabFirst.setTextColor(getResources().getColor(R.color.master));
                tabFirst.setBackgroundResource(2131232220);
                break;
            case 1:
                tabSecond.setTextColor(getResources().getColor(R.color.master));
                tabSecond.setBackgroundResource(2131232220);
                break;
            case 2:
                tabThird.setTextColor(getResources().getColor(R.color.master));
                tabThird.setBackgroundResource(2131232220);
                break;
        }
        // Jumps back to the first row so the new result set is not shown from an old scroll
        // offset.
        albumListView.setSelection(0);
        // The category click passes false because it resets pageNum and calls handleBack itself,
        // so a true here would give a second request.
        if (loadData) {
            pageNum = 1;
            handleBack();
        }
    }

    /**
     * The "position" extra is read in initViews with a default of 0 and is used as the starting
     * category row.
     */
    public static Intent createIntent(Context context, int categoryPosition) {
        Intent intent = new Intent(context, XmlyAlbumActivity.class);
        intent.putExtra("position", categoryPosition);
        return intent;
    }

    @Override
    public void initData() {
        setContentView(2131559048);
    }

    /**
     * calc_dimension is the tab index plus one, so tab 1 sends "2". All values are sent as decimal
     * strings. onError does nothing, so the list stays as it was and resetLoading is not called.
     */
    @Override
    protected void onNavigateBack() {
        Map<String, String> params = new HashMap<>();
        params.put("category_id", "" + categoryId);
        params.put("calc_dimension", "" + (selectedTab + 1));
        params.put("page", "" + pageNum);
        CommonRequest.getAlbumList(params, new IDataCallBack<AlbumList>() {
            @Override
            public void onSuccess(AlbumList albumList) {
                // Page 1 means a fresh query, so the old category or tab results are dropped.
                // Later pages are appended.
                if (pageNum == 1) {
                    albums.clear();
                }
                albums.addAll(albumList.getAlbums());
                albumAdapter.notifyDataSetChanged();
                // More loading stays enabled only while pages remain. For example, page 3 of 3
                // gives false and stops onLoad.
                albumListView.setLoadingState(pageNum < albumList.getTotalPage());
                albumListView.resetLoading();
            }

            @Override
            public void onError(int i, String s) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_tab_first:
                selectTab(0, true);
                break;
            case R.id.tv_tab_second:
                selectTab(1, true);
                break;
            case R.id.tv_tab_third:
                selectTab(2, true);
                break;
            case R.id.title_bar_left:
                finish();
                break;
        }
    }

    /**
     * Relies on setListeners having already assigned the views and adapters. The category request
     * uses empty params, and its success callback starts the first album load.
     */
    @Override
    public void initState() {
        titleBar.setOnClickListener(this);
        tabFirst.setOnClickListener(this);
        tabSecond.setOnClickListener(this);
        tabThird.setOnClickListener(this);
        categoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A click on the row that is already selected is ignored, so the current album
                // page is not reloaded.
                if (position == categoryAdapter.getSelected()) {
                    return;
                }
                categoryAdapter.setSelected(position);
                categoryAdapter.notifyDataSetChanged();
                categoryId = categories.get(position).getId();
                // Falls back to the first tab without loading, since the lines below start the
                // single reload. If tab 0 is already selected, selectTab returns before scrolling
                // to the top.
                selectTab(0, false);
                pageNum = 1;
                handleBack();
            }
        });
        albumListView.setOnLoadListener(new AutoListView.OnLoadListener() {
            @Override
            public void onLoad() {
                // Moves on to the next page; the callback then appends because pageNum is no
                // longer 1.
                pageNum++;
                handleBack();
            }
        });
        Map<String, String> params = new HashMap<>();
        CommonRequest.getCategories(params, new IDataCallBack<CategoryList>() {
            @Override
            public void onSuccess(CategoryList categoryList) {
                // categories stays null until this callback, and the click handler reads it by
                // position.
                categories = categoryList.getCategories();
                categoryAdapter.setSelected(initialPosition);
                categoryAdapter.setCategories(categoryList.getCategories());
                categoryAdapter.notifyDataSetChanged();
                // Uses initialPosition directly, so an out-of-range extra throws here.
                categoryId = categories.get(initialPosition).getId();
                pageNum = 1;
                handleBack();
            }

            @Override
            public void onError(int i, String s) {

            }
        });
    }

    @Override
    public void initViews() {
        initialPosition = getIntent().getIntExtra("position", 0);
        // albums must exist before setListeners passes it to AlbumGridAdapter. onNavigateBack
        // changes it in place and then calls notifyDataSetChanged, so it is never reassigned.
        albums = new ArrayList<>();
    }

    @Override
    public void setListeners() {
        initTitleBar(0);
        titleText.setText("音频分类");
        categoryListView = findViewById(R.id.lv_category);
        categoryAdapter = new CategoryAdapter(this);
        categoryListView.setAdapter(categoryAdapter);
        tabFirst = findViewById(R.id.tv_tab_first);
        tabSecond = findViewById(R.id.tv_tab_second);
        tabThird = findViewById(R.id.tv_tab_third);
        albumListView = findViewById(R.id.lv_album);
        albumAdapter = new AlbumGridAdapter(this, albums);
        albumListView.setAdapter(albumAdapter);
    }
}
