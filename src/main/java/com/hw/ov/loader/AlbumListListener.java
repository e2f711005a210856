package com.hw.ov.loader;

import com.hw.ov.album.AlbumFolder;

import java.util.List;

/**
 * Callback interface for asynchronously loading the list of albums.
 */
public interface AlbumListListener {

    /**
     * Called when the album list has been loaded.
     *
     * @param albumFolders the list of albums
     */
    void onAlbumsLoaded(List<AlbumFolder> albumFolders);

}
