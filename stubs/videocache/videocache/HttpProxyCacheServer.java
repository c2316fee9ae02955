/*
 * Small working replacement for the video cache library (HttpProxyCacheServer, a caching proxy
 * server): getProxyUrl(url) returns the file URL of the cached copy when the video is already in
 * the cache folder, otherwise a URL on a local proxy (127.0.0.1) that streams the video from its
 * origin to the player and, for a complete plain (non-range) response, keeps a copy in the cache
 * folder.
 */
package videocache;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Nothing here bounds the cache folder's size, unlike the video cache library, whose Builder caps
 * it (512 MB by default) and drops the least recently used files.
 */
public class HttpProxyCacheServer {

    public static class Builder {

        private File cacheDir;

        public Builder(Context context) {
            this.cacheDir = new File(context.getCacheDir(), "video-cache");
        }

        public Builder cacheDirectory(File cacheDir) {
            this.cacheDir = cacheDir;
            return this;
        }

        public HttpProxyCacheServer build() {
            return new HttpProxyCacheServer(cacheDir);
        }
    }

    private final File cacheDir;
    private ServerSocket server;

    private HttpProxyCacheServer(File cacheDir) {
        this.cacheDir = cacheDir;
    }

    /** The URL a player should open for the video at url. */
    public String getProxyUrl(String url) {
        File cached = cacheFile(url);
        if (cached.exists()) {
            return Uri.fromFile(cached).toString();
        }
        try {
            return "http://127.0.0.1:" + port() + "/" + URLEncoder.encode(url, "UTF-8");
        } catch (IOException e) {
            return url;
        }
    }

    private synchronized int port() throws IOException {
        if (server == null) {
            server = new ServerSocket(0, 8, InetAddress.getByName("127.0.0.1"));
            Thread acceptor = new Thread("video-cache-proxy") {
                @Override
                public void run() {
                    while (true) {
                        final Socket socket;
                        try {
                            socket = server.accept();
                        } catch (IOException e) {
                            return;
                        }
                        new Thread() {
                            @Override
                            public void run() {
                                serve(socket);
                            }
                        }.start();
                    }
                }
            };
            acceptor.setDaemon(true);
            acceptor.start();
        }
        return server.getLocalPort();
    }

    private void serve(Socket socket) {
        HttpURLConnection origin = null;
        try {
            InputStream request = socket.getInputStream();
            String requestLine = readLine(request);
            String range = null;
            String line;
            while ((line = readLine(request)) != null && !line.isEmpty()) {
                if (line.toLowerCase().startsWith("range:")) {
                    range = line.substring(6).trim();
                }
            }
            String[] parts = requestLine == null ? new String[0] : requestLine.split(" ");
            if (parts.length < 2) {
                return;
            }
            String url = URLDecoder.decode(parts[1].substring(1), "UTF-8");
            origin = (HttpURLConnection) new URL(url).openConnection();
            origin.setConnectTimeout(15000);
            origin.setReadTimeout(30000);
            if (range != null) {
                origin.setRequestProperty("Range", range);
            }
            int code = origin.getResponseCode();
            long length = origin.getContentLengthLong();
            StringBuilder head = new StringBuilder();
            head.append("HTTP/1.1 ").append(code).append(' ').append(origin.getResponseMessage()).append("\r\n");
            appendHeader(head, "Content-Type", origin.getContentType());
            appendHeader(head, "Content-Range", origin.getHeaderField("Content-Range"));
            appendHeader(head, "Accept-Ranges", origin.getHeaderField("Accept-Ranges"));
            if (length >= 0) {
                appendHeader(head, "Content-Length", String.valueOf(length));
            }
            head.append("Connection: close\r\n\r\n");
            OutputStream out = socket.getOutputStream();
            out.write(head.toString().getBytes(StandardCharsets.UTF_8));

            boolean keep = code == HttpURLConnection.HTTP_OK && range == null;
            File cached = cacheFile(url);
            File temp = new File(cacheDir, cached.getName() + "." + Thread.currentThread().getId() + ".download");
            OutputStream copy = null;
            if (keep) {
                cacheDir.mkdirs();
                copy = new FileOutputStream(temp);
            }
            long copied = 0;
            try (InputStream in = code >= 400 ? origin.getErrorStream() : origin.getInputStream()) {
                byte[] buffer = new byte[16 * 1024];
                int n;
                while (in != null && (n = in.read(buffer)) != -1) {
                    if (copy != null) {
                        copy.write(buffer, 0, n);
                        copied += n;
                    }
                    out.write(buffer, 0, n);
                }
                out.flush();
            } finally {
                if (copy != null) {
                    copy.close();
                    if (length < 0 || copied == length) {
                        temp.renameTo(cached);
                    }
                    temp.delete();
                }
            }
        } catch (IOException e) {
            // the player closed the connection or the origin failed; the player sees the
            // connection end and the partial copy is not kept
        } finally {
            if (origin != null) {
                origin.disconnect();
            }
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    private static void appendHeader(StringBuilder head, String name, String value) {
        if (value != null) {
            head.append(name).append(": ").append(value).append("\r\n");
        }
    }

    private static String readLine(InputStream in) throws IOException {
        StringBuilder line = new StringBuilder();
        int c;
        while ((c = in.read()) != -1) {
            if (c == '\n') {
                int end = line.length();
                if (end > 0 && line.charAt(end - 1) == '\r') {
                    line.setLength(end - 1);
                }
                return line.toString();
            }
            line.append((char) c);
        }
        return line.length() == 0 ? null : line.toString();
    }

    private File cacheFile(String url) {
        String path = Uri.parse(url).getLastPathSegment();
        String extension = "";
        if (path != null && path.lastIndexOf('.') > 0 && path.length() - path.lastIndexOf('.') <= 5) {
            extension = path.substring(path.lastIndexOf('.'));
        }
        return new File(cacheDir, md5(url) + extension);
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
