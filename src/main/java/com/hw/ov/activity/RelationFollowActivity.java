/*
 * Following list screen: createIntent packs a user id and a type, and initFields reads both back.
 * initView then passes them to a TypedUserFragment placed in the shared container, so initFields
 * must run first. The title bar's back action is the only click handled.
 */
package com.hw.ov.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.View;

import com.aliyun.demo.R;
import com.hw.ov.base.BaseFragmentActivity;
import com.hw.ov.fragment.TypedUserFragment;

public class RelationFollowActivity extends BaseFragmentActivity implements View.OnClickListener {
    private long uid;
    private int followType;

    public static Intent createIntent(Context context, long uid, int type) {
        Intent intent = new Intent(context, RelationFollowActivity.class);
        intent.putExtra("uid", uid);
        // The "uid" and "type" keys must match those read in initFields.
        intent.putExtra("type", type);
        return intent;
    }

    @Override
    public void parseIntent() {
        setContentView(R.layout.activity_comm_layout);
    }

    @Override
    public void initFields() {
        uid = getIntent().getLongExtra("uid", 0);
        // Both extras default to 0 when missing, and those values go unchanged to
        // TypedUserFragment.newInstance.
        followType = getIntent().getIntExtra("type", 0);
    }

    @Override
    public void initView() {
        initTitleBar(0);
        titleText.setText("关注");
        getSupportFragmentManager().beginTransaction().replace(
                R.id.container, TypedUserFragment.newInstance(uid, followType), "RelationFollowFragment")
                .commit();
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
