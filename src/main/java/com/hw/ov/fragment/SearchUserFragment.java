/*
 * Lists users in one of two modes chosen by the uid argument. Uid 0 calls searchFollowUsers with
 * the typed keyword and shows the search header; any other value pages through getFollowUsers for
 * that user, twenty rows per request. Every text change or search action restarts at page 1 as a
 * pull refresh. Each refresh clears the rows and queues a 602 message that requests one native
 * express ad, which onADLoaded puts into adList for the adapter. Follow taps and their replies are
 * matched through pendingPosition.
 */
package com.hw.ov.fragment;

import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hw.ov.OkmApplication;
import com.hw.ov.R;
import com.hw.ov.adapter.UserListAdapter2;
import com.hw.ov.base.BaseListFragment;
import com.hw.ov.bean.AdData;
import com.hw.ov.bean.BaseBean;
import com.hw.ov.bean.RelationPack;
import com.hw.ov.bean.UserData;
import com.hw.ov.error.ErrorMessages;
import com.hw.ov.utils.StringUtil;
import com.hw.ov.utils.UserSession;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

public class SearchUserFragment  extends BaseListFragment<UserData> implements View.OnClickListener, NativeExpressAD.NativeExpressADListener {

    private LinearLayout headerLayout;
    private EditText searchEdit;
    private ImageView clearButton;

    private long userId;
    /**
     * Row index of the follow request that is waiting, or -1 when there is none. It is set from a
     * 401 message and cleared after a successful reply or a refresh.
     */
    private int pendingPosition = -1;
    private String keyword;
    /**
     * Ad entries handed to the adapter in setupContent. addAdView and onADClosed change this list
     * and then notify the adapter.
     */
    private List<AdData> adList;

