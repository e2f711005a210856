/*
 * Supplies a fixed list of fragments and their tab titles to a pager by index.
 */
package com.hw.ov.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * @DESCRIPTION 用于展示标签列表Fragment的适配器
 */
public class TabPagerAdapter extends FragmentPagerAdapter {

    private List<String> titles;        // 标签
    private List<Fragment> fragments;   // 碎片

    /**
     * 构造方法
     *
     * @param fm
     * @param titles
     * @param fragments
     */
    public TabPagerAdapter(FragmentManager fm, List<String> titles, List<Fragment> fragments) {
        super(fm);
        this.titles = titles;
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        // Null fragments give an empty pager. Otherwise the page count comes only from fragments.
        if (fragments == null) {
            return 0;
        } else {
            return fragments.size();
        }
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // titles must have at least as many entries as fragments, because this indexes it with
        // every page position.
        return titles.get(position);
    }

}
