package com.calroza.adsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * One ad of the ad server, and also the server's answer itself: the answer carries the ads
 * (al), the banner interval in seconds (il) and a time stamp (t) sent back with the reports.
 * a is the click action: 1 open cu (in AdActivity when wb is 1), 2 call ph, 3 text ph with me,
 * 4 mail em, 5 download the app pn, 6 open cu in another app.
 */
public class ADModel implements Parcelable {
	/**
	 * optInt gives 0 when "a" is missing or not a number, and 0 matches none of the actions 1 to
	 * 6.
	 */
	private int a;
	private String cu;
	private int wb;
	private String ph;
	private String me;
	private String em;
	private String pn;
	private String an;
	private String sk;
	private String dc;
	private String icon;
	private String pi;
	private String pic;
	private String alogo;
	private String atext;
	private String union;
	private String gdtclickid;
	private List<MoModel> mo;
	private List<ADModel> al;
	private int il;
	private int t;
	/**
	 * NativeAdManager sets isClick and isShow so that each report goes out once per model.
	 */
	private boolean isClick;
	private boolean isShow;
	private boolean actionOnlyWifi;

	public ADModel() {
	}

	public int getA() {
		return a;
	}

	public String getCu() {
		return cu;
	}

	public void setCu(String cu) {
		this.cu = cu;
	}

	public int getWb() {
		return wb;
	}

	public String getPh() {
		return ph;
	}

	public String getMe() {
		return me;
	}

	public String getEm() {
		return em;
	}

	public String getPn() {
		return pn;
	}

	public String getAn() {
		return an;
	}

	public String getSk() {
		return sk;
	}

	public String getDc() {
		return dc;
	}

	public String getIcon() {
		return icon;
	}

	public String getPi() {
		return pi;
	}

	public String getPic() {
		return pic;
	}

	public String getAlogo() {
		return alogo;
	}

	public String getAtext() {
		return atext;
	}

	public String getUnion() {
		return union;
	}

	public String getGdtclickid() {
		return gdtclickid;
	}

	public void setGdtclickid(String gdtclickid) {
		this.gdtclickid = gdtclickid;
	}

	public List<MoModel> getMo() {
		return mo;
	}

	public List<ADModel> getAl() {
		return al;
	}

	public int getIl() {
		return il;
	}

	public int getT() {
		return t;
	}

	public boolean isClick() {
		return isClick;
	}

	public void setClick(boolean isClick) {
		this.isClick = isClick;
	}

	public boolean isShow() {
		return isShow;
	}

	public void setShow(boolean isShow) {
		this.isShow = isShow;
	}

	public void setActionOnlyWifi(boolean actionOnlyWifi) {
		this.actionOnlyWifi = actionOnlyWifi;
	}

	/** Fills the ad fields from the server's JSON object of one ad. */
	void read(org.json.JSONObject o) {
		// Missing number fields read as 0.
		a = o.optInt("a");
		// The null fallback keeps a missing field null, not empty. A JSON null still comes back as
		// the text "null".
		cu = o.optString("cu", null);
		wb = o.optInt("wb");
		ph = o.optString("ph", null);
		me = o.optString("me", null);
		em = o.optString("em", null);
		pn = o.optString("pn", null);
		an = o.optString("an", null);
		sk = o.optString("sk", null);
		dc = o.optString("dc", null);
		icon = o.optString("icon", null);
		pi = o.optString("pi", null);
		pic = o.optString("pic", null);
		alogo = o.optString("alogo", null);
		atext = o.optString("atext", null);
		union = o.optString("union", null);
		gdtclickid = o.optString("gdtclickid", null);
		// mo stays null when there is no "mo" array, so callers must check for null before
		// looping.
		org.json.JSONArray mos = o.optJSONArray("mo");
		if (mos != null) {
			mo = new ArrayList<MoModel>();
			for (int i = 0; i < mos.length(); i++) {
				org.json.JSONObject m = mos.optJSONObject(i);
				// Entries that are not objects are skipped, so mo can be shorter than the JSON
				// array.
				if (m == null) continue;
				MoModel model = new MoModel();
				model.setS(m.optString("s", null));
				model.setC(m.optString("c", null));
				model.setDl(m.optString("dl", null));
				mo.add(model);
			}
		}
	}

	/** Reads the server's answer: its ads (al), interval (il) and time stamp (t). */
	public static ADModel fromResponse(org.json.JSONObject o) {
		// Only il, t and al are read here, so the ad fields of the answer object stay empty.
		ADModel response = new ADModel();
		response.il = o.optInt("il");
		response.t = o.optInt("t");
		org.json.JSONArray ads = o.optJSONArray("al");
		// al stays null when the answer has no "al" array. Non-object entries are dropped.
		if (ads != null) {
			response.al = new ArrayList<ADModel>();
			for (int i = 0; i < ads.length(); i++) {
				org.json.JSONObject ad = ads.optJSONObject(i);
				if (ad == null) continue;
				ADModel model = new ADModel();
				model.read(ad);
				response.al.add(model);
			}
		}
		return response;
	}

	/**
	 * Reads in exactly the order writeToParcel writes. al, il and t are not in the parcel, so a
	 * copy has null, 0 and 0 for them.
	 */
	protected ADModel(Parcel in) {
		a = in.readInt();
		cu = in.readString();
		wb = in.readInt();
		ph = in.readString();
		me = in.readString();
		em = in.readString();
		pn = in.readString();
		an = in.readString();
		sk = in.readString();
		dc = in.readString();
		icon = in.readString();
		pi = in.readString();
		pic = in.readString();
		alogo = in.readString();
		atext = in.readString();
		union = in.readString();
		gdtclickid = in.readString();
		// A null mo written by writeTypedList reads back as null, not as an empty list.
		mo = in.createTypedArrayList(MoModel.CREATOR);
		// Each boolean is one byte, and anything but 0 is true.
		isClick = in.readByte() != 0;
		isShow = in.readByte() != 0;
		actionOnlyWifi = in.readByte() != 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Any change to this order must be made in the Parcel constructor too.
		dest.writeInt(a);
		dest.writeString(cu);
		dest.writeInt(wb);
		dest.writeString(ph);
		dest.writeString(me);
		dest.writeString(em);
		dest.writeString(pn);
		dest.writeString(an);
		dest.writeString(sk);
		dest.writeString(dc);
		dest.writeString(icon);
		dest.writeString(pi);
		dest.writeString(pic);
		dest.writeString(alogo);
		dest.writeString(atext);
		dest.writeString(union);
		dest.writeString(gdtclickid);
		dest.writeTypedList(mo);
		dest.writeByte((byte) (isClick ? 1 : 0));
		dest.writeByte((byte) (isShow ? 1 : 0));
		dest.writeByte((byte) (actionOnlyWifi ? 1 : 0));
	}

	@Override
	public int describeContents() {
		// 0 because no file descriptors are written.
		return 0;
	}

	public static final Creator<ADModel> CREATOR = new Creator<ADModel>() {
		@Override
		public ADModel createFromParcel(Parcel in) {
			return new ADModel(in);
		}

		@Override
		public ADModel[] newArray(int size) {
			return new ADModel[size];
		}
	};
}
