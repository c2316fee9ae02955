/*
 * Holds a recognition result: the source image string, a list of search-word entries and a list of
 * SZBean entries, all reached through getters and setters.
 */
package com.ellelor.lnkfun.entity.recognition;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class IdentifyEntity {

    private String img; //原图
    /**
     * Gson fills this field from the JSON key search_word, so renaming the Java field does not
     * change the wire name.
     */
    @SerializedName("search_word")
    private List<SearchWordBean> searchWord;
    private List<SZBean> sz;

    public String getImg() {
        return img;
    }

    public List<SearchWordBean> getSearchWord() {
        return searchWord;
    }

    public List<SZBean> getSz() {
        return sz;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setSearchWord(List<SearchWordBean> searchWord) {
        this.searchWord = searchWord;
    }

    public void setSz(List<SZBean> sz) {
        this.sz = sz;
    }
}
