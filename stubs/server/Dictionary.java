/*
 * Small working replacement for the app's own backend: the dictionary paths that need code.
 * Glyph search by character (beitieword/dictSearch) and by radical (bookzd/search) over the
 * glyph records of "beitieword" (a glyph names its character, font, calligrapher, work and
 * radical), and photo recognition (Literacyfee/lite): the photo is compared with the server's own glyph pictures
 * (stored uploads, else the placeholder it serves for that address) and the closest characters
 * are answered with their likeness in percent. The Chinese dictionary entries, radicals and
 * simplified/traditional articles are data routes in seed-dictionary.json.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;

import javax.imageio.ImageIO;

class Dictionary {

    /** Search groups per page (dictSearch, bookzd/search). */
    static final int GROUPS_PER_PAGE = 10;
    /** Candidates answered by the recognition. */
    static final int CANDIDATES = 5;
    /** Side of the grid the pictures are reduced to before they are compared. */
    static final int GRID = 16;

    final Api api;
    final Store store;

    Dictionary(Api api) {
        this.api = api;
        this.store = api.store;
    }

    void register(Map<String, Function<StubServer.Req, JsonObject>> h) {
        h.put("/api/beitieword/dictsearch", this::dictSearch);
        h.put("/api/bookzd/search", this::radicalSearch);
        h.put("/api/literacyfee/lite", this::recognise);
    }

    /** Glyph records that carry a font (the dictionary's glyphs). */
    List<JsonObject> glyphs() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject g : store.table("beitieword")) {
            if (!Store.str(g, "font").isEmpty()) out.add(g);
        }
        return out;
    }

    /** An id parameter as a filter: blank, "0" or negative means any. */
    static boolean idMatches(String wanted, JsonObject g, String field) {
        wanted = wanted.trim();
        if (wanted.isEmpty()) return true;
        try {
            if (Long.parseLong(wanted) <= 0) return true;
        } catch (NumberFormatException e) {
            return true;
        }
        return wanted.equals(Store.str(g, field));
    }

    /** A glyph as the app's BeiTie. */
    static JsonObject beiTie(JsonObject g) {
        JsonObject b = new JsonObject();
        b.addProperty("BID", g.get("id").getAsLong());
        b.addProperty("title", Store.str(g, "name"));
        b.addProperty("picture", Store.str(g, "image"));
        b.addProperty("picture_thumb", Store.str(g, "image_thumb"));
        b.addProperty("handle_picture", Store.str(g, "image_handle"));
        b.addProperty("font", Store.str(g, "font"));
        b.addProperty("fontId", g.has("fontid") ? g.get("fontid").getAsInt() : 0);
        b.addProperty("calligrapher_id", g.has("calligrapherid") ? g.get("calligrapherid").getAsInt() : 0);
        b.addProperty("calligrapher_name", Store.str(g, "calligrapher"));
        b.addProperty("calligraphy_id", g.has("beitieid") ? g.get("beitieid").getAsInt() : 0);
        b.addProperty("calligraphy_name", Store.str(g, "work"));
        b.addProperty("bietie_name", Store.str(g, "work"));
        return b;
    }

    static <T> List<T> pageOf(List<T> all, int page) {
        int from = Math.max(0, (page - 1) * GROUPS_PER_PAGE);
        return from >= all.size() ? new ArrayList<>() : all.subList(from, Math.min(all.size(), from + GROUPS_PER_PAGE));
    }

    /** The glyphs of one character, one group per "font > calligrapher > work"; data = [SEntity]. */
    JsonObject dictSearch(StubServer.Req r) {
        String word = r.p("font");
        if (word.isEmpty()) return Api.fail("请输入要查的字");
        Map<String, JsonArray> groups = new LinkedHashMap<>();
        for (JsonObject g : glyphs()) {
            if (!word.equals(Store.str(g, "name"))) continue;
            if (!idMatches(r.p("fid"), g, "fontid") || !idMatches(r.p("rid"), g, "calligrapherid")
                    || !idMatches(r.p("yid"), g, "beitieid")) continue;
            String title = Store.str(g, "font") + " > " + Store.str(g, "calligrapher") + " > " + Store.str(g, "work");
            groups.computeIfAbsent(title, k -> new JsonArray()).add(beiTie(g));
        }
        List<String> titles = new ArrayList<>(groups.keySet());
        int page = r.p("p").isEmpty() ? Account.pageNo(r) : Math.max(1, parse(r.p("p")));
        JsonArray data = new JsonArray();
        for (String t : pageOf(titles, page)) {
            JsonObject s = new JsonObject();
            s.addProperty("title", t);
            s.add("data", groups.get(t));
            data.add(s);
        }
        return Api.ok(data, "");
    }

    static int parse(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    /** Glyphs whose character has the radical, one group per character; BuShouSearchListBean. */
    JsonObject radicalSearch(StubServer.Req r) {
        String radical = r.p("bushou");
        if (radical.isEmpty()) return Api.fail("请选择部首");
        Map<String, JsonArray> groups = new LinkedHashMap<>();
        for (JsonObject g : glyphs()) {
            if (!radical.equals(Store.str(g, "bushou"))) continue;
            if (!idMatches(r.p("fontid"), g, "fontid") || !idMatches(r.p("calligrapherid"), g, "calligrapherid")
                    || !idMatches(r.p("bietieid"), g, "beitieid")) continue;
            JsonObject e = new JsonObject();
            e.addProperty("id", Store.str(g, "id"));
            e.addProperty("image", Store.str(g, "image"));
            e.addProperty("image_thumb", Store.str(g, "image_thumb"));
            e.addProperty("title", Store.str(g, "calligrapher") + " " + Store.str(g, "work"));
            groups.computeIfAbsent(Store.str(g, "name"), k -> new JsonArray()).add(e);
        }
        List<String> words = new ArrayList<>(groups.keySet());
        int page = Account.pageNo(r);
        JsonArray list = new JsonArray();
        for (String w : pageOf(words, page)) {
            JsonObject e = new JsonObject();
            e.addProperty("title", w);
            e.add("bietie", groups.get(w));
            list.add(e);
        }
        JsonObject o = new JsonObject();
        o.addProperty("page", page);
        o.addProperty("total", Math.max(1, (words.size() + GROUPS_PER_PAGE - 1) / GROUPS_PER_PAGE));
        o.addProperty("count", words.size());
        o.add("list", list);
        return Api.ok(o, "");
    }

    // ---- recognition ----------------------------------------------------------------------

    /** The picture reduced to GRID x GRID RGB averages. */
    static double[] features(BufferedImage img) {
        double[] f = new double[GRID * GRID * 3];
        int w = img.getWidth();
        int h = img.getHeight();
        for (int gy = 0; gy < GRID; gy++) {
            for (int gx = 0; gx < GRID; gx++) {
                long[] sum = new long[3];
                int n = 0;
                for (int y = gy * h / GRID; y < Math.max(gy * h / GRID + 1, (gy + 1) * h / GRID); y++) {
                    for (int x = gx * w / GRID; x < Math.max(gx * w / GRID + 1, (gx + 1) * w / GRID); x++) {
                        int rgb = img.getRGB(Math.min(x, w - 1), Math.min(y, h - 1));
                        sum[0] += (rgb >> 16) & 0xff;
                        sum[1] += (rgb >> 8) & 0xff;
                        sum[2] += rgb & 0xff;
                        n++;
                    }
                }
                for (int c = 0; c < 3; c++) f[(gy * GRID + gx) * 3 + c] = sum[c] / (double) n;
            }
        }
        return f;
    }

    /** Likeness of two pictures in percent (100 = the same averages). */
    static double likeness(double[] a, double[] b) {
        double d = 0;
        for (int i = 0; i < a.length; i++) d += Math.abs(a[i] - b[i]);
        return 100.0 * (1.0 - d / a.length / 255.0);
    }

    static BufferedImage decode(byte[] bytes) {
        try {
            return ImageIO.read(new ByteArrayInputStream(bytes));
        } catch (IOException e) {
            return null;
        }
    }

    static byte[] hex(String s) {
        if (s.length() % 2 != 0 || !s.matches("[0-9a-fA-F]*")) return null;
        byte[] out = new byte[s.length() / 2];
        for (int i = 0; i < out.length; i++) out[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        return out;
    }

    /** The picture the server serves for a glyph's address. */
    BufferedImage served(String url) {
        String path;
        try {
            path = URI.create(url).getPath();
        } catch (IllegalArgumentException e) {
            return null;
        }
        if (path == null || path.isEmpty()) return null;
        path = path.toLowerCase(Locale.ROOT).replaceAll("/+", "/");
        byte[] stored = store.files.get(path);
        return decode(stored != null ? stored : StubServer.placeholderPng(path));
    }

    /** IdentifyEntity: the photo (kept as an upload), the closest characters with their likeness. */
    JsonObject recognise(StubServer.Req r) {
        JsonObject u = api.user(r);
        if (Account.activeRight(u, "literacy").isEmpty() && Account.activeRight(u, "vip").isEmpty()) {
            return Api.fail("请先开通拍照识字");
        }
        byte[] bytes = hex(r.p("img"));
        BufferedImage photo = bytes == null ? null : decode(bytes);
        if (photo == null) return Api.fail("图片无法识别");
        double[] f = features(photo);
        Map<String, Double> best = new LinkedHashMap<>();
        for (JsonObject g : glyphs()) {
            BufferedImage ref = served(Store.str(g, "image"));
            if (ref == null) continue;
            double l = likeness(f, features(ref));
            best.merge(Store.str(g, "name"), l, Math::max);
        }
        List<Map.Entry<String, Double>> ranked = new ArrayList<>(best.entrySet());
        ranked.sort((a, b) -> Double.compare(b.getValue(), a.getValue()));
        JsonArray sz = new JsonArray();
        for (Map.Entry<String, Double> e : ranked.subList(0, Math.min(CANDIDATES, ranked.size()))) {
            JsonObject c = new JsonObject();
            c.addProperty("word", e.getKey());
            c.addProperty("predict", String.format(Locale.ROOT, "%.1f%%", e.getValue()));
            sz.add(c);
        }
        String path = "/files/literacy/" + store.newId() + ".jpg";
        store.files.put(path, bytes);
        JsonObject data = new JsonObject();
        data.addProperty("img", "https://cdn.example" + path);
        data.add("search_word", new JsonArray());
        data.add("sz", sz);
        return Api.ok(data, "");
    }
}
