package com.tortelix.ad.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Report links to call once a video has played the given number of seconds.
 */
public class VideoPlayPercentageEntity implements Parcelable {
    public int second;
    public List<String> urls;

    public VideoPlayPercentageEntity() {
    }

    /**
     * Fields are read in the order writeToParcel writes them, second and then urls, so the two
     * methods must stay in step.
     */
    protected VideoPlayPercentageEntity(Parcel in) {
        second = in.readInt();
        // A null list that was written is read back as null.
        urls = in.createStringArrayList();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(second);
        dest.writeStringList(urls);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<VideoPlayPercentageEntity> CREATOR = new Creator<VideoPlayPercentageEntity>() {
        @Override
        public VideoPlayPercentageEntity createFromParcel(Parcel in) {
            return new VideoPlayPercentageEntity(in);
        }

        @Override
        public VideoPlayPercentageEntity[] newArray(int size) {
            return new VideoPlayPercentageEntity[size];
        }
    };
}
