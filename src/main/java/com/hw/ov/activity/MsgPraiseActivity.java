/*
 * Hosts a PraiseFragment in R.id.container under a title bar whose back view closes the screen.
 * parseIntent sets the layout, which must come before initFields and initView look up the title
 * bar and container. loadData attaches the click listener.
 */
package com.hw.ov.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.View;

import com.aliyun.demo.R;
import com.hw.ov.base.BaseFragmentActivity;
import com.hw.ov.fragment.PraiseFragment;

/**
 * description：点赞通知页
 */

public class MsgPraiseActivity extends BaseFragmentActivity implements View.OnClickListener {

    public static Intent newIntent(Context context) {
        return new Intent(context, MsgPraiseActivity.class);
    }

    @Override
    public void loadData() {
        titleBar.setOnClickListener(this);
    }

    @Override
    public void initFields() {
        initTitleBar(0);
        titleText.setText("\u70b9\u8d5e\u901a\u77e5");
    }

    @Override
    public void parseIntent() {
        setContentView(R.layout.activity_msg_list);
    }

    @Override
    public void initView() {
        // replace() swaps out any fragment already in the container instead of stacking a second
        // one.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, PraiseFragment.newInstance(), "MsgPraiseFragment").commit();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_title_back:
                finish();
                break;
        }
    }

    @Override
    public void onMessage(Message msg) {
    }
}
