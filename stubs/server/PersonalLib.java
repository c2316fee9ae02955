/*
 * Small working replacement for the app's own backend: the personal character library
 * (/api/userBeitie/...). A user's libraries are rows of "user_beitie" (uid, name, font_id, font);
 * their characters are rows of "user_beitie_word" (uid, beitieid, order, name, image). An uploaded
 * character (hex JPEG in "img") is kept as a file and served back at its image URL. Titles are
 * "<number><character>", e.g. "10墨": the number is the order, the character the name.
 */
package server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

class PersonalLib {

    static final int WORD_PAGE = 100;

    final Api api;
    final Store store;

    PersonalLib(Api api) {
        this.api = api;
        this.store = api.store;
    }

    void register(Map<String, Function<StubServer.Req, JsonObject>> h) {
        h.put("/api/userbeitie/index", this::libraries);
        h.put("/api/userbeitie/add", this::addLibrary);
        h.put("/api/userbeitie/edit", this::editLibrary);
        h.put("/api/userbeitie/del", this::deleteLibrary);
        h.put("/api/userbeitie/word_num", this::wordNumber);
        h.put("/api/userbeitie/word_list", this::words);
        h.put("/api/userbeitie/add_word", this::addWord);
        h.put("/api/userbeitie/edit_word", this::editWord);
        h.put("/api/userbeitie/word_del", this::deleteWord);
        h.put("/api/userbeitie/info", this::wordInfo);
    }

    String me(StubServer.Req r) {
        return Store.str(api.user(r), "id");
    }

    /** The row of the table with this id when the user owns it, else null. */
    JsonObject owned(String table, String id, String uid) {
        JsonObject row = store.find(table, "id", id);
        return row != null && uid.equals(Store.str(row, "uid")) ? row : null;
    }

    JsonObject libraries(StubServer.Req r) {
        return Api.ok(Store.page(store.where("user_beitie", "uid", me(r)), Account.pageNo(r), 20, "pageList"), "");
    }

    String fontName(String fontId) {
        JsonObject font = store.find("jz_font", "id", fontId);
        return font == null ? "" : Store.str(font, "name");
    }

    JsonObject addLibrary(StubServer.Req r) {
        String uid = me(r);
        String title = r.p("title");
        if (title.isEmpty()) return Api.fail("请输入字库名称");
        JsonObject row = new JsonObject();
        row.addProperty("uid", uid);
        row.addProperty("name", title);
        row.addProperty("font_id", r.p("font_id"));
        row.addProperty("font", fontName(r.p("font_id")));
        store.insert("user_beitie", row);
        return Api.ok("", "创建成功");
    }

    JsonObject editLibrary(StubServer.Req r) {
        JsonObject row = owned("user_beitie", r.p("id"), me(r));
        if (row == null) return Api.fail("字库不存在");
        if (r.p("title").isEmpty()) return Api.fail("请输入字库名称");
        row.addProperty("name", r.p("title"));
        row.addProperty("font_id", r.p("font_id"));
        row.addProperty("font", fontName(r.p("font_id")));
        return Api.ok("", "修改成功");
    }

    JsonObject deleteLibrary(StubServer.Req r) {
        String uid = me(r);
        JsonObject row = owned("user_beitie", r.p("id"), uid);
        if (row == null) return Api.fail("字库不存在");
        store.table("user_beitie").remove(row);
        store.table("user_beitie_word").removeIf(w -> r.p("id").equals(Store.str(w, "beitieid")));
        return Api.ok("", "删除成功");
    }

    List<JsonObject> wordsOf(String libId) {
        List<JsonObject> rows = new ArrayList<>(store.where("user_beitie_word", "beitieid", libId));
        rows.sort(Comparator.comparingInt(w -> w.get("order").getAsInt()));
        return rows;
    }

    JsonObject wordNumber(StubServer.Req r) {
        List<JsonObject> rows = wordsOf(r.p("beitieid"));
        JsonObject data = new JsonObject();
        data.addProperty("xh", rows.isEmpty() ? 0 : rows.get(rows.size() - 1).get("order").getAsInt());
        data.addProperty("count", rows.size());
        return Api.ok(data, "");
    }

