// Stand-in for the Toutiao (WeiToutiao) share SDK's entity.ShareBaseEntity: the Parcelable base of
// the share entities; it writes nothing of its own.
package com.bytedance.wttsharesdk.entity;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

@Keep
public abstract class ShareBaseEntity implements Parcelable {

    public ShareBaseEntity() {
    }

    public ShareBaseEntity(Parcel parcel) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
