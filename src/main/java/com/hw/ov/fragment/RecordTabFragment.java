/*
 * Hosts the records screen as a tab pager. createTitles loads the tab titles from a string array,
 * and createFragments builds two NewsFeedFragment2 pages, indexed 0 and 1, from the first two of
 * those titles. The base tab class holds them in tabFragments and viewPager. When the view is
 * created, the fragment styles the status bar and registers itself with MainActivity as the
 * refresh listener, clearing the load listener. A failed refresh then reaches onFailure, which
 * scrolls the visible page to the top and stops its refresh.
 */
package com.hw.ov.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.aliyun.demo.R;
import com.gyf.immersionbar.ImmersionBar;
import com.hw.ov.activity.LocationActivity;
import com.hw.ov.activity.MainActivity;
import com.hw.ov.base.BaseListFragment;
import com.hw.ov.base.BaseTabFragment;
import com.hw.ov.callback.Callback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RecordTabFragment extends BaseTabFragment implements Callback {

    @Override
    public void initViews(View contentView) {
        super.initViews(contentView);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored for every request code, as is any other result code that
        // is not RESULT_OK.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 1026:
                // The location screen is started from the host activity with request 101, so its
                // result goes to the activity's onActivityResult and not to this fragment.
                getActivity().startActivityForResult(LocationActivity.newIntent(getActivity()), 101);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The status bar becomes white with automatic dark-mode icons, and the view with id
        // fakeStatusBar sits under it.
        ImmersionBar.with(this).statusBarColor(R.color.white).autoDarkModeEnable(true).statusBarView(R.id.fakeStatusBar).init();
        ((MainActivity) getActivity()).setRefreshListener(this);
        ((MainActivity) getActivity()).setLoadListener(null);
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.fragment_tab_record, parent, false);
    }

    @Override
    public List<Fragment> createFragments() {
        List<Fragment> fragments = new ArrayList<>();
        // This reads tabTitles, so the titles must already be built and must hold at least two
        // entries.
        fragments.add(NewsFeedFragment2.newInstance(0, tabTitles.get(0)));
        fragments.add(NewsFeedFragment2.newInstance(1, tabTitles.get(1)));
        return fragments;
    }

    @Override
    public List<String> createTitles() {
        return Arrays.asList(getResources().getStringArray(R.array.tab_records));
    }

    @Override
    public void onSuccess2() {

    }

    @Override
    public void onFailure() {
        // The cast matches the pages that createFragments builds, all of which are
        // NewsFeedFragment2.
        NewsFeedFragment2 fragment = (NewsFeedFragment2) tabFragments.get(viewPager.getCurrentItem());
        fragment.scrollToTopAndStopRefresh();
    }

    @Override
    public void onTabSelect(int position) {
        Fragment fragment = tabFragments.get(position);
        // Selecting a page that is not a BaseListFragment leaves it as it is.
        if (fragment instanceof BaseListFragment) {
            BaseListFragment f = (BaseListFragment) fragment;
            f.scrollToTop();
        }
    }

    @Override
    public void onTabReselect(int position) {

    }
}
