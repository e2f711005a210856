package com.hw.ov.video.qiniu;

import com.pili.pldroid.player.AVOptions;

/**
 * Player options for on-demand videos: 10 s prepare timeout, not a live stream, decoder chosen
 * automatically.
 */
public class PlayerOptionsFactory {

    /**
     * Returns a new AVOptions on every call; the timeout is given in milliseconds.
     */
    public static AVOptions create() {
        AVOptions options = new AVOptions();
        options.setInteger(AVOptions.KEY_PREPARE_TIMEOUT, 10 * 1000);
        // 0 marks the source as on-demand, not live.
        options.setInteger(AVOptions.KEY_LIVE_STREAMING, 0);
        options.setInteger(AVOptions.KEY_MEDIACODEC, AVOptions.MEDIA_CODEC_AUTO);
        return options;
    }
}
