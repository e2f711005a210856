/*
 * Holds a list of image Uris for sharing and moves it through a Parcel after the base entity's
 * fields. Reading in the Parcel constructor mirrors writeToParcel, so the two must change
 * together.
 */
package com.bytedance.wttsharesdk.entity;

import android.net.Uri;
import android.os.Parcel;

import androidx.annotation.Keep;

import java.util.ArrayList;

@Keep
public class MultiImageEntity extends ShareBaseEntity{

    public ArrayList<Uri> imageList;

    public MultiImageEntity(){

    }

    protected MultiImageEntity(Parcel in) {
        super(in);
        // The list is rebuilt with Uri.CREATOR, matching the writeTypedList call below. A null
        // list written there comes back as null.
        imageList = in.createTypedArrayList(Uri.CREATOR);
    }

    public ArrayList<Uri> getImageList() {
        return imageList;
    }

    public void setImageList(ArrayList<Uri> imageList) {
        // The caller's list is stored as is, so later changes the caller makes to it show up in
        // this entity.
        this.imageList = imageList;
    }

    @Override
    public int describeContents() {
        return super.describeContents();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Each Uri is written through its own Parcelable implementation, after the base fields.
        dest.writeTypedList(imageList);
    }

    public static final Creator<MultiImageEntity> CREATOR = new Creator<MultiImageEntity>() {
        @Override
        public MultiImageEntity createFromParcel(Parcel in) {
            return new MultiImageEntity(in);
        }

        @Override
        public MultiImageEntity[] newArray(int size) {
            return new MultiImageEntity[size];
        }
    };

}
