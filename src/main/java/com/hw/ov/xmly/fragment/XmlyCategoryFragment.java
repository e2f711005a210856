/*
 * Shows one ranked list of albums whose ranking dimension comes from the position passed to
 * newInstance. initData2 copies that position into pageType, and fetchData sends it as
 * calc_dimension with category_id 0. The albums that come back go into the inherited dataList,
 * which the AlbumListAdapter set up in setupContent displays with index numbers.
 */
package com.hw.ov.xmly.fragment;

import android.os.Bundle;
import android.os.Message;

import com.hw.ov.adapter2.AlbumListAdapter;
import com.hw.ov.base.BaseListFragment;
import com.hw.view.pulltorefresh.pullable.PullToRefreshLayout;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.album.AlbumList;

import java.util.HashMap;
import java.util.Map;

public class XmlyCategoryFragment extends BaseListFragment<Album> {

    /**
     * The position travels in the arguments Bundle under "position", which initData2 reads back,
     * so the value survives fragment re-creation.
     */
    public static XmlyCategoryFragment newInstance(int pos) {
        XmlyCategoryFragment fragment = new XmlyCategoryFragment();
        Bundle args = new Bundle();
        args.putInt("position", pos);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void setupContent() {
        listAdapter = new AlbumListAdapter(getActivity(), dataList);
        ((AlbumListAdapter) listAdapter).setShowIndex(true);
        listView.setAdapter(listAdapter);
    }

    @Override
    public void setListeners() {
        super.setListeners();
    }

    @Override
    public void initData2() {
        super.initData2();
        // fetchData depends on this having run, because pageType becomes the calc_dimension
        // parameter.
        pageType = getArguments().getInt("position");
    }

    @Override
    protected void fetchData() {
        Map<String, String> statusMap = new HashMap<>();
        statusMap.put("category_id", "0");
        // pageType becomes a string, so newInstance(2) leads to a request with category_id=0 and
        // calc_dimension=2.
        statusMap.put("calc_dimension", pageType + "");
        CommonRequest.getAlbumList(statusMap, new IDataCallBack<AlbumList>() {

            @Override
            public void onSuccess(AlbumList data) {
                hideLoading();
                // On a pull-to-refresh the old rows are dropped first so the new page replaces
                // them; otherwise results are appended.
                if (isPullRefreshing) {
                    dataList.clear();
                }
                dataList.addAll(data.getAlbums());
                handleListResult("A00000", null, false, false);
                finishRefresh(PullToRefreshLayout.SUCCEED);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                hideLoading();
                // On failure dataList is left untouched and the refresh ends with code 1 instead
                // of SUCCEED.
                finishRefresh(1);
            }
        });
    }

    @Override
    protected void handleData(Message msg) {

    }
}
