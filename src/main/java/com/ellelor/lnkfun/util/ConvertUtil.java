package com.ellelor.lnkfun.util;

import com.ellelor.lnkfun.entity.zhanghu.tiezi.MTieZi;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Conversions for display.
 */
public class ConvertUtil {

    /**
     * Sets each post's year ("2024年") and day label ("0305月": day then month) from its time
     * ("yyyy-MM-dd HH:mm:ss"), for the timeline lists of posts.
     */
    public static void formatDisplayTime(List<MTieZi> tieZis) {
        SimpleDateFormat in = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        SimpleDateFormat year = new SimpleDateFormat("yyyy年", Locale.CHINA);
        SimpleDateFormat day = new SimpleDateFormat("ddMM月", Locale.CHINA);
        for (MTieZi tieZi : tieZis) {
            try {
                Date date = in.parse(tieZi.getTime());
                tieZi.year = year.format(date);
                tieZi.setF_time(day.format(date));
            } catch (ParseException | NullPointerException e) {
                tieZi.year = "";
                tieZi.setF_time("00");
            }
        }
    }
}
