package com.hw.ov.activity;

import android.Manifest;
import android.os.Message;
import android.util.Base64;
import android.view.View;

import androidx.annotation.NonNull;

import com.aliyun.demo.R;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.hw.ov.OkmApplication;
import com.hw.ov.adapter.UserListAdapter;
import com.hw.ov.base.BaseShareActivity;
import com.hw.ov.bean.BaseBean;
import com.hw.ov.bean.ContactsData;
import com.hw.ov.bean.FollowContactsBean;
import com.hw.ov.bean.UserData;
import com.hw.ov.error.ErrorMessages;
import com.hw.ov.loader.ContactsListListener;
import com.hw.ov.loader.MediaLoader;
import com.hw.ov.utils.PermissionUtil;
import com.hw.ov.utils.StringUtil;
import com.hw.ov.utils.UserSession;
import com.hw.view.pinned.PinnedHeaderListView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/***
 * 显示通讯录好友
 * */
public class FollowContactsActivity extends BaseShareActivity implements View.OnClickListener, ContactsListListener {

    public List<ContactsData> contactsList;

    private List<UserData> followedUsers;
    private List<UserData> unfollowedUsers;

    private MediaLoader contactsLoader;

    private UserListAdapter contactsAdapter;

    private PinnedHeaderListView contactsListView;

    /**
     * Row index in followedUsers for the pending follow or unfollow request; -1 means none is
     * pending.
     */
    private int pendingPosition = -1;

    private PermissionUtil.PermissionCallback permissionCallback6 = new PermissionUtil.PermissionCallback() {
        @Override
        public void onResult(int requestCode) {
            // 127 is the request code passed in initState; only that request triggers contact
            // loading.
            if (requestCode == 127) {
                contactsLoader.getContacts(FollowContactsActivity.this);
            }
        }
    };

    private void handleContactsResult(FollowContactsBean followContactsBean) {
        if (followContactsBean == null) {
            showToastText("当前无网络，请稍后再试");
        } else if ("A00000".equals(followContactsBean.getError())) {
            followedUsers.clear();
            unfollowedUsers.clear();
            // Both lists are cleared first so a repeated response replaces the contents rather
            // than appending. Null or empty sections leave a list empty.
            if (followContactsBean.getData() != null && followContactsBean.getData().getUse() != null && followContactsBean.getData().getUse().getUsers() != null && followContactsBean.getData().getUse().getUsers().size() > 0)
                followedUsers.addAll(followContactsBean.getData().getUse().getUsers());

            if (followContactsBean.getData() != null && followContactsBean.getData().getNoUse() != null && followContactsBean.getData().getNoUse().size() > 0)
                unfollowedUsers.addAll(followContactsBean.getData().getNoUse());

            contactsAdapter.notifyDataSetChanged();
        } else {
            showToastText(ErrorMessages.resolveMessage(followContactsBean.getError(), followContactsBean.getMsg()));
        }
    }

    /**
     * Result of unfollowUser: marks the row as not followed. A success with no pending row is
     * ignored. On failure pendingPosition is cleared.
     */
    private void handleCollectResult(BaseBean baseBean) {
        if (baseBean == null) {
            pendingPosition = -1;
            showToastText("当前无网络，请稍后再试");
        } else if ("A00000".equals(baseBean.getError())) {
            if (pendingPosition == -1)
                return;
            followedUsers.get(pendingPosition).setFollow(false);
            contactsAdapter.notifyDataSetChanged();
            pendingPosition = -1;
        } else {
            pendingPosition = -1;
            showToastText(ErrorMessages.resolveMessage(baseBean.getError(), baseBean.getMsg()));
        }
    }

    /**
     * Result of followUser: marks the row as followed.
     */
    private void handleLikeResult(BaseBean baseBean) {
        if (baseBean == null) {
            pendingPosition = -1;
            showToastText("当前无网络，请稍后再试");
        } else if ("A00000".equals(baseBean.getError())) {
            if (pendingPosition == -1)
                return;
            followedUsers.get(pendingPosition).setFollow(true);
            contactsAdapter.notifyDataSetChanged();
            pendingPosition = -1;
        } else {
            pendingPosition = -1;
            showToastText(ErrorMessages.resolveMessage(baseBean.getError(), baseBean.getMsg()));
        }
    }

    @Override
    public void initData() {
        setContentView(R.layout.activity_follow_contacts);
    }

    @Override
    public void handleCallbackMessage(Message msg) {
        int code = msg.what;
        if (code == 8360) {
            FollowContactsBean bean = (FollowContactsBean) msg.obj;
            handleContactsResult(bean);
        } else if (code == 8361) {
            handleContactsResult(null);
        } else if (code == 401) {
            if (pendingPosition != -1)
                return;
            pendingPosition = msg.arg1;
            if (followedUsers.get(pendingPosition).isFollow())
                OkmApplication.getApiClient().unfollowUser(UserSession.getUserInfo().getUserCookie(), followedUsers.get(pendingPosition).getUid(), handler);
            else
                OkmApplication.getApiClient().followUser(UserSession.getUserInfo().getUserCookie(), followedUsers.get(pendingPosition).getUid(), handler);
        } else if (code == 8279) {
            BaseBean bean = (BaseBean) msg.obj;
            handleLikeResult(bean);
        } else if (code == 8280) {
            handleLikeResult(null);
        } else if (code == 8281) {
            BaseBean bean = (BaseBean) msg.obj;
            handleCollectResult(bean);
        } else if (code == 8288) {
            handleCollectResult(null);
        }
    }

    @Override
    public void onContactsLoaded(List<ContactsData> list) {
        // Replaces the contents in place, keeping the same list instance.
        contactsList.clear();
        contactsList.addAll(list);

        handleBack();
    }

    @Override
    protected void onNavigateBack() {
        // Only fields marked with @Expose are serialized. The JSON is sent Base64-encoded
        // (NO_WRAP, so no line breaks) as UTF-8 text; an encoding failure leaves json null and
        // skips the upload.
        Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

        String json = null;
        try {
            json = new String(Base64.encode(gson.toJson(contactsList).getBytes("utf-8"), Base64.NO_WRAP), "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        if (!StringUtil.isEmpty(json))
            OkmApplication.getApiClient().uploadContacts(UserSession.getUserInfo().getUserCookie(), json, handler);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebar_left_1:
                finish();
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        PermissionUtil.onPermissionsResult(this, requestCode, permissions, grantResults, permissionCallback6);
    }

    @Override
    public void initState() {
        titleBar.setOnClickListener(this);

        // If permission is already granted the callback presumably fires right away; otherwise it
        // fires from onRequestPermissionsResult through the same callback.
        PermissionUtil.requestPermission(this, Manifest.permission.READ_CONTACTS, 127, permissionCallback6);
    }

    @Override
    public void initViews() {
        // Lists are created here, before setListeners hands the two user lists to the adapter;
        // they are later only cleared and refilled, never replaced.
        contactsList = new ArrayList<>();
        followedUsers = new ArrayList<>();
        unfollowedUsers = new ArrayList<>();
        contactsLoader = new MediaLoader(getApplicationContext());

        setShareData(getString(R.string.share_link_title), getString(R.string.share_link_content), getString(R.string.share_link_url));
    }

    @Override
    public void setListeners() {
        initTitleBar(0);
        titleText.setText("通讯录好友");

        contactsListView = findViewById(R.id.plhl_follow_contacts);
        contactsAdapter = new UserListAdapter(this, followedUsers, unfollowedUsers, handler);
        contactsListView.setAdapter(contactsAdapter);
    }

}
