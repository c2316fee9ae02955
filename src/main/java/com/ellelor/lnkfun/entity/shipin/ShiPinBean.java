/*
 * Plain holder of two strings, one per platform: android and ios.
 */
package com.ellelor.lnkfun.entity.shipin;

public class ShiPinBean {
    public String android;
    public String ios;
}
