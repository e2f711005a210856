/*
 * Shows the user's listening home page. onResume switches between a login prompt and the user
 * area, and when the user is logged in it asks the API client for the user's data and passes it
 * handler. Replies come back as Messages: code 36869 carries an XmlyMyBean for showData, and 36870
 * leads to showData(null). Guess-you-like albums are fetched separately through CommonRequest in
 * onNavigateBack. The collect and history sections open XmlyMyHistoryActivity with mode 1 or 2
 * under request code 0, and a RESULT_OK reply closes this screen as well.
 */
package com.hw.ov.xmly.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.demo.R;
import com.hw.ov.OkmApplication;
import com.hw.ov.base.BaseActivity;
import com.hw.ov.error.ErrorMessages;
import com.hw.ov.utils.UserSession;
import com.hw.ov.adapter2.AlbumListAdapter;
import com.hw.ov.adapter2.NewsRecyclerAdapter;
import com.hw.ov.xmly.bean.XmlyMyBean;
import com.hw.view.view.NoScrollListView;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.album.GussLikeAlbumList;

import java.util.HashMap;
import java.util.Map;

public class XmlyMyActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout loginLayout;
    private TextView loginText;
    private LinearLayout userInfoLayout;
    private LinearLayout collectLayout;
    private RecyclerView collectRecyclerView;
    private NewsRecyclerAdapter collectAdapter;
    private LinearLayout historyLayout;
    private RecyclerView historyRecyclerView;
    private NewsRecyclerAdapter historyAdapter;
    private NoScrollListView guessListView;
    private AlbumListAdapter guessAdapter;

    public static Intent createIntent(Context context) {
        return new Intent(context, XmlyMyActivity.class);
    }

    /**
     * null is treated as no network and shows a toast. An error code of "A00000" is success; any
     * other code shows the message resolved by ErrorMessages. Each horizontal list is shown only
     * when its list is non-null and non-empty, and hidden otherwise. If getData() is null on
     * success, nothing changes.
     */
    private void showData(XmlyMyBean xmlyMyBean) {
        if (xmlyMyBean == null) {
            showToastText("当前无网络，请稍后再试");
            return;
        }
        // Calling equals on the constant keeps a null error code from throwing; a null code goes
        // to the error branch.
        if ("A00000".equals(xmlyMyBean.getError())) {
            if (xmlyMyBean.getData() != null) {
                if (xmlyMyBean.getData().getStore() != null && xmlyMyBean.getData().getStore().size() > 0) {
                    collectRecyclerView.setVisibility(View.VISIBLE);
                    collectAdapter.setNewsList(xmlyMyBean.getData().getStore());
                    collectAdapter.notifyDataSetChanged();
                } else {
                    collectRecyclerView.setVisibility(View.GONE);
                }
                if (xmlyMyBean.getData().getHistory() != null && xmlyMyBean.getData().getHistory().size() > 0) {
                    historyRecyclerView.setVisibility(View.VISIBLE);
                    historyAdapter.setNewsList(xmlyMyBean.getData().getHistory());
                    historyAdapter.notifyDataSetChanged();
                } else {
                    historyRecyclerView.setVisibility(View.GONE);
                }
            }
        } else {
            showToastText(ErrorMessages.resolveMessage(xmlyMyBean.getError(), xmlyMyBean.getMsg()));
        }
    }

    @Override
    public void initData() {
        setContentView(2131559051);
    }

    /**
     * Codes other than these two are ignored. The 36870 case has no break but is the last case, so
     * there is no fall-through.
     */
    @Override
    public void handleCallbackMessage(Message msg) {
        switch (msg.what) {
            case 36869:
                showData((XmlyMyBean) msg.obj);
                break;
            case 36870:
                showData(null);
        }
    }

    /**
     * Asks for 20 guess-you-like albums. A failure is ignored and leaves the list as it was.
     */
    @Override
    protected void onNavigateBack() {
        Map<String, String> params = new HashMap<>();
        params.put("like_count", "20");
        CommonRequest.getGuessLikeAlbum(params, new IDataCallBack<GussLikeAlbumList>() {
            @Override
            public void onSuccess(GussLikeAlbumList gussLikeAlbumList) {
                guessAdapter.setAlbums(gussLikeAlbumList.getAlbumList());
                guessAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(int i, String s) {

            }
        });
    }

    /**
     * Only RESULT_OK replies count. Both history launches use request code 0, so either one
     * returning OK, as its done button does, finishes this activity too.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 0:
                finish();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_login:
                UserSession.startLoginActivity(this);
                break;
            case R.id.title_bar_left:
                finish();
                break;
            case R.id.collect_layout:
                // Mode 1 opens XmlyMyHistoryActivity on the collected list.
                startActivityForResult(XmlyMyHistoryActivity.createIntent(this, 1), 0);
                break;
            case R.id.history_layout:
                // Mode 2 opens XmlyMyHistoryActivity on the listening history.
                startActivityForResult(XmlyMyHistoryActivity.createIntent(this, 2), 0);
                break;
        }
    }

    /**
     * Runs on every resume, so coming back from login or from the history screen refreshes both
     * the layout and the data.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (UserSession.isLogin()) {
            loginLayout.setVisibility(View.GONE);
            userInfoLayout.setVisibility(View.VISIBLE);
            // The arguments 0, 1 and 6 are passed as they stand, and handler is passed for the
            // reply.
            OkmApplication.getApiClient().getXmlyMine(UserSession.getUserInfo().getUserCookie(), 0, 1, 6, handler);
        } else {
            // When logged out, earlier collect and history items stay in their adapters and are
            // only hidden along with userInfoLayout.
            loginLayout.setVisibility(View.VISIBLE);
            userInfoLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Uses the views assigned in setListeners and calls handleBack once.
     */
    @Override
    public void initState() {
        titleBar.setOnClickListener(this);
        loginText.setOnClickListener(this);
        collectLayout.setOnClickListener(this);
        historyLayout.setOnClickListener(this);
        handleBack();
    }

    @Override
    public void initViews() {

    }

    /**
     * Each RecyclerView gets its own LinearLayoutManager because a single layout manager cannot be
     * attached to two RecyclerViews.
     */
    @Override
    public void setListeners() {
        initTitleBar(0);
        titleText.setText("我的");
        loginLayout = findViewById(R.id.login_layout);
        loginText = findViewById(R.id.tv_login);
        userInfoLayout = findViewById(R.id.user_info_layout);
        collectLayout = findViewById(R.id.collect_layout);
        collectRecyclerView = findViewById(R.id.rv_collect);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        collectRecyclerView.setLayoutManager(layoutManager);
        collectAdapter = new NewsRecyclerAdapter(this);
        collectRecyclerView.setAdapter(collectAdapter);
        historyLayout = findViewById(R.id.history_layout);
        historyRecyclerView = findViewById(R.id.rv_history);
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(this);
        layoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);
        historyRecyclerView.setLayoutManager(layoutManager2);
        historyAdapter = new NewsRecyclerAdapter(this);
        historyRecyclerView.setAdapter(historyAdapter);
        guessListView = findViewById(R.id.lv_guess);
        guessAdapter = new AlbumListAdapter(this);
        guessListView.setAdapter(guessAdapter);
    }
}
