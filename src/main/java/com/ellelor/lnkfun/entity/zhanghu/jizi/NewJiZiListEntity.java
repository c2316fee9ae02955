/*
 * Mutable record with private fields and one getter and setter pair each. The accessors only read
 * or assign, with no checks or conversion, so any value, including null, is stored exactly as
 * given.
 */
package com.ellelor.lnkfun.entity.zhanghu.jizi;

public class NewJiZiListEntity {
    /**
     * Colour values are held as raw strings; no format is checked here, so whatever draws with
     * them must parse them and handle bad input.
     */
    private String backgroundcolor;
    private String id;
    /**
     * line, scolumn, typography and wcolumn are primitives, so an unset value reads as 0 rather
     * than null, and callers cannot tell an unset value from a real zero.
     */
    private int line;
    private String lk;
    private String name;
    private String picture;
    private int scolumn;
    /**
     * time is kept as a string, not a date type, so ordering or arithmetic needs parsing first.
     */
    private String time;
    private int typography;
    private String wbid;
    private int wcolumn;
    private String wibid;
    private String wordcolor;

    public String getBackgroundcolor() {
        return backgroundcolor;
    }

    public void setBackgroundcolor(String backgroundcolor) {
        this.backgroundcolor = backgroundcolor;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getLine() {
        return line;
    }

    public void setLine(int line) {
        this.line = line;
    }

    public String getLk() {
        return lk;
    }

    public void setLk(String lk) {
        this.lk = lk;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public int getScolumn() {
        return scolumn;
    }

    public void setScolumn(int scolumn) {
        this.scolumn = scolumn;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getTypography() {
        return typography;
    }

    public void setTypography(int typography) {
        this.typography = typography;
    }

    public String getWbid() {
        return wbid;
    }

    public void setWbid(String wbid) {
        this.wbid = wbid;
    }

    public int getWcolumn() {
        return wcolumn;
    }

    public void setWcolumn(int wcolumn) {
        this.wcolumn = wcolumn;
    }

    public String getWibid() {
        return wibid;
    }

    public void setWibid(String wibid) {
        this.wibid = wibid;
    }

    public String getWordcolor() {
        return wordcolor;
    }

    public void setWordcolor(String wordcolor) {
        this.wordcolor = wordcolor;
    }
}
