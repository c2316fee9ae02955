package com.ellelor.lnkfun.entity.shipin;

public class Album {
    /**
     * Upper-case AID, unlike the other fields; 0 when absent.
     */
    private int AID;
    private String label_id;
    private String title;

    public int getAID() {
        return AID;
    }

    public String getLabel_id() {
        return label_id;
    }

    public String getTitle() {
        return title;
    }
}
