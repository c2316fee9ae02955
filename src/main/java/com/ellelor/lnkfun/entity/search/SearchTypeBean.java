/*
 * One filter option with an id, a title and a selected flag.
 */
package com.ellelor.lnkfun.entity.search;

public class SearchTypeBean {

    public String id;
    public boolean selected;
    public String title;

}
