/*
 * Holds one album folder for the picker list: its name, photo count, cover image path and whether
 * it is the chosen folder. AlbumFolderAdapter reads these fields, and incrementCount lets a caller
 * raise the count one step at a time.
 */
package com.hw.ov.album;

public class AlbumFolder {
    private String name;
    private int count;
    private String coverPath;
    private boolean selected;

    /**
     * Leaves name and coverPath null and count at 0.
     */
    public AlbumFolder() {

    }

    public int getCount() {
        return count;
    }

    public String getName() {
        return name;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public void incrementCount() {
        count++;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public AlbumFolder(String name, int count, String coverPath) {
        this.name = name;
        this.count = count;
        this.coverPath = coverPath;
    }

    public AlbumFolder(String name, int count, String coverPath, boolean selected) {
        this.name = name;
        this.count = count;
        this.coverPath = coverPath;
        this.selected = selected;
    }
}
