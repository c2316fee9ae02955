/*
 * Process-wide HTTP client. init creates the single instance, which sets up an OkHttpClient with
 * 60-second timeouts, a cookie jar, two interceptors and a certificate read from the assets, and
 * starts the "HTTP_WORK" handler thread. callRequest checks connectivity, then on that worker
 * thread turns a NetRequest into an OkHttp Request (URL with query pairs, headers, cookie, and a
 * GET or one of four POST body kinds) and enqueues it through executeRequest. Responses are parsed
 * on OkHttp's callback thread, and results and failures are posted to the main thread. An
 * expired-token result also logs the user out and opens the login screen.
 */
package com.ellelor.lnkfun.http;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.blankj.utilcode.util.AppUtils;
import com.ellelor.lnkfun.activity.ActivityLogin;
import com.ellelor.lnkfun.common.MoquContext;
import com.ellelor.lnkfun.entity.LogBean;
import com.ellelor.lnkfun.event.MQEventBus;
import com.ellelor.lnkfun.http.bean.ResultEntity;
import com.ellelor.lnkfun.http.callback.ResultCallback;
import com.ellelor.lnkfun.http.exception.InternalException;
import com.ellelor.lnkfun.http.parser.GsonParser;
import com.ellelor.lnkfun.manager.TransactionDataManager;
import com.ellelor.lnkfun.util.LogUtil;
import com.ellelor.lnkfun.util.NetworkUtil;
import com.ellelor.lnkfun.util.PhoneUtil;
import com.youzan.androidsdk.YouzanSDK;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateFactory;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.apache.http.NameValuePair;
import org.greenrobot.eventbus.EventBus;

public final class MoQuHttpClient {

