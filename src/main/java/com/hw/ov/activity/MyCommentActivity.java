/*
 * Shows CommentFragment2 in the container of the shared my-news layout, under a fixed title that
 * initView sets up before the fragment is added. Handler messages are ignored, and a click on the
 * left layout finishes the activity.
 */
package com.hw.ov.activity;

import android.os.Message;
import android.view.View;

import com.aliyun.demo.R;
import com.hw.ov.base.BaseFragmentActivity;
import com.hw.ov.fragment.CommentFragment2;

public class MyCommentActivity extends BaseFragmentActivity implements View.OnClickListener {

    @Override
    public void onMessage(Message msg) {

    }

    @Override
    public void initFields() {}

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
        initTitleBar(0);
        titleText.setText("我的评论");
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, CommentFragment2.newInstance(), "MyCommentFragment").commit();
    }

    @Override
    public void onClick(View v) {
        // Only the left layout id is handled; any other id falls through and does nothing.
        switch (v.getId()) {
            case R.id.left_layout:
                finish();
                break;
        }
    }
}
