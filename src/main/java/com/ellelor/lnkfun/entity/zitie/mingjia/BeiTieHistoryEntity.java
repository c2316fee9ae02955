/*
 * Serializable history entry for a cerId/cyId pair, holding the ids, their names, index, word,
 * image URL, page and wordId.
 */
package com.ellelor.lnkfun.entity.zitie.mingjia;

import java.io.Serializable;

public class BeiTieHistoryEntity implements Serializable {

    public String key;
    public String cerName;
    public String cyName;
    public String cerId;
    public String cyId;
    public String index;
    public String word;
    public String imgUrl;
    public int page;
    public long wordId;


    /**
     * key is cerId + "_" + cyId, so "4" and "5" give "4_5"; a null id becomes the text "null".
     * page and wordId are not set here and stay 0.
     */
    public BeiTieHistoryEntity(String cerId, String cyId, String cerName, String cyName, String index, String word, String imgUrl) {
        super();
        this.key = cerId + "_" + cyId;
        this.cerId = cerId;
        this.cyId = cyId;
        this.cerName = cerName;
        this.cyName = cyName;
        this.index = index;
        this.word = word;
        this.imgUrl = imgUrl;
    }


    @Override
    public String toString() {
        return "BeiTieHistoryEntity{" +
                "key='" + key + '\'' +
                ", cerName='" + cerName + '\'' +
                ", cyName='" + cyName + '\'' +
                ", cerId='" + cerId + '\'' +
                ", cyId='" + cyId + '\'' +
                ", index='" + index + '\'' +
                ", word='" + word + '\'' +
                ", imgUrl='" + imgUrl + '\'' +
                '}';
    }
}
