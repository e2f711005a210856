/*
 * Shows the user's news count, total views, second news count and comment count in four text
 * views. setListeners asks the API client for the counts, passing the session cookie and the
 * fragment's handler. Replies come back through handleMessage2, which hands the bean, or null, to
 * showNewsCount. That method either fills the views or shows a toast.
 */
package com.hw.ov.fragment;

import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hw.ov.OkmApplication;
import com.hw.ov.R;
import com.hw.ov.base.BaseFragment;
import com.hw.ov.bean.NewsCountBean;
import com.hw.ov.bean.NewsCountData;
import com.hw.ov.error.ErrorMessages;
import com.hw.ov.utils.UserSession;

public class NewsCountFragment extends BaseFragment {
    private TextView newsCountText, totalViewText;
    private TextView newsCount2Text, commentCountText;

    public static NewsCountFragment create() {
        return new NewsCountFragment();
    }

    /**
     * The fields are filled only when the error code equals A00000. Any other code shows the text
     * from ErrorMessages, and null shows the no-network toast.
     */
    private void showNewsCount(NewsCountBean newsCountBean) {
        if (newsCountBean == null) {
            showToast("当前无网络，请稍后再试");
            return;
        }
        String error = newsCountBean.getError();
        if ("A00000".equals(error)) {
            NewsCountData data = newsCountBean.getData();
            // Joining with an empty string gives setText a String, since an int argument would be
            // read as a resource id.
            newsCountText.setText(data.getNewsCount() + "");
            totalViewText.setText(data.getTotalView());
            newsCount2Text.setText(data.getNewsCount2() + "");
            commentCountText.setText(data.getCommentCount() + "");
        } else {
            showToast(ErrorMessages.resolveMessage(error, newsCountBean.getMsg()));
        }
    }

    @Override
    public void initViews(View view) {
        newsCountText = (TextView) view.findViewById(R.id.my_fragment_newscount_text);
        totalViewText = (TextView) view.findViewById(R.id.my_fragment_totalview_text);
        newsCount2Text = (TextView) view.findViewById(R.id.my_fragment_newscount2_text);
        commentCountText = (TextView) view.findViewById(R.id.my_fragment_comment_text);
    }

    @Override
    public void setListeners() {
        // This relies on initViews having bound the text views before the reply is handled, and on
        // UserSession holding user info for the cookie.
        OkmApplication.getApiClient().getUserNewsCount(UserSession.getUserInfo().getUserCookie(), handler);
    }

    @Override
    public void initData2() {

    }

    @Override
    public void handleMessage2(Message msg) {
        switch (msg.what) {
            case 8410:
                showNewsCount((NewsCountBean) msg.obj);
                break;

            // 8411 carries no bean, so it takes the null branch. Any other what value is ignored.
            case 8411:
                showNewsCount(null);
                break;
        }
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.my_fragment_newscount, container, false);
    }
}
