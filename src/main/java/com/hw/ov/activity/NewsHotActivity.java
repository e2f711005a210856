/*
 * Shows NewsFragment, created with 0 and null, in the container of the shared my-news layout with
 * its header hidden. No title bar is set up and no click is handled. Callers start the activity
 * through createIntent, which builds an explicit intent with no extras. Back presses go to the
 * video manager first.
 */
package com.hw.ov.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;

import com.aliyun.demo.R;
import com.hw.ov.base.BaseShareAppCompatActivity;
import com.hw.ov.fragment.NewsFragment;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

public class NewsHotActivity extends BaseShareAppCompatActivity implements View.OnClickListener {

    private RelativeLayout headerLayout;

    @Override
    protected void onSlideChanged() {
        super.onSlideChanged();
    }

    @Override
    public void dispatchMessage(Message msg) {
        super.dispatchMessage(msg);
    }

    @Override
    public void initFields() {

    }

    @Override
    public void loadData() {

    }

    @Override
    public void parseIntent() {
        setContentView(R.layout.activity_mynews_layout);
    }

    @Override
    public void initView() {
        // header_container comes from the layout set in parseIntent and is hidden before the
        // fragment is added, which leaves only the container on screen.
        headerLayout = findViewById(R.id.header_container);
        headerLayout.setVisibility(View.GONE);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, NewsFragment.newInstance(0, null), "NewsHotFragment").commit();
    }

    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, NewsHotActivity.class);
        return intent;
    }

    @Override
    public void onBackPressed() {
        // When GSYVideoManager.backFromWindowFull(this) returns true the back press is handled there and the activity is not
        // closed.
        if (GSYVideoManager.backFromWindowFull(this)) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {

    }
}
