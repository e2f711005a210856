/*
 * Shows three ranking lists as tabs above a swipeable pager, and each page is a category fragment
 * built with its own number from 1 to 3. initFields reads the requested rank from the launch
 * intent and builds the tab labels and fragments. initView hands these to the tab bar and the
 * pager. loadData then wires listeners that keep tab and page in step and opens the requested
 * page. Tab i, title i and fragment i share one index, so a new rank must be added to tabNames and
 * to the fragment list together.
 */
package com.hw.ov.xmly.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.aliyun.demo.R;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.hw.ov.adapter.TabPagerAdapter;
import com.hw.ov.xmly.fragment.XmlyCategoryFragment;
import com.hw.ov.base.BaseAppCompatActivity;
import com.hw.ov.base.BaseListFragment;
import com.hw.ov.xmly.bean.TabEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc : 排行榜
 */

public class XmlyRankActivity extends BaseAppCompatActivity implements View.OnClickListener {

    private ArrayList<CustomTabEntity> tabEntities;

    /**
     * Labels for both the tab bar and the pager titles; their order fixes which fragment each tab
     * shows.
     */
    private String[] tabNames = {"热播榜", "新品榜", "好评榜"};

    protected List<String> tabTitles;

    protected List<Fragment> fragments;

    private ImageView backButton;
    private CommonTabLayout tabLayout;
    private ViewPager viewPager;
    private TabPagerAdapter pagerAdapter;

    /**
     * Zero-based page index; for example 1 opens the second tab, whose fragment was created with
     * newInstance(2).
     */
    private int rankType;

    public static Intent newIntent(Context context, int rankType) {
        Intent intent = new Intent(context, XmlyRankActivity.class);
        intent.putExtra("rankType", rankType);
        return intent;
    }

    @Override
    public void loadData() {
        backButton.setOnClickListener(this);
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabReselect(int position) {
                // Tapping the tab that is already selected scrolls its list back to the top, but
                // only for fragments that extend BaseListFragment.
                Fragment fragment = fragments.get(position);
                if (fragment instanceof BaseListFragment) {
                    ((BaseListFragment) fragment).scrollToTop();
                }
            }

            @Override
            public void onTabSelect(int position) {
                viewPager.setCurrentItem(position);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Swiping the pager moves the tab indicator, so both controls always show the same
                // position.
                tabLayout.setCurrentTab(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // The page listener is attached first, so the tab bar follows this jump to the requested
        // page; with no intent extra the index is 0.
        viewPager.setCurrentItem(rankType);
    }

    @Override
    public void initFields() {
        // This must run before initView, which passes these lists to the tab bar and the pager
        // adapter.
        rankType = getIntent().getIntExtra("rankType", 0);

        tabEntities = new ArrayList<>();
        tabTitles = new ArrayList<>();
        fragments = new ArrayList<>();
        for (String string : tabNames) {
            tabEntities.add(new TabEntity(string, 0, 0));
            tabTitles.add(string);
        }

        fragments.add(XmlyCategoryFragment.newInstance(1));
        fragments.add(XmlyCategoryFragment.newInstance(2));
        fragments.add(XmlyCategoryFragment.newInstance(3));
    }

    @Override
    public void parseIntent() {
        // The screen is laid out here, before initView looks up its views.
        setContentView(R.layout.activity_xmly_rank);
    }

    @Override
    public void initView() {
        backButton = (ImageView) findViewById(R.id.iv_left);

        tabLayout = (CommonTabLayout) findViewById(R.id.tab_layout);
        tabLayout.setTabData(tabEntities);
        viewPager = (ViewPager) findViewById(R.id.vp_view);
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), tabTitles, fragments);
        viewPager.setAdapter(pagerAdapter);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_left) {
            finish();
        }
    }
}
