/*
 * Shows the user's profile page: login state, avatar, name, level and VIP badges, a horizontal
 * strip of collected news, a two-image banner and a set of menu entries. Each onResume calls
 * refreshLoginState, which fills the views from the cached UserSession. When logged in, it also
 * asks the API client for fresh user data and the first ten collected items. Those replies come
 * back through handleMessage2 to handleUserResult and handleStoreList. Most entries go through
 * startActivityIfLoggedIn, which sends logged-out users to login instead. The host must be a
 * MainActivity, since several methods cast getActivity() to it.
 */
package com.hw.ov.fragment;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.gyf.immersionbar.ImmersionBar;
import com.hw.ov.OkmApplication;
import com.hw.ov.R;
import com.hw.ov.activity.AboutActivity;
import com.hw.ov.activity.BindActivity;
import com.hw.ov.activity.EditUserActivity;
import com.hw.ov.activity.HistoryActivity;
import com.hw.ov.activity.InviteActivity;
import com.hw.ov.activity.LevelActivity;
import com.hw.ov.activity.MainActivity;
import com.hw.ov.activity.MyCenterActivity;
import com.hw.ov.activity.MyNewsActivity;
import com.hw.ov.activity.ScanActivity;
import com.hw.ov.activity.SetActivity;
import com.hw.ov.activity.UserActivity;
import com.hw.ov.adapter.NewsAdapter4;
import com.hw.ov.base.BaseFragment;
import com.hw.ov.bean.CollectPack;
import com.hw.ov.bean.NewsData;
import com.hw.ov.bean.StoreData;
import com.hw.ov.bean.UserPack;
import com.hw.ov.callback.Refreshable;
import com.hw.ov.error.ErrorMessages;
import com.hw.ov.utils.AppUtils;
import com.hw.ov.utils.ImageLoader;
import com.hw.ov.utils.PermissionUtil;
import com.hw.ov.utils.UserSession;
import com.hw.ov.utils.VipBadgeUtils;
import com.hw.view.horizontalrefresh.HorizontalRefreshView;

import java.util.ArrayList;
import java.util.List;

public class MineFragment extends BaseFragment implements View.OnClickListener,Refreshable {

    private LocalBroadcastManager localBroadcastManager;
    private BroadcastReceiver broadcastReceiver;

    private ImageView avatarView;
    private ImageView vipIcon;
    private ImageView subVipIcon;
    private TextView loginText;
    private LinearLayout userInfoLayout;
    private TextView nameText;
    private ImageView editIcon;
    private ImageView levelIcon;

    private ImageView messageIcon;

    private LinearLayout loggedInLayout;

    private LinearLayout historyLayout;
    private HorizontalRefreshView refreshView;
    private RecyclerView recyclerView;

    private NewsAdapter4 newsAdapter;
    /**
     * handleStoreList clears and refills this list in place and then notifies newsAdapter, which
     * initViews builds from it.
     */
    private List<NewsData> newsList;

    private BGABanner banner;

    private LinearLayout inviteMenu;
    private LinearLayout centerMenu;
    private LinearLayout settingsMenu;
    private LinearLayout cameraMenu;
    private LinearLayout bindMenu;
    private LinearLayout aboutMenu;

    /**
     * A null pack returns silently, unlike handleUserResult, which shows a toast. On the success
     * code the list is rebuilt from only the stores whose sourceType is 1 and whose news is
     * non-null. For example, a reply of five stores with two of sourceType 1 shows two cards. A
     * success reply with null data leaves the old list on screen.
     */
    private void handleStoreList(CollectPack collectPack) {
        if (collectPack == null) {
            return;
        } else if ("A00000".equals(collectPack.getError())) {
            if (collectPack.getData() != null) {
                newsList.clear();

                for (StoreData data : collectPack.getData().getStores()) {
                    if (data.getSourceType() == 1) {
                        if (data.getNews() != null) {
                            newsList.add(data.getNews());
                        }
                    }
                }

                newsAdapter.notifyDataSetChanged();
            }
        } else {
            showToast(ErrorMessages.resolveMessage(collectPack.getError(), collectPack.getMsg()));
        }
    }

