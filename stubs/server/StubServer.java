/*
 * Small working replacement for the app's own backend (the placeholder hosts *.example): the
 * front end. One JVM process, started before the tests with
 *   java -cp <classes>:<gson.jar> server.StubServer <port> <seed.json>
 * The app reaches it through the JVM proxy properties (http(s).proxyHost/Port), so no URL in the
 * code changes. It answers proxied plain requests (absolute URI in the request line), direct
 * requests (origin form) and CONNECT host:port followed by TLS with the certificate in
 * server.p12 (beside the seed file; the app trusts it as assets/srca.cer). The hosts named by the
 * requests are never dialled. Requests are handed to Api (routes) after the parameters of the
 * query, the form body and the "data" JSON field are merged.
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

public class StubServer {

    /** Password of server.p12 (a test certificate, not a secret). */
    static final String KEYSTORE_PASSWORD = "stubpass";

    /** One HTTP request as the routes see it. */
    static class Req {
        String method;
        String host;
        String path;        // normalised: lower case, no "//", no trailing "/"
        String rawPath;
        Map<String, String> headers = new LinkedHashMap<>();
        Map<String, String> params = new LinkedHashMap<>();
        byte[] body = new byte[0];

        String p(String name) {
            String v = params.get(name);
            return v == null ? "" : v.trim();
        }

        String header(String name) {
            String v = headers.get(name.toLowerCase(Locale.ROOT));
            return v == null ? "" : v.trim();
        }
    }

    /** One HTTP answer. */
    static class Resp {
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] body;

        static Resp json(JsonElement e) {
            Resp r = new Resp();
            r.body = e.toString().getBytes(StandardCharsets.UTF_8);
            return r;
        }

        /** The body with its type, or 404 when there is none. */
        static Resp file(String type, byte[] body) {
            Resp r = new Resp();
            r.type = type;
            r.body = body != null ? body : new byte[0];
            if (body == null) r.status = 404;
            return r;
        }
    }

    private final Api api;
    private final SSLContext ssl;

    StubServer(Api api, SSLContext ssl) {
        this.api = api;
        this.ssl = ssl;
    }

    public static void main(String[] args) throws Exception {
        if (args.length < 2) {
            System.err.println("usage: server.StubServer <port> <seed.json>");
            System.exit(2);
        }
        System.setProperty("java.awt.headless", "true");
        int port = Integer.parseInt(args[0]);
        File seed = new File(args[1]);
        File keystore = new File(seed.getAbsoluteFile().getParentFile(), "server.p12");
        StubServer server = new StubServer(new Api(new Store(seed)), sslContext(keystore));
        ServerSocket listener = new ServerSocket(port, 100, InetAddress.getLoopbackAddress());
        System.out.println("[stub] listening on 127.0.0.1:" + port + " seed=" + seed);
        ExecutorService pool = Executors.newCachedThreadPool();
        while (true) {
            final Socket s = listener.accept();
            pool.execute(() -> server.serve(s));
        }
    }

    static SSLContext sslContext(File keystore) throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keystore)) {
            ks.load(in, KEYSTORE_PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, KEYSTORE_PASSWORD.toCharArray());
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    /** Serves one connection: keep-alive requests, or a CONNECT tunnel ended in TLS. */
    void serve(Socket socket) {
        try {
            socket.setSoTimeout(120000);
            // Unbuffered until a CONNECT is answered, so no byte of the TLS handshake is read ahead.
            InputStream in = socket.getInputStream();
            OutputStream out = socket.getOutputStream();
            String tunnelHost = null;
            while (true) {
                String line = readLine(in);
                if (line == null) break;
                if (line.isEmpty()) continue;
                String[] parts = line.split(" ");
                if (parts.length < 3) break;
                Map<String, String> headers = readHeaders(in);
                if (parts[0].equalsIgnoreCase("CONNECT") && tunnelHost == null) {
                    // Answer the tunnel, then speak TLS on the same socket as the named host.
                    String hostPort = parts[1];
                    out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                    out.flush();
                    int colon = hostPort.lastIndexOf(':');
                    tunnelHost = colon > 0 ? hostPort.substring(0, colon) : hostPort;
                    SSLSocket tls = (SSLSocket) ssl.getSocketFactory().createSocket(socket, tunnelHost,
                            socket.getPort(), true);
                    tls.setUseClientMode(false);
                    tls.startHandshake();
                    socket = tls;
                    in = new BufferedInputStream(tls.getInputStream());
                    out = tls.getOutputStream();
                    continue;
                }
                Req req = parse(parts[0], parts[1], headers, in, tunnelHost);
                Resp resp;
                try {
                    resp = route(req);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    resp = Resp.json(Api.fail(500, "服务器错误: " + e));
                }
                boolean close = "close".equalsIgnoreCase(req.header("Connection"));
                write(out, resp, close);
                System.out.println("[stub] " + req.method + " " + req.host + req.rawPath + " -> " + resp.status
                        + (resp.type.startsWith("application/json") && resp.body.length < 400
                        ? " " + new String(resp.body, StandardCharsets.UTF_8) : ""));
                if (close) break;
            }
        } catch (IOException e) {
            // The client went away or the handshake failed (a host the certificate does not name).
        } finally {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    Resp route(Req req) {
        if (req.path.startsWith("/files/") && !req.method.equals("GET")) {
            api.store.files.put(req.path, req.body);
            JsonObject data = new JsonObject();
            data.addProperty("url", "https://" + (req.host.isEmpty() ? "cdn.example" : req.host) + req.rawPath);
            return Resp.json(Api.ok(data, "上传成功"));
        }
        if (req.method.equals("GET") && req.path.startsWith("/download/beitie/")) {
            return Resp.file("application/zip", Legacy.beitieZip(api.store, req.path));
        }
        if (req.method.equals("GET") && req.path.startsWith("/calligrapher/")) {
            return Resp.file("text/html; charset=utf-8", Home.calligrapherPage(api.store, req.path));
        }
        if (req.method.equals("GET") && isImagePath(req.path)) {
            Resp r = new Resp();
            r.type = "image/png";
            byte[] stored = api.store.files.get(req.path);
            r.body = stored != null ? stored : placeholderPng(req.path);
            return r;
        }
        return Resp.json(api.handle(req));
    }

    static boolean isImagePath(String path) {
        return path.startsWith("/files/") || path.startsWith("/images/") || path.endsWith(".png")
                || path.endsWith(".jpg") || path.endsWith(".jpeg") || path.endsWith(".gif") || path.endsWith(".webp");
    }

    /** A small PNG in a colour taken from the path, with a frame, made at run time. */
    static byte[] placeholderPng(String key) {
        BufferedImage img = new BufferedImage(120, 120, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        int h = key.hashCode();
        g.setColor(new Color(150 + (h & 0x5f), 150 + ((h >> 8) & 0x5f), 150 + ((h >> 16) & 0x5f)));
        g.fillRect(0, 0, 120, 120);
        g.setColor(Color.DARK_GRAY);
        g.drawRect(10, 10, 99, 99);
        g.drawLine(10, 10, 109, 109);
        g.drawLine(109, 10, 10, 109);
        g.dispose();
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", bos);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bos.toByteArray();
    }

    static Req parse(String method, String target, Map<String, String> headers, InputStream in,
                     String tunnelHost) throws IOException {
        Req req = new Req();
        req.method = method.toUpperCase(Locale.ROOT);
        req.headers = headers;
        String host = tunnelHost != null ? tunnelHost : headers.getOrDefault("host", "");
        if (target.startsWith("http://") || target.startsWith("https://")) {
            // Absolute form (a proxied plain request): the authority names the host.
            int start = target.indexOf("//") + 2;
            int slash = target.indexOf('/', start);
            host = target.substring(start, slash < 0 ? target.length() : slash);
            target = slash < 0 ? "/" : target.substring(slash);
        }
        int colon = host.lastIndexOf(':');
        req.host = colon > 0 && host.indexOf(']') < colon ? host.substring(0, colon) : host;
        String query = "";
        int q = target.indexOf('?');
        if (q >= 0) {
            query = target.substring(q + 1);
            target = target.substring(0, q);
        }
        req.rawPath = target;
        // Parameters glued to the path ("/api/cf/wordeditnew&id=3") are split off.
        int amp = target.indexOf('&');
        if (amp >= 0) {
            addForm(req.params, target.substring(amp + 1));
            target = target.substring(0, amp);
        }
        String path = target.toLowerCase(Locale.ROOT).replaceAll("/+", "/");
        while (path.length() > 1 && path.endsWith("/")) path = path.substring(0, path.length() - 1);
        req.path = path;
        addForm(req.params, query);
        req.body = readBody(in, headers);
        String type = headers.getOrDefault("content-type", "");
        if (type.startsWith("application/x-www-form-urlencoded")) {
            addForm(req.params, new String(req.body, StandardCharsets.UTF_8));
        }
        // The signed calls (and the legacy layers) carry their parameters in the "data" JSON too.
        String data = req.params.get("data");
        if (data != null && data.trim().startsWith("{")) {
            try {
                JsonObject o = JsonParser.parseString(data).getAsJsonObject();
                for (Map.Entry<String, JsonElement> e : o.entrySet()) {
                    if (!req.params.containsKey(e.getKey()) && !e.getValue().isJsonNull()) {
                        JsonElement v = e.getValue();
                        req.params.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
                    }
                }
            } catch (RuntimeException ignored) {
                // Not JSON after all: it stays a plain field.
            }
        }
        return req;
    }

    static void addForm(Map<String, String> params, String form) {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                params.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            } catch (IllegalArgumentException | IOException e) {
                params.put(k, v);
            }
        }
    }

    static byte[] readBody(InputStream in, Map<String, String> headers) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        if ("chunked".equalsIgnoreCase(headers.getOrDefault("transfer-encoding", ""))) {
            while (true) {
                String size = readLine(in);
                if (size == null) break;
                int n = Integer.parseInt(size.split(";")[0].trim(), 16);
                if (n == 0) {
                    readHeaders(in); // trailers
                    break;
                }
                copy(in, bos, n);
                readLine(in);
            }
        } else {
            String len = headers.get("content-length");
            if (len != null) copy(in, bos, Long.parseLong(len.trim()));
        }
        return bos.toByteArray();
    }

    static void copy(InputStream in, ByteArrayOutputStream bos, long n) throws IOException {
        byte[] buf = new byte[8192];
        while (n > 0) {
            int r = in.read(buf, 0, (int) Math.min(buf.length, n));
            if (r < 0) throw new IOException("body ended early");
            bos.write(buf, 0, r);
            n -= r;
        }
    }

    static Map<String, String> readHeaders(InputStream in) throws IOException {
        Map<String, String> headers = new LinkedHashMap<>();
        String line;
        while ((line = readLine(in)) != null && !line.isEmpty()) {
            int c = line.indexOf(':');
            if (c > 0) headers.put(line.substring(0, c).trim().toLowerCase(Locale.ROOT), line.substring(c + 1).trim());
        }
        return headers;
    }

    /** Reads one CRLF (or LF) ended line as UTF-8; null at the end of the stream. */
    static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) >= 0) {
            if (b == '\n') break;
            if (b != '\r') bos.write(b);
        }
        if (b < 0 && bos.size() == 0) return null;
        return new String(bos.toByteArray(), StandardCharsets.UTF_8);
    }

    static void write(OutputStream out, Resp resp, boolean close) throws IOException {
        SimpleDateFormat fmt = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.ENGLISH);
        fmt.setTimeZone(TimeZone.getTimeZone("GMT"));
        String head = "HTTP/1.1 " + resp.status + (resp.status == 200 ? " OK" : " Error") + "\r\n"
                + "Date: " + fmt.format(new Date()) + "\r\n"
                + "Content-Type: " + resp.type + "\r\n"
                + "Content-Length: " + resp.body.length + "\r\n"
                + "Connection: " + (close ? "close" : "keep-alive") + "\r\n\r\n";
        out.write(head.getBytes(StandardCharsets.ISO_8859_1));
        out.write(resp.body);
        out.flush();
    }
}
