/*
 * Hosts NewsListFragment under a title bar with a fixed title, inflating the shared my-news layout
 * and placing the fragment into its container. Back presses go to the video player manager first,
 * so a full-screen video is left before the activity can close. A click on the left layout
 * finishes the activity.
 */
package com.hw.ov.activity;

import android.os.Message;
import android.view.View;

import com.aliyun.demo.R;
import com.hw.ov.base.BaseShareAppCompatActivity;
import com.hw.ov.fragment.NewsListFragment;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

public class MyCollectActivity extends BaseShareAppCompatActivity implements View.OnClickListener {

    @Override
    protected void onSlideChanged() {
        super.onSlideChanged();
    }

    @Override
    public void dispatchMessage(Message msg) {
        super.dispatchMessage(msg);
    }

    @Override
    public void initFields() {
        initTitleBar(0);
        titleText.setText("我的收藏");
    }

    @Override
    public void loadData() {
        titleBar.setOnClickListener(this);
    }

    @Override
    public void parseIntent() {
        setContentView(R.layout.activity_mynews_layout);
    }

    @Override
    public void initView() {
        // replace removes any fragment already in the container, so there is only one list, and
        // the tag MyCollectFragment lets it be found again later.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, NewsListFragment.newInstance(), "MyCollectFragment").commit();
    }

    @Override
    public void onBackPressed() {
        // When GSYVideoManager.backFromWindowFull(this) returns true the back press is consumed here, so the activity stays
        // open and the default back handling is skipped.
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
}
