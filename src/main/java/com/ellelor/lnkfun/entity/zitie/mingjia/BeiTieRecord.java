/*
 * Plain record of font, calligraphy, word and rubbing ids with their names, an icon image, alert
 * text, a source page type, a page number and an order. All fields are public and default to 0 or
 * null.
 */
package com.ellelor.lnkfun.entity.zitie.mingjia;

public class BeiTieRecord {

    public long fontId;
    public long calligraphyId;
    public long wordId;
    public long rubbingId;
    public String iconImage;
    public String alertContent;
    public int fromPageType;
    public String rubbingName;
    public int pageNumber;
    public int orderId;
    public String title;
    public String fontName;
    public String calligraphyName;
    public String wordName;

}