    /**
     * A null pack stands for a failed request and shows the fixed no-network toast. On success
     * with a non-null user, the user is stored in UserSession first, because refreshLevelAndVip
     * reads the level and VIP values back from UserSession.getUserData().
     */
    private void handleUserResult(UserPack userPack) {
        if (userPack == null) {
            showToast("当前无网络，请稍后再试");
        } else if ("A00000".equals(userPack.getError())) {
            if (userPack.getData() != null) {
                if (userPack.getData().getUser() != null) {
                    UserSession.setUserData(userPack.getData().getUser());
                    // Refresh level and VIP badges after updating fresh user data.
                    refreshLevelAndVip();
                }
            }
        } else {
            showToast(ErrorMessages.resolveMessage(userPack.getError(), userPack.getMsg()));
        }
    }

    /**
     * Reads only the cached session. When the icon URL is empty, the default avatar resource is
     * shown instead of loading an image.
     */
    private void refreshUserInfo() {
        if (UserSession.getUserInfo() != null) {
            nameText.setText(UserSession.getUserInfo().getData().getName());
            if (!TextUtils.isEmpty(UserSession.getUserInfo().getData().getIcon())) {
                ImageLoader.loadAvatar(getActivity(), UserSession.getUserInfo().getData().getIcon(), avatarView);
            } else {
                avatarView.setImageResource(R.mipmap.icon_avatar_default);
            }
        }
    }

    /**
     * Returns early when the fragment is not attached, since this also runs from an asynchronous
     * user-info reply that can arrive after detaching, when getActivity() returns null. Otherwise
     * the level number is formatted into the icon file name, so level 3 loads level_3.png. The vip
     * and subVip values select the two badge images.
     */
    private void refreshLevelAndVip() {
        if (!isAdded()) {
            return;
        }

        // Load the level icon and render the VIP badges.
        ImageLoader.loadImage(getActivity(), String.format("https://resource.content.example/app/level_normal/level_%d.png", UserSession.getUserData().getLevel()), levelIcon);
        VipBadgeUtils.loadVipIcon(getActivity(), UserSession.getUserData().getVip(), vipIcon);
        VipBadgeUtils.setVipLevelIcon(getActivity(), UserSession.getUserData().getSubVip(), subVipIcon);
    }

    /**
     * Starts the target activity. When login is required and the user is not
     * logged in, opens the login flow instead.
     */
    private void startActivityIfLoggedIn(Intent intent, boolean loginRequired) {
        if (loginRequired && !UserSession.isLogin()) {
            UserSession.startLoginActivity(getActivity());
            return;
        }

        startActivity(intent);
    }

    /**
     * Puts the avatar and badges back to their logged-out look, so a picture or badges from an
     * earlier session are not left showing.
     */
    private void resetUserViews() {
        avatarView.setImageResource(R.mipmap.icon_avatar_default);
        vipIcon.setVisibility(View.GONE);
        subVipIcon.setVisibility(View.GONE);
    }

    /**
     * Runs on every resume, so the page follows login or logout done in other screens. The
     * logged-in branch draws cached data first, then requests fresh user info and page 1 of the
     * collect list with ten items. Both replies are delivered to handler and reach handleMessage2.
     */
    private void refreshLoginState() {
        if (UserSession.isLogin()) {
            loginText.setVisibility(View.GONE);
            userInfoLayout.setVisibility(View.VISIBLE);
            loggedInLayout.setVisibility(View.VISIBLE);

            refreshUserInfo();
            refreshLevelAndVip();

            // Relies on getUserInfo() being non-null whenever isLogin() is true.
            OkmApplication.getApiClient().getMyUserInfo(UserSession.getUserInfo().getUserCookie(), handler);
            OkmApplication.getApiClient().getCollectList(UserSession.getUserInfo().getUserCookie(), 1, 10, handler);
        } else {
            loginText.setVisibility(View.VISIBLE);
            userInfoLayout.setVisibility(View.GONE);
            loggedInLayout.setVisibility(View.GONE);

            resetUserViews();
        }
    }

    @Override
    public void refresh() {
        // Refreshable callback; it opens the scanner without requiring login.
        startActivityIfLoggedIn(new Intent(getActivity(), ScanActivity.class), false);
    }

    public void setLoading(boolean loading) {

    }

