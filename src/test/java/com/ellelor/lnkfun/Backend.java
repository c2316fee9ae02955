package com.ellelor.lnkfun;

import static org.junit.Assert.fail;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowLooper;

/**
 * Test helper: the backend replacement (stubs/server), which Maven starts before the tests on
 * port stub.port, and a wait for the app's asynchronous requests.
 */
public final class Backend {

    private Backend() {
    }

    /** Calls one of the server's test-only paths directly (not through the proxy); returns the JSON text. */
    public static String test(String path, String... keyValues) {
        StringBuilder url = new StringBuilder("http://127.0.0.1:" + System.getProperty("stub.port", "18765") + path);
        try {
            for (int i = 0; i + 1 < keyValues.length; i += 2) {
                url.append(i == 0 ? '?' : '&').append(keyValues[i]).append('=')
                        .append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
            }
            long end = System.currentTimeMillis() + 20000;
            while (true) {
                try {
                    HttpURLConnection c = (HttpURLConnection) new URL(url.toString()).openConnection(Proxy.NO_PROXY);
                    c.setRequestMethod(path.equals("/__test/reset") ? "POST" : "GET");
                    try (InputStream in = c.getInputStream()) {
                        return new String(in.readAllBytes(), StandardCharsets.UTF_8);
                    }
                } catch (java.net.ConnectException e) {
                    if (System.currentTimeMillis() > end) {
                        throw e;
                    }
                    Thread.sleep(200);
                }
            }
        } catch (Exception e) {
            throw new AssertionError("backend replacement: " + url, e);
        }
    }

    /**
     * Puts the server's data back to its seed, and starts the app's own singletons afresh on this
     * test's application (statics outlive a Robolectric test, the application does not).
     */
    public static void reset() {
        try {
            // A request of the last test answered after the reset would carry a token the server
            // no longer knows, and the app's 401 handling would log this test's user out.
            java.lang.reflect.Field instance = com.ellelor.lnkfun.http.MoQuHttpClient.class.getDeclaredField("mInstance");
            instance.setAccessible(true);
            if (instance.get(null) != null) {
                java.lang.reflect.Field client = com.ellelor.lnkfun.http.MoQuHttpClient.class.getDeclaredField("client");
                client.setAccessible(true);
                okhttp3.Dispatcher calls = ((okhttp3.OkHttpClient) client.get(instance.get(null))).dispatcher();
                calls.cancelAll();
                for (long end = System.currentTimeMillis() + 5000; calls.runningCallsCount() > 0
                        && System.currentTimeMillis() < end; ) {
                    Thread.sleep(20);
                }
            }
            test("/__test/reset");
            java.lang.reflect.Field context = com.ellelor.lnkfun.common.MoquContext.class.getDeclaredField("sContext");
            context.setAccessible(true);
            context.set(null, null);
            java.lang.reflect.Field prefs = com.ellelor.lnkfun.util.SPUtil.class.getDeclaredField("sInstances");
            prefs.setAccessible(true);
            ((java.util.Map<?, ?>) prefs.get(null)).clear();
        } catch (ReflectiveOperationException | InterruptedException e) {
            throw new AssertionError(e);
        }
        com.ellelor.lnkfun.common.MoquContext.init(org.robolectric.RuntimeEnvironment.getApplication());
    }

    /** Runs the main looper until the condition holds (the app's requests answer on other threads). */
    public static void await(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        ShadowLooper.idleMainLooper();
    }
}
