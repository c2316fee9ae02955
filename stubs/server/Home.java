/*
 * Small working replacement for the app's own backend: the paths of the home tab and the
 * rubbings (碑帖) screens that need more than a seed route: the combined rubbing/calligrapher
 * search, a character's detail with the user's bookmark and collection state, the download check
 * (members only, with a daily limit), the reading position inside a rubbing and on its whole
 * pages, the update plan with its votes, and each calligrapher's detail page (plain HTML).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;

class Home {

    static final int DAILY_DOWNLOADS = 50;
    static final int WORDS_PER_PAGE = 100;

    final Api api;
    final Store store;

    Home(Api api) {
        this.api = api;
        this.store = api.store;
    }

    void register(Map<String, Function<StubServer.Req, JsonObject>> h) {
        h.put("/api/beitie/search", this::search);
        h.put("/api/calligrapher/new_index", this::calligraphers);
        h.put("/api/beitieword/info", this::wordInfo);
        h.put("/api/beitie/word_download", this::checkDownload);
        h.put("/api/beitie/return_download", this::countDownload);
        h.put("/api/beitie/beitieword", this::readingPosition);
        h.put("/api/beitie/beitieimagejl", this::savePagePosition);
        h.put("/api/beitie/indexbeitieimagejl", this::pagePosition);
        h.put("/api/updateplan", this::plans);
        h.put("/api/updateplan/vote", this::vote);
        h.put("/api/updateplan/counts", this::counts);
    }

    static boolean any(String filter) {
        return filter.isEmpty() || "0".equals(filter);
    }

    /** Rubbings whose title, and calligraphers whose name, contain the input; font and dynasty "0" mean all. */
    JsonObject search(StubServer.Req r) {
        String input = r.p("searchInput").trim();
        String font = r.p("font");
        String dynasty = r.p("dynasty");
        List<JsonObject> beitie = new ArrayList<>();
        for (JsonObject b : store.table("beitie")) {
            if (!Store.str(b, "title").contains(input)) continue;
            if (!any(font) && !font.equals(Store.str(b, "font_id"))) continue;
            if (!any(dynasty) && !dynasty.equals(Store.str(b, "dynasty_id"))) continue;
            JsonObject o = new JsonObject();
            o.addProperty("id", Store.str(b, "id"));
            o.addProperty("title", Store.str(b, "title"));
            o.addProperty("image", Store.str(b, "image"));
            o.addProperty("calligrapherid", Store.str(b, "calligrapher_id"));
            o.addProperty("calligrapherName", Store.str(b, "calligrapher_name"));
            o.addProperty("dynasty", Store.str(b, "dynasty"));
            o.addProperty("fontid", Store.str(b, "font_id"));
            o.addProperty("fontName", Store.str(b, "font_name"));
            o.addProperty("content", Store.str(b, "content"));
            o.addProperty("isBeiTie", true);
            beitie.add(o);
        }
        List<JsonObject> people = new ArrayList<>();
        if (!input.isEmpty()) {
            for (JsonObject c : store.table("calligrapher")) {
                if (!Store.str(c, "name").contains(input)) continue;
                if (!any(dynasty) && !dynasty.equals(Store.str(c, "dynasty_id"))) continue;
                JsonObject o = new JsonObject();
                o.addProperty("id", Store.str(c, "id"));
                o.addProperty("calligrapherid", Store.str(c, "id"));
                o.addProperty("calligrapherName", Store.str(c, "name"));
                o.addProperty("title", Store.str(c, "name"));
                o.addProperty("image", Store.str(c, "picture"));
                o.addProperty("dynasty", Store.str(c, "dynasty"));
                o.addProperty("isBeiTie", false);
                people.add(o);
            }
        }
        JsonObject page = (JsonObject) Store.page(beitie, Account.pageNo(r), 20, "pageList");
        JsonObject lists = new JsonObject();
        lists.add("bietieObjList", page.remove("list"));
        JsonArray cs = new JsonArray();
        if (Account.pageNo(r) == 1) for (JsonObject c : people) cs.add(c);
        lists.add("calligrapherObjList", cs);
        page.add("list", lists);
        return Api.ok(page, "");
    }

    /** Calligraphers by dynasty ("0" means all) whose name contains search_name. */
    JsonObject calligraphers(StubServer.Req r) {
        String dynasty = r.p("dynasty");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : store.table("calligrapher")) {
            if (!Store.str(c, "name").contains(r.p("search_name"))) continue;
            if (!any(dynasty) && !dynasty.equals(Store.str(c, "dynasty_id"))) continue;
            rows.add(c);
        }
        return Api.ok(Store.page(rows, Account.pageNo(r), 20, "pageList"), "");
    }

    /** One character (else a word of the user's library) with the rubbing's names and whether the user bookmarked or collected it. */
    JsonObject wordInfo(StubServer.Req r) {
        JsonObject w = store.find("beitieword", "id", r.p("id"));
        if (w == null) return api.handlers.get("/api/userbeitie/info").apply(r);
        JsonObject o = w.deepCopy();
        JsonObject b = store.find("beitie", "id", Store.str(w, "beitieid"));
        if (b != null) {
            o.addProperty("bietie_name", Store.str(b, "title"));
            o.addProperty("calligrapher_id", Store.str(b, "calligrapher_id"));
            o.addProperty("calligrapher_name", Store.str(b, "calligrapher_name"));
            o.addProperty("fontid", Store.str(b, "font_id"));
            o.addProperty("font", Store.str(b, "font_name"));
        } else {
            o.addProperty("bietie_name", Store.str(w, "work"));
            o.addProperty("calligrapher_id", Store.str(w, "calligrapherid"));
            o.addProperty("calligrapher_name", Store.str(w, "calligrapher"));
        }
        JsonObject u = api.optUser(r);
        String me = u == null ? "" : Store.str(u, "id");
        o.addProperty("is_book", store.has("bookmark", me, r.p("id")) ? 1 : 0);
        o.addProperty("is_collection", store.has("collect_word", me, r.p("id")) ? 1 : 0);
        return Api.ok(o, "");
    }

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date());
    }

    int downloadsToday(String me) {
        int n = 0;
        for (JsonObject d : store.where("download", "uid", me)) {
            if (today().equals(Store.str(d, "day"))) n++;
        }
        return n;
    }

    /** "0" may download, "1" needs membership, "2" today's downloads are used up. */
    JsonObject checkDownload(StubServer.Req r) {
        JsonObject u = api.user(r);
        if (Account.activeRight(u, "vip").isEmpty()) return Api.ok("1", "开通超级会员后可下载碑帖图片");
        if (downloadsToday(Store.str(u, "id")) >= DAILY_DOWNLOADS) return Api.ok("2", "今日下载次数已用完，明天再来吧");
        return Api.ok("0", "");
    }

    JsonObject countDownload(StubServer.Req r) {
        JsonObject u = api.user(r);
        JsonObject d = new JsonObject();
        d.addProperty("uid", Store.str(u, "id"));
        d.addProperty("target", r.p("id"));
        d.addProperty("day", today());
        store.insert("download", d);
        JsonObject o = new JsonObject();
        o.addProperty("count", downloadsToday(Store.str(u, "id")));
        return Api.ok(o, "");
    }

    /** Where the user last read in a rubbing: the character and the page of characters it is on. */
    JsonObject readingPosition(StubServer.Req r) {
        JsonObject u = api.user(r);
        String beitie = r.p("beitieid");
        JsonObject last = null;
        for (JsonObject h : store.where("history", "user_id", Store.str(u, "id"))) {
            if (beitie.equals(Store.str(h, "beitieid"))) last = h;
        }
        if (last == null) return Api.ok((JsonElement) null, "暂无记录");
        List<JsonObject> words = store.where("beitieword", "beitieid", beitie);
        int index = 0;
        for (int i = 0; i < words.size(); i++) {
            if (Store.str(words.get(i), "id").equals(Store.str(last, "wordid"))) index = i;
        }
        int page = index / WORDS_PER_PAGE + 1;
        JsonObject o = new JsonObject();
        o.addProperty("content", Store.str(last, "content"));
        o.addProperty("page", page);
        o.addProperty("wordId", Store.str(last, "wordid"));
        o.addProperty("bietieid", beitie);
        o.add("array", Store.page(words, page, WORDS_PER_PAGE, "array"));
        return Api.ok(o, "");
    }

    JsonObject savePagePosition(StubServer.Req r) {
        String me = Store.str(api.user(r), "id");
        String beitie = r.p("beitieid");
        store.table("image_history").removeIf(h -> me.equals(Store.str(h, "user_id")) && beitie.equals(Store.str(h, "beitieid")));
        JsonObject h = new JsonObject();
        h.addProperty("user_id", me);
        h.addProperty("beitieid", beitie);
        h.addProperty("imageid", r.p("imageid"));
        h.addProperty("content", r.p("content"));
        h.addProperty("isMyRubbing", r.p("isMyRubbing").isEmpty() ? "0" : r.p("isMyRubbing"));
        store.insert("image_history", h);
        return Api.ok((JsonElement) null, "保存成功");
    }

    JsonObject pagePosition(StubServer.Req r) {
        String me = Store.str(api.user(r), "id");
        for (JsonObject h : store.where("image_history", "user_id", me)) {
            if (r.p("beitieid").equals(Store.str(h, "beitieid"))) return Api.ok(h, "");
        }
        return Api.ok((JsonElement) null, "暂无记录");
    }

    /** The planned rubbings with their votes counted, and whether this user voted. */
    JsonObject plans(StubServer.Req r) {
        JsonObject u = api.optUser(r);
        String me = u == null ? "" : Store.str(u, "id");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject p : store.table("updateplan")) {
            if (!Store.str(p, "title").contains(r.p("search_title"))) continue;
            JsonObject o = p.deepCopy();
            String id = Store.str(p, "id");
            int votes = p.has("vote_num") ? p.get("vote_num").getAsInt() : 0;
            for (JsonObject v : store.table("plan_vote")) if (id.equals(Store.str(v, "target"))) votes++;
            o.addProperty("vote_num", votes);
            o.addProperty("hasVoted", store.has("plan_vote", me, id));
            rows.add(o);
        }
        return Api.ok(Store.page(rows, Account.pageNo(r), 20, "pageData"), "");
    }

    JsonObject vote(StubServer.Req r) {
        String me = Store.str(api.user(r), "id");
        String id = r.p("id");
        if (store.find("updateplan", "id", id) == null) return Api.fail("内容不存在");
        if (store.has("plan_vote", me, id)) return Api.fail("您已经投过票了");
        JsonObject v = new JsonObject();
        v.addProperty("uid", me);
        v.addProperty("target", id);
        store.insert("plan_vote", v);
        return Api.ok("", "投票成功");
    }

    JsonObject counts(StubServer.Req r) {
        JsonObject o = new JsonObject();
        o.addProperty("plan", store.table("updateplan").size());
        o.addProperty("complete", store.table("update_complete").size());
        return Api.ok(o, "");
    }

    /** "/calligrapher/101": the detail page of that calligrapher (the seed's href), or null. */
    static byte[] calligrapherPage(Store store, String path) {
        JsonObject c;
        synchronized (store) {
            c = store.find("calligrapher", "id", path.substring(path.lastIndexOf('/') + 1));
        }
        if (c == null) return null;
        String name = Store.str(c, "name");
        return ("<html><head><meta charset=\"utf-8\"><title>" + name + "</title></head><body><h1>" + name
                + "</h1><p>" + Store.str(c, "dynasty") + "代书法家</p></body></html>").getBytes(StandardCharsets.UTF_8);
    }
}
