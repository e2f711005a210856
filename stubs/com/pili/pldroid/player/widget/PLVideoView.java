// Stand-in for Qiniu PLDroidPlayer's widget.PLVideoView: keeps path, options and play state; decodes
// and renders no video.
package com.pili.pldroid.player.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.pili.pldroid.player.AVOptions;

public class PLVideoView extends FrameLayout {

    public static final int ASPECT_RATIO_FIT_PARENT = 1;

    private AVOptions options;
    private String videoPath;
    private boolean looping;
    private boolean playing;
    private int displayAspectRatio = ASPECT_RATIO_FIT_PARENT;

    public PLVideoView(Context context) {
        super(context);
    }

    public PLVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAVOptions(AVOptions options) {
        this.options = options;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public boolean isLooping() {
        return looping;
    }

    public void setDisplayAspectRatio(int ratio) {
        this.displayAspectRatio = ratio;
    }

    public int getDisplayAspectRatio() {
        return displayAspectRatio;
    }

    public void setVideoPath(String path) {
        this.videoPath = path;
        this.playing = false;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void start() {
        if (videoPath != null) {
            playing = true;
        }
    }

    public void pause() {
        playing = false;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void stopPlayback() {
        playing = false;
        videoPath = null;
    }
}
