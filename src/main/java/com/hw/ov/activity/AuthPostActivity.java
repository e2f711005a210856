/*
 * Every BaseActivity hook and the click handler are empty, so this code sets no content view,
 * reads no extras and handles no clicks.
 */
package com.hw.ov.activity;

import android.view.View;

import com.hw.ov.base.BaseActivity;

/**
 * 岗位认证
 */
public class AuthPostActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public void initData() {

    }

    @Override
    public void initViews() {

    }

    @Override
    public void setListeners() {

    }

    @Override
    public void initState() {

    }

    @Override
    public void onClick(View view) {

    }
}
