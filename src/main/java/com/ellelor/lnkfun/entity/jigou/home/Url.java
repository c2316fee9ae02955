package com.ellelor.lnkfun.entity.jigou.home;

/**
 * A single public field; null when the reply omits url.
 */
public class Url {
    public String url;
}
