// Stand-in for the Ximalaya open SDK's model.album.SearchAlbumList: one page of albums.
package com.ximalaya.ting.android.opensdk.model.album;

import java.util.List;

public class SearchAlbumList {

    private List<Album> albums;
    private int totalPage;
    private int totalCount;
    private int currentPage;

    public SearchAlbumList(List<Album> albums, int totalPage, int totalCount, int currentPage) {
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
