/*
 * Shows the viewing history screen: a title bar over a NewsFeedFragment created with argument 0,
 * which closes when the title bar's left image is clicked.
 */
package com.hw.ov.activity;

import android.os.Message;
import android.view.View;

import com.aliyun.demo.R;
import com.hw.ov.base.BaseFragmentActivity;
import com.hw.ov.fragment.NewsFeedFragment;

/**
 * 历史播放页面
 *
 */
public class HistoryActivity extends BaseFragmentActivity implements View.OnClickListener {

    @Override
    public void initFields() {

    }

    @Override
    public void parseIntent() {
        setContentView(2131558444);
    }

    @Override
    public void initView() {
        initTitleBar(0);
        titleText.setText("\u89c2\u770b\u5386\u53f2");
        // Replacing rather than adding keeps one fragment in the container, findable by the tag
        // "HistoryTypeFragment".
        getSupportFragmentManager().beginTransaction().replace(R.id.container, NewsFeedFragment.newInstance(0), "HistoryTypeFragment").commit();
    }

    @Override
    public void loadData() {
        leftImage.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_left) {
            finish();
        }
    }

    @Override
    public void onMessage(Message msg) {

    }
}
