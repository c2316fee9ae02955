/*
 * Static helpers used across the SDK: building a request queue whose dispatcher threads are
 * already running, looking up resources and package data, assembling result JSON, reading and
 * writing shared preferences, AES-CBC encryption, local IP enumeration and turning HTTP response
 * headers into cache entries. The preference helpers all go through the static appContext, which
 * must be assigned before any of them runs. The getters and put methods here hash each key with
 * md5Key, so values they write can only be read back through the same hashing. Many helpers catch
 * their own exceptions and fall back to null, an empty string, zero or a partly filled JSON
 * object; the two resource-ID lookups instead throw when nothing matches.
 */
package rich;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.http.AndroidHttpClient;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.http.impl.cookie.DateParseException;
import org.apache.http.impl.cookie.DateUtils;
import org.json.JSONException;
import org.json.JSONObject;

import auth.AuthParams;
import auth.HexUtils;
import auth.HttpStack;
import auth.HurlStack;
import auth.Logger;
import auth.RequestQueue;
import auth.SsoEditor;
import auth.Strings;

public class SdkUtils {

    /**
     * Holds the application context used by every SharedPreferences helper below; those helpers
     * dereference it directly, so it has to be set before their first call.
     */
    @SuppressLint({"StaticFieldLeak"})
    public static Context appContext;

    /**
     * Builds a RequestQueue backed by a 5 MiB disk cache in the app cache directory and starts its
     * worker threads itself: one cache dispatcher plus one network dispatcher per slot in the
     * networkDispatchers array. The returned queue is already running.
     */
    public static RequestQueue createRequestQueue(Context context) {
        RequestQueue queue;
        // Cache files live in a "volley" subfolder of getCacheDir().
        File file = new File(context.getCacheDir(), "volley");

        // Fallback user agent kept only if the package lookup below fails; otherwise it becomes
        // packageName/versionCode.
        String userAgent = "volley/0";

        try {
            String packageName = context.getPackageName();
            PackageInfo getPackageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            userAgent = packageName + "/" + getPackageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }

        HttpStack stack;
        // API level 9 and above use HurlStack; the user agent is applied only in the
        // HttpClientStack branch for older releases.
        if (Build.VERSION.SDK_INT >= 9) {
            stack = new HurlStack();
        } else {
            stack = new HttpClientStack(AndroidHttpClient.newInstance(userAgent));
        }

        NetworkAdapter networkAdapter = new NetworkAdapter(stack);
        // 5242880 bytes is 5 × 1024 × 1024, the size handed to DiskCache.
        queue = new RequestQueue(new DiskCache(file, 5242880), networkAdapter);

        // Existing dispatcher threads are flagged to quit and interrupted before new ones start,
        // so the queue is not left with two sets of threads reading the same queues.
        if (queue.cacheDispatcher != null) {
            queue.cacheDispatcher.quit = true;
            queue.cacheDispatcher.interrupt();
        }

        for (int i = 0; i < queue.networkDispatchers.length; i++) {
            if (queue.networkDispatchers[i] != null) {
                queue.networkDispatchers[i].quit = true;
                queue.networkDispatchers[i].interrupt();
            }
        }

        // All dispatchers share the queue's cacheQueue, networkQueue, cache and delivery, which is
        // how requests added to the queue reach these threads.
        queue.cacheDispatcher = new CacheDispatcher(queue.cacheQueue, queue.networkQueue, queue.cache, queue.delivery);
        queue.cacheDispatcher.start();
        // The array length fixes the number of network threads; each slot gets a fresh, started
        // NetworkDispatcher.
        for (int i = 0; i < queue.networkDispatchers.length; i++) {
            NetworkDispatcher networkDispatcher = new NetworkDispatcher(queue.networkQueue, queue.network, queue.cache, queue.delivery);
            queue.networkDispatchers[i] = networkDispatcher;
            networkDispatcher.start();
        }
        return queue;
    }

    /**
     * 通过字符串获取drawable资源ID
     */
    public static int getDrawableId(Context context, String resourceName) {
        Resources resources = context.getResources();
        // getIdentifier returns 0 when no drawable of that name exists in the app package; that
        // case is turned into a NotFoundException instead of being returned.
        int id = resources.getIdentifier(resourceName, "drawable", context.getPackageName());
        if (id == 0) {
            throw new Resources.NotFoundException(resourceName);
        }
        return id;
    }

