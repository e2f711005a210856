package com.hw.ov.activity;

import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aliyun.demo.R;
import com.baidu.mobad.feeds.BaiduNative;
import com.baidu.mobad.feeds.NativeErrorCode;
import com.baidu.mobad.feeds.NativeResponse;
import com.hw.ov.OkmApplication;
import com.hw.ov.base.BaseShareFragmentActivity;
import com.hw.ov.constant.ApiConfig;
import com.hw.ov.constant.PrefKeys;
import com.hw.ov.utils.UserSession;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.List;

public class MsgActivity extends BaseShareFragmentActivity implements View.OnClickListener,
        NativeExpressAD.NativeExpressADListener, BaiduNative.BaiduNativeNetworkListener {
    // 系统通知
    private LinearLayout systemNotifyItem;
    private TextView systemNotifyBadge;

    // 互动赞
    private LinearLayout praiseItem;
    private TextView praiseBadge;

    // 评论
    private LinearLayout commentItem;
    private TextView commentBadge;

    // 上新关注
    private LinearLayout followItem;
    private TextView followBadge;

    // 私信
    private LinearLayout letterItem;
    private TextView letterBadge;

    // @ 我
    private LinearLayout mentionItem;
    private TextView mentionBadge;

    // 广告
    private LinearLayout adContainer;

    private void addExpressAdView() {
        if (expressAdView == null || expressAdView.getParent() != null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(this);
        View adView = inflater.inflate(2131558534, null);
        adContainer.addView(adView);

        // 添加广告
        LinearLayout layout = (LinearLayout) adView.findViewById(2131362994);
        layout.addView(expressAdView);

        // 渲染广告
        expressAdView.render();
    }

    private void updateBadge(int number, TextView badge) {
        if (number > 0) {
            // 显示
            badge.setVisibility(View.VISIBLE);

            // 最多显示99+
            if (number < 100)
                badge.setText(number + "");
            else
                badge.setText("99+");

            // 不同位数不同背景
            if (number < 10)
                badge.setBackgroundResource(2131232085);
            else if (number < 100)
                badge.setBackgroundResource(2131232086);
            else
                badge.setBackgroundResource(2131232087);
        }
        else {
            // 隐藏
            badge.setVisibility(View.GONE);
        }
    }

    @Override
    public void loadData() {
        titleBar.setOnClickListener(this);
        systemNotifyItem.setOnClickListener(this);
        praiseItem.setOnClickListener(this);
        commentItem.setOnClickListener(this);
        followItem.setOnClickListener(this);
        letterItem.setOnClickListener(this);
        mentionItem.setOnClickListener(this);
    }

    @Override
    public void initFields() {
    }

    @Override
    public void parseIntent() {
        setContentView(2131558480);
    }

    @Override
    public void onMessage(Message msg) {
        super.onMessage(msg);
        switch (msg.what) {
            case 808:
                // 隐藏广告
                showToast(2131887024);
                adContainer.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    public void initView() {
        // init title bar
        initTitleBar(0);
        titleText.setText("消息通知");

        systemNotifyItem = (LinearLayout) findViewById(R.id.system_notify_item);
        systemNotifyBadge = (TextView) findViewById(R.id.system_notify_badge);
        praiseItem = (LinearLayout) findViewById(R.id.praise_item);
        praiseBadge = (TextView) findViewById(R.id.praise_badge);
        commentItem = (LinearLayout) findViewById(R.id.comment_item);
        commentBadge = (TextView) findViewById(R.id.comment_badge);
        followItem = (LinearLayout) findViewById(R.id.follow_item);
        followBadge = (TextView) findViewById(R.id.follow_badge);
        letterItem = (LinearLayout) findViewById(R.id.letter_item);
        letterBadge = (TextView) findViewById(R.id.letter_badge);
        mentionItem = (LinearLayout) findViewById(R.id.mention_item);
        mentionBadge = (TextView) findViewById(R.id.mention_badge);
        adContainer = (LinearLayout) findViewById(R.id.ad_container);

        // 加载广告
        loadExpressAd(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ad_container:
                nativeAd.handleClick(v);
                break;
            case R.id.report_ad:
                showReportAdDialog();
                break;
            case R.id.title_bar:
                finish();
                break;
            case R.id.system_notify_item:
                // 系统通知
                OkmApplication.getPreferences().putInt(PrefKeys.unreadNotice, 0);
                startActivity(WebActivity.newIntent(this,
                        String.format("https://www.app-site.example/message.html?location=%s&userCookie=%s&appVersion=%s",
                                MainActivity.getLocationCode(),
                                UserSession.getUserInfo().getUserCookie(),
                                ApiConfig.appVersion)));
                break;
            case R.id.praise_item:
                // 互动赞
                OkmApplication.getPreferences().putInt(PrefKeys.unreadPraise, 0);
                startActivity(MsgPraiseActivity.newIntent(this));
                break;
            case R.id.comment_item:
                // 评论
                OkmApplication.getPreferences().putInt(PrefKeys.unreadComment, 0);
                startActivity(MsgCommentActivity.newIntent(this));
                break;
            case R.id.follow_item:
                // 上新关注
                OkmApplication.getPreferences().putInt(PrefKeys.unreadFollow, 0);
                startActivity(MsgFollowActivity.newIntent(this));
                break;
            case R.id.letter_item:
                // 私信
                OkmApplication.getPreferences().putInt(PrefKeys.unreadLetter, 0);
                startActivity(MsgLetterActivity.newIntent(this));
                break;
            case R.id.mention_item:
                // @我
                OkmApplication.getPreferences().putInt(PrefKeys.unreadMention, 0);
                startActivity(MsgMentionActivity.newIntent(this));
                break;
            default:
                break;
        }
    }

    @Override
    public void onNoAD(AdError adError) {
    }

    @Override
    public void onADLoaded(List<NativeExpressADView> adList) {
        // 释放前一个view
        if (expressAdView != null) {
            expressAdView.destroy();
        }

        if (adList != null && adList.size() > 0) {
            // 获取一个广告
            expressAdView = adList.get(0);
            addExpressAdView();
        }
    }

    @Override
    public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
    }

    @Override
    public void onRenderFail(NativeExpressADView nativeExpressADView) {
    }

    @Override
    public void onADExposure(NativeExpressADView nativeExpressADView) {
    }

    @Override
    public void onADClicked(NativeExpressADView nativeExpressADView) {
    }

    @Override
    public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {
    }

    @Override
    public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
    }

    @Override
    public void onADClosed(NativeExpressADView nativeExpressADView) {
    }

    @Override
    public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {
    }

    @Override
    public void onNativeFail(NativeErrorCode errorCode) {
    }

    @Override
    public void onNativeLoad(List<NativeResponse> list) {
        if (list != null && list.size() > 0) {
            nativeAd = list.get(0);
            addExpressAdView();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // 更新红点
        updateBadge(OkmApplication.getPreferences().getInt(PrefKeys.unreadNotice), systemNotifyBadge);
        updateBadge(OkmApplication.getPreferences().getInt(PrefKeys.unreadPraise), praiseBadge);
        updateBadge(OkmApplication.getPreferences().getInt(PrefKeys.unreadComment), commentBadge);
        updateBadge(OkmApplication.getPreferences().getInt(PrefKeys.unreadFollow), followBadge);
        updateBadge(OkmApplication.getPreferences().getInt(PrefKeys.unreadLetter), letterBadge);
        updateBadge(OkmApplication.getPreferences().getInt(PrefKeys.unreadMention), mentionBadge);
    }
}
