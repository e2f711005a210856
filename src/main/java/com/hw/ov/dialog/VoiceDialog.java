/*
 * Full-screen player panel for news read aloud by text-to-speech. Its buttons call into the
 * hosting activity for playback and read shared state from TtsManager's static getters. Several
 * handlers cast the context to NewsDetailActivity, so the panel must be created with one. The
 * close, playlist and timer buttons open child dialogs that are built on first use and then
 * reused. The playlist dialog receives this panel so it can update the title, cover and play icon.
 * Play mode 1 is handled as the playing state throughout: the play button then pauses.
 */
package com.hw.ov.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.hw.ov.R;
import com.hw.ov.activity.NewsDetailActivity;
import com.hw.ov.base.BaseShareActivity;
import com.hw.ov.bean.NewsDetailData;
import com.hw.ov.player.TtsManager;
import com.hw.ov.utils.DensityUtils;
import com.hw.ov.utils.ImageLoader;

//声音播放界面
public class VoiceDialog extends Dialog implements View.OnClickListener {

    private ImageView ivBack;//返回
    private ImageView ivClose;//关闭
    private ImageView ivCover;//封面
    private ImageView ivPlayList;//播放列表
    private ImageView ivPrevious;
    /**
     * Public so that VoiceNewsDialog can switch the play icon after the user picks another item.
     */
    public ImageView ivPlay;
    private ImageView ivNext;
    private ImageView ivSpeed;
    private ImageView ivTiming;
    private ImageView ivDownload;
    private TextView tvTitle;
    private TextView tvCancel;
    /**
     * Built on first use by showNewsListDialog and then kept, so each time the same list dialog
     * and adapter are shown again.
     */
    public VoiceNewsDialog newsListDialog;
    private VoiceTimingDialog timingDialog;
    private CustomDialog exitDialog;
    private Context context;

    public VoiceDialog(Context context) {
        super(context, R.style.dialog);
        this.context = context;
        setContentView(R.layout.view_voice_main);
        // The window is sized to the full screen width and height, then anchored at the bottom
        // with the dialog_share animation.
        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        params.width = DensityUtils.getScreenWidth(context);
        params.height = DensityUtils.getScreenHeight(context);
        this.getWindow().setAttributes(params);
        initViews();
        bindClickListeners();
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setWindowAnimations(R.style.dialog_share);
    }

    private void bindClickListeners() {
        ivBack.setOnClickListener(this);
        ivClose.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        ivPrevious.setOnClickListener(this);
        ivPlay.setOnClickListener(this);
        ivNext.setOnClickListener(this);
        ivSpeed.setOnClickListener(this);
        ivTiming.setOnClickListener(this);
        ivPlayList.setOnClickListener(this);
        ivDownload.setOnClickListener(this);
    }

    private void initViews() {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivClose = (ImageView) findViewById(R.id.iv_close);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvCancel = (TextView) findViewById(R.id.tv_voice_cancel);
        ivCover = (ImageView) findViewById(R.id.iv_cover);
        ivPrevious = (ImageView) findViewById(R.id.iv_previous);
        ivPlay = (ImageView) findViewById(R.id.iv_play);
        ivNext = (ImageView) findViewById(R.id.iv_next);
        ivSpeed = (ImageView) findViewById(R.id.iv_speed);
        ivTiming = (ImageView) findViewById(R.id.iv_timing);
        ivPlayList = (ImageView) findViewById(R.id.iv_news_list);
        ivDownload = (ImageView) findViewById(R.id.iv_download);
        updateSpeedIcon();
    }

    /**
     * Maps the current speech rate to one of four icons by exact match on 0.7, 1.0, 1.2 or 1.5.
     * Any other rate leaves the icon as it was. Runs at setup and after each speed change.
     */
    private void updateSpeedIcon() {
        float speed = TtsManager.getSpeechRate();
        if (speed == 0.7F) {
            ivSpeed.setImageResource(R.drawable.audio_speed_07);
        } else if (speed == 1.0F) {
            ivSpeed.setImageResource(R.drawable.audio_speed_1);
        } else if (speed == 1.2F) {
            ivSpeed.setImageResource(R.drawable.audio_speed_12);
        } else if (speed == 1.5F) {
            ivSpeed.setImageResource(R.drawable.audio_speed_15);
        }
    }

