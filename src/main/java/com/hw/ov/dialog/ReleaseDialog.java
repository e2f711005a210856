package com.hw.ov.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hw.ov.OkmApplication;
import com.hw.ov.R;
import com.hw.ov.activity.AdDetailActivity;
import com.hw.ov.activity.DraftActivity;
import com.hw.ov.activity.LongActivity;
import com.hw.ov.activity.SpotPostActivity;
import com.hw.ov.base.BaseShareNewsActivity;
import com.hw.ov.bean.AdData;
import com.hw.ov.bean.TopicData;
import com.hw.ov.utils.DensityUtils;
import com.hw.ov.utils.ImageLoader;
import com.hw.ov.utils.StringUtil;
import com.hw.ov.utils.UserSession;

import java.util.List;

/**
 * The publish panel of the main screen: release ad banner, weather line, hot topics and the post
 * entries. Picture and video entries go back to the owner as handler messages (105 pictures, 106
 * recording, 107 crop, 108 import), which ask for permissions first. Text, topic and long posts
 * are started for result 102 and the drafts list for result 1024, so the owner must be an
 * Activity that handles those results.
 */
public class ReleaseDialog extends Dialog implements View.OnClickListener {

    /**
     * Must be an Activity, because startForResult casts it.
     */
    private Context context;
    private Handler handler;
    private AdData releaseAd;

    private ImageView ivAd;
    private TextView tvWeather;
    private LinearLayout llTopics;

    public ReleaseDialog(Context context, Handler handler) {
        super(context, R.style.Dialog_Fullscreen);
        setContentView(R.layout.dialog_release);
        setCanceledOnTouchOutside(true);
        this.context = context;
        this.handler = handler;
        // Must follow setContentView; findViewById finds nothing before the layout is set.
        initViews();
        // The window spans the full screen width and sits at the bottom edge. The animation style
        // plays when it opens and closes.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = DensityUtils.getScreenWidth(context);
        getWindow().setAttributes(lp);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setWindowAnimations(R.style.anim_dialog);
    }

    private void initViews() {
        ivAd = findViewById(R.id.iv_release_ad);
        tvWeather = findViewById(R.id.tv_release_weather);
        llTopics = findViewById(R.id.ll_release_topics);
        ivAd.setOnClickListener(this);
        findViewById(R.id.tv_release_picture).setOnClickListener(this);
        findViewById(R.id.tv_release_record).setOnClickListener(this);
        findViewById(R.id.tv_release_crop).setOnClickListener(this);
        findViewById(R.id.tv_release_import).setOnClickListener(this);
        findViewById(R.id.tv_release_text).setOnClickListener(this);
        findViewById(R.id.tv_release_classified).setOnClickListener(this);
        findViewById(R.id.tv_release_help).setOnClickListener(this);
        findViewById(R.id.tv_release_long).setOnClickListener(this);
        findViewById(R.id.tv_release_draft).setOnClickListener(this);
        findViewById(R.id.iv_release_close).setOnClickListener(this);
    }

    /**
     * Shows the banner; an ad without images hides it.
     */
    public void setReleaseAd(AdData adData) {
        // Kept even without images, but the banner is then hidden and can't be tapped. adData must
        // not be null.
        releaseAd = adData;
        if (adData.getImages() != null && adData.getImages().size() > 0) {
            ivAd.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(context, adData.getImages().get(0), ivAd);
        } else {
            ivAd.setVisibility(View.GONE);
        }
    }

    public void setWeather(String weather) {
        tvWeather.setText(weather);
    }

    /**
     * One "#title#" row per topic; a tap opens a post into that topic.
     */
    public void setTopics(List<TopicData> topics) {
        // Old rows are removed first, so each call replaces the list. Null leaves it empty.
        llTopics.removeAllViews();
        if (topics == null) {
            return;
        }
        // Final so each row's listener keeps its own topic.
        for (final TopicData topic : topics) {
            // Inflated against llTopics without attaching, so the row gets that parent's layout
            // params. addView attaches it below.
            TextView topicView = (TextView) LayoutInflater.from(context).inflate(R.layout.item_release_topic, llTopics, false);
            topicView.setText("#" + topic.getTitle() + "#");
            topicView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (checkLogin()) {
                        // The topic's id and title go into the new post.
                        startForResult(SpotPostActivity.createPhotoIntent(context, 4, topic.getTopicId(), topic.getTitle(), null), 102);
                    }
                }
            });
            llTopics.addView(topicView);
        }
    }

    /**
     * Posting needs a login; without one the panel closes and the login screen opens.
     */
    private boolean checkLogin() {
        // Dismisses in both cases, so every posting entry closes the panel before anything opens.
        dismiss();
        if (!UserSession.isLogin()) {
            UserSession.startLoginActivity(context);
            return false;
        }
        return true;
    }

    /**
     * Results 102 and 1024 reach that Activity's onActivityResult, not this dialog.
     */
    private void startForResult(Intent intent, int requestCode) {
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    private void openAd() {
        dismiss();
        // An ad tied to a news item reports the click and opens that item. Otherwise a link opens
        // the ad page. With neither, the tap only closes the panel.
        if (releaseAd.getAdNewsId() != 0) {
            OkmApplication.getApiClient().reportAdClick(UserSession.getUserInfo().getUserCookie(), releaseAd.getAdId());
            context.startActivity(BaseShareNewsActivity.createNewsIntent(context, releaseAd.getAdNewsId(), releaseAd.getAdNewsType()));
        } else if (!StringUtil.isEmpty(releaseAd.getLink())) {
            context.startActivity(AdDetailActivity.newIntent(context, releaseAd));
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Close and the ad are handled before the login check, so they work without a login.
        if (id == R.id.iv_release_close) {
            dismiss();
        } else if (id == R.id.iv_release_ad) {
            if (releaseAd != null) {
                openAd();
            }
        } else if (!checkLogin()) {
            return;
        } else if (id == R.id.tv_release_picture) {
            // Sent after the panel has closed, so the owner handles it with the panel out of the
            // way.
            handler.sendEmptyMessage(105);
        } else if (id == R.id.tv_release_record) {
            handler.sendEmptyMessage(106);
        } else if (id == R.id.tv_release_crop) {
            handler.sendEmptyMessage(107);
        } else if (id == R.id.tv_release_import) {
            handler.sendEmptyMessage(108);
        } else if (id == R.id.tv_release_text) {
            startForResult(SpotPostActivity.createPhotoIntent(context, 1, null, null, null), 102);
        } else if (id == R.id.tv_release_classified) {
            startForResult(SpotPostActivity.createPhotoIntent(context, 3, null, null, null), 102);
        } else if (id == R.id.tv_release_help) {
            startForResult(SpotPostActivity.createPhotoIntent(context, 10, null, null, null), 102);
        } else if (id == R.id.tv_release_long) {
            startForResult(LongActivity.newIntent(context), 102);
        } else if (id == R.id.tv_release_draft) {
            startForResult(new Intent(context, DraftActivity.class), 1024);
        }
    }
}
