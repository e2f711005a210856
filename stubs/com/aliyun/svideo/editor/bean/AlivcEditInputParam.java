// Stand-in for the Aliyun short-video editor's bean.AlivcEditInputParam (import/edit settings, handed
// to the import screen in its Intent).
package com.aliyun.svideo.editor.bean;

import com.aliyun.svideo.sdk.external.struct.common.VideoDisplayMode;
import com.aliyun.svideo.sdk.external.struct.common.VideoQuality;
import com.aliyun.svideo.sdk.external.struct.encoder.VideoCodecs;

import java.io.Serializable;

public class AlivcEditInputParam implements Serializable {

    public int ratio;
    public VideoDisplayMode scaleMode;
    public VideoQuality videoQuality;
    public int resolutionMode;
    public boolean hasTailAnimation;
    public int frameRate;
    public int gop;
    public VideoCodecs videoCodec;

    public static class Builder {
        private final AlivcEditInputParam p = new AlivcEditInputParam();

        public Builder setRatio(int ratio) {
            p.ratio = ratio;
            return this;
        }

        public Builder setScaleMode(VideoDisplayMode scaleMode) {
            p.scaleMode = scaleMode;
            return this;
        }

        public Builder setVideoQuality(VideoQuality videoQuality) {
            p.videoQuality = videoQuality;
            return this;
        }

        public Builder setResolutionMode(int resolutionMode) {
            p.resolutionMode = resolutionMode;
            return this;
        }

        public Builder setHasTailAnimation(boolean hasTailAnimation) {
            p.hasTailAnimation = hasTailAnimation;
            return this;
        }

        public Builder setFrameRate(int frameRate) {
            p.frameRate = frameRate;
            return this;
        }

        public Builder setGop(int gop) {
            p.gop = gop;
            return this;
        }

        public Builder setVideoCodec(VideoCodecs videoCodec) {
            p.videoCodec = videoCodec;
            return this;
        }

        public AlivcEditInputParam build() {
            return p;
        }
    }
}
