/*
 * Hosts a tabbed home screen whose titles come from the home_tab string array and whose pages are
 * three news lists plus a count page, built through createTitles and createFragments. Selecting a
 * tab scrolls a list page back to its top. The right title button opens a web page and the left
 * one closes the host activity.
 */
package com.hw.ov.fragment;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.hw.ov.R;
import com.hw.ov.activity.WebActivity;
import com.hw.ov.base.BaseListFragment;
import com.hw.ov.base.BaseTabFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HomeTabFragment2 extends BaseTabFragment {

    public static HomeTabFragment2 newInstance() {
        return new HomeTabFragment2();
    }

    @Override
    public void onTabSelect(int position) {
        // Only pages that are BaseListFragment instances are scrolled; any other page is left
        // where it is.
        Fragment fragment = tabFragments.get(position);
        if (fragment instanceof BaseListFragment) {
            ((BaseListFragment) fragment).scrollToTop();
        }
    }

    @Override
    public void initViews(View rootView) {
        super.initViews(rootView);
        setRightIcon(R.mipmap.img_current_location);
        showLeftButton();
        showRightButton();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_button_right:
                startActivity(WebActivity.newIntent(getActivity(), "https://www.content.example/llhProcess.html"));
                break;
            case R.id.title_button_left:
                if (getActivity() != null) {
                    getActivity().finish();
                }
                break;
        }
    }

    @Override
    public void onTabReselect(int position) {

    }

    @Override
    public List<Fragment> createFragments() {
        List<Fragment> fragments = new ArrayList<>();

        // Needs tabTitles to hold at least three entries. The order of adds sets each tab's
        // position, pairing categories 1, 2 and 6 with titles 0, 1 and 2, and the count page with
        // position 3.
        fragments.add(NewsListFragment3.newInstance(1, tabTitles.get(0)));
        fragments.add(NewsListFragment3.newInstance(2, tabTitles.get(1)));
        fragments.add(NewsListFragment3.newInstance(6, tabTitles.get(2)));

        fragments.add(NewsCountFragment.create());

        return fragments;
    }

    @Override
    public List<String> createTitles() {
        return Arrays.asList(getResources().getStringArray(R.array.home_tab));
    }
}
