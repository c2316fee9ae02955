package com.calroza.adsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A third-party monitor of an ad: its show link (s), click link (c) and download links (dl, JSON).
 */
public class MoModel implements Parcelable {
	/**
	 * These are null when the server leaves a link out. NativeAdManager skips empty s and c links.
	 */
	private String s;
	private String c;
	private String dl;

	public MoModel() {
	}

	/**
	 * Reads in the order writeToParcel writes: s, c, dl. Any change must match there.
	 */
	protected MoModel(Parcel in) {
		s = in.readString();
		c = in.readString();
		dl = in.readString();
	}

	public String getS() {
		return s;
	}

	public void setS(String s) {
		this.s = s;
	}

	public String getC() {
		return c;
	}

	public void setC(String c) {
		this.c = c;
	}

	public String getDl() {
		return dl;
	}

	public void setDl(String dl) {
		this.dl = dl;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(s);
		dest.writeString(c);
		dest.writeString(dl);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<MoModel> CREATOR = new Creator<MoModel>() {
		@Override
		public MoModel createFromParcel(Parcel in) {
			return new MoModel(in);
		}

		@Override
		public MoModel[] newArray(int size) {
			return new MoModel[size];
		}
	};
}
