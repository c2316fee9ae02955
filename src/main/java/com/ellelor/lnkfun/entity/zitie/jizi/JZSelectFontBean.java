/*
 * Serializable record of a chosen calligrapher, font and calligraphy, each stored by name and by
 * integer id. isEqual compares all six fields. equals and hashCode are not overridden, so
 * collections and == compare instances by identity.
 */
package com.ellelor.lnkfun.entity.zitie.jizi;

import java.io.Serializable;

public class JZSelectFontBean implements Serializable {
    private String calligrapher;
    private String font;
    private String calligraphy;
    private int calligrapherId;
    private int fontId;
    private int calligraphyId;

    public JZSelectFontBean() {
        super();
    }

    public String getCalligrapher() {
        return calligrapher;
    }

    public int getCalligrapherId() {
        return calligrapherId;
    }

    public String getCalligraphy() {
        return calligraphy;
    }

    public int getCalligraphyId() {
        return calligraphyId;
    }

    public String getFont() {
        return font;
    }

    public int getFontId() {
        return fontId;
    }

    /**
     * Returns false for a null argument. Otherwise this object's three name fields must be
     * non-null, because equals is called on them. The argument's name fields may be null; they
     * then just fail the match. Ids compare with ==.
     */
    public boolean isEqual(JZSelectFontBean fontBean) {
        if (fontBean == null) return false;
        return calligrapher.equals(fontBean.calligrapher) && font.equals(fontBean.font) && calligraphy.equals(fontBean.calligraphy) && calligrapherId == fontBean.calligrapherId && fontId == fontBean.fontId && calligraphyId == fontBean.calligraphyId;
    }

    public void setCalligrapher(String calligrapher) {
        this.calligrapher = calligrapher;
    }

    public void setCalligrapherId(int calligrapherId) {
        this.calligrapherId = calligrapherId;
    }

    public void setCalligraphy(String calligraphy) {
        this.calligraphy = calligraphy;
    }

    public void setCalligraphyId(int calligraphyId) {
        this.calligraphyId = calligraphyId;
    }

    public void setFont(String font) {
        this.font = font;
    }

    public void setFontId(int fontId) {
        this.fontId = fontId;
    }

    /**
     * Sets all six fields. The no-argument constructor leaves the names null and the ids 0.
     */
    public JZSelectFontBean(String calligrapher, String font, String calligraphy, int calligrapherId, int fontId, int calligraphyId) {
        this.calligrapher = calligrapher;
        this.font = font;
        this.calligraphy = calligraphy;
        this.calligrapherId = calligrapherId;
        this.fontId = fontId;
        this.calligraphyId = calligraphyId;
    }
}
