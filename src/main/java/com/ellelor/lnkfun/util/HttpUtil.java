package com.ellelor.lnkfun.util;

import android.os.Handler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Blocking HTTP helper of the older screens. getResponseString POSTs a form-urlencoded body built
 * by one of the *NVP builders (null = empty body), getResponseStringByGet sends a GET; both must
 * run off the main thread and call the listener (if any) on the calling thread: successful with
 * the response text on HTTP 200, failure with a text to show otherwise. The builders name each
 * form field after its argument; JSON arguments go into the "data" field.
 */
public class HttpUtil {
    private static final String CHARSET = "UTF-8";
    /**
     * This applies to both connecting and each read. A stalled call can block its thread for about
     * 30 s (15 s to connect plus 15 s on a read) before failure is called.
     */
    private static final int TIMEOUT_MS = 15000;
    /**
     * This same text is reported for every IOException, including timeouts and malformed URLs.
     */
    private static final String NETWORK_ERROR = "网络连接失败，请稍后重试";

    public interface HttpListener {
        void successful(String response);

        void failure(String reason);
    }

    /**
     * The body must already be form-encoded, for example from a *NVP builder. A null body sends an
     * empty POST with Content-Length 0.
     */
    public static void getResponseString(String body, String url, HttpListener listener) {
        request("POST", body, url, listener);
    }

    /**
     * The query is appended as given, with no encoding. For example, "a?x=1" plus "p=2" gives
     * "a?x=1&p=2". A null or empty query leaves the url unchanged.
     */
    public static void getResponseStringByGet(String query, String url, HttpListener listener) {
        if (query != null && query.length() > 0) {
            url = url + (url.contains("?") ? "&" : "?") + query;
        }
        request("GET", null, url, listener);
    }

