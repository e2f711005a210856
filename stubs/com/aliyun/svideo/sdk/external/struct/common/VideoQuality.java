// Stand-in for the Aliyun short-video SDK's sdk.external.struct.common.VideoQuality.
package com.aliyun.svideo.sdk.external.struct.common;

public enum VideoQuality {
    SSD, HD, SD, LD, PD, EPD
}
