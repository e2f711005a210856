/*
 * Screen showing the blocked-user list: it sets the shared container layout, titles it, and puts a
 * UserListFragment into the container. The only click handled is the title bar's back action,
 * which finishes the activity.
 */
package com.hw.ov.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.View;

import com.aliyun.demo.R;
import com.hw.ov.base.BaseFragmentActivity;
import com.hw.ov.fragment.UserListFragment;

public class RejectActivity extends BaseFragmentActivity implements View.OnClickListener {
    public static Intent createIntent(Context context) {
        return new Intent(context, RejectActivity.class);
    }

    @Override
    public void parseIntent() {
        setContentView(R.layout.activity_comm_layout);
    }

    @Override
    public void initView() {
        initTitleBar(0);
        titleText.setText("黑名单");
        // replace swaps out whatever fragment already sits in the container, and the tag lets the
        // fragment be looked up later.
        getSupportFragmentManager().beginTransaction().replace(
                R.id.container, UserListFragment.newInstance(), "RejectFragment")
                .commit();
    }

    @Override
    public void initFields() {
    }

    @Override
    public void loadData() {
        titleBar.setOnClickListener(this);
    }

    @Override
    public void onMessage(Message message) {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_bar_layout_back:
                finish();
                break;
            default:
                break;
        }
    }
}
