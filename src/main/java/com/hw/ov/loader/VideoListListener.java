package com.hw.ov.loader;

import com.hw.ov.bean.VideoData;

import java.util.List;

/**
 * Callback interface for asynchronous video loading.
 */
public interface VideoListListener {

    /**
     * Called when the video list has been loaded.
     *
     * @param videoDataList the list of loaded videos
     */
    void onVideosLoaded(List<VideoData> videoDataList);
}
