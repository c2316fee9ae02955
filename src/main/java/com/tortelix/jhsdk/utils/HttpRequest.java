package com.tortelix.jhsdk.utils;

import android.content.Context;
import android.os.AsyncTask;

import com.tortelix.jhsdk.interfaces.RequestListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import javax.net.ssl.HttpsURLConnection;

public class HttpRequest {

    public static final String PARAMETERS_SEPARATOR = "&";
    public static final String EQUAL_SIGN = "=";
    private static final int TIMEOUT_IN_MILLIONS = 15 * 1000;
    public static final String HTTP_USER_AGENT = "User-Agent";

    private Context mContext;
    private static HttpRequest httpRequest = null;
    private ScheduledExecutorService scheduler;
    private static String userAgent;

    private HttpRequest(Context context) {
        mContext = context.getApplicationContext();
        scheduler = Executors.newSingleThreadScheduledExecutor();
        userAgent = DeviceUtils.getCurrentUserAgent(context);
    }

    public static HttpRequest getHttpRequest(Context context) {
        if (httpRequest == null) {
            httpRequest = new HttpRequest(context);
        }
        return httpRequest;
    }

    public final ScheduledExecutorService getScheduler() {
        return scheduler;
    }

    public String doGet(String reqUrl) {
        HttpURLConnection connection = null;
        URL url = null;
        InputStream inputStream = null;
        ByteArrayOutputStream baos = null;
        try {
            // the encoded result is not used; the request goes to the URL as given
            StringUtils.utf8Encode(reqUrl);
            url = new URL(reqUrl);
            if (reqUrl.startsWith("https://")) {
                connection = (HttpsURLConnection) url.openConnection();
            } else {
                connection = (HttpURLConnection) url.openConnection();
            }
            connection.setReadTimeout(TIMEOUT_IN_MILLIONS);
            connection.setConnectTimeout(TIMEOUT_IN_MILLIONS);
            connection.setRequestMethod("GET");
            connection.setRequestProperty("accept", "*/*");
            connection.setRequestProperty("connection", "Keep-Alive");
            connection.setRequestProperty(HTTP_USER_AGENT, userAgent);
            if (connection.getResponseCode() == HttpURLConnection.HTTP_NOT_MODIFIED || connection.getResponseCode() == HttpURLConnection.HTTP_OK || connection.getResponseCode() == HttpURLConnection.HTTP_NO_CONTENT || connection.getResponseCode() == HttpURLConnection.HTTP_BAD_REQUEST) {
                inputStream = connection.getInputStream();
                baos = new ByteArrayOutputStream();
                int i = -1;
                byte[] byteBuffer = new byte[128];
                while ((i = inputStream.read(byteBuffer)) != -1) {
                    baos.write(byteBuffer, 0, i);
                }
                baos.flush();
                return baos.toString();
            } else {
                throw new RuntimeException(" responseCode is not 304 ... ");
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
            }

            try {
                if (baos != null) {
                    baos.close();
                }
            } catch (IOException e) {
            }
            try {
                if (connection != null) {
                    connection.disconnect();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    private class HttpRequestAsyncTask extends AsyncTask<String, Void, String> {
        RequestListener requestListener;

        public HttpRequestAsyncTask(RequestListener requestListener) {
            this.requestListener = requestListener;
        }

        @Override
        protected String doInBackground(String... params) {
            if (StringUtils.isEmpty(params.toString())) {
                return null;
            }
            return doGet(params[0]);
        }

        @Override
        protected void onPostExecute(String string) {
            if (requestListener != null) {
                requestListener.onSuccess(string);
            }
        }
    }

    public void doGetRequest(String url, RequestListener listener) {
        new HttpRequestAsyncTask(listener).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
    }
}
