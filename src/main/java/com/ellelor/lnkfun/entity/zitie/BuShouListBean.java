/*
 * Pairs a title string with a list of content strings.
 */
package com.ellelor.lnkfun.entity.zitie;

import java.util.List;

public class BuShouListBean {
    public String title;
    public List<String> content;
}
