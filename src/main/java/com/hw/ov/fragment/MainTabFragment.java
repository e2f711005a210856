/*
 * Hosts the four main feed tabs below a title bar with a search button and a publish button. It
 * registers itself with MainActivity as the refresh callback: a success reloads every tab, and a
 * failure reloads only the visible one. When the static needsRefresh flag is set, the next
 * creation of this view reloads every tab once.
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
import com.hw.ov.activity.SearchActivity;
import com.hw.ov.base.BaseListFragment;
import com.hw.ov.base.BaseTabFragment;
import com.hw.ov.callback.Callback;
import com.hw.ov.utils.UserSession;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MainTabFragment extends BaseTabFragment implements Callback {

    /**
     * Read and cleared in onViewCreated. It is public static, so it can be set without a reference
     * to this fragment.
     */
    public static boolean needsRefresh;

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_main_tab, container, false);
    }

    @Override
    public List<Fragment> createFragments() {
        List<Fragment> fragments = new ArrayList<>();
        // onSuccess2, onFailure and onViewCreated cast tabFragments by index and rely on this
        // order. Moving the TopicFragment away from index 2 would make those casts throw
        // ClassCastException.
        fragments.add(SpotFeedFragment.newInstance(1));
        fragments.add(SpotFeedFragment.newInstance(0));
        fragments.add(TopicFragment.newInstance(0));
        fragments.add(SpotFeedFragment.newInstance(3));
        return fragments;
    }

    @Override
    public List<String> createTitles() {
        return Arrays.asList(getResources().getStringArray(R.array.main_tabs));
    }

    @Override
    public void onTabSelect(int index) {
        // Selecting a tab only scrolls list fragments to the top; other fragment types are left
        // as they are.
        Fragment currentFragment = tabFragments.get(index);
        if (currentFragment instanceof BaseListFragment) {
            ((BaseListFragment) currentFragment).scrollToTop();
        }
    }

    @Override
    public void onTabReselect(int currentPage) {

    }

    @Override
    public void initViews(View view) {
        super.initViews(view);

        showLeftButton();
        showRightButton();
    }

    @Override
    public void onSuccess2() {
        ((SpotFeedFragment) tabFragments.get(0)).scrollToTopAndStopRefresh();
        ((SpotFeedFragment) tabFragments.get(1)).scrollToTopAndStopRefresh();
        ((TopicFragment) tabFragments.get(2)).scrollToTopAndStopRefresh();
        ((SpotFeedFragment) tabFragments.get(3)).scrollToTopAndStopRefresh();
    }

    @Override
    public void onFailure() {
        // Only the tab showing in the ViewPager reloads. A current item outside 0 to 3 matches no
        // branch and reloads nothing.
        if (viewPager.getCurrentItem() == 0) {
            ((SpotFeedFragment) tabFragments.get(0)).scrollToTopAndStopRefresh();
        } else if (viewPager.getCurrentItem() == 1) {
            ((SpotFeedFragment) tabFragments.get(1)).scrollToTopAndStopRefresh();
        } else if (viewPager.getCurrentItem() == 2) {
            ((TopicFragment) tabFragments.get(2)).scrollToTopAndStopRefresh();
        } else if (viewPager.getCurrentItem() == 3) {
            ((SpotFeedFragment) tabFragments.get(3)).scrollToTopAndStopRefresh();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with any other result code, such as a cancelled search, are ignored.
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case 1026:
                    // 1026 is the request code used by the left button. The location screen is
                    // started through the host activity, so its result for 101 reaches the
                    // activity's onActivityResult, not this fragment's.
                    getActivity().startActivityForResult(LocationActivity.newIntent(getActivity()), 101);
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The right button casts getActivity() to MainActivity, so this fragment must live in one.
        // Logged-out users get the login screen instead of the publish dialog.
        switch (v.getId()) {
            case R.id.btnLeft:
                startActivityForResult(SearchActivity.createSearchTypeIntent(getActivity(), 1), 1026);
                break;
            case R.id.btnRight:
                if (UserSession.isLogin()) {
                    ((MainActivity) getActivity()).showReleaseDialog();
                } else {
                    UserSession.startLoginActivity(getActivity());
                }
                break;
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The status bar turns white with automatic dark-mode icons. This fragment then becomes
        // MainActivity's refresh listener, so refresh results reach onSuccess2 or onFailure, and
        // the load listener is cleared.
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .autoDarkModeEnable(true)
                .fitsSystemWindows(true)
                .init();
        ((MainActivity) getActivity()).setRefreshListener(this);
        ((MainActivity) getActivity()).setLoadListener(null);
        // The flag is cleared before the reload, so each request to refresh triggers it only once.
        if (needsRefresh) {
            needsRefresh = false;
            ((SpotFeedFragment) tabFragments.get(0)).scrollToTopAndStopRefresh();
            ((SpotFeedFragment) tabFragments.get(1)).scrollToTopAndStopRefresh();
            ((TopicFragment) tabFragments.get(2)).scrollToTopAndStopRefresh();
            ((SpotFeedFragment) tabFragments.get(3)).scrollToTopAndStopRefresh();
        }
    }
}
