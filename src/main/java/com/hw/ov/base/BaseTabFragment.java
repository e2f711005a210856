/*
 * Hosts child fragments in a ViewPager bound to a sliding tab strip, with a left and a right
 * button. The pager adapter is built in initViews from tabTitles and tabFragments, so initData2
 * must have filled them from createTitles and createFragments first. setListeners sends button
 * clicks and tab selection to this fragment and marks the first tab selected.
 */
package com.hw.ov.base;

import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.aliyun.demo.R;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.hw.ov.adapter.TabPagerAdapter;

import java.util.List;

/**
 * Subclasses handle button taps in onClick and tab events in the OnTabSelectListener methods.
 */
public abstract class BaseTabFragment extends BaseFragment implements View.OnClickListener, OnTabSelectListener {

    protected TabPagerAdapter pagerAdapter;

    protected List<String> tabTitles;
    protected List<Fragment> tabFragments;

    protected ImageView leftButton;
    protected ImageView rightButton;

    protected SlidingTabLayout tabLayout;
    protected ViewPager viewPager;

    protected void showLeftButton() {
        leftButton.setVisibility(View.VISIBLE);
    }

    protected void showRightButton() {
        rightButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void setListeners() {
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        tabLayout.setOnTabSelectListener(this);

        // Marks the first tab as selected so the strip's initial state matches page 0.
        tabLayout.onPageSelected(0);
    }

    @Override
    public void initData2() {
        tabTitles = createTitles();
        tabFragments = createFragments();
    }

    @Override
    public void initViews(View view) {
        leftButton = view.findViewById(R.id.ib_left);
        rightButton = view.findViewById(R.id.ib_right);
        tabLayout = view.findViewById(R.id.tab);
        viewPager = view.findViewById(R.id.vp_content);

        pagerAdapter = new TabPagerAdapter(getChildFragmentManager(), tabTitles, tabFragments);
        viewPager.setAdapter(pagerAdapter);

        tabLayout.setViewPager(viewPager);
    }

    public abstract List<Fragment> createFragments();

    public abstract List<String> createTitles();

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.layout_tab_pager, container, false);
    }

    public void scrollToTop() {
        // The current page index also indexes tabFragments, since the adapter was built from that
        // same list; only list fragments respond.
        Fragment fragment = tabFragments.get(viewPager.getCurrentItem());
        if (fragment instanceof BaseListFragment) {
            ((BaseListFragment) fragment).scrollToTop();
        }
    }

    protected void setRightIcon(int id) {
        rightButton.setImageResource(id);
    }

    @Override
    public void handleMessage2(Message msg) {

    }
}