    /**
     * 通过字符串获取动画资源ID
     */
    public static int getAnimId(Context context, String resourceName) {
        Resources resources = context.getResources();
        // Same zero check as getDrawableId, here for the "anim" resource type.
        int id = resources.getIdentifier(resourceName, "anim", context.getPackageName());
        if (id == 0) {
            throw new Resources.NotFoundException(resourceName);
        }
        return id;
    }

    /**
     * 获取应用名称
     */
    public static String getAppName(Context context) {
        try {
            PackageManager getPackageManager = context.getPackageManager();
            PackageInfo getPackageInfo2 = getPackageInfo2(context);
            // Looks up the label under the app's own package name; with null package info the name
            // is empty, the lookup throws, and the catch returns null. The cast also throws for a
            // label that is some other CharSequence, with the same result.
            String applicationLabel = (String) getPackageManager.getApplicationLabel(getPackageManager.getApplicationInfo(getPackageInfo2 == null ? "" : getPackageInfo2.packageName, 0));
            if (applicationLabel != null) {
                return applicationLabel;
            }
            // Only reached when getApplicationLabel returned null; falls back to the string
            // resource named by labelRes.
            PackageInfo getPackageInfo = getPackageInfo2(context);
            if (getPackageInfo == null) {
                return null;
            }
            return context.getResources().getString(getPackageInfo.applicationInfo.labelRes);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 获取app package和版本
     */
    public static String getPackageAndVersion(Context context) {
        try {
            PackageInfo getPackageInfo2 = getPackageInfo2(context);
            if (getPackageInfo2 != null) {
                StringBuilder sb = new StringBuilder();
                PackageInfo getPackageInfo = getPackageInfo2(context);
                // Result has the form packageName&versionName, e.g. package "a.b" at version "1.2"
                // gives "a.b&1.2"; any failure yields an empty string.
                return sb.append(getPackageInfo == null ? "" : getPackageInfo.packageName).append("&").append(getPackageInfo2.versionName).toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Returns info for the calling app's own package, or null when the lookup fails.
     */
    public static PackageInfo getPackageInfo2(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Minimal result object holding resultCode and desc; a put failure leaves it partly filled
     * rather than throwing.
     */
    public static JSONObject buildResultJson(String status, String desc)
    {
        JSONObject json = new JSONObject();
        try
        {
            json.put("resultCode", status);
            json.put("desc", desc);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Builds the auth result returned to callers and logs a copy with the token masked.
     */
    public static JSONObject buildAuthResult(String status, String desc, AuthParams authParams, JSONObject data)
    {
        JSONObject json = new JSONObject();
        try
        {
            // A non-numeric authType makes parseInt throw; the catch then returns what was already
            // put, here an empty object.
            int i = Integer.parseInt(authParams.getString("authType", "0"));
            int n = authParams.getInt("networktype", 0);
            String type = "";
            String d = "";
            // authType 3 selects a gateway result: networktype 3 maps to type "1" with the WIFI
            // description, any other network to "2"; every other authType maps to "0". E.g.
            // authType "3" with networktype 1 gives authType "2".
            if (i == 3)
            {
                if (n == 3)
                {
                    d = "WIFI下网关鉴权";
                    type = "1";
                }
                else
                {
                    d = "网关鉴权";
                    type = "2";
                }
            }
            else {
                d = "其他";
                type = "0";
            }
            json.put("resultCode", status);
            json.put("authType", type);
            json.put("authTypeDes", d);
            // Only status 103000 carries token and tokenExpiresIn from data, plus openId when
            // logintype is 1; every other status carries desc instead.
            if ("103000".equals(status))
            {
                if (1 == authParams.getInt("logintype", 0))
                {
                    String openId = authParams.getString("openId", "");
                    json.put("openId", openId);
                }
                String token = data.optString("token");
                String timeout = data.optString("tokenExpiresIn");

                json.put("token", token);
                json.put("tokenExpiresIn", timeout);
            }
            else
            {
                json.put("desc", desc);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        String logged = json.toString();
        // The mask is applied to a parsed copy of the string, so the returned json keeps the real
        // token while the log shows "***"; if re-parsing fails, nothing is logged after the
        // prefix.
        if (json.has("token")) {
            try {
                // 日志中隐藏token
                logged = new JSONObject(logged).put("token", "***").toString();
            } catch (JSONException e) {
                logged = "";
            }
        }
        Logger.log("AuthnResult", Strings.builder("返回参数:").append(logged).toString());

        return json;
    }

    /**
     * 获取SP中的int值
     */
    public static int getSsoConfigInt(String key, int d) {
        // Mode 0 is MODE_PRIVATE; the value is looked up under the MD5 hex of the key, matching
        // how putSsoString and putSsoAll store it.
        SharedPreferences sp = appContext.getSharedPreferences("ssoconfigs", 0);
        return sp.getInt(md5Key(key), d);
    }

    /**
     * 获取SP中的long值
     */
    public static long getSsoConfigLong(String key, long d) {
        SharedPreferences sp = appContext.getSharedPreferences("ssoconfigs", 0);
        return sp.getLong(md5Key(key), d);
    }

    /**
     * 获取SsoEditor对象
     */
    public static SsoEditor newSsoEditor() {
        SharedPreferences sp = appContext.getSharedPreferences("ssoconfigs", 0);
        return new SsoEditor(sp.edit());
    }

    /**
     * 获取时间字符串
     */
    public static String getCurrentTimestamp() {
        Date date = new Date(System.currentTimeMillis());
        // The pattern yields 17 digits: 4 for the year, 2 each for month, day, hour, minute and
        // second, and 3 for milliseconds, in the default time zone.
        return new SimpleDateFormat("yyyyMMddHHmmssSSS").format(date);
    }

    /**
     * MD5 Key
     */
    public static String md5Key(String key) {
        // Null and empty keys both map to an empty string, so they all share one preference entry.
        if (TextUtils.isEmpty(key)) {
            return "";
        }

        byte[] data;
        try {
            data = key.getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }

        return md5Hex(data);
    }

    /**
     * 获取SP中的String值
     */
    public static String getPrefString(String prefsName, String key, String defaultV) {
        SharedPreferences sp = appContext.getSharedPreferences(prefsName, 0);
        return sp.getString(md5Key(key), defaultV);
    }

    /**
     * 确定返回字节数组字符编码
     */
    public static String getCharsetFromHeaders(Map<String, String> headers, String defaultCharset) {
        String contentType = headers.get("Content-Type");

        if (contentType != null) {
            // The first segment is the media type and is skipped; e.g. "text/html; charset=utf-8"
            // yields "utf-8".
            String[] split = contentType.split(";");
            for (int i = 1; i < split.length; i++) {
                String pair = split[i].trim();
                String[] val = pair.split("=");
                // The parameter name must be exactly "charset" and split into two parts;
                // "Charset=..." or a value containing "=" falls through to defaultCharset.
                if (val.length == 2 && val[0].equals("charset")) {
                    return val[1];
                }
            }
        }

        return defaultCharset;
    }

    /**
     * 字节数组转换
     */
    public static String md5Hex(byte[] d) {
        // A null input and a digest failure both return an empty string rather than throwing.
        if (d == null) {
            return "";
        }

        MessageDigest md5;
        try {
            md5 = MessageDigest.getInstance("MD5");
            md5.update(d);
        } catch (Exception e) {
            return "";
        }

        // MD5 digests are 16 bytes, hex-encoded by HexUtils.
        byte[] mdBytes = md5.digest();

        return HexUtils.toHex(mdBytes);
    }

    /**
     * AES加密
     */
    public static String aesEncrypt(byte[] key, String data, byte[] iv) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(key, "AES");
            // CBC with PKCS5 padding needs a 16-byte IV, and the key must be a valid AES length of
            // 16, 24 or 32 bytes, or init throws and null is returned.
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            IvParameterSpec ivSpec = new IvParameterSpec(iv);
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);

            byte[] d = cipher.doFinal(data.getBytes("utf-8"));
            // Base64.DEFAULT wraps output lines and ends with a newline; aesDecrypt decodes with
            // the same flag.
            return Base64.encodeToString(d, Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * AES解密
     */
    public static String aesDecrypt(byte[] key, String data, byte[] iv) {
        try {
            // Any failure, including a wrong key or IV that breaks the padding check, is caught
            // and yields null.
            byte[] bytes = Base64.decode(data, Base64.DEFAULT);
            SecretKeySpec keySpec = new SecretKeySpec(key, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            IvParameterSpec ivSpec = new IvParameterSpec(iv);
            cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);

            byte[] d = cipher.doFinal(bytes);
            return new String(d, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Fixed success object using the same 103000 code that buildAuthResult treats as success.
     */
    public static JSONObject buildSuccessJson() {
        JSONObject response = new JSONObject();

        try {
            response.put("resultCode", "103000");
            response.put("desc", "true");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return response;
    }

    public static JSONObject putOperatorType(String resultCode, AuthParams params, JSONObject jsonObject) {
        String[] operator = new String[]{"未知", "移动", "联通", "电信"};
        try {
            String type = params.getString("operatortype", "0");
            // A nonzero numeric operatortype indexes the name table directly, e.g. "2" picks
            // operator[2]; "0" or empty falls back to index 1 when resultCode is 103000, else
            // index 0. Non-numeric values or values outside 0 to 3 throw, and operatorType is then
            // left unset.
            type = !"0".equals(type) && !TextUtils.isEmpty(type) ? operator[Integer.parseInt(type)] : "103000".equals(resultCode) ? operator[1] : operator[0];
            jsonObject.put("operatorType", type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * 获取本地ip地址
     */
    public static String[] getLocalIpAddresses(boolean onlyMobileDataIp) {
        // Index 0 holds the IPv4 list and index 1 the IPv6 list, each comma-separated; both start
        // empty, so a failure during enumeration still returns two empty strings.
        String[] result = new String[2];
        result[0] = "";
        result[1] = "";

        StringBuilder v6 = new StringBuilder();
        StringBuilder v4 = new StringBuilder();
        try {
            Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
            while (en.hasMoreElements()) {
                NetworkInterface nif = en.nextElement();
                // With onlyMobileDataIp, any interface whose name contains "wlan" in lower case is
                // skipped.
                if (onlyMobileDataIp && nif.getName().toLowerCase().contains("wlan")) {
                    continue;
                }

                Enumeration<InetAddress> inetAddresses = nif.getInetAddresses();
                while (inetAddresses.hasMoreElements()) {
                    InetAddress inetAddress = inetAddresses.nextElement();

                    // Loopback and link-local addresses are never reported.
                    if (!inetAddress.isLoopbackAddress() && !inetAddress.isLinkLocalAddress()) {
                        String addr = inetAddress.getHostAddress();
                        if (TextUtils.isEmpty(addr)) {
                            continue;
                        }

                        if (inetAddress instanceof Inet6Address) {
                            v6.append(addr);
                            v6.append(",");
                        } else if (inetAddress instanceof Inet4Address) {
                            v4.append(addr);
                            v4.append(",");
                        }
                    }
                }
            }
            // Strips the trailing comma left by the append loop, turning "a,b," into "a,b".
            if (!TextUtils.isEmpty(v6)) {
                v6 = v6.delete(v6.length() - 1, v6.length());
            }
            if (!TextUtils.isEmpty(v4)) {
                v4 = v4.delete(v4.length() - 1, v4.length());
            }
            result[0] = v4.toString();
            result[1] = v6.toString();
            Logger.log("UmcIPUtils", "onlyMobileDataIp " + onlyMobileDataIp + " IPV6 ip：" + v6.toString());
            Logger.log("UmcIPUtils", "onlyMobileDataIp " + onlyMobileDataIp + " IPV4 ip：" + v4.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 获取指定SP的SsoEditor对象
     */
    public static SsoEditor getPrefsEditor(String prefsName) {
        SharedPreferences sp = appContext.getSharedPreferences(prefsName, 0);
        return new SsoEditor(sp.edit());
    }

    /**
     * 获取SP中的String值
     */
    public static String getSsoString(String key, String defaultV) {
        SharedPreferences sp = appContext.getSharedPreferences("ssoconfigs", 0);
        return sp.getString(md5Key(key), defaultV);
    }

    /**
     * 根据响应头生成Cache.Entry实例
     */
    public static Cache.Entry parseCacheHeaders(ResponseData response) {
        long now = System.currentTimeMillis();
        Map<String, String> headers = response.headers;

        String dateValue = headers.get("Date");
        long date = dateValue != null ? parseHttpDate(dateValue) : 0L;

        long maxAge = 0L;
        long staleWhileRevalidate = 0L;

        boolean hasCacheControl = false;
        boolean mustRevalidate = false;
        String cacheControl = headers.get("Cache-Control");

        if (cacheControl != null) {
            hasCacheControl = true;
            String[] token = cacheControl.split(",");

            for (int i = 0; i < token.length; i++) {
                String t = token[i].trim();
                // Either no-cache or no-store anywhere in Cache-Control means no entry is built
                // and null is returned.
                if (t.equals("no-cache") || t.equals("no-store")) {
                    return null;
                } else if (t.startsWith("max-age=")) {
                    try {
                        // The substring offsets skip the 8 characters of "max-age=" and the 23 of
                        // "stale-while-revalidate="; an unparseable number leaves the value at 0.
                        maxAge = Long.parseLong(t.substring(8));
                    } catch (Exception e) {
                    }
                } else if (t.startsWith("stale-while-revalidate=")) {
                    try {
                        staleWhileRevalidate = Long.parseLong(t.substring(23));
                    } catch (Exception e) {
                    }
                } else if (t.equals("must-revalidate")) {
                    mustRevalidate = true;
                } else if (t.equals("proxy-revalidate")) {
                    mustRevalidate = true;
                }
            }
        }

        long serverExpires = 0L;
        String serverExpiresValue = headers.get("Expires");
        if (serverExpiresValue != null) {
            serverExpires = parseHttpDate(serverExpiresValue);
        }

        long softExpire = 0;
        long entryExpire = 0;
        long lastModified = 0;

        String lastModifiedVal = headers.get("Last-Modified");
        if (lastModifiedVal != null) {
            lastModified = parseHttpDate(lastModifiedVal);
        }

        String etag;
        etag = headers.get("ETag");

        // Cache-Control takes precedence over Expires. Example: max-age=60 with
        // stale-while-revalidate=30 gives softTtl now+60000 and ttl now+90000, or ttl equal to
        // softTtl when must-revalidate or proxy-revalidate is present.
        if (hasCacheControl) {
            softExpire = now + (maxAge * 1000);
            entryExpire = mustRevalidate ? softExpire : softExpire + (staleWhileRevalidate * 1000);
        } else if (date > 0L && serverExpires >= date) {
            softExpire = now + (serverExpires - date);
            entryExpire = softExpire;
        }

        // serverDate and lastModified stay 0 when their headers are absent or unparseable.
        Cache.Entry entry = new Cache.Entry();
        entry.data = response.data;
        entry.etag = etag;
        entry.ttl = entryExpire;
        entry.softTtl = softExpire;
        entry.serverDate = date;
        entry.lastModified = lastModified;
        entry.responseHeaders = headers;

        return entry;
    }

    /**
     * 解析日期字符串
     */
    public static long parseHttpDate(String date) {
        long t;
        try {
            // Apache DateUtils parses the standard HTTP date formats; an unparseable string gives
            // 0, the same value used for a missing header.
            t = DateUtils.parseDate(date).getTime();
        } catch (DateParseException e) {
            t = 0L;
        }
        return t;
    }

    /**
     * 设置设置SP String值
     */
    public static void putSsoString(String key, String val) {
        SharedPreferences sp = appContext.getSharedPreferences("ssoconfigs", 0);
        // commit() writes synchronously, so this blocks until the value is stored.
        sp.edit().putString(md5Key(key), val).commit();
    }

    /**
     * 设置SP map值
     */
    public static void putSsoAll(Map<String, Object> h) {
        // Null or empty maps return before the preferences are opened.
        if (null == h || h.isEmpty()) {
            return;
        }
        SharedPreferences sp = appContext.getSharedPreferences("ssoconfigs", 0);
        SharedPreferences.Editor editor = sp.edit();
        Set<String> sets = h.keySet();
        for (String key : sets) {
            Object obj = h.get(key);
            String md5Key = md5Key(key);
            // Only String, Integer, Long and Boolean values are written; other types, and null
            // values, are skipped without error.
            if (obj instanceof String) {
                editor.putString(md5Key, (String) obj);
            } else if (obj instanceof Integer) {
                editor.putInt(md5Key, (Integer) obj);
            } else if (obj instanceof Long) {
                editor.putLong(md5Key, (Long) obj);
            } else if (obj instanceof Boolean) {
                editor.putBoolean(md5Key, (Boolean) obj);
            }
        }
        // All entries go in one commit, so they are written together.
        editor.commit();
    }

    /**
     * 生成Random数组
     */
    public static byte[] generateRandomBytes() {
        SecureRandom random = new SecureRandom();
        // 16 bytes, the AES block size, so the result can serve as the IV for aesEncrypt.
        byte[] randomBytes = new byte[16];
        random.nextBytes(randomBytes);
        return randomBytes;
    }
}
