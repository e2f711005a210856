/*
 * Fans list screen: the user id passed through createIntent is read in initFields and handed to a
 * SearchUserFragment placed in the shared container. initFields must run before initView, since
 * the fragment is built from uid. The title bar's back action is the only click handled.
 */
package com.hw.ov.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.View;

import com.aliyun.demo.R;
import com.hw.ov.base.BaseFragmentActivity;
import com.hw.ov.fragment.SearchUserFragment;

public class RelationFansActivity extends BaseFragmentActivity implements View.OnClickListener {
    private long uid;

    public static Intent createIntent(Context context, long uid) {
        Intent intent = new Intent(context, RelationFansActivity.class);
        // The key must match the one read in initFields.
        intent.putExtra("uid", uid);
        return intent;
    }

    @Override
    public void parseIntent() {
        setContentView(R.layout.activity_comm_layout);
    }

    @Override
    public void initFields() {
        // Falls back to 0 when the intent has no "uid" extra; that 0 goes straight to the
        // fragment.
        uid = getIntent().getLongExtra("uid", 0);
    }

    @Override
    public void initView() {
        initTitleBar(0);
        titleText.setText("粉丝");
        getSupportFragmentManager().beginTransaction().replace(
                R.id.container, SearchUserFragment.newInstance(uid), "RelationFansFragment")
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
