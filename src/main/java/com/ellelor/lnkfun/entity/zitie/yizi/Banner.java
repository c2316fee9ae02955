package com.ellelor.lnkfun.entity.zitie.yizi;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Banner item; Parcelable because lists of banners travel in fragment arguments.
 */
public class Banner implements Parcelable {
    private int type;
    private String url;
    private String xcx;
    private String image;
    public String videoId;

    public Banner() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: type, url, xcx, image, videoId. A new field
     * must go into both at the same position, or every later value shifts.
     */
    protected Banner(Parcel in) {
        type = in.readInt();
        url = in.readString();
        xcx = in.readString();
        image = in.readString();
        videoId = in.readString();
    }

    /**
     * Android looks this up by the public static name CREATOR; renaming it breaks unparceling.
     */
    public static final Creator<Banner> CREATOR = new Creator<Banner>() {
        @Override
        public Banner createFromParcel(Parcel in) {
            return new Banner(in);
        }

        @Override
        public Banner[] newArray(int size) {
            return new Banner[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 because the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(url);
        dest.writeString(xcx);
        dest.writeString(image);
        dest.writeString(videoId);
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getXcx() {
        return xcx;
    }

    public String getImage() {
        return image;
    }
}
