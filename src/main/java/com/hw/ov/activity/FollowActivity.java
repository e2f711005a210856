package com.hw.ov.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.aliyun.demo.R;
import com.hw.ov.base.BaseFragmentActivity;
import com.hw.ov.fragment.FollowUserFragment;

/**
 * Hosts the follow list fragment and links to search, sharing and contacts.
 */
public class FollowActivity extends BaseFragmentActivity implements View.OnClickListener {

    private FollowUserFragment followFragment;

    private ImageView backButton, shareButton;
    private LinearLayout searchLayout, contactsLayout;

    public static Intent newIntent(Context context) {
        return new Intent(context, FollowActivity.class);
    }

    @Override
    public void loadData() {
        backButton.setOnClickListener(this);
        searchLayout.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        contactsLayout.setOnClickListener(this);
    }

    @Override
    public void parseIntent() {
        setContentView(R.layout.activity_user_main_follow);
    }

    @Override
    public void initView() {
        backButton = findViewById(R.id.iv_back);

        searchLayout = findViewById(R.id.ll_search);

        shareButton = findViewById(R.id.iv_share);
        contactsLayout = findViewById(R.id.ll_contacts);

        followFragment = FollowUserFragment.newInstance();

        // Uses replace rather than add, so recreating the view does not stack a second fragment in
        // the container.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, followFragment, "FollowFragment").commit();
    }

    @Override
    public void initFields() {
    }

    @Override
    public void onMessage(Message msg) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_search:
                startActivity(SearchActivity.createSearchTypeIntent(FollowActivity.this, 3));
                break;
            case R.id.iv_share:
                startActivity(new Intent(FollowActivity.this, FollowShareActivity.class));
                break;
            case R.id.ll_contacts:
                startActivity(new Intent(FollowActivity.this, FollowContactsActivity.class));
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // UserActivity.followState works as a flag that a follow changed elsewhere. It is reset
        // before refreshing, so the list reloads once per change.
        if (UserActivity.followState != 0) {
            UserActivity.followState = 0;
            followFragment.scrollToTopAndStopRefresh();
        }
    }
}
