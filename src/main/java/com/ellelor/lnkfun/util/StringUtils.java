/*
 * Stateless static helpers for text and number formatting: durations, read counts, money,
 * percentages, dates, colors, Chinese-character filtering and full/half-width conversion,
 * splitting text into display pieces, and remapping grid positions. No method keeps state between
 * calls; each one builds its own formatters and patterns, so the methods can be called in any
 * order. A few of them chain: both length counters use getJiZiWordLength,
 * getNoContainSymbelWordLength filters through findHangZi first, and isPersonalWordTitle checks
 * its last character with isHanZi.
 */
package com.ellelor.lnkfun.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.SizeUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {


    /**
     * Parses "H:M:S" or "M:S" into seconds by multiplying each part by its weight: "01:02:03"
     * gives 3600+120+3 = 3723 and "05:30" gives 330. Input without a colon returns 0. A part that
     * is not an integer throws NumberFormatException, and more than three parts run past the
     * weight array.
     */
    public static int hourToDuration(String duration) {
        if (TextUtils.isEmpty(duration)) {
            return 0;
        }
        int second = 0;
        if (duration.contains(":")) {
            String[] split = duration.split(":");
            int[] m = new int[]{60 * 60, 60, 1};
            if (split.length == 2) {
                m = new int[]{60, 1};
            }

            for (int i = 0; i < split.length; i++) {
                second += Integer.valueOf(split[i]) * m[i];
            }
        }
        return second;
    }


    //半角转换为全角
    public static String ToSBC(String input) {
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            // The ASCII space maps to the ideographic space U+3000 instead of using the fixed
            // offset.
            if (c[i] == 32) {
                c[i] = (char) 12288;
                continue;
            }
            // Every other char below 127 moves by 0xFEE0 into the fullwidth block, so 'A' (65)
            // becomes 65313. Chars from 127 up are left as they are.
            if (c[i] < 127) {
                c[i] = (char) (c[i] + 65248);
            }
        }
        return new String(c);
    }

    //全角转半角
    public static String ToDBC(String input) {
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == 12288) {
                c[i] = (char) 32;
                continue;
            }
            // Only U+FF01 to U+FF5E are shifted back, which is exactly the image of printable
            // ASCII 33–126 under the forward offset.
            if (c[i] > 65280 && c[i] < 65375) {
                c[i] = (char) (c[i] - 65248);
            }
        }
        return new String(c);
    }


    /**
     * Returns 0 for null, empty or unparseable input. Whitespace is trimmed before parsing, and a
     * parse error is only printed, not rethrown.
     */
    public static Long toLong(String value) {
        Long intVal = 0L;
        if (TextUtils.isEmpty(value)) {
            return intVal;
        }
        try {
            intVal = Long.valueOf(value.trim());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return intVal;
    }

    public static boolean isNull(String s) {
        if (s == null)
            return true;
        // Besides null and blank, the literal text "null" in any letter case also counts, e.g. "
        // NULL ".
        if ("".equals(s.trim()) || "null".equals(s.trim().toLowerCase())) {
            return true;
        }
        return false;
    }


    public static String getPercent(String value) {
        if (TextUtils.isEmpty(value)) {
            return "0%";
        }
        // Treats the value as a fraction and truncates toward zero: "0.256" gives 25.6, which is
        // cast to 25, so the result is "25%". Non-numeric text throws NumberFormatException from
        // Float.valueOf.
        return ((int) (Float.valueOf(value) * 100)) + "%";
    }


    public static String formatMoney(Float paidAmount) {
        if (null == paidAmount || paidAmount == 0)
            return "0.00";
        // Always prints two decimals in the default locale, so 3.5 gives "3.50". Null and zero
        // both take the early "0.00".
        return new Formatter().format("%.2f", paidAmount).toString();
    }

    public static String formatMoney2(Float paidAmount) {
        if (paidAmount == null || paidAmount == 0) {
            return "0";
        }
        // The '#' digits drop trailing zeros: 3.5 gives "3.5", 3.0 gives "3", and 3.456 rounds to
        // "3.46".
        DecimalFormat decimalFormat = new DecimalFormat("#.##");
        return decimalFormat.format(paidAmount);
    }


    /**
     * Parses "yyyy-MM-dd HH:mm" and returns Unix seconds as a decimal string. date starts as the
     * current time and a ParseException leaves it unchanged, so unparseable text yields the
     * current time.
     */
    public static String dateToStamp(String time) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date date = new Date();
        try {
            date = simpleDateFormat.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        String stamp = "";
        if (date != null) {
            stamp = date.getTime() / 1000 + "";
        }
        return stamp;
    }

    public static String formatDate(long stamp) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // The argument is milliseconds since the epoch, not the seconds that dateToStamp returns.
        // It is formatted in the device's default time zone.
        Date date = new Date(stamp);
        String format = simpleDateFormat.format(date);
        return format;
    }


    public static String formatReadCount(String times) {
        // Null, blank or non-numeric input falls through the empty catch and is returned
        // unchanged.
        try {
            times = formatReadCount(Double.valueOf(times.trim()));
        } catch (Exception e) {
        }
        return times;
    }

    public static String formatReadCount(double times) {
        // Below ten thousand the value is truncated to a plain integer, so 9999.7 gives "9999".
        if (times < 10000) {
            return (int) times + "";
        } else if (times < 100000000) {
            String value;
            // Exact multiples print as whole numbers, so 30000 gives "3万". Otherwise 0.05 is
            // subtracted before the one-decimal format: 12345 gives 1.2345 - 0.05 = 1.1845,
            // printed as "1.2".
            if (times % 10000 == 0) {
                value = String.format("%d", (int) (times / 10000));
            } else {
                value = String.format("%.1f", times / 10000 - 0.05);
            }

            // Strips any ".0" the format leaves, so 10500 (1.05 - 0.05 = 1.0) ends as "1万".
            value = value.replaceAll("\\.0", "");
            return value + "万";
        } else {
            String value;
            // Same scheme as the 万 branch, with a divisor of one hundred million and the 亿 suffix.
            if (times % 100000000 == 0) {
                value = String.format("%d", (int) (times / 100000000));
            } else {
                value = String.format("%.1f", times / 100000000 - 0.05);
            }

            value = value.replaceAll("\\.0", "");
            return value + "亿";
        }
    }


    /**
     * 带符号的字符长度（不计换行符）
     */
    public static int getContainSymbelWordLength(String string) {
        if (TextUtils.isEmpty(string)) {
            return 0;
        }
        return getJiZiWordLength(string);
    }

    /**
     * Counts UTF-16 chars after every \n and \r is removed. "ab\r\ncd" counts 4, and a
     * supplementary character counts 2.
     */
    public static int getJiZiWordLength(CharSequence string) {
        if (TextUtils.isEmpty(string)) {
            return 0;
        }
        return string.toString().replaceAll("\n", "").replaceAll("\r", "").length();
    }

    /**
     * Null or empty text is returned as it is, so a null input stays null.
     */
    public static String replaceRN(String text) {
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        return text.replaceAll("\n", "").replaceAll("\r", "");
    }

    /**
     * 去除标点符号 字符长度
     */
    public static int getNoContainSymbelWordLength(String string) {
        if (TextUtils.isEmpty(string)) {
            return 0;
        }

        // Counts only the characters that findHangZi keeps, so "你好，ab" counts 2.
        return getJiZiWordLength(StringUtils.findHangZi(string));
    }

    // 取出字符串中所有的汉字
    public static String findHangZi(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        // Keeps runs of characters in U+4E00–U+9FBB or U+2E80–U+FE4F. The lookahead checks each
        // character against the listed symbol and punctuation blocks, such as U+3000–U+303F, and
        // rejects it if it falls in one. The runs are concatenated, so "你好, world 世界" gives
        // "你好世界".
        Pattern p = Pattern.compile("((?![\\u3000-\\u303F\\u4DC0-\\u4DFF\\u2800-\\u28FF\\u3200-\\u32FF\\u3300-\\u33FF\\u2700-\\u27BF\\u2600-\\u26FF\\uFE10-\\uFE1F\\uFE30-\\uFE4F])[\\u4e00-\\u9fbb\\u2E80-\\uFE4F])+");
        Matcher m = p.matcher(str);
        while (m.find()) {
            sb.append(m.group());
        }
        return sb.toString();
    }


    public static String getHexColorString(int color) {
        // The four masks split the bits and then OR every one of them back, so the result equals
        // Integer.toHexString(color). 0xFF00FF00 gives "#ff00ff00", while leading zero nibbles are
        // dropped, so 0x000000FF gives "#ff".
        int alpha = color & 0xff000000;
        int red = color & 0x00ff0000;
        int green = color & 0x0000ff00;
        int blue = color & 0x000000ff;
        return "#" + Integer.toHexString(blue | (alpha | red | green));
    }

    public static String getSha1(Context context) {
        try {
            // Reads the first signing certificate of this app's own package and hashes it with
            // SHA-1.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            byte[] cert = packageInfo.signatures[0].toByteArray();
            MessageDigest md = MessageDigest.getInstance("SHA1");
            byte[] publicKey = md.digest(cert);
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < publicKey.length; i++) {
                // Each byte is masked to 0–255, uppercased and padded to two digits, so 0x0A
                // becomes "0A". A colon follows each pair.
                String appendString = Integer.toHexString(0xFF & publicKey[i]).toUpperCase(Locale.US);
                if (appendString.length() == 1)
                    hexString.append("0");
                hexString.append(appendString);
                hexString.append(":");
            }
            String result = hexString.toString();
            // Drops the trailing colon, giving "AB:CD:..." form. A missing package or algorithm
            // leads to null instead.
            return result.substring(0, result.length() - 1);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static boolean isHanZi(String data) {
        // Unlike isNull, only the lowercase "null" is rejected here.
        if (data == null || "".equals(data.trim()) || "null".equals(data.trim())) {
            return false;
        }
        // matches() requires the whole string to consist of the CJK ranges used by findHangZi plus
        // ASCII digits and letters. "abc中1" is true, while "a b" is false because of the space.
        Pattern p = Pattern.compile("(?![\\u3000-\\u303F\\u4DC0-\\u4DFF\\u2800-\\u28FF\\u3200-\\u32FF\\u3300-\\u33FF\\u2700-\\u27BF\\u2600-\\u26FF\\uFE10-\\uFE1F\\uFE30-\\uFE4F])[\\u4e00-\\u9fbb\\u2E80-\\uFE4F[0-9][a-zA-Z]]++");
        Matcher m = p.matcher(data);
        boolean result = m.matches();
        return result;
    }

    public static String getYearMonthDay(String dateTime) {
        // Strings longer than 10 chars keep their first 11, so "yyyy-MM-dd HH:mm" keeps the date
        // plus the following space. Shorter, null or empty input is returned unchanged.
        return !TextUtils.isEmpty(dateTime) && dateTime.length() > 10 ? dateTime.substring(0, 11) : dateTime;
    }

    /**
     * Returns true when today is later than the given "yyyy-MM-dd" date, comparing year, then
     * month, then day as numbers; the same day is not past. Null or blank counts as past, and "永久"
     * never expires.
     */
    public static boolean isDeadline(String time) {
        if (time == null || time.trim().equals("")) {
            return true;
        }

        if ("永久".equals(time.trim())) {
            return false;
        }

        String format = new SimpleDateFormat("yyyy-MM-dd").format(System.currentTimeMillis());
        String[] split = format.split("-");
        // time is split without trimming, so extra text after the day makes its third part
        // unparseable. Too few parts or any non-number lands in the catch and counts as past.
        String[] split1 = time.split("-");
        try {
            if (Integer.valueOf(split[0]) > Integer.valueOf(split1[0])) {
                return true;
            } else if (Integer.valueOf(split[0]) < Integer.valueOf(split1[0])) {
                return false;
            }
            if (Integer.valueOf(split[1]) > Integer.valueOf(split1[1])) {
                return true;
            } else if (Integer.valueOf(split[1]) < Integer.valueOf(split1[1])) {
                return false;
            }
            // Reached only when year and month are equal. Today's day 6 against day 5 gives true;
            // day 5 against day 5 falls through to false.
            if (Integer.valueOf(split[2]) > Integer.valueOf(split1[2])) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
        return false;
    }

    /**
     * 替换标点符号为指定字符串
     */
    public static String replacePunctuation(String text, String replace) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        // \p{P} is the Unicode punctuation category, so full-width marks such as "，" are replaced
        // along with ASCII ones. Null or empty input gives "" rather than null.
        return text.replaceAll("\\p{P}", replace);
    }

    /**
     * 按标点符号和空格拆分为非空片段
     */
    public static List<String> splitDayTheoryContent(String text) {
        List<String> textList = new ArrayList<>();
        if (TextUtils.isEmpty(text)) {
            return textList;
        }
        // Punctuation becomes a space so both act as separators. Runs like ", " leave empty
        // pieces, which the loop drops: "你好，世界!" gives ["你好", "世界"].
        String s = text.replaceAll("\\p{P}", " ");
        String[] split = s.split(" ");
        if (split != null && split.length > 0) {
            for (String item : split) {
                if (!TextUtils.isEmpty(item)) {
                    textList.add(item);
                }
            }
        }

        return textList;
    }

    /**
     * 按空格拆分，超过一行可容纳字数的片段再按行宽切分
     */
    public static List<String> splitDayTheoryContent(String text, int lineWidth, int textSize) {
        List<String> textList = new ArrayList<>();
        if (TextUtils.isEmpty(text)) {
            return textList;
        }
        // Tablets get 1.66 times the width, so more characters fit on each line.
        if (PhoneUtil.isTabletDevice()) {
            lineWidth = (int) (lineWidth * 1.66);
        }
        int dimInWidthText = 0;
        if (textSize > 0 && lineWidth > 0) {
            // Characters per line = width / the converted text size. With a zero width or size
            // this stays 0, and each word is then kept whole.
            dimInWidthText = lineWidth / SizeUtils.dp2px(textSize);
        }
        // Only spaces separate words here; punctuation stays inside the pieces.
        String[] split = text.split(" ");
        if (split != null && split.length > 0) {
            for (String item : split) {
                if (!TextUtils.isEmpty(item)) {
                    if (dimInWidthText > 0 && item.length() > dimInWidthText) {
                        // Ceiling division: with 10 chars per line, a 23-char word gives 3 pieces
                        // of 10, 10 and 3. The last piece takes the remainder through a substring
                        // to the end.
                        int textLineCount = (item.length() % dimInWidthText > 0) ? item.length() / dimInWidthText + 1 : item.length() / dimInWidthText;
                        for (int i = 0; i < textLineCount; i++) {
                            if (i < (textLineCount - 1)) {
                                textList.add(item.substring(i * dimInWidthText, (i + 1) * dimInWidthText));
                            } else {
                                textList.add(item.substring(i * dimInWidthText));
                            }
                        }
                    } else {
                        textList.add(item);
                    }
                }
            }
        }

        return textList;
    }

    /**
     * Maps a row-major index in a grid of columnCount columns to a column-major index, using i as
     * the stride per column. With columnCount 3, i 4 and positionItem 5 (row 1, column 2), type 1
     * gives 2*4+1 = 9, and type 0, which reverses the column order, gives 0*4+1 = 1. Other types
     * return the index unchanged. columnCount must be non-zero.
     */
    public static int dealWithPosition(int type, int positionItem, int columnCount, int i) {
        if (type == 0) {
            int row = positionItem / columnCount;
            int position = (columnCount - 1 - positionItem % columnCount) * i + row;
            return position;
        } else if (type == 1) {
            int row = positionItem / columnCount;
            int position = positionItem % columnCount * i + row;
            return position;
        }
        return positionItem;
    }

    /**
     * Type 3 mirrors each row using columnCount alone: with 4 columns, index 5 becomes 4 + (3 - 1)
     * = 6.
     */
    public static int dealWithPosition(int type, int positionItem, int columnCount, int i, int topDimLength, int bottomDimCount) {
        if (type == 0) {
            // For types 0 and 1, the effective width adds topDimLength to the columns, and then
            // the same mappings as the four-argument overload apply.
            int columnCount1 = columnCount + topDimLength;
            int row = positionItem / columnCount1;
            int position = positionItem % columnCount1;

            position = (columnCount1 - 1 - position) * i + row;
            return position;
        } else if (type == 1) {
            int columnCount1 = columnCount + topDimLength;
            int row = positionItem / columnCount1;
            return positionItem % columnCount1 * i + row;
        } else if (type == 3) {
            // 行内左右镜像
            return positionItem / columnCount * columnCount + (columnCount - 1 - positionItem % columnCount);
        }
        return positionItem;
    }

    /**
     * Non-positive input gives "0". Otherwise minutes and seconds always take two digits and hours
     * appear only when non-zero: 125 gives "02:05" and 3725 gives "01:02:05".
     */
    public static String secondsToDuration(long duration) {
        if (duration <= 0) {
            return "0";
        }
        long seconds = duration % 60;
        long minutes = (duration / 60) % 60;
        // Hours wrap at 24, so 90000 seconds (25 hours) prints as "01:00:00".
        long hours = (duration / 3600) % 24;
        StringBuilder durationStringBuilder = new StringBuilder();
        if (hours > 0) {
            if (hours < 10) {
                durationStringBuilder.append("0");
            }
            durationStringBuilder.append(hours);
            durationStringBuilder.append(":");
        }

        if (minutes < 10) {
            durationStringBuilder.append("0");
        }
        durationStringBuilder.append(minutes);
        durationStringBuilder.append(":");
        if (seconds < 10) {
            durationStringBuilder.append("0");
        }
        durationStringBuilder.append(seconds);
        return durationStringBuilder.toString();
    }


    /**
     * Wraps an HTML fragment in a full page with a viewport meta tag, 8px body padding and an
     * onload script that sets any image wider than 300px to 100% width. Empty input gives ""
     * without the wrapper.
     */
    public static String convertWebContent(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        String head = "<!DOCTYPE html> <html lang=\"en\"> <head> <script type=\"text/javascript\">\n" +
                "window.onload=function(){\n" +
                "resizeImg();\n" +
                "}\n" +
                "function resizeImg(){\n" +
                "var imgObj = document.getElementsByTagName(\"img\");\n" +
                "for (var i = 0;i<imgObj.length;i++) {\n" +
                "var img_w = imgObj[i].width;\n" +
                "var w=parseInt(img_w);\n" +
                "if (w>300) {\n" +
                "\timgObj[i].style.width = \"100%\";\n" +
                "  }\n" +
                " }\n" +
                "}\n" +
                "</script> <meta charset=\"UTF-8\"> <meta name=\"viewport\" content=\"width=device-width, " +
                "initial-scale=1.0\"> <head> <style> *  body { margin: 0;" +
                "padding: 8px; } " +
                " </style> </head> <title>Document</title> </head> <body>";

        String body = "</body></html>";

        return head + str + body;

    }


    /**
     * Accepts a title when its last char passes isHanZi and the part before it is either all
     * digits or digits, any single char, then digits, because the '.' in the pattern is unescaped.
     * "12章" and "1.5节" are true, and since isHanZi also accepts ASCII letters and digits, "123" is
     * true as well.
     */
    public static boolean isPersonalWordTitle(String chapterName) {
        if (TextUtils.isEmpty(chapterName)) {
            return false;
        }

        if (chapterName.length() < 2) {
            return false;
        }
        // 最后一位为汉字，前面为数字
        String text = chapterName.substring(0, chapterName.length() - 1);
        String figure = chapterName.substring(chapterName.length() - 1);

        Pattern pattern = Pattern.compile("^([0-9]+)|([0-9]+.[0-9]+)$");
        Matcher m = pattern.matcher(text);
        if (!m.matches()) {
            return false;
        }

        if (!isHanZi(figure)) {
            return false;
        }

        return true;
    }

    /**
     * Builds 24 resource-style JSON entries, font_size_6 to font_size_29 with values "6fp" to
     * "29fp". Each entry is followed by a comma and a newline, and the text is logged before it is
     * returned.
     */
    public static String generateFontSizeString() {
        StringBuilder result = new StringBuilder();
        for (int i = 6; i < 30; i++) {
            result.append("{");
            result.append("\"");
            result.append("name");
            result.append("\"");
            result.append(":");
            result.append("\"");
            result.append("font_size_");
            result.append(i);
            result.append("\"");
            result.append(",");
            result.append("\n");
            result.append("\"");
            result.append("value");
            result.append("\"");
            result.append(":");
            result.append("\"");
            result.append(i);
            result.append("fp");
            result.append("\"");
            result.append("}");
            result.append(",");
            result.append("\n");
        }
        LogUtil.d("ldf", result.toString());
        return result.toString();
    }

    /**
     * Same layout for vp_1 to vp_399, with values "1vp" to "399vp".
     */
    public static String generateFloatString() {
        StringBuilder result = new StringBuilder();
        for (int i = 1; i < 400; i++) {
            result.append("{");
            result.append("\"");
            result.append("name");
            result.append("\"");
            result.append(":");
            result.append("\"");
            result.append("vp_");
            result.append(i);
            result.append("\"");
            result.append(",");
            result.append("\n");
            result.append("\"");
            result.append("value");
            result.append("\"");
            result.append(":");
            result.append("\"");
            result.append(i);
            result.append("vp");
            result.append("\"");
            result.append("}");
            result.append(",");
            result.append("\n");
        }
        LogUtil.d("ldf", result.toString());
        return result.toString();
    }


    /**
     * Returns a new mutable list on each call, with "取消" as its last entry.
     */
    public static List<String> getReportChoiceList() {
        List<String> stringList = new ArrayList<>();
        stringList.add("段子或无意义的内容");
        stringList.add("恶意攻击谩骂");
        stringList.add("营销广告");
        stringList.add("淫秽色情");
        stringList.add("政治反动");
        stringList.add("其他");
        stringList.add("取消");
        return stringList;
    }

    /**
     * Same shape as getReportChoiceList: three entries, with "取消" last.
     */
    public static List<String> getCommentChoiceList() {
        List<String> stringList = new ArrayList<>();
        stringList.add("回复");
        stringList.add("举报");
        stringList.add("取消");
        return stringList;
    }

    /**
     * Adds a leading '#' when it is missing, so "FF0000" parses as "#FF0000". Empty input, or
     * anything Color.parseColor rejects, falls back to white with a log line.
     */
    public static int parseColor(String themeTextColor) {
        if (TextUtils.isEmpty(themeTextColor)) {
            Log.e("ldf", "parseColor colorStr is null");
            return Color.WHITE;
        }
        try {
            if (themeTextColor.startsWith("#")) {
                return Color.parseColor(themeTextColor);
            }
            return Color.parseColor("#" + themeTextColor);
        } catch (Exception e) {
            Log.d("ldf", "parseColor colorStr=" + themeTextColor);
            e.printStackTrace();
            return Color.WHITE;
        }
    }

    public static String getVideoShareUrl(String mqVideoId) {
        // The id is appended as the video_id query value without URL encoding.
        return "https://share.example/share-web/index.html?video_id=" + mqVideoId;
    }

    /**
     * Returns a fixed JSON object for one image record. Slashes are written as "\/", and every
     * field, numeric ones included, is quoted as a string.
     */
    public static String getJsonStr() {
        String str = "{\n" +
                "            \"confidence\": \"0.951172\",\n" +
                "            \"imagecode\": \"1724752047856detectionexchange.jpg\",\n" +
                "            \"image\": \"https:\\/\\/cdn.example\\/images\\/1724752047856detectionexchange.jpg\",\n" +
                "            \"thumb_image\": \"https:\\/\\/cdn.example\\/images\\/1724752047856detectionexchange.jpg?imageSlim\",\n" +
                "            \"width\": \"2188\",\n" +
                "            \"height\": \"1470\",\n" +
                "            \"db_source\": \"未知\",\n" +
                "            \"author\": \"李白\",\n" +
                "            \"createtime\": \"2024\"\n" +
                "        }";

        return str;
    }

    /**
     * Another fixed record with the same fields; this string carries leading spaces and a trailing
     * newline.
     */
    public static String getJsonStr2() {
        String str = "        {\n" +
                "            \"confidence\": \"0.855469\",\n" +
                "            \"imagecode\": \"7bb21a1b175fa9c7ffcd34c36cbf60ae\",\n" +
                "            \"image\": \"https:\\/\\/cdn.example\\/images\\/7bb21a1b175fa9c7ffcd34c36cbf60ae\",\n" +
                "            \"thumb_image\": \"https:\\/\\/cdn.example\\/images\\/7bb21a1b175fa9c7ffcd34c36cbf60ae?imageSlim\",\n" +
                "            \"width\": \"720\",\n" +
                "            \"height\": \"1453\",\n" +
                "            \"db_source\": \"暂无\",\n" +
                "            \"author\": \"暂无\",\n" +
                "            \"createtime\": \"暂无\"\n" +
                "        }\n";

        return str;
    }

    /**
     * A third fixed record in the same shape as getJsonStr2.
     */
    public static String getJsonStr3() {
        String str = "        {\n" +
                "            \"confidence\": \"0.835938\",\n" +
                "            \"imagecode\": \"738db73a1716e34d1f127e8a1775f11d\",\n" +
                "            \"image\": \"https:\\/\\/cdn.example\\/images\\/738db73a1716e34d1f127e8a1775f11d\",\n" +
                "            \"thumb_image\": \"https:\\/\\/cdn.example\\/images\\/738db73a1716e34d1f127e8a1775f11d?imageSlim\",\n" +
                "            \"width\": \"509\",\n" +
                "            \"height\": \"1136\",\n" +
                "            \"db_source\": \"《全国第一届中青年书法展览作品集》\",\n" +
                "            \"author\": \"张三\",\n" +
                "            \"createtime\": \"1982年\"\n" +
                "        }\n";

        return str;
    }
}
