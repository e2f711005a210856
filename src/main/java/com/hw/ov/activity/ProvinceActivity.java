/*
 * Province news screen: hosts a NewsListFragment4 in the shared container under a title taken from
 * the "province" intent extra, with a search button in the title bar. initFields sets up the title
 * bar and reads provinceName, and initView uses both, so initFields must run first or the title is
 * null. The back key first lets GSYVideoManager leave full-screen video; only if it declines does
 * the activity close.
 */
package com.hw.ov.activity;

import android.os.Message;
import android.view.View;

import com.aliyun.demo.R;
import com.hw.ov.base.BaseShareAppCompatActivity;
import com.hw.ov.fragment.NewsListFragment4;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

public class ProvinceActivity extends BaseShareAppCompatActivity implements View.OnClickListener {
    private String provinceName;

    @Override
    public void parseIntent() {
        setContentView(R.layout.activity_comm_layout);
    }

    @Override
    public void initView() {
        titleText.setText(provinceName);
        getSupportFragmentManager().beginTransaction().replace(
                R.id.container, NewsListFragment4.newInstance(), "ProvinceFragment")
                .commit();
    }

    @Override
    public void initFields() {
        initTitleBar(2);
        rightImage.setImageResource(R.drawable.ic_search);
        // Stays null when the intent has no "province" extra, and the title then shows nothing.
        provinceName = getIntent().getStringExtra("province");
    }

    @Override
    public void loadData() {
        titleBar.setOnClickListener(this);
        rightLayout.setOnClickListener(this);
    }

    @Override
    public void dispatchMessage(Message message) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_layout_back:
                finish();
                break;
            case R.id.title_bar_iv_right:
                // Opens search with type 0; this screen does not close.
                startActivity(SearchActivity.createSearchTypeIntent(ProvinceActivity.this, 0));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onSlideChanged() {
        super.onSlideChanged();
    }

    @Override
    public void onBackPressed() {
        // Returns early when GSYVideoManager.backFromWindowFull handles the back press, so finish is skipped then.
        if (GSYVideoManager.backFromWindowFull(this)) {
            return;
        }
        super.onBackPressed();
    }
}
