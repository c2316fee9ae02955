/*
 * Wraps HttpURLConnection for simple GET and form POST requests that return the response body as a
 * String. The doGetAsyn and doPostAsyn methods hand the work to an AsyncTask on the shared thread
 * pool, and the result comes back through CallBack on the main thread. joinParas turns a parameter
 * map into a query or form string, which doGet sends as part of the URL and doPost writes as the
 * body. One static user agent, set through setUserAgent, is sent with every request made after it
 * is set.
 */
package com.tortelix.jhsdk.utils;

import android.os.AsyncTask;
import androidx.annotation.Keep;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * HttpUtils框架HttpUtils基类，封装了Http连接回调，post,get访问等
 */
public class HttpUtils {

    public static final String EQUAL_SIGN = "=";
    public static final String PARAMETERS_SEPARATOR = "&";
    public static final String HTTP_USER_AGENT = "User-Agent";
    /**
     * Used as both the connect timeout and the read timeout, in milliseconds, for GET and POST
     * alike, so a stalled request can take up to about 30 seconds in total.
     */
    private static final int TIMEOUT_IN_MILLIONS = 15000;
    /**
     * Static and shared by all requests; setUserAgent should be called before the first request,
     * because whatever value is held at connect time is the one sent.
     */
    private static String userAgent;


    /**
     * Called with the body text, or with null when doGet fails; doPost instead returns an empty or
     * partial string when it fails.
     */
    public interface CallBack {
        void onRequestComplete(String result);
    }

    /**
     * Runs doGet on a worker thread and passes its result to the callback in onPostExecute, which
     * AsyncTask runs on the main thread.
     */
    private static class HttpRequestAsyncTask extends AsyncTask<String, Void, String> {
        private CallBack callBack;

        public HttpRequestAsyncTask(CallBack callBack) {
            this.callBack = callBack;
        }

        @Keep
        @Override
        protected String doInBackground(String... urls) {
            if (StringUtils.isEmpty(urls.toString())) {
                return null;
            }
            // Only the first argument is used; doGetAsyn always passes exactly one URL.
            return doGet(urls[0]);
        }

        @Keep
        @Override
        protected void onPostExecute(String result) {
            if (callBack != null) {
                callBack.onRequestComplete(result);
            }
        }
    }

    private static class HttpPostAsyncTask extends AsyncTask<String, Void, String> {
        private CallBack callBack;

        public HttpPostAsyncTask(CallBack callBack) {
            this.callBack = callBack;
        }

        @Keep
        @Override
        protected String doInBackground(String... params) {
            // The varargs array is url first and form body second; the body is null when
            // doPostAsyn got a null or empty map.
            if (params == null) {
                return null;
            }
            return doPost(params[0], params[1]);
        }

        @Override
        protected void onPostExecute(String result) {
            if (callBack != null) {
                callBack.onRequestComplete(result);
            }
        }
    }


    public static void setUserAgent(String mUserAgent) {
        userAgent = mUserAgent;
    }


    /**
     * Builds the full URL before starting the task, so the logged URL is the one requested: base
     * "path" with {a=1, b=2} becomes "path?a=1&b=2", and a null or empty map leaves the URL
     * unchanged.
     */
    public static void doGetAsyn(String url, Map<String, Object> params, CallBack callBack) {
        if (params != null && params.size() != 0) {
            url += "?" + joinParas(params);
        }
        LogUtils.i(url);

        HttpRequestAsyncTask task = new HttpRequestAsyncTask(callBack);
        // THREAD_POOL_EXECUTOR lets several requests run at the same time instead of queueing on
        // AsyncTask's serial default executor.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
    }

