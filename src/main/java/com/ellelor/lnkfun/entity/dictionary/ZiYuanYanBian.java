package com.ellelor.lnkfun.entity.dictionary;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * One group of glyph pictures; Parcelable because lists of them travel in fragment arguments.
 */
public class ZiYuanYanBian implements Parcelable {
    private String category;
    private int ziTie;
    private List<String> urls;

    public ZiYuanYanBian() {
    }

    /**
     * Reads in the exact order writeToParcel writes: category, ziTie, urls. Changing one side
     * alone shifts every later field.
     */
    protected ZiYuanYanBian(Parcel in) {
        category = in.readString();
        ziTie = in.readInt();
        urls = in.createStringArrayList();
    }

    public static final Creator<ZiYuanYanBian> CREATOR = new Creator<ZiYuanYanBian>() {
        @Override
        public ZiYuanYanBian createFromParcel(Parcel in) {
            return new ZiYuanYanBian(in);
        }

        @Override
        public ZiYuanYanBian[] newArray(int size) {
            return new ZiYuanYanBian[size];
        }
    };

    @Override
    public int describeContents() {
        // 0: the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(category);
        dest.writeInt(ziTie);
        // A null urls list is written as a marker and reads back as null, not as an empty list.
        dest.writeStringList(urls);
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public int getZiTie() {
        return ziTie;
    }

    public void setZiTie(int ziTie) {
        this.ziTie = ziTie;
    }

    public List<String> getUrls() {
        return urls;
    }

    public void setUrls(List<String> urls) {
        this.urls = urls;
    }
}
