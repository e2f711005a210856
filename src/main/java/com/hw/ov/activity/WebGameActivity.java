/*
 * Hosts a web game page in the shared web activity and plays reward video ads from two SDKs,
 * reporting a reward to the server when a video ends. createIntent packs the title and URL,
 * initViews reads them back and builds both ad objects, and initState loads the URL into the
 * inherited web view. The com.qq.e ad shows itself from onADLoad once it is loaded and still
 * fresh. The Baidu ad shows from onVideoDownloadSuccess and is loaded again on failure, and both
 * of its failure callbacks count against the inherited pageType field. Reward replies come back
 * through handleCallbackMessage, which reloads the page on success or shows an error toast.
 */
package com.hw.ov.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.os.SystemClock;
import android.widget.Toast;

import com.baidu.mobads.rewardvideo.RewardVideoAd;
import com.hw.ov.OkmApplication;
import com.hw.ov.base.BaseShareWebActivity;
import com.hw.ov.bean.BaseBean;
import com.hw.ov.error.ErrorMessages;
import com.hw.ov.utils.StringUtil;
import com.hw.ov.utils.UserSession;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

public class WebGameActivity extends BaseShareWebActivity implements RewardVideoAd.RewardVideoAdListener,RewardVideoADListener{

    private String title;

    private String url;

    public static Intent createIntent(Context context, String title, String url) {
        Intent intent = new Intent(context, WebGameActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        // The reorder-to-front flag makes Android bring an already running instance forward rather
        // than start a second one.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        return intent;
    }

    @Override
    public void initViews() {
        super.initViews();
        Intent intent = getIntent();
        // Missing extras leave title and url null.
        if (intent != null) {
            title = intent.getStringExtra("title");
            url = intent.getStringExtra("url");
        }
        titles.add(title);
        setShareDataByUrl(url);

        // Both ad objects take this activity as their listener, so the callbacks below receive
        // their load, show, close and failure events.
        rewardVideoAd = new RewardVideoAD(this, "YOUR_GDT_REWARD_VIDEO_POS_ID", this, true);
        baiduRewardVideoAd = new com.baidu.mobads.rewardvideo.RewardVideoAd(this,"YOUR_BAIDU_REWARD_VIDEO_AD_ID",this,false);
    }

    @Override
    public void initState() {
        super.initState();
        webView.loadUrl(url);
    }

    /**
     * A null bean stands for a failed request and shows the no-network toast. Error code "A00000"
     * counts as success and reloads the web view. Any other code is turned into text by
     * ErrorMessages.resolveMessage together with the server's msg.
     */
    private void handleResponse(BaseBean bean) {
        if (bean == null) {
            showToastText("当前无网络，请稍后再试");
        } else {
            String error = bean.getError();
            if ("A00000".equals(error)) {
                webView.reload();
            } else {
                showToastText(ErrorMessages.resolveMessage(error, bean.getMsg()));
            }
        }
    }

    @Override
    protected void updateTitle(String title) {
        super.updateTitle(title);
        // Page titles that start with "http" are taken as bare URLs and replaced with the title
        // from the intent, and an empty title leaves the label as it was.
        if (!StringUtil.isEmpty(title)) {
            if (title.startsWith("http")) {
                titleText.setText(this.title);
            } else {
                titleText.setText(title);
            }
        }
        // The raw page title is appended to titles even when it is empty or a URL.
        titles.add(title);
    }

    @Override
    public void handleCallbackMessage(Message msg) {
        super.handleCallbackMessage(msg);
        int what = msg.what;
        // Case 8436 carries the BaseBean reply in msg.obj, and case 8437 carries no data and is
        // handled like a null bean, as a network failure.
        switch (what){
            case 8436:
                BaseBean baseBean = (BaseBean) msg.obj;
                handleResponse(baseBean);
                break;
            case 8437:
                handleResponse(null);
                break;
            default:
                break;
        }
    }


    /**
     * 广点通
     */
    @Override
    public void onADLoad() {
        // The ad is shown only if the ad object exists, has not been shown yet and is not near
        // expiry, and each failed check shows its own long toast instead.
        if (rewardVideoAd != null) {
            if (!rewardVideoAd.hasShown()) {
                // keep a one-second margin before the ad expires
                long delta = 1000;
                // For an expire timestamp of 60000 ms, showAD runs only while elapsedRealtime is
                // below 59000.
                if (SystemClock.elapsedRealtime() < (rewardVideoAd.getExpireTimestamp() - delta)) {
                    rewardVideoAd.showAD();
                } else {
                    Toast.makeText(this, "激励视频广告已过期，请再次请求广告后进行广告展示！", Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(this, "此条广告已经展示过，请再次请求广告后进行广告展示！", Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(this, "成功加载广告后再进行广告展示！", Toast.LENGTH_LONG).show();

        }
    }

    @Override
    public void onVideoCached() {

    }

    @Override
    public void onAdClose(float pros) {
        // The reward is reported only when pros is exactly 1f. The report carries the logged-in
        // user's cookie and the inherited pageTag, and its reply is posted to handler.
        if(pros == 1f){
            OkmApplication.getApiClient().reportVideoReward(UserSession.getUserInfo().getUserCookie(),pageTag,handler);
        }

    }

    @Override
    public void onAdShow() {

    }

    @Override
    public void onAdFailed(String msg) {
        // retry loading the Baidu ad until ten attempts have failed
        pageType++;
        if(pageType < 10f){
            baiduRewardVideoAd.load();

        }else {
            // runOnUiThread puts the progress dismissal and the toast on the main thread,
            // whichever thread delivers this callback.
            this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissProgress();
                    showToastText("看的人太多啦，再点点");
                }
            });

        }
    }

    @Override
    public void onVideoComplete() {
        // Reports the reward as soon as this callback fires, with no check of pros as in
        // onAdClose.
        OkmApplication.getApiClient().reportVideoReward(UserSession.getUserInfo().getUserCookie(),pageTag,handler);

    }


    @Override
    public void playCompletion() {

    }

    @Override
    public void onAdClick() {

    }


    @Override
    public void onError(AdError error) {
    }

    /**
     * 百度
     */
    @Override
    public void onVideoDownloadSuccess() {
        // Clears the progress indicator before the downloaded video is shown.
        dismissProgress();

        baiduRewardVideoAd.show();
    }

    @Override
    public void onVideoDownloadFailed() {
        // Shares pageType with onAdFailed, so failures from both callbacks count toward one limit.
        // Starting from 0, each of the first nine failures triggers another load, and the tenth
        // shows the busy toast.
        pageType++;
        if(pageType < 10f){
            baiduRewardVideoAd.load();
        }else {
            this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissProgress();
                    showToastText("看的人太多啦，再点点");
                }
            });

        }

    }

    @Override
    public void onReward() {
    }

    @Override
    public void onADExpose() {

    }

    @Override
    public void onADShow() {

    }

    @Override
    public void onADClick() {

    }

    @Override
    public void onADClose() {
    }
}