    @Override
    public void setListeners() {
        avatarView.setOnClickListener(this);
        loginText.setOnClickListener(this);
        nameText.setOnClickListener(this);
        editIcon.setOnClickListener(this);
        levelIcon.setOnClickListener(this);

        messageIcon.setOnClickListener(this);
        historyLayout.setOnClickListener(this);
        // Pulling the news strip past its right edge opens the full history, the same target as
        // historyLayout, and needs login.
        refreshView.setOnHorizontalRefresh(new HorizontalRefreshView.OnHorizontalRefreshListener() {
            @Override
            public void onLeftRefresh(HorizontalRefreshView refreshView) {

            }

            @Override
            public void onRightRefresh(HorizontalRefreshView refreshView) {
                startActivityIfLoggedIn(new Intent(getActivity(), HistoryActivity.class), true);
            }
        });

        banner.setDelegate(new BGABanner.Delegate() {
            @Override
            public void onBannerItemClick(BGABanner banner, View itemView, @Nullable Object model, int position) {
                // Positions follow the order of the two images added in initViews: 0 opens the
                // first app package and 1 the second. Any other position is ignored.
                if (position == 0) {
                    AppUtils.openApp(getActivity(), "com.hw.oe");
                } else if (position == 1) {
                    AppUtils.openApp(getActivity(), "com.hw.okm");
                }
            }
        });

        inviteMenu.setOnClickListener(this);
        centerMenu.setOnClickListener(this);
        settingsMenu.setOnClickListener(this);
        cameraMenu.setOnClickListener(this);
        bindMenu.setOnClickListener(this);
        aboutMenu.setOnClickListener(this);
    }