    /**
     * 异步的Post请求
     *
     * @param params 请求的参数
     */
    public static void doPostAsyn(String url, Map<String, Object> params,
                                  CallBack callBack) throws Exception {
        HttpPostAsyncTask task = new HttpPostAsyncTask(callBack);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url, joinParas(params));
    }


    /**
     * Values are added through their toString form with no URL encoding, and pairs follow the
     * map's iteration order. A null or empty map gives null, not "".
     */
    public static String joinParas(Map<String, Object> paras) {
        if (paras == null || paras.size() == 0) {
            return null;
        }
        StringBuilder buffer = new StringBuilder();
        Set<Map.Entry<String, Object>> elements = paras.entrySet();
        Iterator<Map.Entry<String, Object>> iterator = elements.iterator();

        while (iterator.hasNext()) {
            Map.Entry<String, Object> entry = iterator.next();
            buffer.append(entry.getKey()).append(EQUAL_SIGN).append(entry.getValue());
            // Adds the separator only when another entry follows, so the string never ends with
            // "&".
            if (iterator.hasNext()) {
                buffer.append(PARAMETERS_SEPARATOR);
            }
        }

        return buffer.toString();
    }


    /**
     * Returns the body on success, "" for an empty URL, and null on any exception, which includes
     * a status outside the accepted set.
     */
    private static String doGet(String url) {
        InputStream is = null;
        ByteArrayOutputStream os = null;
        String result = "";

        try {

            if (TextUtils.isEmpty(url)) {
                return "";
            }

            // Strips every space before the URL is encoded and opened.
            url = url.replaceAll(" ", "");

            HttpURLConnection conn;
            URL urlLink;
            // The prefix check is case-sensitive, so only a lowercase "https" goes through
            // HttpsURLConnectionHelp.
            if (url.startsWith("https")) {
                conn = HttpsURLConnectionHelp.getHttpsConnection(StringUtils.utf8Encode(url));
            } else {
                urlLink = new URL(StringUtils.utf8Encode(url));
                conn = (HttpURLConnection) urlLink.openConnection();

            }

            conn.setReadTimeout(TIMEOUT_IN_MILLIONS);
            conn.setConnectTimeout(TIMEOUT_IN_MILLIONS);
            conn.setRequestMethod("GET");
            conn.setRequestProperty("accept", "*/*");
            conn.setRequestProperty("connection", "Keep-Alive");
            conn.setRequestProperty(HTTP_USER_AGENT, userAgent);
            LogUtils.i("HttpUtils", "responseCode====" + conn.getResponseCode());
            // Only 304, 200, 204 and 400 lead to reading the stream.
            if (conn.getResponseCode() == HttpURLConnection.HTTP_NOT_MODIFIED
                    || conn.getResponseCode() == HttpURLConnection.HTTP_OK
                    || conn.getResponseCode() == 204
                    || conn.getResponseCode() == 400) {
                is = conn.getInputStream();
            } else {
                // The catch below turns this into a null return.
                throw new RuntimeException(" responseCode is not 304 ... ");
            }
            os = new ByteArrayOutputStream();
            byte[] buffer = new byte[128];
            int length;
            while ((length = is.read(buffer)) != -1) {
                os.write(buffer, 0, length);
            }
            os.flush();

            // Decodes the collected bytes with the platform default charset.
            result = os.toString();

        } catch (Exception e) {
            return null;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                }
            }
        }
        return result;
    }



    /**
     * Sends the string as an urlencoded form body and returns the response lines joined together.
     * Exceptions are swallowed, so a failed call returns "" or whatever had been read up to that
     * point.
     */
    private static String doPost(String url, String param) {
        PrintWriter out = null;
        BufferedReader in = null;
        String result = "";
        LogUtils.i("url===" + url);
        LogUtils.i("param====" + param);

        try {

            HttpURLConnection conn;
            if (url.startsWith("https")) {
                conn = HttpsURLConnectionHelp.getHttpsConnection(StringUtils.utf8Encode(url));
            } else {
                URL realUrl = new URL(StringUtils.utf8Encode(url));
                // 打开和URL之间的连接
                conn = (HttpURLConnection) realUrl.openConnection();

            }


            conn.setRequestProperty("accept", "*/*");
            conn.setRequestProperty("connection", "Keep-Alive");
            conn.setRequestProperty(HTTP_USER_AGENT, userAgent);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type",
                    "application/x-www-form-urlencoded");
            conn.setRequestProperty("charset", "utf-8");

            conn.setUseCaches(false);

            // setDoOutput(true) must come before getOutputStream, which is called below when a
            // body is present.
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setReadTimeout(TIMEOUT_IN_MILLIONS);
            conn.setConnectTimeout(TIMEOUT_IN_MILLIONS);

            // A null or blank param sends no body, and the response is still read.
            if (param != null && !"".equals(param.trim())) {

                // 获取URLConnection对象对应的输出流
                out = new PrintWriter(conn.getOutputStream());

                // 发送请求参数
                out.print(param);

                // flush输出流的缓冲
                out.flush();
            }

            // 定义BufferedReader输入流来读取URL的响应
            in = new BufferedReader(new InputStreamReader(
                    conn.getInputStream()));
            String line;
            while ((line = in.readLine()) != null) {
                // readLine drops line breaks, so a multi-line response comes back as one line.
                result += line;
            }


        } catch (Exception e) {
        }
        // 使用finally块来关闭输出流、输入流
        finally {
            // Both streams are closed in the same try, so an IOException from closing the writer
            // skips closing the reader.
            try {
                if (out != null) {
                    out.close();
                }
                if (in != null) {
                    in.close();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        return result;

    }
}
