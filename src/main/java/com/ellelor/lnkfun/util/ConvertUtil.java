package com.ellelor.lnkfun.util;

import android.text.TextUtils;

import com.ellelor.lnkfun.entity.zhanghu.tiezi.MTieZi;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Conversions of server values for display.
 */
public class ConvertUtil {

    /** The Chinese dictionary's host, which serves its character and stroke pictures. */
    private static final String DICTIONARY_HOST = "https://new.brushapp.example:8080";

    /**
     * A dictionary picture as the server names it ("/img/x.gif" or a full address) as a full
     * address; empty for none.
     */
    public static String getDictionaryImageUrl(String img) {
        if (TextUtils.isEmpty(img)) {
            return "";
        }
        if (img.startsWith("http://") || img.startsWith("https://")) {
            return img;
        }
        // A slash is added only when missing, so "img/x.gif" and "/img/x.gif" give the same
        // address.
        return DICTIONARY_HOST + (img.startsWith("/") ? "" : "/") + img;
    }

    /**
     * Sets each post's year ("2024年") and day label ("0305月": day then month) from its time,
     * in seconds or as "yyyy-MM-dd HH:mm:ss", for the timeline lists of posts.
     */
    public static void formatDisplayTime(List<MTieZi> tieZis) {
        SimpleDateFormat in = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        SimpleDateFormat year = new SimpleDateFormat("yyyy年", Locale.CHINA);
        // "dd" comes before "MM", so 5 March gives "0503月".
        SimpleDateFormat day = new SimpleDateFormat("ddMM月", Locale.CHINA);
        for (MTieZi tieZi : tieZis) {
            try {
                // All-digit times are Unix seconds, so "1700000000" becomes 1700000000000 ms. A
                // null or empty time throws here and ends in the fallback below.
                Date date = TextUtils.isDigitsOnly(tieZi.getTime())
                        ? new Date(Long.parseLong(tieZi.getTime()) * 1000L) : in.parse(tieZi.getTime());
                tieZi.year = year.format(date);
                tieZi.setF_time(day.format(date));
            } catch (ParseException | RuntimeException e) {
                tieZi.year = "";
                // On a bad time the post gets an empty year and the label "00".
                tieZi.setF_time("00");
            }
        }
    }
}
