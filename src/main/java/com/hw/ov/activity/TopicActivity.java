/*
 * Hosts a TopicListFragment for the topic type passed in the launching intent, with a title that
 * depends on that type and a title bar that closes the screen. initView builds the fragment from
 * topicType, so it relies on initFields having already read the intent. getTopicType exposes the
 * same value to other code.
 */
package com.hw.ov.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.View;

import com.aliyun.demo.R;
import com.hw.ov.base.BaseFragmentActivity;
import com.hw.ov.fragment.TopicListFragment;

/**
 * 话题列表页
 */
public class TopicActivity extends BaseFragmentActivity implements View.OnClickListener {
    private int topicType;

    /**
     * The "type" key here must match the key read in initFields.
     */
    public static Intent createIntent(Context context, int type) {
        Intent intent = new Intent(context, TopicActivity.class);
        intent.putExtra("type", type);
        return intent;
    }

    @Override
    public void loadData() {
        titleBar.setOnClickListener(this);
    }

    @Override
    public void initFields() {
        // A missing extra yields 0, which gets the plain title below; only 1 selects the picking
        // title.
        topicType = getIntent().getIntExtra("type", 0);
        initTitleBar(0);
        if (topicType == 1) {
            titleText.setText("选择话题");
        } else {
            titleText.setText("话题");
        }
    }

    @Override
    public void parseIntent() {
        setContentView(2131558444);
    }

    public int getTopicType() {
        return topicType;
    }

    @Override
    public void initView() {
        TopicListFragment fragment = TopicListFragment.newInstance(topicType);
        // replace rather than add means a repeated call swaps in a new fragment under the same tag
        // instead of stacking a second one.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, fragment, "TopicFragment")
                .commit();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case 2131363064:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onMessage(Message message) {
    }
}
