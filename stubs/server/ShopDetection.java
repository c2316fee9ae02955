/*
 * Small working replacement for the app's own backend: the treasure box click log and the
 * plagiarism detection service (DETECTION_HOST paths). Detection compares the uploaded image with
 * every stored work ("detection_work") by colour: both are scaled to 16x16 and the mean channel
 * difference gives the confidence; works at MATCH or above are returned, closest first. A
 * contribution is checked the same way: a work already in the store is refused, a new one is
 * stored and gives its contributor one more use. Uses: a super member ("vip" right) has DAILY a
 * day; others have one per stored contribution, at most DAILY a day.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;

import javax.imageio.ImageIO;

class ShopDetection {

    static final int DAILY = 5;
    static final double MATCH = 0.98;

    final Api api;
    final Store store;

    ShopDetection(Api api) {
        this.api = api;
        this.store = api.store;
    }

    void register(Map<String, Function<StubServer.Req, JsonObject>> h) {
        h.put("/api/chest/checklog", this::chestClick);
        h.put("/api/app/initinfo", r -> Api.ok(info(api.user(r)), ""));
        h.put("/api/app/getuserloginstatus", r -> Api.ok(info(api.user(r)), ""));
        h.put("/api/image/upload", r -> "upload".equals(r.p("useType")) ? contribute(r) : detect(r));
        h.put("/api/image/recorddetail", this::detail);
        h.put("/api/image/uploadhistory", this::history);
    }

    JsonObject chestClick(StubServer.Req r) {
        JsonObject item = store.find("chest", "id", r.p("id"));
        if (item == null) return Api.fail("内容不存在");
        item.addProperty("uv", (item.has("uv") ? item.get("uv").getAsInt() : 0) + 1);
        return Api.ok("", "");
    }

    // ---- quota ----------------------------------------------------------------------------

    List<JsonObject> mine(String table, String uid) {
        return store.where(table, "uid", uid);
    }

    int storedContributions(String uid) {
        int n = 0;
        for (JsonObject c : mine("detection_upload", uid)) if ("1".equals(Store.str(c, "isStored"))) n++;
        return n;
    }

    JsonObject info(JsonObject u) {
        String uid = Store.str(u, "id");
        List<JsonObject> uses = mine("detection_use", uid);
        String today = Store.now().substring(0, 10);
        int todayUses = 0;
        for (JsonObject x : uses) if (Store.str(x, "addtime").startsWith(today)) todayUses++;
        boolean vip = !Account.activeRight(u, "vip").isEmpty();
        int left = vip ? DAILY : Math.max(0, storedContributions(uid) - uses.size());
        JsonObject o = new JsonObject();
        o.addProperty("useCount", uses.size());
        o.addProperty("lastUseCount", left);
        o.addProperty("todayUseCount", todayUses);
        o.addProperty("lastTodayUseCount", Math.max(0, Math.min(left, DAILY - todayUses)));
        o.addProperty("uploadCount", storedContributions(uid));
        JsonObject user = new JsonObject();
        user.addProperty("id", uid);
        user.addProperty("mobile", Store.str(u, "mobile"));
        user.addProperty("nickname", Store.str(u, "nickname"));
        user.addProperty("username", Store.str(u, "nickname"));
        user.addProperty("avatar", Store.str(u, "avatar"));
        o.add("userinfo", user);
        return o;
    }

    // ---- images ---------------------------------------------------------------------------

    /**
     * The uploaded file a key names: a URL, or a key such as "copyDetection/a.jpg" under /files/;
     * when the upload put a time prefix on the name ("<millis>_a.jpg") the newest one is taken.
     */
    String uploadedPath(String key) {
        String path = key.startsWith("http") ? URI.create(key).getPath() : "/files/" + key;
        path = path.toLowerCase(Locale.ROOT);
        if (store.files.containsKey(path)) return path;
        int slash = path.lastIndexOf('/');
        String dir = path.substring(0, slash + 1);
        String name = path.substring(slash + 1);
        String best = null;
        long bestTime = -1;
        for (String p : store.files.keySet()) {
            if (!p.startsWith(dir) || !p.endsWith("_" + name) || p.indexOf('/', dir.length()) >= 0) continue;
            String prefix = p.substring(dir.length(), p.length() - name.length() - 1);
            if (!prefix.matches("\\d+")) continue;
            long t = Long.parseLong(prefix);
            if (t > bestTime) {
                bestTime = t;
                best = p;
            }
        }
        return best;
    }

    /** Bytes of an image URL: an uploaded file, else the placeholder the server shows for it. */
    byte[] imageBytes(String url) {
        String path = URI.create(url).getPath().toLowerCase(Locale.ROOT);
        byte[] stored = store.files.get(path);
        return stored != null ? stored : StubServer.placeholderPng(path);
    }

    static int[] thumb(byte[] bytes) {
        try {
            BufferedImage img = ImageIO.read(new ByteArrayInputStream(bytes));
            if (img == null) return null;
            BufferedImage small = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = small.createGraphics();
            g.drawImage(img, 0, 0, 16, 16, null);
            g.dispose();
            return small.getRGB(0, 0, 16, 16, null, 0, 16);
        } catch (IOException e) {
            return null;
        }
    }

    static double similarity(int[] a, int[] b) {
        long diff = 0;
        for (int i = 0; i < a.length; i++) {
            for (int shift = 0; shift <= 16; shift += 8) {
                diff += Math.abs(((a[i] >> shift) & 0xff) - ((b[i] >> shift) & 0xff));
            }
        }
        return 1 - diff / (255.0 * 3 * a.length);
    }

    /** Stored works at MATCH or above, closest first, each with its confidence. */
    List<JsonObject> matches(int[] probe) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject w : store.table("detection_work")) {
            int[] t = thumb(imageBytes(Store.str(w, "image")));
            if (t == null) continue;
            double s = similarity(probe, t);
            if (s < MATCH) continue;
            JsonObject o = w.deepCopy();
            o.addProperty("confidence", String.format(Locale.ROOT, "%.3f", s));
            out.add(o);
        }
        out.sort((x, y) -> y.get("confidence").getAsString().compareTo(x.get("confidence").getAsString()));
        return out;
    }

    int[] probe(StubServer.Req r) {
        String path = uploadedPath(r.p("fileUrl"));
        return path == null ? null : thumb(store.files.get(path));
    }

    JsonObject detect(StubServer.Req r) {
        JsonObject u = api.user(r);
        if (info(u).get("lastTodayUseCount").getAsInt() < 1) return Api.fail("请充值超级会员或者兑换使用次数");
        int[] probe = probe(r);
        if (probe == null) return Api.fail("图片不存在");
        JsonObject use = new JsonObject();
        use.addProperty("uid", Store.str(u, "id"));
        use.addProperty("fileUrl", r.p("fileUrl"));
        store.insert("detection_use", use);
        JsonArray data = new JsonArray();
        for (JsonObject m : matches(probe)) data.add(m);
        return Api.ok(data, "");
    }

    JsonObject contribute(StubServer.Req r) {
        JsonObject u = api.user(r);
        if (r.p("author").isEmpty()) return Api.fail("请输入作者");
        String path = uploadedPath(r.p("fileUrl"));
        int[] probe = path == null ? null : thumb(store.files.get(path));
        if (probe == null) return Api.fail("图片不存在");
        boolean known = !matches(probe).isEmpty();
        JsonObject c = new JsonObject();
        c.addProperty("uid", Store.str(u, "id"));
        c.addProperty("image", "https://cdn.example" + path);
        c.addProperty("memo", r.p("imgSource"));
        c.addProperty("createtime", r.p("createtime"));
        c.addProperty("synctime", Store.now());
        c.addProperty("storedtime", known ? "" : Store.now());
        c.addProperty("isStored", known ? "2" : "1");
        c.addProperty("passedTxt", known ? "库中已有相似作品" : "已入库");
        store.insert("detection_upload", c);
        if (!known) {
            JsonObject w = new JsonObject();
            w.addProperty("image", "https://cdn.example" + path);
            w.addProperty("thumb_image", "https://cdn.example" + path);
            w.addProperty("author", r.p("author"));
            w.addProperty("createtime", r.p("createtime"));
            w.addProperty("db_source", r.p("imgSource"));
            store.insert("detection_work", w);
            w.addProperty("imagecode", "W" + Store.str(w, "id"));
        }
        return Api.ok("", known ? "库中已有相似作品，未能入库" : "提交成功，已入库");
    }

    JsonObject detail(StubServer.Req r) {
        JsonObject w = store.find("detection_work", "imagecode", r.p("imagecode"));
        return w == null ? Api.fail("作品不存在") : Api.ok(w, "");
    }

    JsonObject history(StubServer.Req r) {
        String uid = Store.str(api.user(r), "id");
        List<JsonObject> rows = new ArrayList<>(mine("detection_upload", uid));
        java.util.Collections.reverse(rows);
        int page = Account.pageNo(r);
        int size = 20;
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(rows.size(), page * size); i++) data.add(rows.get(i));
        int pages = Math.max(1, (rows.size() + size - 1) / size);
        JsonObject list = new JsonObject();
        // The record screen reads list.total as the number of pages (it stops paging there).
        list.addProperty("total", pages);
        list.addProperty("per_page", size);
        list.addProperty("current_page", page);
        list.addProperty("last_page", pages);
        list.add("data", data);
        JsonObject o = new JsonObject();
        o.addProperty("total", rows.size());
        o.add("list", list);
        o.addProperty("storedTotal", storedContributions(uid));
        return Api.ok(o, "");
    }
}
