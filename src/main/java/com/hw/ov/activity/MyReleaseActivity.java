/*
 * Shows SpotFeedFragment2, created with 0 and null, in the container of the shared my-news layout
 * under a fixed title. Clicks on the left layout finish the activity, and messages are passed on
 * to the base handler.
 */
package com.hw.ov.activity;

import android.os.Message;
import android.view.View;

import com.aliyun.demo.R;
import com.hw.ov.base.BaseShareFragmentActivity;
import com.hw.ov.fragment.SpotFeedFragment2;

public class MyReleaseActivity extends BaseShareFragmentActivity implements View.OnClickListener {

    @Override
    public void onMessage(Message msg) {
        super.onMessage(msg);
    }

    @Override
    public void initFields() {
        initTitleBar(0);
        titleText.setText("我的动态");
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
        // No tag is given, so this fragment cannot be looked up by tag later.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, SpotFeedFragment2.newInstance(0, null), null).commit();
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
