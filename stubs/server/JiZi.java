/*
 * Small working replacement for the app's own backend: the jizi (集字) paths. Character images
 * are looked up by character and by font/calligrapher/work ids (0 = any) in the seed table
 * "jz_glyph"; compositions, saved body texts and signatures are kept per user.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

class JiZi {

    final Api api;
    final Store store;

    JiZi(Api api) {
        this.api = api;
        this.store = api.store;
    }

    void register(Map<String, Function<StubServer.Req, JsonObject>> h) {
        h.put("/api/cf/word", this::compose);
        h.put("/api/cf/thword", this::replace);
        h.put("/api/cf/keepwordnew", this::saveWork);
        h.put("/api/collectfont/keepwordnew", this::saveWork);
        h.put("/api/cf/wordnewlist", this::works);
        h.put("/api/collectfont/wordnewlist", this::works);
        h.put("/api/cf/wordeditnew", r -> work(r, "jz_work"));
        h.put("/api/collectfont/wordeditnew", r -> work(r, "jz_work"));
        h.put("/setwordnewapi/wordeditnew", r -> work(r, "old_jizi"));
        h.put("/api/collectfont/delwordnew", r -> delete(r, "jz_work"));
        h.put("/api/collectfont/keepzw", r -> keepText(r, "jz_zw"));
        h.put("/api/collectfont/keeplk", r -> keepText(r, "jz_lk"));
        h.put("/api/collectfont/wordzwselect", r -> texts(r, "jz_zw"));
        h.put("/api/collectfont/wordlkselect", r -> texts(r, "jz_lk"));
        h.put("/api/collectfont/wordzwdel", r -> delete(r, "jz_zw"));
        h.put("/api/collectfont/wordlkdel", r -> delete(r, "jz_lk"));
        h.put("/api/poem/index", this::poems);
    }

    static int id(StubServer.Req r, String name) {
        try {
            return Integer.parseInt(r.p(name).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The glyph of a character in the given font, calligrapher and work (0 = any), or null. */
    JsonObject glyph(String ch, int font, int calligrapher, int calligraphy) {
        for (JsonObject g : store.where("jz_glyph", "title", ch)) {
            if (font > 0 && font != g.get("font_id").getAsInt()) continue;
            if (calligrapher > 0 && calligrapher != g.get("calligrapher_id").getAsInt()) continue;
            if (calligraphy > 0 && calligraphy != g.get("calligraphy_id").getAsInt()) continue;
            return g;
        }
        return null;
    }

    /** The JZText of a glyph; its image paths are made from its id. */
    static JsonObject text(JsonObject g) {
        JsonObject t = new JsonObject();
        t.add("id", g.get("id"));
        t.add("title", g.get("title"));
        t.addProperty("picture", "https://cdn.example/images/jz-" + Store.str(g, "id") + ".png");
        t.addProperty("picture_thumb", "https://cdn.example/images/jz-" + Store.str(g, "id") + "-t.png");
        return t;
    }

    /** One JZText per character: the glyph found, else the character alone (a missing glyph). */
    JsonArray glyphs(String text, int[] first, int[] second) {
        JsonArray out = new JsonArray();
        text.codePoints().forEach(cp -> {
            String ch = new String(Character.toChars(cp));
            JsonObject g = ch.trim().isEmpty() ? null : glyph(ch, first[0], first[1], first[2]);
            if (g == null && second != null && !ch.trim().isEmpty()) g = glyph(ch, second[0], second[1], second[2]);
            JsonObject t = new JsonObject();
            if (g != null) {
                t = text(g);
                t.addProperty("shiWen", ch);
            } else {
                t.addProperty("id", 0);
                t.addProperty("title", ch.trim().isEmpty() ? " " : ch);
            }
            out.add(t);
        });
        return out;
    }

    JsonObject compose(StubServer.Req r) {
        String word = r.p("word");
        if (word.trim().isEmpty()) return Api.fail("请输入文字内容");
        JsonObject data = new JsonObject();
        data.add("word", glyphs(word, new int[]{id(r, "font_id"), id(r, "calligrapher_id"), id(r, "calligraphy_id")},
                new int[]{id(r, "bx_font_id"), id(r, "bx_calligrapher_id"), id(r, "bx_calligraphy_id")}));
        data.add("signature", glyphs(r.p("lk"), new int[]{id(r, "lk_font_id"), id(r, "lk_calligrapher_id"), id(r, "lk_calligraphy_id")}, null));
        return Api.ok(data, "");
    }

    JsonObject replace(StubServer.Req r) {
        if (r.p("word").isEmpty()) return Api.fail("没有要替换的字");
        JsonObject data = new JsonObject();
        data.add("word", glyphs(r.p("word"), new int[]{id(r, "choice_font"), id(r, "calligrapher_id"), id(r, "calligraphy_id")}, null));
        return Api.ok(data, "替换成功");
    }

    static final String[] WORK_FIELDS = {"picture", "hd_picture", "name", "word", "wbid", "line", "wcolumn", "lk", "wibid",
            "scolumn", "typography", "wordcolor", "backgroundcolor", "border", "raw_html"};

    /** Stores a composition, or overwrites the user's composition "id" when it is given. */
    JsonObject saveWork(StubServer.Req r) {
        String me = Store.str(api.user(r), "id");
        if (r.p("word").isEmpty()) return Api.fail("集字内容为空");
        JsonObject row = null;
        if (id(r, "id") > 0) {
            row = store.find("jz_work", "id", r.p("id"));
            if (row == null || !me.equals(Store.str(row, "uid"))) return Api.fail("集字不存在");
        }
        if (row == null) {
            row = new JsonObject();
            row.addProperty("uid", me);
            store.insert("jz_work", row);
        }
        for (String f : WORK_FIELDS) if (r.params.containsKey(f)) row.addProperty(f, r.p(f));
        row.addProperty("time", Store.now());
        JsonObject data = new JsonObject();
        data.addProperty("id", Store.str(row, "id"));
        return Api.ok(data, "保存成功");
    }

    List<JsonObject> mine(StubServer.Req r, String table, String field) {
        String me = Store.str(api.user(r), "id");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject x : store.where(table, "uid", me)) {
            if (Store.str(x, field).contains(r.p("word"))) rows.add(x);
        }
        Collections.reverse(rows);
        return rows;
    }

    JsonObject works(StubServer.Req r) {
        return Api.ok(Store.page(mine(r, "jz_work", "name"), Account.pageNo(r), 20, "array"), "");
    }

    /**
     * One saved work of table by "id": its glyphs (zw) and its signature's (lk), looked up again
     * from the ids kept with it, and its settings.
     */
    JsonObject work(StubServer.Req r, String table) {
        JsonObject row = store.find(table, "id", r.p("id"));
        if (row == null) return Api.fail("集字不存在");
        JsonObject data = new JsonObject();
        data.add("zw", byIds(Store.str(row, "wbid"), Store.str(row, "word")));
        data.add("lk", byIds(Store.str(row, "wibid"), Store.str(row, "lk")));
        JsonObject extra = new JsonObject();
        for (String f : WORK_FIELDS) if (row.has(f)) extra.add(f, row.get(f));
        // A work saved without a layout of its glyphs answers the app's own "no layout" mark.
        if (!extra.has("raw_html")) extra.addProperty("raw_html", "no_layout");
        data.add("data", extra);
        return Api.ok(data, "");
    }

    /** JZText list from comma separated glyph ids; an id without a glyph keeps its character. */
    JsonArray byIds(String ids, String text) {
        JsonArray out = new JsonArray();
        if (ids.isEmpty()) return out;
        String[] parts = ids.split(",");
        String plain = text.replace("\n", "");
        for (int i = 0; i < parts.length; i++) {
            JsonObject g = store.find("jz_glyph", "id", parts[i].trim());
            JsonObject t = new JsonObject();
            if (g != null) {
                t = text(g);
            } else {
                t.addProperty("id", 0);
                t.addProperty("title", i < plain.length() ? String.valueOf(plain.charAt(i)) : " ");
            }
            out.add(t);
        }
        return out;
    }

    JsonObject keepText(StubServer.Req r, String table) {
        String me = Store.str(api.user(r), "id");
        String word = r.p("word");
        if (word.trim().isEmpty()) return Api.fail("内容为空");
        for (JsonObject x : store.where(table, "uid", me)) {
            if (word.equals(Store.str(x, "word"))) {
                x.addProperty("date", Store.now());
                return Api.ok("", "保存成功");
            }
        }
        JsonObject row = new JsonObject();
        row.addProperty("uid", me);
        row.addProperty("word", word);
        row.addProperty("date", Store.now());
        store.insert(table, row);
        return Api.ok("", "保存成功");
    }

    JsonObject texts(StubServer.Req r, String table) {
        return Api.ok(Store.page(mine(r, table, "word"), Account.pageNo(r), 20, "array"), "");
    }

    /** Deletes the user's row "id", or all of the user's rows with type=all. */
    JsonObject delete(StubServer.Req r, String table) {
        String me = Store.str(api.user(r), "id");
        boolean all = "all".equals(r.p("type"));
        List<String> ids = java.util.Arrays.asList(r.p("id").split(","));
        boolean removed = store.table(table).removeIf(x -> me.equals(Store.str(x, "uid"))
                && (all || ids.contains(Store.str(x, "id"))));
        return removed ? Api.ok("", "删除成功") : Api.fail("没有可删除的内容");
    }

    JsonObject poems(StubServer.Req r) {
        String field = r.p("searchType").isEmpty() ? "content" : r.p("searchType");
        String input = r.p("searchInput");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject p : store.table("poem")) {
            if (!any(r.p("type")) && !Store.str(p, "type").contains(r.p("type"))) continue;
            if (!any(r.p("dynasty")) && !r.p("dynasty").equals(Store.str(p, "dynasty"))) continue;
            if (!any(r.p("form")) && !r.p("form").equals(Store.str(p, "form"))) continue;
            if (!any(r.p("num")) && !r.p("num").equals(Store.str(p, "wordNum"))) continue;
            if (!input.isEmpty() && !Store.str(p, field).contains(input)) continue;
            rows.add(p);
        }
        return Api.ok(Store.page(rows, Account.pageNo(r), 20, "data"), "");
    }

    static boolean any(String v) {
        return v.isEmpty() || "不限".equals(v);
    }
}
