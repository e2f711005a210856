// Stand-in for the Toutiao (WeiToutiao) share SDK's entity.RepostEntity: a link repost (title,
// cover, schema, video flag, url).
package com.bytedance.wttsharesdk.entity;

import android.os.Parcel;

import androidx.annotation.Keep;

@Keep
public class RepostEntity extends ShareBaseEntity {

    public String title;
    public String cover_url;
    public String schema;
    public boolean is_video;
    public String url;

    public RepostEntity() {
    }

    public RepostEntity(Parcel parcel) {
        super(parcel);
        title = parcel.readString();
        cover_url = parcel.readString();
        schema = parcel.readString();
        is_video = parcel.readInt() != 0;
        url = parcel.readString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        parcel.writeString(title);
        parcel.writeString(cover_url);
        parcel.writeString(schema);
        parcel.writeInt(is_video ? 1 : 0);
        parcel.writeString(url);
    }

    public static final Creator<RepostEntity> CREATOR = new Creator<RepostEntity>() {
        @Override
        public RepostEntity createFromParcel(Parcel parcel) {
            return new RepostEntity(parcel);
        }

        @Override
        public RepostEntity[] newArray(int size) {
            return new RepostEntity[size];
        }
    };
}
