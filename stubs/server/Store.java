/*
 * Small working replacement for the app's own backend: the in-memory state. Everything is a
 * table of JSON records ("users", "comment", "follow", "collect_word", ...), filled from the
 * seed file at start (and again on POST /__test/reset) and changed by the requests. Also holds
 * the issued SMS codes, the one-tap carrier tokens and the uploaded files.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

class Store {

    static final long CODE_LIFETIME_MS = 10 * 60 * 1000L;
    static final long TOKEN_LIFETIME_MS = 30L * 24 * 3600 * 1000L;

    final File seedFile;
    final SecureRandom random = new SecureRandom();
    final Map<String, byte[]> files = new ConcurrentHashMap<>();

    Map<String, List<JsonObject>> tables;
    /** Route specs of the seed, keyed by normalised path. */
    JsonObject routes;
    /** "mobile|event" to {code, expiry}. */
    Map<String, String[]> smsCodes;
    /** One-tap carrier token to mobile. */
    Map<String, String> carrierTokens;
    /** Mobile numbers that validateToken confirmed, to their expiry. */
    Map<String, Long> verifiedMobiles;
    long nextId;

    Store(File seedFile) throws IOException {
        this.seedFile = seedFile;
        load();
    }

    /** The seed file and, beside it, each area's seed-*.json, whose tables and routes are added. */
    synchronized void load() throws IOException {
        File[] more = seedFile.getAbsoluteFile().getParentFile().listFiles(
                (dir, name) -> name.startsWith("seed-") && name.endsWith(".json"));
        List<File> seedFiles = new ArrayList<>();
        seedFiles.add(seedFile);
        if (more != null) {
            Arrays.sort(more);
            seedFiles.addAll(Arrays.asList(more));
        }
        JsonObject seed = read(seedFile);
        tables = new HashMap<>();
        nextId = seed.has("firstId") ? seed.get("firstId").getAsLong() : 100000;
        routes = new JsonObject();
        for (File f : seedFiles) {
            JsonObject part = read(f);
            if (part.has("tables")) {
                for (Map.Entry<String, JsonElement> e : part.getAsJsonObject("tables").entrySet()) {
                    List<JsonObject> rows = table(e.getKey());
                    for (JsonElement row : e.getValue().getAsJsonArray()) {
                        rows.add(row.getAsJsonObject().deepCopy());
                    }
                }
            }
            if (part.has("routes")) {
                for (Map.Entry<String, JsonElement> e : part.getAsJsonObject("routes").entrySet()) {
                    routes.add(e.getKey().toLowerCase(Locale.ROOT), e.getValue());
                }
            }
        }
        for (JsonObject u : table("users")) {
            if (u.has("password")) {
                u.addProperty("password_hash", hash(str(u, "password")));
                u.remove("password");
            }
        }
        smsCodes = new HashMap<>();
        carrierTokens = new HashMap<>();
        verifiedMobiles = new HashMap<>();
        if (seed.has("carrierTokens")) {
            for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("carrierTokens").entrySet()) {
                carrierTokens.put(e.getKey(), e.getValue().getAsString());
            }
        }
        files.clear();
    }

    private static JsonObject read(File f) throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8))
                .getAsJsonObject();
    }

    List<JsonObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** First record of the table whose field equals the value (compared as text). */
    JsonObject find(String table, String field, String value) {
        for (JsonObject row : table(table)) {
            if (value.equals(str(row, field))) return row;
        }
        return null;
    }

    List<JsonObject> where(String table, String field, String value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : table(table)) {
            if (value.equals(str(row, field))) out.add(row);
        }
        return out;
    }

    /** Whether the relation table has a row of this user with this target. */
    boolean has(String rel, String uid, String target) {
        for (JsonObject x : where(rel, "uid", uid)) {
            if (target.equals(str(x, "target"))) return true;
        }
        return false;
    }

    /** Adds a record with a new id and an addtime. */
    JsonObject insert(String table, JsonObject row) {
        row.addProperty("id", newId());
        if (!row.has("addtime")) row.addProperty("addtime", now());
        table(table).add(row);
        return row;
    }

    synchronized long newId() {
        return nextId++;
    }

    JsonObject userByMobile(String mobile) {
        return mobile.isEmpty() ? null : find("users", "mobile", mobile);
    }

    /** The user whose current token this is, or null (unknown, logged out, or expired). */
    JsonObject userByToken(String token) {
        if (token.isEmpty()) return null;
        JsonObject u = find("users", "token", token);
        if (u == null) return null;
        if (time(str(u, "expiretime")) < System.currentTimeMillis()) return null;
        return u;
    }

    String issueSmsCode(String mobile, String event) {
        String code = String.valueOf(1000 + random.nextInt(9000));
        smsCodes.put(mobile + "|" + event, new String[]{code,
                String.valueOf(System.currentTimeMillis() + CODE_LIFETIME_MS)});
        return code;
    }

    String lastSmsCode(String mobile, String event) {
        for (Map.Entry<String, String[]> e : smsCodes.entrySet()) {
            if (e.getKey().startsWith(mobile + "|") && (event.isEmpty() || e.getKey().endsWith("|" + event))) {
                return e.getValue()[0];
            }
        }
        return null;
    }

    /** True, and the code is used up, when it is the unexpired code issued for mobile and event. */
    boolean checkSmsCode(String mobile, String event, String code) {
        String[] issued = smsCodes.get(mobile + "|" + event);
        if (issued == null || code.isEmpty() || !issued[0].equals(code)
                || Long.parseLong(issued[1]) < System.currentTimeMillis()) {
            return false;
        }
        smsCodes.remove(mobile + "|" + event);
        return true;
    }

    /** Gives the user a new token valid for TOKEN_LIFETIME_MS. */
    void login(JsonObject u) {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        u.addProperty("token", sb.toString());
        u.addProperty("logintime", now());
        u.addProperty("expiretime", format(System.currentTimeMillis() + TOKEN_LIFETIME_MS));
    }

    static String hash(String password) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            StringBuilder sb = new StringBuilder();
            for (byte b : md.digest(("stub-salt:" + password).getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static String str(JsonObject o, String field) {
        if (o == null) return "";
        JsonElement e = o.get(field);
        if (e == null || e.isJsonNull()) return "";
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static String now() {
        return format(System.currentTimeMillis());
    }

    static String format(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date(millis));
    }

    /** Milliseconds of "yyyy-MM-dd[ HH:mm:ss]"; 0 when empty or unreadable. */
    static long time(String text) {
        if (text.isEmpty()) return 0;
        try {
            String pattern = text.length() <= 10 ? "yyyy-MM-dd" : "yyyy-MM-dd HH:mm:ss";
            return new SimpleDateFormat(pattern, Locale.ROOT).parse(text).getTime();
        } catch (java.text.ParseException e) {
            return 0;
        }
    }

    /**
     * One page of rows in the named shape: pageList {page,total(pages),count,list},
     * pageData {page,total,count,data}, array [..], list {list}, data {data}.
     */
    static JsonElement page(List<JsonObject> rows, int page, int size, String shape) {
        int count = rows.size();
        if (page < 1) page = 1;
        JsonArray slice = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(count, page * size); i++) slice.add(rows.get(i));
        if ("array".equals(shape)) return slice;
        JsonObject o = new JsonObject();
        if ("list".equals(shape) || "data".equals(shape)) {
            o.add(shape, slice);
            return o;
        }
        o.addProperty("page", page);
        o.addProperty("total", Math.max(1, (count + size - 1) / size));
        o.addProperty("count", count);
        o.add("pageData".equals(shape) ? "data" : "list", slice);
        return o;
    }
}