    @Override
    public void initData2() {
        // newsList must already exist when initViews builds NewsAdapter4 from it.
        newsList = new ArrayList<>();
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_mine3, container, false);
    }

    @Override
    public void initViews(View rootView) {
        avatarView = (ImageView) rootView.findViewById(R.id.img_user_icon_id);
        vipIcon = (ImageView) rootView.findViewById(R.id.img_user_vip_id);
        subVipIcon = (ImageView) rootView.findViewById(R.id.img_user_subvip_id);
        loginText = (TextView) rootView.findViewById(R.id.txt_login_tip_id);
        userInfoLayout = (LinearLayout) rootView.findViewById(R.id.layout_user_info_id);
        nameText = (TextView) rootView.findViewById(R.id.txt_user_name_id);
        editIcon = (ImageView) rootView.findViewById(R.id.img_user_edit_id);
        levelIcon = (ImageView) rootView.findViewById(R.id.img_user_level_id);

        messageIcon = (ImageView) rootView.findViewById(R.id.img_message_id);

        loggedInLayout = (LinearLayout) rootView.findViewById(R.id.layout_logged_in);

        historyLayout = (LinearLayout) rootView.findViewById(R.id.layout_history_id);

        refreshView = (HorizontalRefreshView) rootView.findViewById(R.id.hr_refresh_id);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_news_id);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        // A horizontal orientation lays the collected news out as a sideways strip inside the
        // HorizontalRefreshView.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        newsAdapter = new NewsAdapter4(getActivity(), newsList);
        recyclerView.setAdapter(newsAdapter);

        banner = (BGABanner) rootView.findViewById(R.id.banner_guide_background);
        banner.setAutoPlayAble(true);
        // Each banner model is a drawable resource id, so fillBannerItem casts it to Integer, and
        // every item view must be an ImageView.
        banner.setAdapter(new BGABanner.Adapter() {
            @Override
            public void fillBannerItem(BGABanner banner, View itemView, @Nullable Object model, int position) {
                ((ImageView) itemView).setImageResource((Integer) model);
            }
        });

        List<Integer> integerList = new ArrayList<>();
        integerList.add(R.mipmap.ic_small_program_oe);
        integerList.add(R.mipmap.ic_small_program_okm2);

        List<String> tipList = null;
        banner.setData(integerList, tipList);

        inviteMenu = (LinearLayout) rootView.findViewById(R.id.layout_menu_1);
        centerMenu = (LinearLayout) rootView.findViewById(R.id.layout_menu_2);
        settingsMenu = (LinearLayout) rootView.findViewById(R.id.layout_menu_3);
        cameraMenu = (LinearLayout) rootView.findViewById(R.id.layout_menu_4);
        bindMenu = (LinearLayout) rootView.findViewById(R.id.layout_menu_5);
        aboutMenu = (LinearLayout) rootView.findViewById(R.id.layout_menu_6);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results for request 1019 switch MainActivity tabs: 1020 selects tab 0, 1021 tab 2 and
        // 1022 tab 1. Result 1023 opens MyNewsActivity, with a login check. Any other result does
        // nothing.
        if (requestCode == 1019) {
            if (resultCode == 1020) {
                ((MainActivity) getActivity()).selectTab(0);
            } else if (resultCode == 1021) {
                ((MainActivity) getActivity()).selectTab(2);
            } else if (resultCode == 1022) {
                ((MainActivity) getActivity()).selectTab(1);
            } else if (resultCode == 1023) {
                startActivityIfLoggedIn(new Intent(getActivity(), MyNewsActivity.class), true);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // The avatar and message icon share one case and, like the name, open UserActivity with
        // uid 0L. The login tip goes straight to login. Settings and about pass false, so they
        // open while logged out.
        switch (view.getId()) {
            case R.id.img_message_id:
            case R.id.img_user_icon_id:
                startActivityIfLoggedIn(UserActivity.buildIntentByUid(getActivity(), 0L), true);
                break;
            case R.id.txt_login_tip_id:
                UserSession.startLoginActivity(getActivity());
                break;
            case R.id.txt_user_name_id:
                startActivityIfLoggedIn(UserActivity.buildIntentByUid(getActivity(), 0L), true);
                break;
            case R.id.img_user_edit_id:
                startActivityIfLoggedIn(EditUserActivity.newIntent(getActivity(), 0, UserSession.getUserInfo().getData().getName()), true);

                break;
            case R.id.img_user_level_id:
                startActivityIfLoggedIn(new Intent(getActivity(), LevelActivity.class), true);
                break;

            case R.id.layout_history_id:
                startActivityIfLoggedIn(new Intent(getActivity(), HistoryActivity.class), true);
                break;
            case R.id.layout_menu_1:
                startActivityIfLoggedIn(new Intent(getActivity(), InviteActivity.class), true);
                break;
            case R.id.layout_menu_2:
                startActivityIfLoggedIn(new Intent(getActivity(), MyCenterActivity.class), true);
                break;
            case R.id.layout_menu_3:
                startActivityIfLoggedIn(new Intent(getActivity(), SetActivity.class), false);
                break;
            case R.id.layout_menu_4:
                // Camera access is requested with code 126, and the outcome goes to MainActivity's
                // permissionCallback11 rather than to this fragment.
                PermissionUtil.requestPermission(getActivity(), Manifest.permission.CAMERA, 126,
                        ((MainActivity) getActivity()).permissionCallback11);
                break;
            case R.id.layout_menu_5:
                startActivityIfLoggedIn(new Intent(getActivity(), BindActivity.class), true);
                break;
            case R.id.layout_menu_6:
                startActivityIfLoggedIn(new Intent(getActivity(), AboutActivity.class), false);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The receiver is registered in onCreate and unregistered in onDestroy, so it lives as
        // long as the fragment rather than its view. It listens only for MainActivity.ACTION_NAME.
        localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter intentFilter = new IntentFilter();

        intentFilter.addAction(MainActivity.ACTION_NAME);
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (action.equals(MainActivity.ACTION_NAME)) {

                }
            }
        };

        localBroadcastManager.registerReceiver(broadcastReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        localBroadcastManager.unregisterReceiver(broadcastReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshLoginState();
    }

    @Override
    public void handleMessage2(Message msg) {
        // 8244 carries a UserPack reply and 8319 a CollectPack reply. 8245 and 8320 pass null so
        // that each handler takes its failure path.
        switch (msg.what) {
            case 8244:
                handleUserResult((UserPack) msg.obj);
                break;
            case 8245:
                handleUserResult(null);
                // falls through
            case 8319:
                handleStoreList((CollectPack) msg.obj);
                break;
            case 8320:
                handleStoreList(null);
                break;
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Status bar text is set to a light font for this page. The host is cast to MainActivity,
        // whose refresh listener is cleared while this fragment is registered as its load
        // listener.
        ImmersionBar.with(this)
                .statusBarDarkFont(false)
                .init();
        ((MainActivity) getActivity()).setRefreshListener(null);
        ((MainActivity) getActivity()).setLoadListener(this);
    }
}
