package com.ellelor.lnkfun.entity.version;

public class VersionData {
    /**
     * Reads 0 when the reply lacks number; compare it as an int.
     */
    private int number;

    public int getNumber() {
        return number;
    }
}
