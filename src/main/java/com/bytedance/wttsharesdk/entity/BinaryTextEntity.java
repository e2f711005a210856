/*
 * Carries a byte array and a string through an Android Parcel, on top of the base entity's fields.
 * The Parcel constructor reads in the same order that writeToParcel writes: base fields, then
 * bytes, then text.
 */
package com.bytedance.wttsharesdk.entity;

import android.os.Parcel;

public class BinaryTextEntity extends ShareBaseEntity {
    public byte[] data;
    public String text;

    public BinaryTextEntity() {

    }

    public BinaryTextEntity(Parcel parcel) {
        super(parcel);
        // createByteArray returns null when a null array was written, so data may be null after
        // unparceling.
        data = parcel.createByteArray();
        text = parcel.readString();
    }

    public static final Creator<BinaryTextEntity> CREATOR = new Creator<BinaryTextEntity>() {
        @Override
        public BinaryTextEntity createFromParcel(Parcel in) {
            return new BinaryTextEntity(in);
        }

        @Override
        public BinaryTextEntity[] newArray(int size) {
            return new BinaryTextEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // This write order must stay in step with the reads in the Parcel constructor.
        dest.writeByteArray(data);
        dest.writeString(text);
    }
}
