// Stand-in for the Ximalaya open SDK's model.album.RelativeAlbums.
package com.ximalaya.ting.android.opensdk.model.album;

import java.util.List;

public class RelativeAlbums {

    private List<Album> relativeAlbumList;

    public RelativeAlbums(List<Album> relativeAlbumList) {
        this.relativeAlbumList = relativeAlbumList;
    }

    public List<Album> getRelativeAlbumList() {
        return relativeAlbumList;
    }
}
