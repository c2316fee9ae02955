package com.ellelor.lnkfun.entity.shipin;

import java.io.Serializable;

public class Label implements Serializable {
    /**
     * Fixed so serialized Labels still read back after compatible changes to this class.
     */
    private static final long serialVersionUID = 1L;
    private String LID;
    private String title;

    public String getLID() {
        return LID;
    }

    public String getTitle() {
        return title;
    }
}
