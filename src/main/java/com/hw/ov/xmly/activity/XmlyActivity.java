/*
 * Hosts a single screen that sets the title bar text, installs an XmlyRecommendFragment into
 * R.id.container under the tag "XmlyFragment", and closes the activity when the title bar's left
 * control is clicked.
 */
package com.hw.ov.xmly.activity;

import android.os.Message;
import android.view.View;

import com.aliyun.demo.R;
import com.hw.ov.base.BaseFragmentActivity;
import com.hw.ov.xmly.fragment.XmlyRecommendFragment;

public class XmlyActivity extends BaseFragmentActivity implements View.OnClickListener {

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
        titleText.setText("畅听");
        // replace() rather than add() keeps a single fragment in the container even if initView
        // runs again.
        getSupportFragmentManager().beginTransaction().replace(R.id.container,
                XmlyRecommendFragment.newInstance(), "XmlyFragment").commit();
    }

    @Override
    public void loadData() {
        // The listener is attached to the whole titleBar, but onClick only acts on the id
        // title_bar_left.
        titleBar.setOnClickListener(this);
    }

    @Override
    public void onMessage(Message msg) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_left:
                finish();
                break;
        }
    }
}
