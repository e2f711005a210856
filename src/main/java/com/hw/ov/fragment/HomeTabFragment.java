/*
 * Hosts a one-tab pager whose only page is a WebPageFragment loading a fixed partner video page,
 * titled with the first entry of the video_tab_titles array. The fragment registers itself with
 * MainActivity as the refresh listener, so a failure reported through onFailure reloads that web
 * page. Selecting a tab that holds a list scrolls it to the top. A successful result for request
 * 1026 is forwarded by starting LocationActivity.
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

public class HomeTabFragment extends BaseTabFragment implements Callback {

    public void selectTab(int index) {
        viewPager.setCurrentItem(index);
    }

    @Override
    public void onTabSelect(int position) {
        // Only list tabs are scrolled; the WebPageFragment at index 0 is not a BaseListFragment,
        // so selecting it does nothing.
        Fragment fragment = tabFragments.get(position);
        if (fragment instanceof BaseListFragment) {
            ((BaseListFragment) fragment).scrollToTop();
        }
    }

    @Override
    public void onSuccess2() {

    }

    /**
     * The cast holds because createFragments puts the WebPageFragment at index 0 and adds nothing
     * else.
     */
    @Override
    public void onFailure() {
        ((WebPageFragment) tabFragments.get(0)).reloadPage();
    }

    @Override
    public void initViews(View contentView) {
        super.initViews(contentView);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        // Non-OK results have already returned above. LocationActivity is started through the host
        // activity, so its result with code 101 goes to the activity's onActivityResult, not to
        // this fragment.
        if (requestCode == 1026) {
            getActivity().startActivityForResult(LocationActivity.newIntent(getActivity()), 101);
        }
    }

    @Override
    public void onClick(View view) {
        view.getId();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Colours the status bar white with automatic dark-mode icons, padded by the
        // statusbar_view view. The calls after it cast the host to MainActivity, so this fragment
        // must only be placed in a MainActivity.
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .autoDarkModeEnable(true)
                .statusBarView(R.id.statusbar_view)
                .init();

        ((MainActivity) getActivity()).setRefreshListener(this);
        ((MainActivity) getActivity()).setLoadListener(null);
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_tab, container, false);
    }

    @Override
    public List<Fragment> createFragments() {
        List<Fragment> list = new ArrayList<>();

        // Reads tabTitles, so at least one title must already be present when the fragments are
        // created.
        list.add(WebPageFragment.newInstance(tabTitles.get(0), "https://www.sample-host.example/partner/partner_video.html?from=singlemessage"));

        return list;
    }

    @Override
    public List<String> createTitles() {
        return Arrays.asList(getResources().getStringArray(R.array.video_tab_titles));
    }

    @Override
    public void onTabReselect(int position) {
    }
}
