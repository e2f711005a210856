/*
 * Lists blocked users page by page, 20 per request, and lets the user remove one. Removal calls
 * the block API with the row's uid and drops the row at once, without waiting for the result. The
 * result message only leads to a toast on failure, so a failed request still leaves the row gone
 * from the screen.
 */
package com.hw.ov.fragment;

import android.os.Message;
import android.view.View;

import com.hw.ov.OkmApplication;
import com.hw.ov.R;
import com.hw.ov.adapter.UserDescAdapter;
import com.hw.ov.base.BaseListFragment;
import com.hw.ov.bean.BaseBean;
import com.hw.ov.bean.UserData;
import com.hw.ov.bean.UsersPack;
import com.hw.ov.error.ErrorMessages;
import com.hw.ov.utils.UserSession;

public class UserListFragment extends BaseListFragment<UserData> {

    public static UserListFragment newInstance() {
        return new UserListFragment();
    }

    /**
     * Stays silent on success; a null result comes from code 8417 and is shown as a network
     * failure toast.
     */
    private void handleResult(BaseBean result) {
        if (result == null) {
            showToast("\u5f53\u524d\u65e0\u7f51\u7edc\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
            return;
        }
        if (!"A00000".equals(result.getError())) {
            showToast(ErrorMessages.resolveMessage(result.getError(), result.getMsg()));
        }
    }

    @Override
    protected void setupContent() {
        listAdapter = new UserDescAdapter(getActivity(), dataList, handler);
        listView.setAdapter(listAdapter);
    }

    @Override
    public void handleMessage2(Message msg) {
        super.handleMessage2(msg);
        switch (msg.what) {
            case 403:
                int position = msg.arg1;
                OkmApplication.getApiClient().blockUser(UserSession.getUserInfo().getUserCookie(),
                        dataList.get(position).getUid(), 2, handler);
                dataList.remove(position);

                // When the last row goes, the empty layout is shown as well; the adapter is
                // notified in either case.
                if (dataList.size() == 0) {
                    emptyLayout.setVisibility(View.VISIBLE);
                    listAdapter.notifyDataSetChanged();
                } else {
                    listAdapter.notifyDataSetChanged();
                }
                break;
            case 8416:
                handleResult((BaseBean) msg.obj);
                break;

            case 8417:
                handleResult(null);
                break;
            default:
                break;
        }
    }

    @Override
    protected void fetchData() {
        showEmptyState(R.drawable.empty_collection, R.string.empty_join);
        OkmApplication.getApiClient().getBlockedUsers(UserSession.getUserInfo().getUserCookie(), pageIndex, 20, handler);
    }

    /**
     * A null response, or one with no users, counts as empty. A refresh still clears the old rows
     * first, and paging continues only while the server reports remaining users.
     */
    @Override
    protected void handleData(Message msg) {
        UsersPack response = (UsersPack) msg.obj;
        // Computed before any rows are appended, so it describes only this response and not the
        // whole list.
        boolean isEmpty = response == null
                || response.getData() == null
                || response.getData().getUsers() == null
                || response.getData().getUsers().size() == 0;
        if (isPullRefreshing) {
            dataList.clear();
        }

        boolean hasMore = false;
        if (response != null && response.getData() != null) {
            if (response.getData().getUsers() != null) {
                dataList.addAll(response.getData().getUsers());
            }
            hasMore = response.getData().isRemaining();
        }

        handleListResult(
                response == null ? null : response.getError(),
                response == null ? null : response.getMsg(),
                isEmpty,
                hasMore);
    }
}
