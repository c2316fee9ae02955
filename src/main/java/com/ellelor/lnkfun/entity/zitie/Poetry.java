package com.ellelor.lnkfun.entity.zitie;

import java.io.Serializable;

/**
 * The fixed serialVersionUID keeps serialized poems readable across compatible changes to this
 * class.
 */
public class Poetry implements Serializable {
    private static final long serialVersionUID = 1L;
    private String name;
    private String writer;
    private String dynasty;
    private String content;
    private String translation;
    private String comment;
    /**
     * Unlike the other fields, wordNum is public, has no getter and is read or set directly.
     */
    public int wordNum;

    public String getName() {
        return name;
    }

    public String getWriter() {
        return writer;
    }

    public String getDynasty() {
        return dynasty;
    }

    public String getContent() {
        return content;
    }

    public String getTranslation() {
        return translation;
    }

    public String getComment() {
        return comment;
    }
}
