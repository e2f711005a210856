// Stand-in for the Aliyun short-video SDK's sdk.external.struct.snap.AliyunSnapVideoParam (crop and
// record settings, handed to the crop screen in its Intent).
package com.aliyun.svideo.sdk.external.struct.snap;

import com.aliyun.svideo.sdk.external.struct.common.VideoDisplayMode;
import com.aliyun.svideo.sdk.external.struct.common.VideoQuality;
import com.aliyun.svideo.sdk.external.struct.encoder.VideoCodecs;

import java.io.Serializable;

public class AliyunSnapVideoParam implements Serializable {

    public int frameRate;
    public int gop;
    public String[] filterList;
    public VideoQuality videoQuality;
    public VideoCodecs videoCodec;
    public int resolutionMode;
    public int ratioMode;
    public VideoDisplayMode cropMode;
    public boolean needRecord;
    public int minVideoDuration;
    public int maxVideoDuration;
    public int minCropDuration;
    public int sortMode;

    public static class Builder {
        private final AliyunSnapVideoParam p = new AliyunSnapVideoParam();

        public Builder setFrameRate(int frameRate) {
            p.frameRate = frameRate;
            return this;
        }

        public Builder setGop(int gop) {
            p.gop = gop;
            return this;
        }

        public Builder setFilterList(String[] filterList) {
            p.filterList = filterList;
            return this;
        }

        public Builder setVideoQuality(VideoQuality videoQuality) {
            p.videoQuality = videoQuality;
            return this;
        }

        public Builder setVideoCodec(VideoCodecs videoCodec) {
            p.videoCodec = videoCodec;
            return this;
        }

        public Builder setResolutionMode(int resolutionMode) {
            p.resolutionMode = resolutionMode;
            return this;
        }

        public Builder setRatioMode(int ratioMode) {
            p.ratioMode = ratioMode;
            return this;
        }

        public Builder setCropMode(VideoDisplayMode cropMode) {
            p.cropMode = cropMode;
            return this;
        }

        public Builder setNeedRecord(boolean needRecord) {
            p.needRecord = needRecord;
            return this;
        }

        public Builder setMinVideoDuration(int minVideoDuration) {
            p.minVideoDuration = minVideoDuration;
            return this;
        }

        public Builder setMaxVideoDuration(int maxVideoDuration) {
            p.maxVideoDuration = maxVideoDuration;
            return this;
        }

        public Builder setMinCropDuration(int minCropDuration) {
            p.minCropDuration = minCropDuration;
            return this;
        }

        public Builder setSortMode(int sortMode) {
            p.sortMode = sortMode;
            return this;
        }

        public AliyunSnapVideoParam build() {
            return p;
        }
    }
}