    private Context mContext;
    private PersistentCookieStore mCookieStore;
    private OkHttpClient client;
    /**
     * Static, and created by the single constructor run; callRequest posts all request building to
     * this handler, which runs on the HTTP_WORK thread.
     */
    private static Handler mWorkHandler;
    private Handler mMainHandler;
    private static HandlerThread mWorkThread;
    /**
     * SimpleDateFormat keeps mutable parse state, so each thread that parses a Date header gets
     * its own instance, created on first use through getDefaultDateFormat.
     */
    private ThreadLocal<SimpleDateFormat> localDateFormat;
    private static MoQuHttpClient mInstance;
    public static final SimpleDateFormat DEFAULT_DATE_FORMAT = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.ENGLISH);
    public SimpleDateFormat dateFormat;
    /**
     * serverTime is the server clock from the last parsed Date header, and systemTime is
     * elapsedRealtime at that moment; getDateTime extrapolates from the pair, and a serverTime of
     * 0 means no header has been parsed yet.
     */
    private long serverTime;
    private long systemTime;

    public static final String FILE = "FILE";
    public static final String JSON = "JSON";
    public static final String VALUE_NAME = "VALUE_NAME";
    public static final String FILE_BASE64 = "FILE_BASE64";


    private MoQuHttpClient(Context context) {
        mContext = context;
        mCookieStore = new PersistentCookieStore(mContext);
        client = new OkHttpClient();
        // Interceptors run in the order they are added, so CommonHeaderInterceptor has set its
        // headers before TokenInterceptor sees the request.
        client = client.newBuilder().connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .cookieJar(new PersistentCookieJar())
                .addInterceptor(new CommonHeaderInterceptor())
                .addInterceptor(new TokenInterceptor())
                .build();

        LogUtil.d("----------MoQuHttpClient.newBuilder------------");
        mMainHandler = new Handler(Looper.getMainLooper());
        mWorkThread = new HandlerThread("HTTP_WORK");
        mWorkThread.start();
        mWorkHandler = new Handler(mWorkThread.getLooper());
        try {
            // If the asset cannot be opened, the exception is only printed and the client keeps
            // its default TLS setup.
            setCertificates(context.getAssets().open("srca.cer"));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Enqueues the request asynchronously, so the callbacks below run on OkHttp's dispatcher
     * thread. Every delivery to the ResultCallback is then posted to mMainHandler, so callers
     * receive results on the UI thread.
     */
    private final void executeRequest(final Request request, final GsonParser paser, final ResultCallback callback) {
        client.newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                if (MoquContext.IS_DEBUG) {
                    // Debug log entries are inserted at index 0, so the newest entry comes first.
                    TransactionDataManager.getInstance().logBeanList.add(0, new LogBean(e.getMessage(), request));
                }
                onHttpFailure(call.request(), e, callback);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The Date header is read from every response, including failed statuses, before
                // the status is checked.
                String date = response.header("Date");
                if (!TextUtils.isEmpty(date)) {
                    try {
                        // The parsed value is epoch milliseconds; an unparsable header is ignored
                        // and leaves the previous serverTime/systemTime pair in place.
                        serverTime = getDefaultDateFormat().parse(date).getTime();
                        systemTime = SystemClock.elapsedRealtime();
                    } catch (ParseException ex) {
                    }
                }
                if (response.code() == 200) {
                    // Only status 200 counts as success; any other code, including other 2xx
                    // codes, takes the failure branch below. string() reads the whole body and
                    // closes it.
                    final String responStr = response.body().string();
                    if (MoquContext.IS_DEBUG) {
                        TransactionDataManager.getInstance().logBeanList.add(0, new LogBean(responStr, response.request()));
                    }
                    try {
                        // Without a parser the raw response string is delivered to onSuccess.
                        if (paser == null) {
                            mMainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onSuccess(responStr);
                                }
                            });

                        } else {
                            final Object object = paser.jsonParse(responStr);

                            // For an expired token, the 401 failure is posted to the callback
                            // first, then the local session is cleared and a logout event is
                            // broadcast. These steps run on the OkHttp callback thread.
                            if(object instanceof ResultEntity && ((ResultEntity)object).isTokenExpire()){
                                onHttpFailure(request, new InternalException(401, "token过期"), callback);
                                Context context = MoquContext.getInstance();
                                YouzanSDK.userLogout(context);
                                PhoneUtil.saveUserData(context, null);
                                MoquContext.getInstance().clearCache();
                                EventBus.getDefault()
                                        .post(new MQEventBus.LoginOutEvent());

                                Intent mainIntent = new Intent(context, ActivityLogin.class);
                                // FLAG_ACTIVITY_NEW_TASK is needed when an activity is started
                                // from a Context that is not an Activity.
                                mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(mainIntent);
                            }else {
                                mMainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.onSuccess(object);
                                    }
                                });
                            }


                        }
                    } catch (Exception e) {
                        // This catch covers jsonParse and the logout steps; exceptions thrown
                        // inside onSuccess happen later on the main thread and are not caught
                        // here.
                        onHttpFailure(request, e, callback);
                    }

                } else {
                    // The unread body is closed so the connection is released.
                    response.body().close();
                    if (MoquContext.IS_DEBUG) {
                        int code = response.code();
                        String message = response.message();
                        TransactionDataManager.getInstance().logBeanList.add(0, new LogBean("code:" + code + "\nmessage:" + message, response.request()));
                    }
                    // Every non-200 status reaches the callback as an InternalException carrying
                    // the status code and reason phrase.
                    if (response.code() >= 400 && response.code() <= 504) {
                        onHttpFailure(request, new InternalException(response.code(), response.message()), callback);
                    } else {
                        onHttpFailure(request, new InternalException(response.code(), response.message()), callback);
                    }
                }
            }
        });
    }

    private SimpleDateFormat getDefaultDateFormat() {
        // Double-checked lazy creation with client as the lock, so the ThreadLocal is created only
        // once even if several threads call this together.
        if (localDateFormat == null) {
            synchronized (client) {
                if (localDateFormat == null) {
                    localDateFormat = new ThreadLocal<SimpleDateFormat>() {
                        protected SimpleDateFormat initialValue() {
                            return new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.ENGLISH);
                        }
                    };
                }
            }
        }
        return localDateFormat.get();
    }

    /**
     * Server time now, estimated from the monotonic clock so that changes to the device clock do
     * not affect it. For example, with serverTime 1,000,000, systemTime 5,000 and elapsedRealtime
     * now 8,000, it returns 1,003,000. Returns 0 until a Date header has been parsed.
     */
    public long getDateTime() {
        if (serverTime == 0) {
            return 0;
        }
        return (SystemClock.elapsedRealtime() - systemTime) + serverTime;
    }

    public void setDateFormat(SimpleDateFormat formateter) {
        dateFormat = formateter;
    }

    public static MoQuHttpClient getInstance() {
        // Fails with a NullPointerException carrying this message until init has been called.
        return Objects.requireNonNull(mInstance, "HeXunHttpClient not init");
    }

    /**
     * Failures are posted to the main thread, just like successes, so callers handle both on the
     * UI thread.
     */
    private void onHttpFailure(final Request request, final Exception e, final ResultCallback callback) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(e);
            }
        });
    }

    /**
     * Only the first call creates the instance; the Context given on later calls is ignored.
     */
    public static void init(Context context) {
        if (mInstance == null) {
            synchronized (MoQuHttpClient.class) {
                if (mInstance == null) {
                    mInstance = new MoQuHttpClient(context);
                }
            }
        }
    }

    /**
     * Puts each certificate stream into a fresh KeyStore under the aliases "0", "1", and so on,
     * and builds a TLS context whose trust managers trust those entries. It then rebuilds client
     * to use that socket factory. client is reassigned only in the last step, so any exception
     * leaves the previous client unchanged.
     */
    private void setCertificates(InputStream... certificates) {
        try {
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // load(null) initialises an empty store; setCertificateEntry can only be called after
            // it.
            keyStore.load(null);
            int index = 0;
            for (InputStream certificate : certificates) {
                keyStore.setCertificateEntry(Integer.toString(index++),
                        certificateFactory.generateCertificate(certificate));
                if (certificate != null) {
                    certificate.close();
                }
            }

            SSLContext sslContext = SSLContext.getInstance("TLS");
            TrustManagerFactory trustManagerFactory =
                    TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init(keyStore);
            sslContext.init(null, trustManagerFactory.getTrustManagers(), new SecureRandom());
            client = client.newBuilder().sslSocketFactory(sslContext.getSocketFactory(), (X509TrustManager) trustManagerFactory.getTrustManagers()[0]).build();
        } catch (Exception e) {
        }
    }

    private URI urlWrapper(URI uri, List<NameValuePair> pairs) {
        StringBuilder query = new StringBuilder(uri.toString());
        if (pairs != null) {
            int size = pairs.size();
            if (size > 0) {
                query.append("?");
            }
            int index = 0;
            for (NameValuePair pair : pairs) {
                query.append(String.format("%1$s=%2$s", pair.getName(), URLEncoder.encode(pair.getValue())));

                // The pre-increment puts "&" between pairs but not after the last one: with 2
                // pairs, it is appended after the first (2 > 1) and not after the second (2 > 2
                // fails).
                if (size > ++index) {
                    query.append("&");
                }
            }
        }
        try {
            uri = new URI(query.toString());
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        return uri;
    }

    /**
     * Passes no parser, so a successful response is delivered to onSuccess as the raw body string.
     */
    public void callRequest(final NetRequest netRequest, final ResultCallback callback) {
        callRequest(netRequest, null, callback);
    }

    public void setCookie(URI uri, Map<String, String> cookies) {
        mCookieStore.setCookie(mContext, uri, cookies);
    }

    public void clearCookie() {
        mCookieStore.clearCookie(mContext);
    }

    public boolean hasCookie() {
        return mCookieStore.hasCookie();
    }

    /**
     * Builds a separate client, not the singleton, with 30-second timeouts given in milliseconds,
     * the socket factory and trust manager from the helpers below, the default hostname verifier
     * and retry on connection failure.
     */
    public static OkHttpClient getNoCheckOkHttpClient3() {
        final SSLSocketFactory sslSocketFactory = getNoCheckSSLSocketFactory();
        final HostnameVerifier hostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
        X509TrustManager x509TrustManager = getTrustManager();

        OkHttpClient client = new OkHttpClient();
        client = client.newBuilder().connectTimeout(TimeUnit.SECONDS.toMillis(30), TimeUnit.MILLISECONDS)
                .readTimeout(TimeUnit.SECONDS.toMillis(30), TimeUnit.MILLISECONDS)
                .writeTimeout(TimeUnit.SECONDS.toMillis(30), TimeUnit.MILLISECONDS)
                .sslSocketFactory(sslSocketFactory, x509TrustManager)
                .hostnameVerifier(hostnameVerifier)
                .retryOnConnectionFailure(true)
                .build();
        return client;
    }

    public static SSLSocketFactory getNoCheckSSLSocketFactory() {
        try {
            //获取系统默认的证书信任管理器。
            final TrustManager[] trustAllCerts = new TrustManager[]{
                    getTrustManager()
            };

            //安装上面配置的管理器
            final SSLContext sslContext = SSLContext.getInstance("SSL");
            // The context is initialised with the system default X509 trust manager from
            // getTrustManager; any failure is rethrown unchecked.
            sslContext.init(null, trustAllCerts, new SecureRandom());
            //根据上面配置的管理器来创建一个ssl socket工厂
            final SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();
            return sslSocketFactory;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static X509TrustManager getTrustManager() {
        try {
            TrustManagerFactory trustManagerFactory =
                    TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the platform's default CA store; the first
            // X509TrustManager it offers is returned.
            trustManagerFactory.init((KeyStore) null);
            for (TrustManager trustManager : trustManagerFactory.getTrustManagers()) {
                if (trustManager instanceof X509TrustManager) {
                    return (X509TrustManager) trustManager;
                }
            }
            throw new IllegalStateException("No X509TrustManager available");
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    public void callRequest(final NetRequest request, final GsonParser parser, final ResultCallback callback) {
        // This check runs on the caller's thread, so a missing network calls onFailure directly
        // there instead of posting it to the main thread.
        if (!NetworkUtil.isNetworkAvailable(mContext)) {
            callback.onFailure(new InternalException("网络不可用"));
            return;
        }
        Runnable requst = new Runnable() {
            @Override
            public void run() {
                // The query pairs go into the URL for every method, POST included.
                URI uri = urlWrapper(request.getUri(), request.getNameValuePairs());
                // The stored cookie is looked up by the host of the request's URI.
                String cookie = mCookieStore.getCookie(request.getUri().getHost());

                Request.Builder requestBuilder = new Request.Builder();
                Headers postHeaders = request.getHeaders();
                // Caller-supplied headers are copied first, and the common headers are appended
                // after them; CommonHeaderInterceptor later replaces same-named values with its
                // own.
                if(postHeaders != null)requestBuilder.headers(postHeaders);

                requestBuilder.addHeader("deviceId", PhoneUtil.getDeviceId(MoquContext.getInstance()));
                requestBuilder.addHeader("platform", "android");
                requestBuilder.addHeader("osVersion", Build.VERSION.SDK_INT+"");
                requestBuilder.addHeader("version", AppUtils.getAppVersionName());
                // header() rather than addHeader(), so any caller-supplied uuid is replaced
                // instead of duplicated.
                requestBuilder.header("uuid", PhoneUtil.getUUid());
                if (MoquContext.getInstance().isLogin()) {
                    requestBuilder.addHeader("token", MoquContext.getInstance().getToken());
                }


                // A Cookie header is added only when a cookie is stored for the host.
                if (TextUtils.isEmpty(cookie)) {

                } else {
                    requestBuilder.addHeader("Cookie", cookie);
                }

                Request httpRequest = null;
                RequestBody requestBody = null;
                if (BaseNetworkApi.HTTP_GET.equals(request.getMethod())) {
                    httpRequest = requestBuilder
                            .url(uri.toString())
                            .build();
                } else if (BaseNetworkApi.HTTP_POST.equals(request.getMethod())) {
                    // JSON sends getPostBody as an application/json UTF-8 body.
                    if (JSON.equals(request.getMediaType())) {
                        requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), request.getPostBody());
                    } else if (VALUE_NAME.equals(request.getMediaType())) {
                        FormBody.Builder formBuilder = new FormBody.Builder();
                        if (request.getPostParams() != null) {
                            for (NameValuePair valuePair : request.getPostParams()) {
                                // Pairs with an empty name or value are dropped, so [a=1, b=""]
                                // sends only a=1.
                                if (TextUtils.isEmpty(valuePair.getName()) || TextUtils.isEmpty(valuePair.getValue())) {
                                    continue;
                                }
                                formBuilder.add(valuePair.getName(), valuePair.getValue());
                            }
                        }
                        requestBody = formBuilder.build();
                    } else if (FILE_BASE64.equals(request.getMediaType())) {
                        RequestBody fileBody;
                        // In-memory file data takes precedence over the file path here; the body
                        // is wrapped so the upload listener receives progress.
                        if (request.getFileData() != null) {
                            fileBody = new Base64FileRequestBuilder(request.getFileData(), request.getFileKey())
                                    .setPostParams(request.getPostParams())
                                    .build();
                        } else {
                            File file = new File(request.getFilePath());
                            fileBody = new Base64FileRequestBuilder(file, request.getFileKey())
                                    .setPostParams(request.getPostParams())
                                    .build();
                        }
                        requestBody = new ProgressRequestBody(fileBody, request.getUploadProgressListener());

                    } else if (FILE.equals(request.getMediaType())) {

                        MultipartBody.Builder multiBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
                        if (request.getPostParams() != null) {
                            for (NameValuePair valuePair : request.getPostParams()) {
                                // Unlike the VALUE_NAME branch, every pair is added, including
                                // pairs with empty values.
                                multiBuilder.addFormDataPart(valuePair.getName(), valuePair.getValue());
                            }
                        }
                        MultipartBody multibody;
                        // Here a file path takes precedence over in-memory data. Bytes are sent
                        // under the fixed file name "image.jpg", and with neither, only the form
                        // fields are sent.
                        if (!TextUtils.isEmpty(request.getFilePath())) {
                            File file = new File(request.getFilePath());
                            multibody = multiBuilder.addPart(
                                    Headers.of("Content-Disposition", "form-data; name=\"" + request.getFileKey() + "\";filename=\"" + file.getName() + "\""),
                                    RequestBody.create(MediaType.parse("application/octet-stream"), file)).build();
                        } else if (request.getFileData() != null) {
                            multibody = multiBuilder.addPart(
                                    Headers.of("Content-Disposition", "form-data; name=\"" + request.getFileKey() + "\";filename=\"image.jpg\""),
                                    RequestBody.create(MediaType.parse("application/octet-stream"), request.getFileData(), 0, request.getFileData().length)).build();
                        } else {
                            multibody = multiBuilder.build();
                        }
                        requestBody = new ProgressRequestBody(multibody, request.getUploadProgressListener());

                    }

                    httpRequest = requestBuilder
                            .url(uri.toString())
                            .post(requestBody)
                            .build();
                }
                // Runs on the worker thread; enqueue returns at once, and the response comes back
                // on OkHttp's own thread.
                executeRequest(httpRequest, parser, callback);
            }
        };
        // URL and body construction happens on the single HTTP_WORK thread, so requests are built
        // one at a time in the order they were posted.
        mWorkHandler.post(requst);
    }


}
