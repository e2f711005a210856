/*
 * Opens a URL passed by the caller in the shared web screen, with an optional fixed title.
 * initViews reads url and title from the Intent, seeds the titles list and sets the share data
 * from the URL, and initState loads the page. Titles reported by the page replace the header
 * unless they start with http. In that case the passed title is shown, or an empty string when
 * none was given.
 */
package com.hw.ov.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.hw.ov.base.BaseShareWebActivity;
import com.hw.ov.utils.StringUtil;

/**
 * 网页：标题取自网页或传入的标题
 */
public class WebActivity extends BaseShareWebActivity implements View.OnClickListener {

    private String url;//网页地址
    private String title;//网页标题

    /**
     * 网页：无标题，从网页获取
     */
    public static Intent newIntent(Context context, String url) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("url", url);
        return intent;
    }

    /**
     * 网页：自定义标题
     */
    public static Intent newIntentWithTitle(Context context, String url, String title) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        return intent;
    }

    @Override
    protected void updateTitle(String title) {
        super.updateTitle(title);
        if (!StringUtil.isEmpty(title)) {
            if (title.startsWith("http")) {
                // When the page reports its URL as the title, the caller's title is shown instead,
                // or empty text if none was passed.
                this.titleText.setText(this.title);
            } else {
                this.titleText.setText(title);
            }
        }
        titles.add(title);
    }

    @Override
    public void initState() {
        super.initState();
        webView.loadUrl(url);
    }

    @Override
    public void initViews() {
        super.initViews();
        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        if (StringUtil.isEmpty(title)) {
            // Defaults to an empty string so that updateTitle and the titles list never receive
            // null here.
            title = "";
        }
        titles.add(title);
        setShareDataByUrl(url);
    }
}
