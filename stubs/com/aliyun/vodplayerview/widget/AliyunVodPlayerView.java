// Stand-in for the Aliyun player view's widget.AliyunVodPlayerView: shows the cover and the control
// bar, keeps the source, config and play state; decodes and renders no stream.
package com.aliyun.vodplayerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.aliyun.player.IPlayer;
import com.aliyun.player.nativeclass.PlayerConfig;
import com.aliyun.player.source.UrlSource;
import com.aliyun.vodplayerview.view.control.ControlView;
import com.nostra13.universalimageloader.core.ImageLoader;

public class AliyunVodPlayerView extends RelativeLayout {

    public interface OnBackListener {
        void onBack();
    }

    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_STARTED = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_STOPPED = 5;

    private final ImageView coverView;
    private final ControlView controlView;
    private PlayerConfig playerConfig = new PlayerConfig();
    private UrlSource source;
    private boolean autoPlay;
    private int state = STATE_IDLE;
    private IPlayer.OnErrorListener onErrorListener;
    private OnBackListener onBackListener;

    public AliyunVodPlayerView(Context context) {
        this(context, null);
    }

    public AliyunVodPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        coverView = new ImageView(context);
        coverView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(coverView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        controlView = new ControlView(context);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_TOP);
        addView(controlView, lp);
        controlView.setOnBackClickListener(new OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                if (onBackListener != null) {
                    onBackListener.onBack();
                }
            }
        });
    }

    public ControlView getControlView() {
        return controlView;
    }

    public void setCoverUri(String uri) {
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().displayImage(uri, coverView);
        }
    }

    public PlayerConfig getPlayerConfig() {
        return playerConfig;
    }

    public void setPlayerConfig(PlayerConfig config) {
        this.playerConfig = config;
    }

    public void setLocalSource(UrlSource source) {
        this.source = source;
        state = STATE_PREPARED;
        if (autoPlay) {
            state = STATE_STARTED;
        }
    }

    public UrlSource getSource() {
        return source;
    }

    public int getPlayerState() {
        return state;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    /**
     * The listener is kept but never called, since no stream is played; the Aliyun view reports
     * playback errors through it.
     */
    public void setOnErrorListener(IPlayer.OnErrorListener listener) {
        this.onErrorListener = listener;
    }

    public void setOnBackListener(OnBackListener listener) {
        this.onBackListener = listener;
    }

    public void onResume() {
        if (source != null && (state == STATE_PAUSED || (autoPlay && state == STATE_PREPARED))) {
            state = STATE_STARTED;
        }
    }

    public void onStop() {
        if (state == STATE_STARTED) {
            state = STATE_PAUSED;
        }
    }

    public void onDestroy() {
        state = STATE_STOPPED;
        source = null;
    }

    /** False when the key was used up here: back in fullscreen returns to small mode. */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && controlView.isFullScreen()) {
            controlView.screenModeSmall();
            return false;
        }
        return true;
    }
}