    public static SearchUserFragment newInstance(long userId) {
        SearchUserFragment fragment = new SearchUserFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("uid", userId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void setupContent() {
        listAdapter = new UserListAdapter2(getActivity(), dataList, handler);
        ((UserListAdapter2)listAdapter).setAdList(adList);
        listView.setAdapter(listAdapter);
    }

    @Override
    public void setListeners() {
        super.setListeners();
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Every change, clearing included, stores the new keyword and reloads page 1 as a
                // pull refresh, so handleData replaces the rows instead of appending. The clear
                // button is shown only while the keyword is non-empty.
                keyword = charSequence.toString();
                if (StringUtil.isEmpty(keyword)) {
                    clearButton.setVisibility(View.GONE);
                } else {
                    clearButton.setVisibility(View.VISIBLE);
                }
                isPullRefreshing = true;
                pageIndex = 1;
                loadData();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Fires on the keyboard's search action or on any Enter key event. It reloads with
                // the field's text and hides the soft keyboard. Returning true consumes the event;
                // any other action returns false and is left to the default handling.
                if ((i == EditorInfo.IME_ACTION_SEARCH) || ((keyEvent != null) && ((keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)))) {
                    keyword = searchEdit.getText().toString();
                    isPullRefreshing = true;
                    pageIndex = 1;
                    loadData();
                    hideSoftInput();
                    return true;
                }
                return false;
            }
        });
        clearButton.setOnClickListener(this);
    }

    @Override
    public void initData2() {
        super.initData2();
        userId = getArguments().getLong("uid");
        // The list is created only when absent, so a repeated initData2 keeps the existing list
        // and any ad already in it.
        if (adList == null) {
            adList = new ArrayList<>();
        }
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);
        headerLayout = view.findViewById(R.id.ll_header);
        // Uid 0 is the keyword-search mode, and it is the only mode that shows the search header.
        if (userId == 0) {
            headerLayout.setVisibility(View.VISIBLE);
        } else {
            headerLayout.setVisibility(View.GONE);
        }
        searchEdit = view.findViewById(R.id.et_search);
        searchEdit.setHint(R.string.search_user);
        clearButton = view.findViewById(R.id.iv_clear);
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.common_list_view, container, false);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_clear) {
            // Setting null empties the field, which fires onTextChanged: that hides this button
            // and reloads with an empty keyword.
            searchEdit.setText(null);
            hideSoftInput();
        }
    }

    @Override
    public void handleMessage2(Message msg) {
        super.handleMessage2(msg);
        // 401 carries a row index in arg1 and toggles that row's follow state based on its current
        // value. 8279 and 8281 deliver the follow and unfollow replies, while 8280 and 8288 are
        // passed on as null and end in a no-network toast. 602, queued by handleData on a refresh,
        // triggers the ad load.
        if (msg.what == 401) {
            pendingPosition = msg.arg1;
            if (dataList.get(pendingPosition).isFollow()) {
                OkmApplication.getApiClient().unfollowUser(UserSession.getUserInfo().getUserCookie(), dataList.get(pendingPosition).getUid(), handler);
            } else {
                OkmApplication.getApiClient().followUser(UserSession.getUserInfo().getUserCookie(), dataList.get(pendingPosition).getUid(), handler);
            }
        } else if (msg.what == 8279) {
            onFollowResult((BaseBean) msg.obj);
        } else if (msg.what == 8280) {
            onFollowResult(null);
        } else if (msg.what == 8281) {
            onUnfollowResult((BaseBean) msg.obj);
        } else if (msg.what == 8288) {
            onUnfollowResult(null);
        } else if (msg.what == 602) {
            loadExpressAdOnce(this);
        }
    }

    @Override
    protected void fetchData() {
        showEmptyState(R.drawable.ic_empty_state_search, R.string.no_user);
        // keyword stays null until the search field first changes or a search action is taken.
        if (userId == 0) {
            OkmApplication.getApiClient().searchFollowUsers(UserSession.getUserInfo().getUserCookie(), keyword, pageIndex, 20, handler);
        } else {
            OkmApplication.getApiClient().getFollowUsers(UserSession.getUserInfo().getUserCookie(), userId, pageIndex, 20, handler);
        }
    }

    @Override
    protected void handleData(Message msg) {
        RelationPack relationPack = (RelationPack) msg.obj;
        // Judged from this response before merging, so a later page with no users counts as empty
        // even while earlier rows remain.
        boolean dataEmpty = (relationPack == null || relationPack.getData() == null || relationPack.getData().getUsers() == null || relationPack.getData().getUsers().size() == 0);
        boolean isRemaining = false;
        if (isPullRefreshing) {
            dataList.clear();
            // The rows are replaced, so a stored tap index no longer names the same user.
            pendingPosition = -1;
            // 清空后重新加载广告
            handler.sendEmptyMessage(602);
        }
        if (relationPack != null && relationPack.getData() != null) {
            // getUsers() may be null here even though data is present; dataEmpty above covers that
            // case for the empty state, and the check below skips the add.
            if (relationPack.getData().getUsers() != null) {
                dataList.addAll(relationPack.getData().getUsers());
            }
            isRemaining = relationPack.getData().isRemaining();
        }
        ((UserListAdapter2)listAdapter).setKeyword(keyword);
        handleListResult(relationPack == null ? null : relationPack.getError(), relationPack == null ? null : relationPack.getMsg(), dataEmpty, isRemaining);
    }

    /**
     * On code A00000, both the friend and follow flags are set on the pending row. A null bean
     * shows a no-network toast, and other codes show the ErrorMessages text.
     */
    private void onFollowResult(BaseBean baseBean) {
        if (baseBean == null) {
            showToast("当前无网络，请稍后再试");
        } else if ("A00000".equals(baseBean.getError())) {
            if (pendingPosition != -1) {
                dataList.get(pendingPosition).setFriend(true);
                dataList.get(pendingPosition).setFollow(true);
            }
            listAdapter.notifyDataSetChanged();
            pendingPosition = -1;
        } else {
            showToast(ErrorMessages.resolveMessage(baseBean.getError(), baseBean.getMsg()));
        }
    }

    /**
     * Mirrors onFollowResult: success clears both the friend and follow flags.
     */
    private void onUnfollowResult(BaseBean baseBean) {
        if (baseBean == null) {
            showToast("当前无网络，请稍后再试");
        } else if ("A00000".equals(baseBean.getError())) {
            if (pendingPosition != -1) {
                dataList.get(pendingPosition).setFriend(false);
                dataList.get(pendingPosition).setFollow(false);
            }
            listAdapter.notifyDataSetChanged();
            pendingPosition = -1;
        } else {
            showToast(ErrorMessages.resolveMessage(baseBean.getError(), baseBean.getMsg()));
        }
    }

    @Override
    public void onADLoaded(List<NativeExpressADView> adList) {
        if (adList == null || adList.size() == 0) {
            return;
        }
        expressAdView = adList.get(0);
        addAdView();
    }

    private void addAdView() {
        // Any earlier entry is dropped first, so after each load the list holds just this one ad
        // entry.
        if (this.adList != null) {
            this.adList.clear();
        }
        AdData adData = new AdData(0, expressAdView);
        this.adList.add(adData);
        listAdapter.notifyDataSetChanged();
    }

    /**
     * These empty methods exist only because NativeExpressADListener declares them; nothing here
     * reacts to render, exposure, click or overlay events.
     */
    @Override
    public void onRenderFail(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onRenderSuccess(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADExposure(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADClicked(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADClosed(NativeExpressADView nativeExpressADView) {
        if (listAdapter == null || this.adList == null || this.adList.size() <= 0) {
            return;
        }
        // Entries are matched by reference identity. The loop breaks right after remove, because
        // continuing a for-each over an ArrayList it has just modified would throw
        // ConcurrentModificationException.
        for (AdData adData : adList) {
            if (adData.getNativeExpressADView() == nativeExpressADView) {
                adList.remove(adData);
                break;
            }
        }
        listAdapter.notifyDataSetChanged();
    }

    @Override
    public void onADLeftApplication(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {

    }

    /**
     * A failed load leaves adList unchanged, so an ad entry from an earlier load stays listed.
     */
    @Override
    public void onNoAD(AdError adError) {

    }
}
