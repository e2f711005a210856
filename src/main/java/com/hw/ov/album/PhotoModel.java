/*
 * Describes one picked media file by its path and an optional size string, and can travel between
 * components either as a Serializable or as a Parcelable. Identity rests on the path alone, which
 * is what lets contains and remove in the photo grid find a photo by its path.
 */
package com.hw.ov.album;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class PhotoModel implements Serializable,Parcelable {
    private static final long serialVersionUID = 1L;

    private String originalPath;
    private String size;

    public PhotoModel(String originalPath) {
        this.originalPath = originalPath;
    }

    public String getOriginalPath() {
        return originalPath;
    }

    public String getSize() {
        return size;
    }

    public void setOriginalPath(String originalPath) {
        this.originalPath = originalPath;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (!(obj instanceof PhotoModel))
            return false;
        PhotoModel other = (PhotoModel) obj;
        if (originalPath == null) {
            if (other.originalPath != null)
                return false;
        } else if (!originalPath.equals(other.originalPath))
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // The hash uses only the path, matching equals, so a null path hashes to 31 * 1 + 0 = 31.
        result = prime * result + ((originalPath == null) ? 0 : originalPath.hashCode());
        return result;
    }

    public PhotoModel(){
        
    }

    /**
     * Reads the fields in the same order writeToParcel writes them, path then size, and changing
     * one order without the other would swap the values.
     */
    protected PhotoModel(Parcel in) {
        originalPath = in.readString();
        size = in.readString();
    }

    public static final Creator<PhotoModel> CREATOR = new Creator<PhotoModel>() {
        @Override
        public PhotoModel createFromParcel(Parcel in) {
            return new PhotoModel(in);
        }

        @Override
        public PhotoModel[] newArray(int size) {
            return new PhotoModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(originalPath);
        dest.writeString(size);
    }

    public PhotoModel(String originalPath, String size) {
        this.originalPath = originalPath;
        this.size = size;
    }
}
