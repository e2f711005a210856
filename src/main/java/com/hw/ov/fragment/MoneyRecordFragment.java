/*
 * Shows one paged list of money records for the category passed as the "position" argument.
 * initData2 stores that argument as pageType, which the adapter and the request both use.
 * fetchData sets the placeholder for that category and asks for page pageIndex with 20 items per
 * page. handleData merges the reply into dataList and passes the outcome to handleListResult.
 */
package com.hw.ov.fragment;

import android.os.Bundle;
import android.os.Message;

import com.aliyun.demo.R;
import com.hw.ov.OkmApplication;
import com.hw.ov.adapter.MoneyRecordListAdapter;
import com.hw.ov.base.BaseListFragment;
import com.hw.ov.bean.MoneyRecordData;
import com.hw.ov.bean.MoneyRecordPack;
import com.hw.ov.utils.UserSession;

public class MoneyRecordFragment extends BaseListFragment<MoneyRecordData> {

    /**
     * The category goes into the arguments bundle so it survives fragment re-creation; initData2
     * reads it back into pageType.
     */
    public static MoneyRecordFragment newInstance(int param1) {
        MoneyRecordFragment fragment = new MoneyRecordFragment();
        Bundle args = new Bundle();
        args.putInt("position", param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void setupContent() {
        MoneyRecordListAdapter adapter = new MoneyRecordListAdapter(getActivity(), dataList, pageType);
        listAdapter = adapter;
        listView.setAdapter(adapter);
    }

    @Override
    public void initData2() {
        super.initData2();
        pageType = getArguments().getInt("position");
    }

    @Override
    protected void fetchData() {
        // Only categories 0, 11 and 22 set a placeholder here. Any other pageType keeps whatever
        // empty state was set before, and the request is still sent.
        if (pageType == 0) {
            showEmptyState(R.drawable.empty_no_suggestion, R.string.record_no_scan);
        } else if (pageType == 11) {
            showEmptyState(R.drawable.empty_no_suggestion, R.string.record_no_submit);
        } else if (pageType == 22) {
            showEmptyState(R.drawable.empty_no_suggestion, R.string.record_no_invite);
        }
        OkmApplication.getApiClient().getMoneyRecords(UserSession.getUserInfo().getUserCookie(), pageType, pageIndex, 20, handler);
    }

    @Override
    protected void handleData(Message msg) {
        MoneyRecordPack pack = (MoneyRecordPack) msg.obj;
        // Emptiness is judged on this reply alone, before merging, so a later page with no items
        // counts as empty even when dataList already holds earlier rows.
        boolean isEmpty = pack == null
                || pack.getData() == null
                || pack.getData().getList() == null
                || pack.getData().getList().size() == 0;
        // A pull refresh replaces the list, while a normal load appends the new page after the
        // earlier ones.
        if (isPullRefreshing) {
            dataList.clear();
        }
        boolean isRemaining = false;
        if (pack != null && pack.getData() != null
                && pack.getData().getList() != null) {
            dataList.addAll(pack.getData().getList());
            isRemaining = pack.getData().isRemaining();
        }
        // A null pack passes null error and message, with isEmpty true and isRemaining false, and
        // handleListResult decides how to present that.
        handleListResult(pack == null ? null : pack.getError(), pack == null ? null : pack.getMsg(), isEmpty, isRemaining);
    }
}
