package com.hw.ov.loader;

import com.hw.ov.album.PhotoModel;

import java.util.List;

/**
 * Callback used to deliver asynchronously loaded photos.
 */
public interface PhotoListListener {

    /**
     * Called when photo list has finished loading.
     *
     * @param photoModels loaded photo list
     */
    void onPhotosLoaded(List<PhotoModel> photoModels);
}
