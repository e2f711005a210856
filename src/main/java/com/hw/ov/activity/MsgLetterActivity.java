package com.hw.ov.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.View;

import com.aliyun.demo.R;
import com.hw.ov.base.BaseFragmentActivity;
import com.hw.ov.fragment.LetterListFragment;

public class MsgLetterActivity extends BaseFragmentActivity implements View.OnClickListener {
    /**
     * 启动Activity
     *
     * @param activity activity
     */
    public static Intent newIntent(Context activity) {
        return new Intent(activity, MsgLetterActivity.class);
    }

    @Override
    public void loadData() {
        titleBar.setOnClickListener(this);
    }

    @Override
    public void initFields() {
        // init title bar
        initTitleBar(0);
        titleText.setText("私信通知");
    }

    @Override
    public void parseIntent() {
        setContentView(2131558444);
    }

    @Override
    public void onMessage(Message msg) {
    }

    @Override
    public void initView() {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, LetterListFragment.newInstance(), "MsgLetterFragment")
                .commit();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar:
                finish();
                break;
            default:
                break;
        }
    }
}
