/*
 * Lists topics fetched from the server, links to a rules web page, offers sharing and hosts a
 * native ad. setListeners sends the topic request, and its reply comes back through
 * handleCallbackMessage to refill the topics list shared with the adapter. Ad results arrive
 * through either SDK listener, and both lead to addAdView. Leaving by back or by the title bar
 * opens MainActivity with CLEAR_TOP.
 */
package com.hw.ov.activity;

import android.content.Intent;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobad.feeds.BaiduNative;
import com.baidu.mobad.feeds.NativeErrorCode;
import com.baidu.mobad.feeds.NativeResponse;
import com.hw.ov.OkmApplication;
import com.hw.ov.adapter.TopicTagAdapter;
import com.hw.ov.base.BaseShareActivity;
import com.hw.ov.bean.TopicData;
import com.hw.ov.bean.TopicPack;
import com.hw.ov.error.ErrorMessages;
import com.hw.ov.utils.UserSession;
import com.hw.view.view.NoScrollListView;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

/**
 * 提交成功之后进行审核
 */
public class TopicAuditActivity extends BaseShareActivity implements View.OnClickListener,NativeExpressAD.NativeExpressADListener,BaiduNative.BaiduNativeNetworkListener {
    private TextView ruleText;
    private NoScrollListView topicListView;
    private LinearLayout adContainer;

    private List<TopicData> topics;
    private TopicTagAdapter topicAdapter;
    @Override
    protected void handleBack2() {
        super.handleBack2();
        Intent intent = new Intent(this, MainActivity.class);
        // CLEAR_TOP finishes every activity stacked above an existing MainActivity in the task,
        // including this one, and brings MainActivity forward.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    public void handleCallbackMessage(Message message) {
        super.handleCallbackMessage(message);
        switch (message.what) {
            // 8293 carries the parsed TopicPack; 8294 passes null, so showTopicPack reports it as
            // having no network.
            case 8293:
                showTopicPack((TopicPack) message.obj);
                break;
            case 8294:
                showTopicPack(null);
                break;
            case 808:
                showToast(2131887024);
                // Besides the toast, 808 hides the whole ad container.
                adContainer.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case 2131362482:
                showShareDialog();
                break;
            case 2131364450:
                startActivity(WebActivity.newIntent(this, "https://www.topicapp.example/check.html"));
                break;
            case 2131362993:
                //  baidu
                baiduNativeAd.handleClick(v);
                break;
            case 2131363064:
                Intent intent = new Intent(this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void setListeners() {
        titleBar.setOnClickListener(this);
        ruleText.setOnClickListener(this);

        // The topic request goes out while listeners are being set, so initViews must already have
        // built the adapter that the reply fills.
        OkmApplication.getApiClient().getTopicList(UserSession.getUserInfo().getUserCookie(), 1, 5, handler);
    }

    @Override
    public void initData() {
        setContentView(2131558511);
        // The list is created once and handed to the adapter in initViews; showTopicPack changes
        // it in place rather than replacing it, so the adapter keeps seeing the same instance.
        topics = new ArrayList<>();
    }

    @Override
    public void initViews() {
        initTitleBar(0);

        ruleText = findViewById(2131364450);

        topicListView = findViewById(2131363357);
        topicAdapter = new TopicTagAdapter(this, topics);
        topicListView.setAdapter(topicAdapter);

        adContainer = findViewById(2131362993);
        // The activity passes itself, and it implements both ad listener interfaces, so results
        // arrive in onADLoaded or onNativeLoad.
        loadNativeExpressAd(this);
    }

    private void showTopicPack(TopicPack topicPack) {
        // A null pack (the 8294 case) and a reply without data both end in the same no-network
        // toast.
        if (topicPack == null || topicPack.getData() == null) {
            showToastText("当前无网络，请稍后再试");
            return;
        }
        // A00000 is the success code: the list is cleared and refilled before the adapter is
        // notified; any other code is turned into toast text by ErrorMessages from the code and
        // server message.
        if ("A00000".equals(topicPack.getError())) {
            topics.clear();
            topics.addAll(topicPack.getData().getTopics());
            topicAdapter.notifyDataSetChanged();
        } else {
            showToastText(ErrorMessages.resolveMessage(topicPack.getError(), topicPack.getMsg()));
        }
    }

    @Override
    public void onNoAD(AdError adError) {

    }

    @Override
    public void onADLoaded(List<NativeExpressADView> list) {
        // The previous express view is destroyed before the field is replaced, so each new load
        // releases the old view first.
        if (nativeExpressAdView != null) {
            nativeExpressAdView.destroy();
        }

        // Only the first ad of a non-empty list is used.
        if (list != null && list.size() > 0) {
            nativeExpressAdView = list.get(0);
            addAdView();
        }

    }

    @Override
    public void onRenderSuccess(NativeExpressADView view) {

    }

    @Override
    public void onRenderFail(NativeExpressADView view) {

    }

    @Override
    public void onADExposure(NativeExpressADView view) {

    }

    @Override
    public void onADClicked(NativeExpressADView view) {

    }

    @Override
    public void onADClosed(NativeExpressADView view) {

    }

    @Override
    public void onADLeftApplication(NativeExpressADView view) {

    }

    @Override
    public void onADOpenOverlay(NativeExpressADView view) {

    }

    @Override
    public void onADCloseOverlay(NativeExpressADView view) {

    }

    @Override
    public void onNativeLoad(List<NativeResponse> list) {
        if (list != null && list.size() > 0) {
            // After storing the response, addAdView is called so an express view that is already
            // loaded but not yet attached gets attached.
            baiduNativeAd = list.get(0);
            addAdView();
        }

    }

    @Override
    public void onNativeFail(NativeErrorCode nativeErrorCode) {

    }

    /**
     * Each call with an express ad view that is set and not yet attached inflates and adds a new
     * ad layout to the container, so repeated loads stack up several layouts.
     */
    private void addAdView() {
        if (nativeExpressAdView == null || nativeExpressAdView.getParent() != null) {
            return;
        }
        View adView = LayoutInflater.from(this).inflate(2131558534, null);
        adContainer.addView(adView);

        LinearLayout adLayout = adView.findViewById(2131362994);

        // This uses nativeExpressAdView even when it runs from the Baidu callback, so it returns
        // early above when nativeExpressAdView is not set or already attached.
        adLayout.addView(nativeExpressAdView);
        // render is called once the view is in the hierarchy; the outcome goes to onRenderSuccess
        // or onRenderFail, which do nothing here.
        nativeExpressAdView.render();
    }
}
