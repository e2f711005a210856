/*
 * Shows a feed screen for one post category: the category number passed through newIntent picks
 * the title and is handed to a SpotFeedFragment placed in R.id.container. Tapping the title bar
 * closes the screen. Tapping the right-hand area sends a logged-out user to login, opens a web
 * page for categories 7, 8 and 9, and otherwise starts SpotPostActivity. While resumed, the
 * activity is the location client's listener, and each successful fix stores the location, updates
 * MainActivity and scrolls the feed back to the top.
 */
package com.hw.ov.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.View;

import androidx.annotation.NonNull;

import com.aliyun.demo.R;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.hw.ov.OkmApplication;
import com.hw.ov.base.BaseShareFragmentActivity;
import com.hw.ov.fragment.SpotFeedFragment;
import com.hw.ov.utils.LocationUtils;
import com.hw.ov.utils.PermissionUtil;
import com.hw.ov.utils.ApiUrlBuilder;
import com.hw.ov.utils.UserSession;

public class SpotTypeActivity extends BaseShareFragmentActivity implements View.OnClickListener, AMapLocationListener {
    private int feedType;
    /**
     * Request code 123 is handled here: once it is granted, location updates start and
     * refreshFeed(true) is called, which schedules no scroll.
     */
    public PermissionUtil.PermissionCallback permissionCallback = new PermissionUtil.PermissionCallback() {
        @Override
        public void onResult(int requestCode) {
            switch (requestCode) {
                case 123: // location permission
                    OkmApplication.getLocationClient().startLocation();
                    refreshFeed(true);
                    break;
            }
        }
    };

    /**
     * The category travels under the "feedType" extra that initFields reads back.
     */
    public static Intent newIntent(Context context, int feedType) {
        Intent intent = new Intent(context, SpotTypeActivity.class);
        intent.putExtra("feedType", feedType);
        return intent;
    }

    @Override
    public void onMessage(Message message) {

    }

    @Override
    public void loadData() {
        titleBar.setOnClickListener(this);
        rightLayout.setOnClickListener(this);
    }

    @Override
    public void initFields() {
        // A missing extra falls back to 2, the first category that initView gives a title.
        feedType = getIntent().getIntExtra("feedType", 2);
    }

    @Override
    public void parseIntent() {
        setContentView(2131558444);
    }

    @Override
    public void initView() {

        initTitleBar(2);

        // Only categories 2, 3, 7, 8, 9 and 10 get a title; any other value leaves titleText as it
        // was, while the fragment below still receives the raw number.
        if (feedType == 2) {
            titleText.setText("爆料");
        } else if (feedType == 3) {
            titleText.setText("小广告");
        } else if (feedType == 7) {
            titleText.setText("房屋租售");
        } else if (feedType == 8) {
            titleText.setText("招聘信息");
        } else if (feedType == 9) {
            titleText.setText("二手交易");
        } else if (feedType == 10) {
            titleText.setText("万能求助");
        }

        rightImage.setImageResource(2131231849);
        // The fragment is tagged "SpotNewFragment", but refreshFeed finds it again by container
        // id, so it must stay in R.id.container.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.container, SpotFeedFragment.newInstance(feedType), "SpotNewFragment")
                .commit();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar:
                finish();
                break;
            case R.id.right_layout:
                // Every action on the right-hand area needs a logged-in user; otherwise only the
                // login screen opens.
                if (!UserSession.isLogin()) {
                    UserSession.startLoginActivity(this);
                } else {
                    if (feedType == 7) {//房屋租售
                        startActivity(WebActivity.newIntent(this, ApiUrlBuilder.buildRequestUrl("https://directory.example/#/house-sort")));
                    } else if (feedType == 8) {//招聘
                        startActivity(WebActivity.newIntent(this, ApiUrlBuilder.buildRequestUrl("https://directory.example/#/bath-fulltime")));
                    } else if (feedType == 9) {//二手交易
                        startActivity(WebActivity.newIntent(this, ApiUrlBuilder.buildRequestUrl("https://directory.example/#/second-hand")));
                    } else {
                        // Categories other than 7, 8 and 9, such as 2, 3 and 10, go to
                        // SpotPostActivity with request code 102 and the three trailing arguments
                        // null.
                        startActivityForResult(SpotPostActivity.createPhotoIntent(this, feedType, null, null, null), 102);
                    }
                }
                break;
        }
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // An error code of 0 marks a successful fix; any other code is ignored, with no toast or
        // refresh.
        if (aMapLocation.getErrorCode() == 0) {
            LocationUtils.saveLocation(aMapLocation);
            showToast("您当前位于：" + aMapLocation.getAddress());
            MainActivity.setLocationCode(aMapLocation.getAdCode());
            MainActivity.setLocationDistrict(aMapLocation.getDistrict());
            refreshFeed(false);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // This pairs with the registration in onResume, so a paused screen receives no location
        // callbacks.
        OkmApplication.getLocationClient().unRegisterLocationListener(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        PermissionUtil.onPermissionsResult(this, requestCode, permissions, grantResults, permissionCallback);
    }

    @Override
    protected void onResume() {
        super.onResume();
        OkmApplication.getLocationClient().setLocationListener(this);//设置定位回调监听
    }

    /**
     * With firstTime false, as after a location fix, the fragment is asked after a 1000 ms delay
     * on handler to scroll to the top and end its refresh; with true nothing is posted.
     */
    public void refreshFeed(boolean firstTime) {

        final SpotFeedFragment feedFragment = (SpotFeedFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        if (!firstTime) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    feedFragment.scrollToTopAndStopRefresh();
                }
            }, 1000);
        }
    }
}
