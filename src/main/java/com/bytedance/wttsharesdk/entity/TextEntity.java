/*
 * Carries a single share text through a Parcel; the Parcel constructor reads the base entity's
 * fields before the text.
 */
package com.bytedance.wttsharesdk.entity;

import android.os.Parcel;

import androidx.annotation.Keep;

@Keep
public class TextEntity extends ShareBaseEntity{


	/**
	 * The share text, set directly by the object factory.
	 */
	public String text;

	public TextEntity(Parcel parcel) {
		super(parcel);
		// This must be read after super(parcel) has consumed the base fields.
		text = parcel.readString();
	}

	public TextEntity() {

	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int i) {
		parcel.writeString(text);
	}

	public static final Creator<TextEntity> CREATOR = new Creator<TextEntity>() {
		@Override
		public TextEntity createFromParcel(Parcel parcel) {
			return new TextEntity(parcel);
		}

		@Override
		public TextEntity[] newArray(int i) {
			return new TextEntity[i];
		}
	};
}
