/*
 * Lists fans in one of two modes chosen by the uid argument. Uid 0 calls searchFanUsers with the
 * typed keyword and shows the search header; any other value pages through getFanUsers for that
 * user, twenty per request. The type argument is kept in userType and used only by the adapter
 * constructor. Text changes and search actions restart at page 1 as a pull refresh. Each refresh
 * clears the rows, forgets the pending follow row and queues a 602 message that loads one native
 * express ad into adList.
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

public class TypedUserFragment  extends BaseListFragment<UserData> implements View.OnClickListener, NativeExpressAD.NativeExpressADListener {

    private LinearLayout headerLayout;
    private EditText searchEdit;
    private ImageView clearButton;

    private long userId;
    private int userType;
    /**
     * -1 when no follow request is waiting. Otherwise it is the dataList index taken from a 401
     * message, and it is reset after a successful reply or a refresh.
     */
    private int pendingPosition = -1;
    private String keyword;
    /**
     * Ad entries handed to the adapter in setupContent. addAdView and onADClosed are the only
     * methods here that change it, and each then notifies the adapter.
     */
    private List<AdData> adList;

    public static TypedUserFragment newInstance(long userId, int type) {
        TypedUserFragment fragment = new TypedUserFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("uid", userId);
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void setupContent() {
        listAdapter = new UserListAdapter2(getActivity(), dataList, userType, handler);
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
                // Any change, clearing included, sets keyword and reloads page 1 as a pull
                // refresh, so handleData replaces the rows rather than appending.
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
                // On a search action or an Enter key event, it reloads with the field's text,
                // hides the keyboard and returns true so the event counts as handled.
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
        userType = getArguments().getInt("type");
        // Created only when absent, so a second initData2 keeps the list and its ad.
        if (adList == null) {
            adList = new ArrayList<>();
        }
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);
        headerLayout = view.findViewById(R.id.ll_header);
        // The search header appears only in the uid 0 keyword mode.
        if (userId == 0) {
            headerLayout.setVisibility(View.VISIBLE);
        } else {
            headerLayout.setVisibility(View.GONE);
        }
        searchEdit = view.findViewById(R.id.et_search);
        searchEdit.setHint(R.string.search_fan);
        clearButton = view.findViewById(R.id.iv_clear);
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.common_list_view, container, false);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_clear) {
            // Setting null empties the field and fires onTextChanged, which hides this button and
            // reloads with no keyword.
            searchEdit.setText(null);
            hideSoftInput();
        }
    }

    @Override
    public void handleMessage2(Message msg) {
        super.handleMessage2(msg);
        // 401 gives a row index in arg1, and that row's isFollow value decides between unfollow
        // and follow. 8279 and 8281 hand the reply bean on; 8280 and 8288 pass null, which shows
        // the no-network toast. 602 starts the one-time ad load.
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
        showEmptyState(R.drawable.ic_empty_state_prize, R.string.no_fan);
        // keyword is null until the field first changes or a search action is taken.
        if (userId == 0) {
            OkmApplication.getApiClient().searchFanUsers(UserSession.getUserInfo().getUserCookie(), keyword, pageIndex, 20, handler);
        } else {
            OkmApplication.getApiClient().getFanUsers(UserSession.getUserInfo().getUserCookie(), userId, pageIndex, 20, handler);
        }
    }

    @Override
    protected void handleData(Message msg) {
        RelationPack relationPack = (RelationPack) msg.obj;
        // Computed from the response before merging, so an empty later page reads as empty even
        // though earlier rows are still in dataList.
        boolean dataEmpty = (relationPack == null || relationPack.getData() == null || relationPack.getData().getUsers() == null || relationPack.getData().getUsers().size() == 0);
        boolean isRemaining = false;
        if (isPullRefreshing) {
            dataList.clear();
            // After the clear, a stored index would point at a replaced row, so the pending follow
            // is forgotten.
            pendingPosition = -1;
            // Posting 602 defers the ad request until the handler delivers the message, after this
            // method has returned; handleMessage2 answers it with loadExpressAdOnce.
            handler.sendEmptyMessage(602);
        }
        if (relationPack != null && relationPack.getData() != null) {
            if (relationPack.getData().getUsers() != null) {
                dataList.addAll(relationPack.getData().getUsers());
            }
            isRemaining = relationPack.getData().isRemaining();
        }
        ((UserListAdapter2)listAdapter).setKeyword(keyword);
        handleListResult(relationPack == null ? null : relationPack.getError(), relationPack == null ? null : relationPack.getMsg(), dataEmpty, isRemaining);
    }

    /**
     * Success (A00000) sets only the follow flag on the pending row, while onUnfollowResult clears
     * both the follow and friend flags. A null bean shows a no-network toast, and other codes show
     * ErrorMessages text.
     */
    private void onFollowResult(BaseBean baseBean) {
        if (baseBean == null) {
            showToast("当前无网络，请稍后再试");
        } else if ("A00000".equals(baseBean.getError())) {
            if (pendingPosition != -1) {
                dataList.get(pendingPosition).setFollow(true);
            }
            listAdapter.notifyDataSetChanged();
            pendingPosition = -1;
        } else {
            showToast(ErrorMessages.resolveMessage(baseBean.getError(), baseBean.getMsg()));
        }
    }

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
        // Clearing first means each successful load leaves exactly one entry, replacing any
        // earlier ad.
        if (this.adList != null) {
            this.adList.clear();
        }
        AdData adData = new AdData(0, expressAdView);
        this.adList.add(adData);
        listAdapter.notifyDataSetChanged();
    }

    /**
     * Declared by NativeExpressADListener and intentionally empty, like the other callbacks
     * without a body.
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
        // Compares by reference. It breaks immediately after remove because advancing the
        // ArrayList's for-each iterator after a removal would throw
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

    @Override
    public void onNoAD(AdError adError) {

    }
}
