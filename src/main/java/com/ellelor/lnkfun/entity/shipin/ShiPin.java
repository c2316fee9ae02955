package com.ellelor.lnkfun.entity.shipin;

public class ShiPin {
    /**
     * Stored whole as JSON by SQLiteDAOImpl, so flag and indexStr are saved with whatever they
     * held at saveAll, and a renamed field reads back unset.
     */
    private int VID;
    private String title;
    private String url;
    private String url_id;
    private String album_id;
    private int read_count;
    private boolean flag;
    private String indexStr;

    public int getVID() {
        return VID;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getUrl_id() {
        return url_id;
    }

    public String getAlbum_id() {
        return album_id;
    }

    public int getRead_count() {
        return read_count;
    }

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public String getIndexStr() {
        return indexStr;
    }

    public void setIndexStr(String indexStr) {
        this.indexStr = indexStr;
    }
}