    /**
     * Both buttons also close this panel. Only the second one releases the audio in the activity,
     * so the first leaves playback running after the panel is gone.
     */
    private void showExitDialog() {
        if (exitDialog == null) {
            exitDialog = new CustomDialog(context);
            exitDialog.setTitleText("关闭页面是否继续收听");
            exitDialog.setFirstButton("继续收听", null, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    exitDialog.dismiss();
                    dismiss();
                }
            });
            exitDialog.setSecondButton("不听了", null, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    exitDialog.dismiss();
                    dismiss();
                    ((NewsDetailActivity) context).releaseAudio();
                }
            });
        }
        exitDialog.show();
    }

    private void showNewsListDialog() {
        if (newsListDialog == null) {
            newsListDialog = new VoiceNewsDialog(context, this);
        }
        newsListDialog.show();
    }

    private void showTimingDialog() {
        if (timingDialog == null) {
            timingDialog = new VoiceTimingDialog(context);
        }
        timingDialog.show();
    }

    /**
     * super.show runs first, then the play icon is synced with TtsManager's mode at that moment,
     * whatever the icon showed when the panel was last hidden.
     */
    @Override
    public void show() {
        super.show();
        if (TtsManager.getPlayMode() == 1) {
            ivPlay.setImageResource(R.drawable.audio_play_view);
        } else {
            ivPlay.setImageResource(R.drawable.audio_pause_view);
        }
    }

    /**
     * Called by this panel and by VoiceNewsDialog after the current item changes; both the title
     * and the cover come from the given news item.
     */
    public void updateNewsInfo(NewsDetailData newsData) {
        tvTitle.setText(newsData.getTitle());
        ImageLoader.loadImage(context, newsData.getHeadImage(), ivCover, 15);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                dismiss();
                break;
            case R.id.iv_close:
                showExitDialog();
                break;
            case R.id.iv_download:
                // Sets the activity's share data to the item TtsManager reports as current, then
                // opens the activity's share dialog.
                NewsDetailActivity activity = (NewsDetailActivity) context;
                activity.setNewsShareData(TtsManager.getCurrentNews());
                activity.showShareDialog();
                break;
            case R.id.iv_next:
                // The UI is refreshed from TtsManager's current news after the activity has moved.
                if (((NewsDetailActivity) context).isAudioPlaying()) {
                    ((NewsDetailActivity) context).loadHeadImage(TtsManager.getCurrentNews().getHeadImage());
                    updateNewsInfo(TtsManager.getCurrentNews());
                    // If the player is not in mode 1 after the move, the icon switches to the
                    // playing image and resumeAudio(false) is called, so a paused player resumes
                    // on the new item.
                    if (TtsManager.getPlayMode() != 1) {
                        ivPlay.setImageResource(R.drawable.audio_play_view);
                        ((NewsDetailActivity) context).resumeAudio(false);
                    }
                }
                break;
            case R.id.iv_news_list:
                showNewsListDialog();
                break;
            case R.id.iv_play:
                // In mode 1 the icon becomes the pause image and the audio is paused. Otherwise
                // the icon becomes the playing image and resumeAudio is called with true, unlike
                // the false used after next, previous, speed and list moves.
                if (TtsManager.getPlayMode() == 1) {
                    ivPlay.setImageResource(R.drawable.audio_pause_view);
                    ((NewsDetailActivity) context).pauseAudio();
                } else {
                    ivPlay.setImageResource(R.drawable.audio_play_view);
                    ((NewsDetailActivity) context).resumeAudio(true);
                }
                break;
            case R.id.iv_previous:
                // Same refresh as the next button, but guarded by isAudioReady instead of
                // isAudioPlaying.
                if (((NewsDetailActivity) context).isAudioReady()) {
                    ((NewsDetailActivity) context).loadHeadImage(TtsManager.getCurrentNews().getHeadImage());
                    updateNewsInfo(TtsManager.getCurrentNews());
                    if (TtsManager.getPlayMode() != 1) {
                        ivPlay.setImageResource(R.drawable.audio_play_view);
                        ((NewsDetailActivity) context).resumeAudio(false);
                    }
                }
                break;
            // The activity changes the rate before updateSpeedIcon reads it back from TtsManager,
            // so the icon shows the new rate.
            case R.id.iv_speed:
                ((NewsDetailActivity) context).changePlaybackSpeed();
                updateSpeedIcon();
                if (TtsManager.getPlayMode() != 1) {
                    ivPlay.setImageResource(R.drawable.audio_play_view);
                    ((NewsDetailActivity) context).resumeAudio(false);
                }
                break;
            case R.id.iv_timing:
                showTimingDialog();
                break;
            case R.id.tv_voice_cancel:
                // After dismissing, the id of the news now playing is compared with
                // BaseShareActivity's current id. If they differ, the new id is stored and the
                // activity reloads its content and audio cover, so the page matches what is being
                // heard.
                dismiss();
                //判断切换资讯
                long id = TtsManager.getCurrentNews().getNewsId();
                NewsDetailActivity detailActivity = (NewsDetailActivity) context;
                if (BaseShareActivity.getCurrentNewsId() != id) {
                    detailActivity = (NewsDetailActivity) context;
                    BaseShareActivity.setCurrentNewsId(id);
                    ((NewsDetailActivity) context).refreshNews();
                    ((NewsDetailActivity) context).updateAudioCover();
                }
                break;
        }
    }

}