    /**
     * This blocks the calling thread. The listener gets at most one call, and an exception thrown
     * by the listener reaches the caller.
     */
    private static void request(String method, String body, String url, HttpListener listener) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(method);
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            if ("POST".equals(method)) {
                // The length is counted in bytes after encoding, which is what fixed-length mode
                // needs.
                byte[] data = (body == null ? "" : body).getBytes(CHARSET);
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
                // This must be set before getOutputStream. Writing a different number of bytes
                // than declared fails with an IOException.
                connection.setFixedLengthStreamingMode(data.length);
                OutputStream out = connection.getOutputStream();
                try {
                    out.write(data);
                } finally {
                    out.close();
                }
            }
            int code = connection.getResponseCode();
            // Only 200 counts as success. Any other status, other 2xx codes included, goes to
            // failure with the code in the text, and the error body is never read.
            if (code != HttpURLConnection.HTTP_OK) {
                if (listener != null) {
                    listener.failure("服务器错误(" + code + ")");
                }
                return;
            }
            // The whole body is held in memory and decoded as UTF-8, whatever charset the server
            // declares.
            String response = readText(connection.getInputStream());
            if (listener != null) {
                listener.successful(response);
            }
        } catch (IOException e) {
            e.printStackTrace();
            if (listener != null) {
                listener.failure(NETWORK_ERROR);
            }
        } finally {
            if (connection != null) {
                // The connection is released on every path, failures included.
                connection.disconnect();
            }
        }
    }

    /**
     * The stream is closed whether reading succeeds or not, so the caller must not reuse it.
     */
    private static String readText(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return out.toString(CHARSET);
        } finally {
            in.close();
        }
    }

    /**
     * Stand-in for the in-house content-page ads of the older screens, as the ad SDKs' stand-ins
     * are: it loads no ad, so nothing is requested and nothing is posted to the handler.
     */
    public static void getAdData(Handler handler, String category, String position) {
    }

    /** Form body from alternating names and values; a null value is sent as "". */
    private static String form(Object... namesAndValues) {
        // Entries are read as name/value pairs, and a trailing name with no value is dropped. For
        // example, form("page", 2, "word", null) gives "page=2&word=". A JSONObject is sent as its
        // JSON text, URL-encoded.
        List<NameValuePair> params = new ArrayList<>();
        for (int i = 0; i + 1 < namesAndValues.length; i += 2) {
            Object value = namesAndValues[i + 1];
            params.add(new BasicNameValuePair((String) namesAndValues[i], value == null ? "" : String.valueOf(value)));
        }
        return URLEncodedUtils.format(params, CHARSET);
    }

    private static List<NameValuePair> pairs(Object... namesAndValues) {
        // Unlike form, a null value stays null in the pair, and nothing is encoded here.
        List<NameValuePair> params = new ArrayList<>();
        for (int i = 0; i + 1 < namesAndValues.length; i += 2) {
            Object value = namesAndValues[i + 1];
            params.add(new BasicNameValuePair((String) namesAndValues[i], value == null ? null : String.valueOf(value)));
        }
        return params;
    }

    public static String getChatNVP(JSONObject data) {
        return form("data", data);
    }

    public static String getZitieDownloadNVP(JSONObject data) {
        return form("data", data);
    }

    public static String getYiZiListNVP(int page) {
        return form("page", page);
    }

    public static String getYZSearchNVP(String word) {
        return form("word", word);
    }

    public static String getCalligrapherTypeNVP(int calligrapherid) {
        return form("calligrapherid", calligrapherid);
    }

    public static String getSearchNVP1(int fid, int rid, int yid, String font) {
        return form("fid", fid, "rid", rid, "yid", yid, "font", font);
    }

    public static String sendCommentNVP(int id, long uid, int did, int fid, int type, String content, int is) {
        return form("id", id, "uid", uid, "did", did, "fid", fid, "type", type, "content", content, "is", is);
    }

    public static String getShiPinList(int aid) {
        return form("aid", aid);
    }

    public static String shiPinFeedBackList(int vid) {
        return form("vid", vid);
    }

    public static String getZiXunListNVP(int page, int id) {
        return form("page", page, "id", id);
    }

    public static String getHuoDongListNVP(int id, int order_type, int page) {
        return form("id", id, "order_type", order_type, "page", page);
    }

    public static String getDeleteBMNVP2(long uid, String mids) {
        return form("uid", uid, "mids", mids);
    }

    public static String getBookmarkNVP(long uid, int page) {
        return form("uid", uid, "page", page);
    }

    public static String getUserInforNVP(int id) {
        return form("id", id);
    }

    public static String getMyTieZi(long uid) {
        return form("uid", uid);
    }

    public static String getJGListNVP(int page, String province, String city) {
        return form("page", page, "province", province, "city", city);
    }

    public static String searchJGListNVP(int page, String search) {
        return form("page", page, "search", search);
    }

    public static String getAlbumList(String lid, int page) {
        return form("lid", lid, "page", page);
    }

    public static String getCollectionNVP(long uid, int id, String type) {
        return form("uid", uid, "id", id, "type", type);
    }

    /**
     * Fields of "/api/Cf/word": the glyph source (calligrapher, font, calligraphy) of the body
     * text, of the replacement font (bx_*) and of the signature (lk_*), then the two texts.
     */
    public static List<NameValuePair> getNewJiZiTextNVP(long uid, int calligrapherId, int fontId, int calligraphyId,
                                                        int bxCalligrapherId, int bxFontId, int bxCalligraphyId,
                                                        int lkCalligrapherId, int lkFontId, int lkCalligraphyId,
                                                        String word, String lk) {
        return pairs("uid", uid, "calligrapher_id", calligrapherId, "font_id", fontId, "calligraphy_id", calligraphyId,
                "bx_calligrapher_id", bxCalligrapherId, "bx_font_id", bxFontId, "bx_calligraphy_id", bxCalligraphyId,
                "lk_calligrapher_id", lkCalligrapherId, "lk_font_id", lkFontId, "lk_calligraphy_id", lkCalligraphyId,
                "word", word, "lk", lk);
    }

    /**
     * Fields of "/api/Cf/keepwordnew", named as the saved-composition list (NewJiZiListEntity) and
     * the edit read (JiZiNewTextEntity.data) return them; id is the composition to overwrite.
     */
    public static List<NameValuePair> getSaveJiZiNVP(String picture, String hdPicture, String word, String wbid,
                                                     int line, int wcolumn, String lk, String wibid, int scolumn,
                                                     int typography, int id, String wordcolor, String backgroundcolor) {
        // The text goes out twice, as "name" and as "word", so the saved composition is named
        // after its text.
        return pairs("picture", picture, "hd_picture", hdPicture, "name", word, "word", word, "wbid", wbid,
                "line", line, "wcolumn", wcolumn, "lk", lk, "wibid", wibid, "scolumn", scolumn,
                "typography", typography, "id", id, "wordcolor", wordcolor, "backgroundcolor", backgroundcolor);
    }

    /**
     * Fields of "/api/collectfont/keepwordnew", as getSaveJiZiNVP plus the uid.
     */
    public static List<NameValuePair> getSaveNewJiZiNVP(String picture, String word, String wbid, int line,
                                                        int wcolumn, String lk, String wibid, int scolumn,
                                                        int typography, long uid, int id, String wordcolor,
                                                        String backgroundcolor) {
        // Unlike getSaveJiZiNVP, no hd_picture field is sent.
        return pairs("picture", picture, "name", word, "word", word, "wbid", wbid, "line", line,
                "wcolumn", wcolumn, "lk", lk, "wibid", wibid, "scolumn", scolumn, "typography", typography,
                "uid", uid, "id", id, "wordcolor", wordcolor, "backgroundcolor", backgroundcolor);
    }
}
