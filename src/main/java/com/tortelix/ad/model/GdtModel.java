package com.tortelix.ad.model;

/**
 * Answer of a GDT click link: ret code and the click id with the download link.
 */
public class GdtModel {
    public int ret;
    public GdtIndo data;

    /**
     * The answer's payload: the click id and the link to download from.
     */
    public static class GdtIndo {
        public String clickid;
        public String dstlink;
    }
}
