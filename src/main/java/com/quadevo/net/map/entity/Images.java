/*
 * An image URL plus its description that can travel either as Serializable or as Parcelable.
 * writeToParcel writes ImgURL and then Describe, and CREATOR reads them back in that same order,
 * so the two must always be changed together.
 */
package com.quadevo.net.map.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 图片及其描述，可放入 Bundle 传给 ImagesDialog
 */
public class Images implements Serializable, Parcelable {
	private String ImgURL;
	private String Describe;

	public String getImgURL() {
		return ImgURL;
	}

	public void setImgURL(String imgURL) {
		ImgURL = imgURL;
	}

	public String getDescribe() {
		return Describe;
	}

	public void setDescribe(String describe) {
		Describe = describe;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(ImgURL);
		dest.writeString(Describe);
	}

	public static final Parcelable.Creator<Images> CREATOR = new Parcelable.Creator<Images>() {
		@Override
		public Images createFromParcel(Parcel source) {
			// Uses the implicit no-argument constructor and assigns the private fields directly,
			// which the nested class is allowed to do.
			Images images = new Images();
			images.ImgURL = source.readString();
			images.Describe = source.readString();
			return images;
		}

		@Override
		public Images[] newArray(int size) {
			return new Images[size];
		}
	};
}
