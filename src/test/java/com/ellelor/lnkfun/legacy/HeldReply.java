package com.ellelor.lnkfun.legacy;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;

import com.ellelor.lnkfun.Backend;

import org.robolectric.android.controller.ActivityController;

/**
 * Test helper: stands in as the proxy for the app's next plain HTTP request (the older screens'
 * HttpUtil), holds it, and answers it with the given body only when told; later requests go to
 * the backend replacement again.
 */
final class HeldReply implements AutoCloseable {

    private final ServerSocket server = new ServerSocket(0);
    private final String backendPort = System.getProperty("http.proxyPort");
    private final CountDownLatch told = new CountDownLatch(1);
    private volatile String body = "";

    HeldReply() throws IOException {
        System.setProperty("http.proxyPort", String.valueOf(server.getLocalPort()));
        new Thread(this::serve, "held-reply").start();
    }

    private void serve() {
        try (Socket socket = server.accept()) {
            System.setProperty("http.proxyPort", backendPort);
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
            long length = 0;
            for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) {
                if (line.toLowerCase().startsWith("content-length:")) {
                    length = Long.parseLong(line.substring(15).trim());
                }
            }
            in.skip(length); // the form body, ASCII
            told.await();
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            OutputStream out = socket.getOutputStream();
            out.write(("HTTP/1.1 200 OK\r\nContent-Length: " + bytes.length + "\r\nConnection: close\r\n\r\n")
                    .getBytes(StandardCharsets.UTF_8));
            out.write(bytes);
            out.flush();
        } catch (IOException | InterruptedException e) {
            // closed by the test
        }
    }

    /** Lets the held request have its answer. */
    void answer(String text) {
        body = text;
        told.countDown();
    }

    /** Closes the screen as leaving it does, then lets the held request have its answer and gives it a second to come back. */
    void answerAfterLeaving(ActivityController<?> screen, String text) {
        screen.get().finish();
        screen.pause().stop().destroy();
        answer(text);
        long end = System.currentTimeMillis() + 1000;
        Backend.await("the late answer", () -> System.currentTimeMillis() > end);
    }

    @Override
    public void close() throws IOException {
        System.setProperty("http.proxyPort", backendPort);
        told.countDown();
        server.close();
    }
}
