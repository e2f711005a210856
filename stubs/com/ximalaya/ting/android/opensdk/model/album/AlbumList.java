// Stand-in for the Ximalaya open SDK's model.album.AlbumList: one page of albums.
package com.ximalaya.ting.android.opensdk.model.album;

import java.util.List;

public class AlbumList {

    private List<Album> albums;
    private int totalPage;
    private int totalCount;
    private int currentPage;

    public AlbumList(List<Album> albums, int totalPage, int totalCount, int currentPage) {
        this.albums = albums;
        this.totalPage = totalPage;
        this.totalCount = totalCount;
        this.currentPage = currentPage;
    }

    public List<Album> getAlbums() {
        return albums;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public int getCurrentPage() {
        return currentPage;
    }
}