    JsonObject words(StubServer.Req r) {
        if (owned("user_beitie", r.p("beitieid"), me(r)) == null) return Api.fail("字库不存在");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject w : wordsOf(r.p("beitieid"))) {
            if (Store.str(w, "name").contains(r.p("search_name"))) rows.add(w);
        }
        return Api.ok(Store.page(rows, Account.pageNo(r), WORD_PAGE, "pageList"), "");
    }

    /**
     * Checks the title and the image, then stores the title's number and character and the image
     * on the word row; a refusal (returned) leaves the row as it was.
     */
    JsonObject fill(JsonObject word, StubServer.Req r) {
        String title = r.p("title");
        if (!title.matches("\\d+\\D")) return Api.fail("释文格式不正确（例：10墨）");
        byte[] img = hex(r.p("img"));
        if (img == null) return Api.fail("请上传单字图片");
        word.addProperty("order", Integer.parseInt(title.substring(0, title.length() - 1)));
        word.addProperty("name", title.substring(title.length() - 1));
        String path = "/files/personal/" + store.newId() + ".jpg";
        store.files.put(path, img);
        String url = "https://cdn.example" + path;
        word.addProperty("image", url);
        word.addProperty("image_handle", url);
        word.addProperty("image_thumb", url);
        word.addProperty("is_book", 0);
        return null;
    }

    JsonObject addWord(StubServer.Req r) {
        String uid = me(r);
        if (owned("user_beitie", r.p("id"), uid) == null) return Api.fail("字库不存在");
        JsonObject word = new JsonObject();
        word.addProperty("uid", uid);
        word.addProperty("beitieid", r.p("id"));
        JsonObject refused = fill(word, r);
        if (refused != null) return refused;
        store.insert("user_beitie_word", word);
        return Api.ok("", "添加成功");
    }

    JsonObject editWord(StubServer.Req r) {
        JsonObject word = owned("user_beitie_word", r.p("id"), me(r));
        if (word == null) return Api.fail("单字不存在");
        JsonObject refused = fill(word, r);
        return refused != null ? refused : Api.ok("", "修改成功");
    }

    JsonObject deleteWord(StubServer.Req r) {
        JsonObject word = owned("user_beitie_word", r.p("id"), me(r));
        if (word == null) return Api.fail("单字不存在");
        store.table("user_beitie_word").remove(word);
        return Api.ok("", "删除成功");
    }

    JsonObject wordInfo(StubServer.Req r) {
        String me = me(r);
        JsonObject word = owned("user_beitie_word", r.p("id"), me);
        if (word == null) return Api.fail("单字不存在");
        JsonObject lib = store.find("user_beitie", "id", Store.str(word, "beitieid"));
        JsonObject o = new JsonObject();
        o.add("id", word.get("id"));
        o.addProperty("image", Store.str(word, "image"));
        o.addProperty("image_handle", Store.str(word, "image_handle"));
        o.addProperty("name", Store.str(word, "name"));
        o.addProperty("weigh", word.get("order").getAsInt());
        o.addProperty("beitieid", Store.str(word, "beitieid"));
        o.addProperty("bietie_name", lib == null ? "" : Store.str(lib, "name"));
        o.addProperty("font", lib == null ? "" : Store.str(lib, "font"));
        o.addProperty("is_book", store.has("bookmark", me, r.p("id")) ? 1 : 0);
        o.addProperty("is_collection", store.has("collect_word", me, r.p("id")) ? 1 : 0);
        return Api.ok(o, "");
    }

    static byte[] hex(String text) {
        if (text.isEmpty() || text.length() % 2 != 0) return null;
        byte[] out = new byte[text.length() / 2];
        for (int i = 0; i < out.length; i++) {
            int hi = Character.digit(text.charAt(2 * i), 16);
            int lo = Character.digit(text.charAt(2 * i + 1), 16);
            if (hi < 0 || lo < 0) return null;
            out[i] = (byte) (hi * 16 + lo);
        }
        return out;
    }
}
