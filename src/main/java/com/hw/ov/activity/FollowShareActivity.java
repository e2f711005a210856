package com.hw.ov.activity;

import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import com.aliyun.demo.R;
import com.hw.ov.base.BaseShareActivity;

/**
 * Invite screen: shares the link set in initViews through WeChat or by SMS.
 */
public class FollowShareActivity extends BaseShareActivity implements View.OnClickListener {

    private LinearLayout shareLinkLayout, shareSystemLayout;

    @Override
    public void initData() {
        setContentView(R.layout.activity_follow_share);
    }

    @Override
    public void handleCallbackMessage(Message msg) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_share_link:
                // The argument 0 is passed to BaseShareActivity as is; its meaning is defined
                // there.
                shareWebpageToWeixin(0);
                break;
            case R.id.ll_share_system:
                shareBySms();
                break;
            case R.id.titlebar_left_1:
                finish();
                break;
        }
    }

    @Override
    public void initState() {
        titleBar.setOnClickListener(this);
        shareLinkLayout.setOnClickListener(this);
        shareSystemLayout.setOnClickListener(this);
    }

    @Override
    public void initViews() {
        // Share data has to be set before any click, so it is set in initViews, which comes before
        // the listeners are wired.
        setShareData(getString(R.string.share_link_title), getString(R.string.share_link_content), getString(R.string.share_link_url));
    }

    @Override
    public void setListeners() {
        initTitleBar(0);
        titleText.setText("告诉好友");

        shareLinkLayout = findViewById(R.id.ll_share_link);
        shareSystemLayout = findViewById(R.id.ll_share_system);
    }

}
