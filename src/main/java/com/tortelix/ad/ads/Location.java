package com.tortelix.ad.ads;

/**
 * Touch points of a click on an ad: where the finger went down and where it came up.
 */
public class Location {
    /**
     * Int fields, so touch positions are kept in whole pixels.
     */
    public int down_x;
    public int down_y;
    public int up_x;
    public int up_y;
}
