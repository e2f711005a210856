/*
 * Hosts a web page whose title and base URL come from fragment arguments, and appends the current
 * location code and fixed app flags to the query. onResume calls loadUrlWithLocation, which loads
 * only on the first show or after MainActivity's location code changes. reloadPage refreshes the
 * page in place.
 */
package com.hw.ov.fragment;

import android.os.Bundle;

import com.hw.ov.activity.MainActivity;
import com.hw.ov.base.WebFragment;
import com.hw.ov.utils.StringUtil;

/**
 * WebPage
 */
public class WebPageFragment extends WebFragment {

    /**
     * Location code used for the last load. It stays null until the first load.
     */
    private String location;
    /**
     * URL
     */
    private String url;

    public static WebPageFragment newInstance(String pageTitle, String url) {
        WebPageFragment fragment = new WebPageFragment();
        Bundle args = new Bundle();
        args.putString("name", pageTitle);
        args.putString("url", url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void setListeners() {
        super.setListeners();
    }

    @Override
    public void initData2() {
        super.initData2();
        pageTitle = getArguments().getString("name");
        // url is read here and used by loadUrlWithLocation on each resume.
        url = getArguments().getString("url");
    }

    @Override
    public void onResume() {
        super.onResume();
        loadUrlWithLocation();
    }

    public void loadUrlWithLocation() {
        // An unchanged, non-empty location skips loading, so resuming keeps the current page.
        if (!StringUtil.isEmpty(location) && location.equals(MainActivity.getLocationCode())) {
            // 已加载
        } else {
            // 首次加载或位置变化时加载
            location = MainActivity.getLocationCode();
            String url2;
            // For example, "a/p" becomes "a/p?location=CODE&isOpenJD=1&isApp=1". A URL already
            // containing '?' gets '&' instead.
            if (url.indexOf('?') == -1) {
                url2 = url + "?location=" + location + "&isOpenJD=1&isApp=1";
            } else {
                url2 = url + "&location=" + location + "&isOpenJD=1&isApp=1";
            }
            webView.loadUrl(url2);
        }
    }

    public void reloadPage() {
        if (webView != null) {
            webView.reload();
        }
    }

}
