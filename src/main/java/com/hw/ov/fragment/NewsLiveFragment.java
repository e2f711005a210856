/*
 * Lists the items of one live news entry and, while the live has not started, shows a header with
 * a countdown and a subscribe button. The news id comes from the arguments; fetchData requests the
 * live items and handleData fills the shared list, adding the header once on a pull refresh. The
 * header's button sends a subscribe request whose reply, message 8440 or 8441, disables the button
 * and may offer a PushDialog when notifications are off. A LiveCountdown ticks once a second until
 * the start time and then asks a NewsLiveActivity host to reload.
 */
package com.hw.ov.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;

import com.hw.ov.OkmApplication;
import com.hw.ov.R;
import com.hw.ov.activity.NewsLiveActivity;
import com.hw.ov.adapter.NewsListAdapter2;
import com.hw.ov.base.BaseListFragment;
import com.hw.ov.bean.BaseBean;
import com.hw.ov.bean.NewsData;
import com.hw.ov.bean.NewsDetailBean;
import com.hw.ov.dialog.PushDialog;
import com.hw.ov.error.ErrorMessages;
import com.hw.ov.utils.DateUtil;
import com.hw.ov.utils.UserSession;

public class NewsLiveFragment extends BaseListFragment<NewsData> implements View.OnClickListener {

    private long newsId;

    private View headerView;
    private LinearLayout headerLayout;
    private TextView countdownText;
    private Button subscribeButton;
    /**
     * Created only when the start time is still ahead; onDestroyView cancels it so ticks stop
     * writing to the header views.
     */
    private LiveCountdown countDownTimer;

    /**
     * 描述: 获取通知栏权限状态
     */
    private boolean isNotificationEnabled(Context context) {
        // Any exception from the check counts as notifications being disabled.
        boolean isOpened = false;
        try {
            isOpened = NotificationManagerCompat.from(context).areNotificationsEnabled();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isOpened;
    }

    public static NewsLiveFragment newInstance(long id) {
        NewsLiveFragment fragment = new NewsLiveFragment();

        Bundle args = new Bundle();
        args.putLong("newsId", id);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void initData2() {
        super.initData2();
        newsId = getArguments().getLong("newsId");
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);
        // Inflated without a parent; the header joins the list only in handleData.
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_header_live, null);
        headerLayout = headerView.findViewById(R.id.headerLayout);
        countdownText = headerView.findViewById(R.id.countdownText);
        subscribeButton = headerView.findViewById(R.id.subscribeButton);
    }

    @Override
    protected void setupContent() {
        listAdapter = new NewsListAdapter2(getActivity(), dataList);
        listView.setAdapter(listAdapter);
    }

    @Override
    public void setListeners() {
        super.setListeners();
        subscribeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.subscribeButton:
                // A user who is not logged in is sent to login and no request is made.
                if (!UserSession.isLogin()) {
                    UserSession.startLoginActivity(getActivity());
                } else {
                    OkmApplication.getApiClient().subscribeLive(UserSession.getUserInfo().getUserCookie(),
                            newsId, handler);
                }
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public void handleMessage2(Message msg) {
        super.handleMessage2(msg);
        switch (msg.what) {
            case 8440:
                handleSubscribeResult((BaseBean) msg.obj);
                break;
            case 8441:
                handleSubscribeResult(null);
                break;
            default:
                break;
        }
    }

    private void handleSubscribeResult(BaseBean baseBean) {
        if (baseBean == null) {
            showToast("\u5f53\u524d\u65e0\u7f51\u7edc\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
        } else if ("A00000".equals(baseBean.getError())) {
            // On success the server's message is shown and the button is locked in the subscribed
            // state.
            showToast(baseBean.getMsg());
            subscribeButton.setText("\u5df2\u9884\u7ea6");
            subscribeButton.setEnabled(false);

            // The dialog is offered only while the fragment is attached and notifications are off.
            if (isAdded() && getActivity() != null && !isNotificationEnabled(getContext())) {
                new PushDialog(getActivity()).show();
            }
        } else {
            showToast(ErrorMessages
                    .resolveMessage(baseBean.getError(), baseBean.getMsg()));
        }
    }

    @Override
    protected void fetchData() {
        showEmptyState(2131231772, R.string.content_empty);
        OkmApplication.getApiClient().getLiveNews(UserSession.getUserInfo().getUserCookie(),
                newsId, pageIndex, 20, handler);
    }

    @Override
    protected void handleData(Message msg) {
        NewsDetailBean bean = (NewsDetailBean) msg.obj;
        // Empty means no bean, no data, or neither other items nor a live entry.
        boolean empty = bean == null
                || bean.getData() == null
                || (bean.getData().getOther() == null || bean.getData().getOther().size() == 0) && bean.getData().getLive() == null;
        if (isPullRefreshing) {
            dataList.clear();
            // The header is only set up on a pull refresh whose live entry has status 0.
            if (bean != null && bean.getData() != null && bean.getData().getLive() != null
                    && bean.getData().getLive().getLiveStatus() == 0) {
                // The header count check keeps a later refresh from adding a second header or
                // starting a second timer.
                if (listView.getHeaderViewsCount() == 0) {
                    listView.addHeaderView(headerView);

                    headerLayout.setVisibility(View.VISIBLE);
                    if (bean.getData().getLive().getSubscribe() == 1) {
                        subscribeButton.setText("\u5df2\u9884\u7ea6");
                        subscribeButton.setEnabled(false);
                    }

                    // liveTime is multiplied by 1000 to compare it with the clock in milliseconds;
                    // a start 90 seconds ahead gives a 90000 ms countdown ticking every 1000 ms.
                    if (bean.getData().getLive().getLiveTime() * 1000L > System.currentTimeMillis()) {
                        countDownTimer = new LiveCountdown(
                                bean.getData().getLive().getLiveTime() * 1000L - System.currentTimeMillis(),
                                1000L);
                        countDownTimer.start();
                    } else {
                        countdownText.setText("\u76f4\u64ad\u5df2\u5f00\u59cb");
                    }
                }
            }
        }
        if (bean != null && bean.getData() != null && bean.getData().getOther() != null) {
            // getOther can be null even when data is present; such a reply skips addAll.
            dataList.addAll(bean.getData().getOther());
        }
        handleListResult(bean == null ? null : bean.getError(),
                bean == null ? null : bean.getMsg(),
                empty,
                bean == null ? false :
                        (bean.getData() == null ? false : bean.getData().isRemaining()));
    }

    class LiveCountdown extends CountDownTimer {

        public LiveCountdown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Eight hours is subtracted before formatting, so formatTime receives the remaining
            // time shifted by that fixed offset; formatDayTime takes the remaining time itself.
            millisUntilFinished -= 8 * 60 * 60 * 1000;
            // After the shift, day format is used only when more than 32 hours really remain: 40
            // hours left gives 32 after the shift, above 24, so formatDayTime gets 40 hours; 10
            // hours left gives 2, so formatTime gets 2 hours.
            if (millisUntilFinished > 24 * 60 * 60 * 1000) {
                countdownText.setText(DateUtil.formatDayTime(millisUntilFinished + 8 * 60 * 60 * 1000));
            } else {
                countdownText.setText(DateUtil.formatTime(millisUntilFinished));
            }

        }

        @Override
        public void onFinish() {
            // At zero the host, when it is a NewsLiveActivity, reloads its data; any other host
            // gets no action.
            if (getActivity() instanceof NewsLiveActivity) {
                ((NewsLiveActivity) getActivity()).initData();
            }
        }
    }
}
