/*
 * Shows TopicFragment2 in the shared my-news layout under a title bar set up with initTitleBar(2),
 * with its right layout hidden. A click on the left layout finishes the activity, and a click on
 * the right layout opens search with type 4.
 */
package com.hw.ov.activity;

import android.os.Message;
import android.view.View;

import com.aliyun.demo.R;
import com.hw.ov.base.BaseFragmentActivity;
import com.hw.ov.fragment.TopicFragment2;

public class MyTopicActivity extends BaseFragmentActivity implements View.OnClickListener {

    @Override
    public void onMessage(Message msg) {

    }

    @Override
    public void initFields() {
        initTitleBar(2);
        titleText.setText("我的话题");
        // The right layout is hidden here but still gets a click listener in loadData, so the
        // search branch in onClick runs only if the layout is shown again.
        rightLayout.setVisibility(View.GONE);
    }

    @Override
    public void loadData() {
        titleBar.setOnClickListener(this);
        rightLayout.setOnClickListener(this);
    }

    @Override
    public void parseIntent() {
        setContentView(R.layout.activity_mynews_layout);
    }

    @Override
    public void initView() {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, TopicFragment2.newInstance(), "MyTopicFragment").commit();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_layout:
                finish();
                break;
            case R.id.right_layout:
                startActivity(SearchActivity.createSearchTypeIntent(this, 4));
                break;
        }
    }
}
