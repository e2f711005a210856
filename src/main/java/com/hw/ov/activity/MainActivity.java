/*
 * Runs the app's main screen: a three-tab host, the release dialog, media capture launches,
 * location tracking and routing of results from post, draft and location screens. Setup is split
 * across initFields, parseIntent, initView and loadData, which share fields such as tabTitles,
 * tabHost and jumpTab. Network replies and UI requests arrive as handler messages in
 * dispatchMessage. Permission requests all report to one callback, which picks the follow-up
 * action by request code. Location code and district are static, so every instance in the process
 * shares them and other screens can read them.
 */
package com.hw.ov.activity;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTabHost;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.aliyun.demo.recorder.activity.AlivcSvideoRecordActivity;
import com.aliyun.demo.recorder.bean.AlivcRecordInputParam;
import com.aliyun.svideo.editor.MediaActivity;
import com.aliyun.svideo.editor.bean.AlivcEditInputParam;
import com.aliyun.svideo.sdk.external.struct.common.VideoDisplayMode;
import com.aliyun.svideo.sdk.external.struct.common.VideoQuality;
import com.aliyun.svideo.sdk.external.struct.encoder.VideoCodecs;
import com.aliyun.svideo.sdk.external.struct.snap.AliyunSnapVideoParam;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.hw.ov.OkmApplication;
import com.hw.ov.R;
import com.hw.ov.base.BaseShareAppCompatActivity;
import com.hw.ov.base.BaseShareNewsActivity;
import com.hw.ov.bean.DraftData;
import com.hw.ov.bean.ReleaseAdBean;
import com.hw.ov.bean.SpotData;
import com.hw.ov.bean.TopicPack;
import com.hw.ov.bean.WeatherBean;
import com.hw.ov.bean.WithdrawData;
import com.hw.ov.callback.Callback;
import com.hw.ov.callback.Refreshable;
import com.hw.ov.constant.PrefKeys;
import com.hw.ov.dialog.LocationGPSDialog;
import com.hw.ov.dialog.LocationPermissionDialog;
import com.hw.ov.dialog.ReleaseDialog;
import com.hw.ov.error.ErrorMessages;
import com.hw.ov.fragment.FollowSpotFragment;
import com.hw.ov.fragment.HomeFragment;
import com.hw.ov.fragment.HomeTabFragment;
import com.hw.ov.fragment.MainTabFragment;
import com.hw.ov.fragment.MineFragment;
import com.hw.ov.fragment.RecordTabFragment;
import com.hw.ov.fragment.SpotListFragment;
import com.hw.ov.utils.LocationUtils;
import com.hw.ov.utils.LogUtils;
import com.hw.ov.utils.PermissionUtil;
import com.hw.ov.utils.StringUtil;
import com.hw.ov.utils.UserSession;
import com.hw.ov.xmly.activity.XmlyAlbumDetailActivity;
import com.kyle.calendarprovider.calendar.CalendarEvent;
import com.kyle.calendarprovider.calendar.CalendarProviderManager;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseShareAppCompatActivity implements View.OnClickListener, AMapLocationListener {

    /**
     * Action string accepted by the local broadcast receiver registered in loadData.
     */
    public static final String ACTION_NAME = MainActivity.class.getName();

    private FragmentTabHost tabHost;
    private String[] tabTitles;
    /**
     * Index order matters: tab 0 is RecordTabFragment, tab 1 is HomeTabFragment and tab 2 is
     * MineFragment. tabIcons and the R.array.tab_mains titles are read with the same indexes, so
     * all three must hold at least as many entries as this array.
     */
    private Class[] tabFragments = { RecordTabFragment.class, HomeTabFragment.class,
            MineFragment.class };

    private int[] tabIcons = { R.drawable.selector_tab_home, R.drawable.selector_tab_smaple,
            R.drawable.selector_tab_me };

    /**
     * Time of the last back press that showed the exit toast, used to detect a second press within
     * 1500 ms.
     */
    private long lastBackPressTime;

    /**
     * Tab index to open at startup, read from the "jumpTab" extra; 0 leaves the default first tab.
     */
    private int jumpTab;

    private BroadcastReceiver broadcastReceiver;

    private LocalBroadcastManager localBroadcastManager;
    private ReleaseDialog releaseDialog;
    private LocationPermissionDialog permissionDialog;
    private LocationGPSDialog gpsDialog;
    /**
     * Static, so the value outlives this activity and is seen by every instance and by the static
     * getters.
     */
    private static String locationCode;
    private static String locationDistrict;

    /**
     * Records which storage-permission flow is waiting, because all three share request code 124:
     * 1 picks photos, 2 crops video and 3 imports video. The request methods set it before asking,
     * and case 124 of the callback reads it.
     */
    private int pendingAction = 1;
    private WithdrawData withdrawData;

    public Callback refreshListener;
    public Refreshable loadListener;

    /**
     * The extra key "jumpTab" must match the one initFields reads.
     */
    public static Intent createIntent(Context context, int jumpTab) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("jumpTab", jumpTab);
        return intent;
    }

    public static String getLocationCode() {
        return locationCode;
    }

    public static String getLocationDistrict() {
        return locationDistrict;
    }

    /**
     * Builds one tab indicator from the icon and title at the same index. It inflates with a null
     * root, so the tab widget supplies the layout params when the view is added.
     */
    private View createTabView(int index) {
        View view = LayoutInflater.from(this).inflate(R.layout.tab_item, null);
        ImageView tabIcon = view.findViewById(R.id.tab_icon);
        tabIcon.setImageResource(tabIcons[index]);
        TextView tabTitle = view.findViewById(R.id.tab_title);
        tabTitle.setText(tabTitles[index]);
        return view;
    }

    private void requestCropPermission() {
        pendingAction = 2;
        PermissionUtil.requestPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE,
                124, permissionCallback11);
    }

    private void requestImportPermission() {
        pendingAction = 3;
        PermissionUtil.requestPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE,
                124, permissionCallback11);
    }

    private void requestChoosePhotoPermission() {
        pendingAction = 1;
        PermissionUtil.requestPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE,
                124, permissionCallback11);
    }

    /**
     * Only applies the ad when the error code equals "A00000". Any other code shows the resolved
     * server message. A null bean or null data, which is what message 8339 passes, is ignored
     * without a toast.
     */
    private void handleReleaseAd(ReleaseAdBean releaseAdBean) {
        if (releaseAdBean != null && releaseAdBean.getData() != null) {
            if ("A00000".equals(releaseAdBean.getError())) {
                releaseDialog.setReleaseAd(releaseAdBean.getData());
            } else {
                showToast(ErrorMessages.resolveMessage(releaseAdBean.getError(),
                        releaseAdBean.getMsg()));
            }
        }
    }

    /**
     * Unlike the other reply handlers, a null pack or null data, as sent for message 8294, shows
     * the no-network toast.
     */
    private void handleTopicPack(@Nullable TopicPack topicPack) {
        if (topicPack != null && topicPack.getData() != null) {
            if ("A00000".equals(topicPack.getError())) {
                releaseDialog.setTopics(topicPack.getData().getTopics());
            } else {
                showToast(ErrorMessages.resolveMessage(topicPack.getError(), topicPack.getMsg()));
            }
        } else {
            showToast("当前无网络，请稍后再试");
        }
    }

    /**
     * Only fills the dialog when status is 1, infocode is "10000" and the lives list is non-empty.
     * It then formats the first live entry's weather and temperature into
     * R.string.current_weather. Anything else, including the null sent for 28674, leaves the
     * dialog unchanged.
     */
    private void handleWeather(@Nullable WeatherBean weatherBean) {
        if (weatherBean != null && weatherBean.getStatus() == 1
                && "10000".equals(weatherBean.getInfocode()) && weatherBean.getLives() != null
                && weatherBean.getLives().size() > 0) {
            releaseDialog.setWeather(String.format(getString(R.string.current_weather),
                    weatherBean.getLives().get(0).getWeather(),
                    weatherBean.getLives().get(0).getTemperature()));
        }
    }

    public static void setLocationCode(String locationCode) {
        MainActivity.locationCode = locationCode;
    }

    public static void setLocationDistrict(String locationDistrict) {
        MainActivity.locationDistrict = locationDistrict;
    }

    /**
     * The dialog is created lazily once and then reused on later calls.
     */
    private void showGpsDialog() {
        if (gpsDialog == null) {
            gpsDialog = new LocationGPSDialog(this);
        }

        gpsDialog.show();
    }

    private void showPermissionDialog() {
        if (permissionDialog == null) {
            permissionDialog = new LocationPermissionDialog(this);
        }
        permissionDialog.show();
    }

    /**
     * Opens the editor import flow with HD quality, 30 fps, GOP 250 and hardware H.264, the same
     * encoder settings startVideoCrop uses.
     */
    private void startVideoImport() {
        MediaActivity.startImport(MainActivity.this,
                new AlivcEditInputParam.Builder().setRatio(2)
                        .setScaleMode(VideoDisplayMode.FILL).setVideoQuality(VideoQuality.HD)
                        .setResolutionMode(3)
                        .setHasTailAnimation(false).setFrameRate(30).setGop(250)
                        .setVideoCodec(VideoCodecs.H264_HARDWARE).build());
    }

    /**
     * Minimum video duration is 2 * 1000 = 2000, maximum is 60 * 1000 * 1000 = 60000000 and
     * minimum crop duration is 3000, all in the units the crop builder expects.
     */
    private void startVideoCrop() {
        com.aliyun.svideo.editor.crop.MediaActivity
                .startCrop(MainActivity.this,
                        new AliyunSnapVideoParam.Builder().setFrameRate(30).setGop(250)
                                .setFilterList(null).setVideoQuality(VideoQuality.HD)
                                .setVideoCodec(VideoCodecs.H264_HARDWARE)
                                .setResolutionMode(3)
                                .setRatioMode(2)
                                .setCropMode(VideoDisplayMode.FILL).setNeedRecord(false)
                                .setMinVideoDuration(2 * 1000)
                                .setMaxVideoDuration(60 * 1000 * 1000).setMinCropDuration(3000)
                                .setSortMode(0).build());
    }

    /**
     * Recording allows 3 * 1000 = 3000 to 60 * 1000 = 60000 ms and uses GOP 30, unlike the 250
     * used for crop and import.
     */
    private void startRecord() {
        AlivcSvideoRecordActivity.startRecord(MainActivity.this,
                new AlivcRecordInputParam.Builder()
                        .setResolutionMode(3)
                        .setRatioMode(2)
                        .setMaxDuration(60 * 1000).setMinDuration(3 * 1000)
                        .setVideoQuality(VideoQuality.HD).setGop(30)
                        .setVideoCodec(VideoCodecs.H264_HARDWARE).build());
    }

    @Override
    public void loadData() {
        // Replaces each tab's default click handling. Tapping a tab that is not selected switches
        // to it. Tapping the selected tab again calls refreshListener.onFailure() on whichever
        // fragment registered, and does nothing if none did.
        for (int i = 0; i < tabIcons.length; i++) {
            final int tabIndex = i;
            tabHost.getTabWidget().getChildTabViewAt(i)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (tabHost.getCurrentTab() == tabIndex) {
                                if (refreshListener != null) {
                                    refreshListener.onFailure();
                                }
                            } else {
                                tabHost.setCurrentTab(tabIndex);
                            }
                        }
                    });
        }

        // The receiver registered here is unregistered in onDestroy, which uses
        // localBroadcastManager without a null check, so this method must have run first.
        localBroadcastManager = LocalBroadcastManager.getInstance(this);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_NAME);

        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (!action.equals(ACTION_NAME)) {
                    return;
                }
            }
        };
        localBroadcastManager.registerReceiver(broadcastReceiver, intentFilter);

        Intent intent = getIntent();
        // When launched with "isN", the activity opens the news screen. A missing or non-numeric
        // "newsId" makes Long.parseLong throw NumberFormatException, so newsId stays -1, and
        // "newsType" defaults to 1.
        if (intent.hasExtra("isN")) {
            long newsId = -1;
            try {
                newsId = Long.parseLong(intent.getStringExtra("newsId"));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            startActivity(BaseShareNewsActivity.createNewsIntent(this, newsId,
                    intent.getIntExtra("newsType", 1)));
        }

        // Runs after the tabs exist. For example, createIntent(context, 2) opens MineFragment
        // here.
        if (jumpTab != 0) {
            tabHost.setCurrentTab(jumpTab);
        }
    }

    @Override
    public void initFields() {
        // Must run before initView, because initView reads tabTitles when building the tab specs.
        jumpTab = getIntent().getIntExtra("jumpTab", 0);
        tabTitles = getResources().getStringArray(R.array.tab_mains);
        swipeBackEnabled = false;
        // Clears both static refresh flags so a fresh main screen does not trigger stale pending
        // refreshes.
        HomeFragment.pendingRefresh = false;
        MainTabFragment.needsRefresh = false;

        // Only fills the shared location when either value is empty. It tries the saved location
        // and district first, then falls back to the fixed default code and district if no code
        // was saved.
        if (StringUtil.isEmpty(locationCode) || StringUtil.isEmpty(locationDistrict)) {
            locationCode = LocationUtils.getLocation();
            locationDistrict = OkmApplication.getPreferences().getString(PrefKeys.locationDistrict);
            if (TextUtils.isEmpty(locationCode)) {
                locationCode = "610113";
                locationDistrict = "雁塔区";
            }
        }
    }

    /**
     * Uses request code 100; granting it leads to startRecord in the permission callback.
     */
    public void requestCameraPermissions() {
        PermissionUtil.requestPermissions(this, new String[] { Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE },
                100, permissionCallback11);
    }

    public void setRefreshListener(Callback refreshListener) {
        this.refreshListener = refreshListener;
    }

    public void setLoadListener(Refreshable refreshListener) {
        this.loadListener = refreshListener;
    }

    public void selectTab(int tab) {
        tabHost.setCurrentTab(tab);
    }

    /**
     * The content view is set here because initView looks up the tab host in it, so this must run
     * before initView.
     */
    @Override
    public void parseIntent() {
        setContentView(R.layout.activity_main);
    }

    /**
     * The first call builds the dialog and starts three requests: release ad, weather for the
     * saved location, and page 1 of 20 topics. Their replies come back through handler to
     * dispatchMessage, which fills the dialog. Later calls only show the dialog again and do not
     * refetch.
     */
    public void showReleaseDialog() {
        if (releaseDialog == null) {
            releaseDialog = new ReleaseDialog(this, handler);
            OkmApplication.getApiClient().getReleaseAd(
                    UserSession.getUserInfo().getUserCookie(), 1, 3, handler);
            OkmApplication.getApiClient().getWeather(
                    LocationUtils.getLocation(), handler);
            OkmApplication.getApiClient().getTopicList(UserSession.getUserInfo().getUserCookie(), 1, 20, handler);
        }
        releaseDialog.show();
    }

    @Override
    public void dispatchMessage(Message msg) {
        super.dispatchMessage(msg);
        // Each reply pair maps a success code that carries the bean in msg.obj and a failure code
        // passed to the same handler as null. Codes 105 to 108 come from the release dialog and
        // start the matching permission request.
        if (msg.what == 8293) {
            handleTopicPack((TopicPack) msg.obj);
        } else if (msg.what == 8294) {
            handleTopicPack(null);
        } else if (msg.what == 105) {
            requestChoosePhotoPermission();
        } else if (msg.what == 106) {
            requestCameraPermissions();
        } else if (msg.what == 107) {
            requestCropPermission();
        } else if (msg.what == 108) {
            requestImportPermission();
        } else if (msg.what == 28673) {
            handleWeather((WeatherBean) msg.obj);
        } else if (msg.what == 28674) {
            handleWeather(null);
        } else if (msg.what == 8338) {
            handleReleaseAd((ReleaseAdBean) msg.obj);
        } else if (msg.what == 8339) {
            handleReleaseAd(null);
        }

    }

    @Override
    public void initView() {
        tabHost = findViewById(android.R.id.tabhost);
        // Fragments are swapped inside R.id.rl_container. The 102 result branch and the calendar
        // case look up the current fragment by that id.
        tabHost.setup(this, getSupportFragmentManager(), R.id.rl_container);

        int count = tabFragments.length;
        for (int i = 0; i < count; i++) {
            TabHost.TabSpec tabSpec = tabHost.newTabSpec(tabTitles[i]).setIndicator(createTabView(i));
            tabHost.addTab(tabSpec, tabFragments[i], null);
        }
        tabHost.getTabWidget().setDividerDrawable(R.drawable.white_divider_trans);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every branch below runs only for RESULT_OK; cancelled results are dropped.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // Location picker result. If the returned code equals the current one, the method stops
        // without refreshing anything. If no code was returned, the location is left as is but the
        // listener is still refreshed. The registered fragment refreshes at once through
        // onSuccess2, and the static flag of the other home fragment is set so it refreshes when
        // next shown; any other listener type sets both flags.
        if (requestCode == 101) {
            if (!StringUtil.isEmpty(data.getStringExtra("LocationCode"))) {
                String newCode = data.getStringExtra("LocationCode");
                if (newCode.equals(locationCode)) {
                    return;
                }
                locationCode = newCode;
                locationDistrict = data.getStringExtra("LocationDistrict");
            }

            if (refreshListener != null) {
                refreshListener.onSuccess2();
                if (refreshListener instanceof HomeFragment) {
                    MainTabFragment.needsRefresh = true;
                } else if (refreshListener instanceof MainTabFragment) {
                    HomeFragment.pendingRefresh = true;
                } else {
                    HomeFragment.pendingRefresh = true;
                    MainTabFragment.needsRefresh = true;
                }
            }
        } else if (requestCode == 102) {
            if (data == null || data.getExtras() == null) {
                return;
            }
            // Pulls the published post that SpotPostActivity or LongActivity returned, since every
            // posting flow below is started with request code 102.
            SpotData spotData = (SpotData) data.getExtras().getSerializable("SpotData");
            // Posts with video go first in the spot list on tab 1, and the others go to the follow
            // cache on tab 0. The 200 ms delay lets the tab switch attach its fragment before its
            // inner tab is selected.
            if (data.hasExtra("hasVideo") && data.getBooleanExtra("hasVideo", false)) {
                SpotListFragment.addFirst(spotData);
                SpotListFragment.setFlagValue(true);
                tabHost.setCurrentTab(1);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Fragment fragment = getSupportFragmentManager().findFragmentById(
                                R.id.rl_container);
                        if (fragment instanceof HomeTabFragment) {
                            ((HomeTabFragment) fragment).selectTab(0);
                        }
                    }
                }, 200);
            } else {
                FollowSpotFragment.addCachedSpot(spotData);
                FollowSpotFragment.setNeedRefresh(true);
                tabHost.setCurrentTab(0);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Fragment fragment = getSupportFragmentManager().findFragmentById(
                                R.id.rl_container);
                        if (fragment instanceof HomeFragment) {
                            ((HomeFragment) fragment).selectTab(0);
                        }
                    }
                }, 200);
            }
        } else if (requestCode == 1002) {
            // Photo picker result started from case 124 with pendingAction 1. A non-empty
            // selection opens the post editor with feed type 1, and its result comes back as 102.
            Bundle extras = data.getExtras();
            if (extras != null) {
                ArrayList selectPhotos = (ArrayList) extras.getSerializable("key_jump_album");
                if (selectPhotos != null && selectPhotos.size() > 0) {
                    startActivityForResult(
                            SpotPostActivity.createPhotoIntent(this, 1, null, null,
                                    selectPhotos), 102);
                }
            }
        } else if (requestCode == 1024) {
            // Draft result routing: a non-empty videoId reopens a video draft, feed type 6 reopens
            // the long-form editor, and anything else reopens a photo draft. Every route returns
            // through 102.
            DraftData draftData = (DraftData) data.getSerializableExtra("draftData");
            if (!StringUtil.isEmpty(draftData.getVideoId())) {
                startActivityForResult(SpotPostActivity.createDraftIntent(this, draftData.getFeedType(),
                        draftData.getTopicId(), draftData.getTopicTitle(), draftData.getVideoId(),
                        draftData.getImage(), draftData.getVideoPath(), draftData.getId(),
                        draftData.getContent()), 102);
            } else if (draftData.getFeedType() == 6) {
                startActivityForResult(LongActivity.newIntentWithDraft(this, draftData.getContent(),
                        draftData.getLongDatas(), draftData.getId()),
                        102);
            } else {
                startActivityForResult(SpotPostActivity.createPhotoDraftIntent(this, draftData.getFeedType(),
                        draftData.getTopicId(), draftData.getTopicTitle(),
                        draftData.getSelectPhoto(), draftData.getId(), draftData.getContent()),
                        102);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // A video playing in full-window mode consumes the back press to leave full window before
        // the exit check applies.
        if (com.shuyu.gsyvideoplayer.GSYVideoManager.backFromWindowFull(this)) {
            return;
        }

        long now = System.currentTimeMillis();

        // Needs two presses within 1500 ms to exit. For example, a press at 0 ms shows the toast,
        // and a press at 1000 ms finishes because 1000 is not greater than 1500. A press at 2000
        // ms would show the toast again and restart the window.
        if (now - lastBackPressTime > 1500) {
            showToast("再按一次退出" + getString(R.string.app_name));
            lastBackPressTime = now;
        } else {
            finish();
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        localBroadcastManager.unregisterReceiver(broadcastReceiver);
        XmlyAlbumDetailActivity.releasePlayback(0);
    }

    /**
     * Receives fixes only while the activity is resumed, since onResume registers it and onPause
     * removes it.
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // GPS status 2: GPS switched off
        if (aMapLocation.getLocationQualityReport().getGPSStatus() == 2) {
            showGpsDialog();
            return;
        }

        // Error code 0 marks a successful fix. The shared location is saved and replaced only when
        // the area code is non-empty and differs from the current one, and the refresh listener is
        // then notified with the same flag rules as the 101 result.
        if (aMapLocation.getErrorCode() == 0) {
            if (!StringUtil.isEmpty(aMapLocation.getAddress())) {
                showToast("您当前位于：" + aMapLocation.getAddress());
            }

            if (!StringUtil.isEmpty(aMapLocation.getAdCode())
                    && !aMapLocation.getAdCode().equals(locationCode)) {
                LocationUtils.saveLocation(aMapLocation);

                locationCode = aMapLocation.getAdCode();
                locationDistrict = aMapLocation.getDistrict();

                if (refreshListener != null) {
                    refreshListener.onSuccess2();
                    if (refreshListener instanceof HomeFragment) {
                        MainTabFragment.needsRefresh = true;
                    } else if (refreshListener instanceof MainTabFragment) {
                        HomeFragment.pendingRefresh = true;
                    } else {
                        HomeFragment.pendingRefresh = true;
                        MainTabFragment.needsRefresh = true;
                    }
                }
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // A "videoId" extra opens the post editor for a finished video, with -1 as the type
        // argument and the result returned as 102. Otherwise an "isRelease" extra reopens the
        // release dialog.
        if (intent.hasExtra("videoId")) {
            startActivityForResult(
                    SpotPostActivity.createIntent(this, -1, null, null,
                            intent.getStringExtra("videoId"), intent.getStringExtra("imageUrl"),
                            intent.getStringExtra("videoPath")), 102);
        } else if (intent.hasExtra("isRelease")) {
            showReleaseDialog();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        OkmApplication.getLocationClient().unRegisterLocationListener(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        // Hands the system result to PermissionUtil, which reports back through
        // permissionCallback11 with the request code.
        PermissionUtil.onPermissionsResult(this, requestCode, permissions, grantResults,
                permissionCallback11);
    }

    @Override
    protected void onResume() {
        super.onResume();
        OkmApplication.getLocationClient().setLocationListener(this);
    }

    public void resetTabState() {

    }

    public void refreshDataState() {

    }

    /**
     * Single callback for every permission request made here, dispatched on the request code it
     * receives.
     */
    public PermissionUtil.PermissionCallback permissionCallback11 = new PermissionUtil.PermissionCallback() {

        @Override
        public void onResult(int requestCode) {
            switch (requestCode) {
                case 123:
                    // Location updates are only delivered to this activity while it is resumed.
                    OkmApplication.getLocationClient().startLocation();
                    break;
                case 128:
                    // Without withdraw data there is nothing to remind about, so this case returns
                    // with no effect.
                    if (withdrawData == null) {
                        return;
                    }
                    // Deletes only the first event found on the app's calendar account before
                    // adding the new one. The withdraw start and end are multiplied by 1000, so
                    // they are treated as seconds; for example, 60 becomes 60000 ms.
                    long id = CalendarProviderManager.obtainCalendarAccountID(MainActivity.this);
                    List<CalendarEvent> events = CalendarProviderManager.queryAccountEvent(MainActivity.this, id);
                    if (events != null && events.size() > 0) {
                        LogUtils.debug("calendarpovidermanager", "delete size = " + events.size());
                        long resultId = events.get(0).getId();
                        LogUtils.debug("calendarpovidermanager", "delete result = "
                                + CalendarProviderManager.deleteCalendarEvent(MainActivity.this, resultId));
                    }
                    CalendarEvent event =
                            new CalendarEvent(withdrawData.getRemindTitle(),
                                    withdrawData.getRemindRemark()
                                            + "\nhttps://www.sample-site.example/app/jumpOkm.html", null,
                                    withdrawData.getWithdrawStart() * 1000L,
                                    withdrawData.getWithdrawEnd() * 1000L, 5, null);
                    LogUtils.debug("calendarpovidermanager", "add result = "
                            + CalendarProviderManager.addCalendarEvent(MainActivity.this, event));
                    showToast(R.string.remind_success);

                    // Only updates MineFragment if it is the fragment currently in the container.
                    Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.rl_container);
                    if (fragment instanceof MineFragment) {
                        ((MineFragment) fragment).setLoading(true);
                    }
                    break;
                case 126:
                    if (loadListener != null) {
                        loadListener.refresh();
                    }
                    break;
                case 100:
                    startRecord();
                    break;
                case 124:
                    // Storage was granted; pendingAction, set by the request method that asked,
                    // chooses among photo picking, video crop and video import.
                    if (pendingAction == 1) {
                        startActivityForResult(PhotoChooseActivity.newIntent(MainActivity.this,
                                null), 1002);
                    } else if (pendingAction == 2) {
                        startVideoCrop();
                    } else if (pendingAction == 3) {
                        startVideoImport();
                    }
                    break;
                // Request result -3 opens the location permission dialog.
                case -3:
                    showPermissionDialog();
                    break;
            }
        }
    };
}
