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
        // The application's start may have sent requests; their threads read MoquContext, so it is
        // reset only once they are done.
        settle();
        try {
            test("/__test/reset");
            java.lang.reflect.Field context = com.ellelor.lnkfun.common.MoquContext.class.getDeclaredField("sContext");
            context.setAccessible(true);
            context.set(null, null);
            java.lang.reflect.Field prefs = com.ellelor.lnkfun.util.SPUtil.class.getDeclaredField("sInstances");
            prefs.setAccessible(true);
            ((java.util.Map<?, ?>) prefs.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        com.ellelor.lnkfun.common.MoquContext.init(org.robolectric.RuntimeEnvironment.getApplication());
    }

    /**
     * Waits until no thread of the app's pools (its requests, image loaders, tasks) or of its own is
     * at work, so that nothing that the test's app started reaches the main looper after Robolectric
     * has emptied it: there it would run while the next test's application is being set up, or
     * carry a token that the server, reset, no longer knows (the app's 401 handling would then log
     * the next test's user out).
     */
    public static void settle() {
        long end = System.currentTimeMillis() + 10000;
        // Idle three times in a row: a pool's thread that is handed a task wakes from its wait late.
        for (int idle = 0; idle < 3; ) {
            String busy = busy();
            idle = busy.isEmpty() ? idle + 1 : 0;
            if (System.currentTimeMillis() > end) {
                System.err.println("still at work after the test: " + busy);
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    private static String busy() {
        StringBuilder busy = new StringBuilder();
        for (java.util.Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            StackTraceElement[] stack = thread.getValue();
            if (thread.getKey().getName().matches(WORKERS) && !waitsForTheApp(stack) && java.util.Arrays.stream(stack)
                    .noneMatch(frame -> IDLE.contains(frame.getClassName() + "." + frame.getMethodName()))) {
                busy.append(thread.getKey().getName()).append("; ");
            }
        }
        return busy.toString();
    }

    /** Whether the thread waits on a lock of the app's own, which only its main looper's work would free. */
    private static boolean waitsForTheApp(StackTraceElement[] stack) {
        return stack.length > 0 && stack[0].getMethodName().equals("wait") && java.util.Arrays.stream(stack)
                .filter(frame -> !frame.getClassName().startsWith("java.")).findFirst()
                .map(frame -> frame.getClassName().startsWith("com.ellelor.")).orElse(false);
    }

    /** Threads that the app and its libraries start for their work (OkHttp's pool cleaner aside). */
    private static final String WORKERS = "Thread-\\d+|OkHttp (?!ConnectionPool).*|uil-pool-.*|glide-.*-thread-\\d+"
            + "|AsyncTask #\\d+|pool-\\d+-thread-\\d+|cached-pool-.*|HTTP_WORK";

    /** Where a pool's thread waits for its next task, or a looper's for its next message. */
    private static final java.util.Set<String> IDLE = java.util.Set.of(
            "java.util.concurrent.ThreadPoolExecutor.getTask", "android.os.MessageQueue.nativePollOnce");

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
