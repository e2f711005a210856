/*
 * Shows HomeTabFragment2 under a title made from the signed-in user's name, using a layout that
 * holds both a fragment container and a web container with a WebView. showWebPage switches between
 * the two by hiding the fragment container, showing the web container and loading a fixed page.
 * Back presses go to the video manager first, and the left layout finishes the activity.
 */
package com.hw.ov.activity;

import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.aliyun.demo.R;
import com.hw.ov.base.BaseShareAppCompatActivity;
import com.hw.ov.fragment.HomeTabFragment2;
import com.hw.ov.utils.UserSession;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

public class MyNewsActivity extends BaseShareAppCompatActivity implements View.OnClickListener {

    private LinearLayout webContainer;
    private WebView webView;

    @Override
    protected void onSlideChanged() {
        super.onSlideChanged();
    }

    @Override
    public void dispatchMessage(Message msg) {

    }

    @Override
    public void initFields() {
    }


    @Override
    public void loadData() {
        titleBar.setOnClickListener(this);

        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, HomeTabFragment2.newInstance(), "MyNewsFragment").commit();
    }

    @Override
    public void parseIntent() {
        setContentView(R.layout.activity_my_option);
    }

    @Override
    public void initView() {
        initTitleBar(0);
        // UserSession.getUserInfo() must return a user when this runs, because getName is called
        // on the result without a null check.
        titleText.setText(UserSession.getUserInfo().getName());
        // These views are kept in fields for showWebPage, which needs initView to have run first
        // or it will use null fields.
        webContainer = findViewById(R.id.webContainer);
        webView = findViewById(R.id.webView);
    }

    @Override
    public void onBackPressed() {
        if (GSYVideoManager.backFromWindowFull(this)) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_layout:
                finish();
                break;
        }
    }

    public void showWebPage() {
        findViewById(R.id.container).setVisibility(View.GONE);
        webContainer.setVisibility(View.VISIBLE);
        webView.loadUrl("https://www.news.example/llhProcess.html");
    }
}
