/*
 * Shows the signed-in user's letters as a paged pull-to-refresh list, requesting 20 per page for
 * the current pageIndex and appending each response to dataList. Entries with no user are dropped
 * before display. Returning to this screen after the detail screen has set its letterRemoved flag
 * triggers a fresh refresh from the top.
 */
package com.hw.ov.fragment;

import android.os.Message;

import com.aliyun.demo.R;
import com.hw.ov.OkmApplication;
import com.hw.ov.activity.MsgLetterDetailActivity;
import com.hw.ov.adapter.MessageLetterAdapter;
import com.hw.ov.base.BaseListFragment;
import com.hw.ov.bean.LetterData;
import com.hw.ov.bean.LetterPack;
import com.hw.ov.utils.UserSession;
import com.hw.view.pulltorefresh.pullable.PullToRefreshLayout;

import java.util.Iterator;

public class LetterListFragment extends BaseListFragment<LetterData> {

    public static LetterListFragment newInstance() {
        return new LetterListFragment();
    }

    @Override
    public void scrollToTopAndStopRefresh() {
        scrollToTop();

        // Scrolls up, then starts an automatic pull refresh rather than stopping one; the refresh
        // is skipped while the refresh layout is not set.
        PullToRefreshLayout refreshLayout = this.refreshLayout;
        if (refreshLayout != null) {
            refreshLayout.autoRefresh();
        }
    }

    @Override
    protected void setupContent() {
        listAdapter = new MessageLetterAdapter(getActivity(), dataList);
        listView.setAdapter(listAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The static flag is consumed here, so a later resume does not refresh again.
        if (MsgLetterDetailActivity.letterRemoved) {
            MsgLetterDetailActivity.letterRemoved = false;

            scrollToTopAndStopRefresh();
        }
    }

    @Override
    protected void fetchData() {
        // The empty-state image and text are set before each request, so they are ready if the
        // result comes back empty.
        showEmptyState(R.drawable.partner_icon_empty_collection, R.string.partner_empty_message_letter);

        OkmApplication.getApiClient().getLetterList(UserSession.getUserInfo().getUserCookie(), pageIndex, 20, handler);
    }

    @Override
    protected void handleData(Message msg) {
        LetterPack letterPack = (LetterPack) msg.obj;

        // isEmpty is measured before the null-user entries are removed, so a page whose letters
        // all lack users still counts as non-empty.
        boolean isEmpty = letterPack == null || letterPack.getData() == null
                || letterPack.getData().getList() == null || letterPack.getData().getList().size() == 0;

        if (isPullRefreshing) {
            dataList.clear();
        }

        boolean remaining = false;

        if (letterPack != null && letterPack.getData() != null && letterPack.getData().getList() != null) {
            // 删除没有用户的数据
            Iterator<LetterData> iterator = letterPack.getData().getList().iterator();
            while (iterator.hasNext()) {
                if (iterator.next().getUser() == null) {
                    iterator.remove();
                }
            }

            dataList.addAll(letterPack.getData().getList());
            remaining = letterPack.getData().isRemaining();
        }

        handleListResult(letterPack == null ? null : letterPack.getError(), 
                letterPack == null ? null : letterPack.getMsg(), isEmpty, remaining);
    }
}
