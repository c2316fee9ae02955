/*
 * Holds an entry's checked flag, id, pingYin and name.
 */
package com.ellelor.lnkfun.entity.zitie;

public class SelectFontBean {
    public boolean checked;
    public int id;
    public String pingYin;
    public String name;
}
