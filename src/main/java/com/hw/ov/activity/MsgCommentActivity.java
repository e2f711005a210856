package com.hw.ov.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.aliyun.demo.R;
import com.hw.ov.base.BaseFragmentActivity;
import com.hw.ov.fragment.CommentFragment;

public class MsgCommentActivity extends BaseFragmentActivity implements View.OnClickListener {
    /**
     * 启动Activity
     *
     * @param activity activity
     */
    public static Intent newIntent(Context activity) {
        return new Intent(activity, MsgCommentActivity.class);
    }

    @Override
    public void loadData() {
        titleBar.setOnClickListener(this);
    }

    @Override
    public void initFields() {
        initTitleBar(0);
        titleText.setText("评论通知");
    }

    @Override
    public void parseIntent() {
        setContentView(2131558444);
    }

    @Override
    public void onMessage(Message msg) {
    }

    public Fragment getCommentFragment() {
        return getSupportFragmentManager().findFragmentById(R.id.container);
    }

    public void forwardToCommentFragment(String imagePath) {
        ((CommentFragment)getSupportFragmentManager().findFragmentById(R.id.container)).setPickedImagePath(imagePath);
    }

    @Override
    public void initView() {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, CommentFragment.newInstance(), "MsgCommentFragment")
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
