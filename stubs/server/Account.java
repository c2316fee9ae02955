/*
 * Small working replacement for the app's own backend: the per-user paths of the start and
 * account screens that need more than a seed route: membership and fee queries answered from the
 * user's records (nothing is ever paid, no order is ever made), follows, comments, the message
 * centre (notices made by follows and comments, plus the seeded system notices) and the reading
 * history of the home screen.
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

class Account {

    /** Fee module (path segment) to the right it grants; a "vip" right grants every one. */
    static final String[][] MODULES = {{"advfee", "adv"}, {"ghostfee", "ghost"}, {"literacyfee", "literacy"},
            {"producefee", "produce"}, {"vipfee", "vip"}, {"wordfee", "jizhi"}, {"shuxiedongtaifee", "shuxiedongtai"}};
    static final String[] NOTICE_KINDS = {"zan", "fan", "comment", "feedback"};

    final Api api;
    final Store store;

    Account(Api api) {
        this.api = api;
        this.store = api.store;
    }

    void register(Map<String, Function<StubServer.Req, JsonObject>> h) {
        h.put("/api/user/fee", this::rights);
        h.put("/api/user/user_shenfen", this::identity);
        h.put("/api/user/fee_log", r -> Api.ok(Store.page(records(api.user(r), "fee_log"), pageNo(r), 20, "list"), ""));
        for (String[] m : MODULES) {
            h.put("/api/" + m[0] + "/check", r -> checkBuy(r, m[0], m[1]));
            h.put("/api/" + m[0] + "/fee", r -> noOrder(r));
        }
        h.put("/api/video/fee", this::noOrder);
        h.put("/api/user/checkfan", this::follow);
        h.put("/api/user/cancelfan", this::unfollow);
        h.put("/api/user/fans", r -> fans(r, true));
        h.put("/api/user/gz", r -> fans(r, false));
        h.put("/api/comment/release", this::releaseComment);
        h.put("/api/comment/del", this::deleteComment);
        h.put("/api/comment/mycomment", this::myComments);
        h.put("/api/comment", this::comments);
        h.put("/api/notice/number", this::unreadNumbers);
        h.put("/api/notice", this::systemNotices);
        // Feedback notices are the user's own feedback, listed by the seed route of that path.
        for (String kind : NOTICE_KINDS) if (!"feedback".equals(kind)) h.put("/api/notice/" + kind, r -> notices(r, kind));
        h.put("/api/beitie/beitiejl", this::saveHistory);
        h.put("/api/beitie/indexbeitiejl", this::lastHistory);
        h.put("/api/beitie/indexbeitiejllist", this::historyList);
    }

    static int pageNo(StubServer.Req r) {
        String p = r.p("page").isEmpty() ? r.p("p") : r.p("page");
        try {
            return Math.max(1, Integer.parseInt(p));
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    static List<JsonObject> records(JsonObject u, String field) {
        List<JsonObject> out = new ArrayList<>();
        if (u.has(field)) for (JsonElement e : u.getAsJsonArray(field)) out.add(e.getAsJsonObject());
        return out;
    }

    // ---- membership (the user's records only; purchases never happen here) --------------

    /** Expiry date of a right when it is still running, else "". */
    static String activeRight(JsonObject u, String right) {
        if (!u.has("rights")) return "";
        String date = Store.str(u.getAsJsonObject("rights"), right);
        return Store.time(date) > System.currentTimeMillis() ? date : "";
    }

    JsonObject rights(StubServer.Req r) {
        JsonObject u = api.user(r);
        JsonObject data = new JsonObject();
        if (u.has("rights")) {
            for (Map.Entry<String, JsonElement> e : u.getAsJsonObject("rights").entrySet()) {
                JsonObject d = new JsonObject();
                d.add("date", e.getValue());
                data.add(e.getKey(), d);
            }
        }
        return Api.ok(data, "");
    }

    JsonObject identity(StubServer.Req r) {
        JsonObject u = api.user(r);
        String vip = activeRight(u, "vip");
        String shenfen = vip.isEmpty() ? "0" : "2";
        if (vip.isEmpty()) {
            for (String[] m : MODULES) if (!activeRight(u, m[1]).isEmpty()) shenfen = "1";
        }
        JsonObject data = new JsonObject();
        data.addProperty("shenfen", shenfen);
        data.addProperty("yxq", vip);
        return Api.ok(data, "");
    }

    JsonObject checkBuy(StubServer.Req r, String module, String right) {
        JsonObject u = api.user(r);
        boolean bought = !activeRight(u, right).isEmpty() || !activeRight(u, "vip").isEmpty();
        JsonObject data = new JsonObject();
        data.addProperty("buy", bought ? "1" : "0");
        JsonArray options = new JsonArray();
        for (JsonObject o : store.where("fee_options", "module", module)) options.add(o);
        data.add("list", options);
        return Api.ok(data, "");
    }

    JsonObject noOrder(StubServer.Req r) {
        api.user(r);
        return Api.fail("支付服务不可用，未创建订单");
    }

    // ---- follows ---------------------------------------------------------------------------

    JsonObject follow(StubServer.Req r) {
        JsonObject u = api.user(r);
        String me = Store.str(u, "id");
        String target = r.p("id");
        if (store.find("users", "id", target) == null) return Api.fail("用户不存在");
        if (target.equals(me)) return Api.fail("不能关注自己");
        if (follows(me, target)) return Api.fail("已关注");
        JsonObject row = new JsonObject();
        row.addProperty("uid", me);
        row.addProperty("target", target);
        store.insert("follow", row);
        notify(target, "fan", me, "关注了你", null);
        return Api.ok("", "关注成功");
    }

    JsonObject unfollow(StubServer.Req r) {
        String me = Store.str(api.user(r), "id");
        String target = r.p("id");
        boolean removed = store.table("follow").removeIf(f -> me.equals(Store.str(f, "uid"))
                && target.equals(Store.str(f, "target")));
        return removed ? Api.ok("", "已取消关注") : Api.fail("未关注该用户");
    }

    boolean follows(String uid, String target) {
        return store.has("follow", uid, target);
    }

    /** My fans (people following me) or the people I follow, filtered by nickname. */
    JsonObject fans(StubServer.Req r, boolean myFans) {
        String me = Store.str(api.user(r), "id");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject f : store.where("follow", myFans ? "target" : "uid", me)) {
            JsonObject other = store.find("users", "id", Store.str(f, myFans ? "uid" : "target"));
            if (other == null || !Store.str(other, "nickname").contains(r.p("keyword"))) continue;
            JsonObject o = new JsonObject();
            String id = Store.str(other, "id");
            o.addProperty("uid", id);
            o.addProperty("nickname", Store.str(other, "nickname"));
            o.addProperty("avatar", Store.str(other, "avatar"));
            o.addProperty("fans_num", String.valueOf(store.where("follow", "target", id).size()));
            o.addProperty("is_fans", follows(me, id) ? "1" : "0");
            rows.add(o);
        }
        Collections.reverse(rows);
        return Api.ok(Store.page(rows, pageNo(r), 20, "pageList"), "");
    }

    // ---- comments --------------------------------------------------------------------------

    JsonObject releaseComment(StubServer.Req r) {
        JsonObject u = api.user(r);
        if (r.p("content").isEmpty()) return Api.fail("评论内容不能为空");
        if (r.p("join_id").isEmpty()) return Api.fail("评论对象不存在");
        JsonObject c = new JsonObject();
        c.addProperty("uid", Store.str(u, "id"));
        for (String f : new String[]{"type", "model", "join_id"}) c.addProperty(f, r.p(f));
        c.addProperty("pid", r.p("pid").isEmpty() ? "0" : r.p("pid"));
        c.addProperty("ppid", r.p("ppid").isEmpty() ? "0" : r.p("ppid"));
        c.addProperty("content", r.p("content"));
        c.addProperty("zannum", 0);
        store.insert("comment", c);
        JsonObject parent = store.find("comment", "id", Store.str(c, "pid"));
        String to = parent != null ? Store.str(parent, "uid") : postOwner(r.p("model"), r.p("join_id"));
        if (to != null && !to.equals(Store.str(u, "id"))) notify(to, "comment", Store.str(u, "id"), r.p("content"), c);
        return Api.ok("", "评论成功");
    }

    /** Owner of a community post (model 2), else null. */
    String postOwner(String model, String joinId) {
        if (!"2".equals(model)) return null;
        JsonObject post = store.find("community", "id", joinId);
        return post == null ? null : Store.str(post, "uid");
    }

    JsonObject deleteComment(StubServer.Req r) {
        String me = Store.str(api.user(r), "id");
        JsonObject c = store.find("comment", "id", r.p("id"));
        if (c == null) return Api.fail("评论不存在");
        if (!me.equals(Store.str(c, "uid"))) return Api.fail("只能删除自己的评论");
        String id = Store.str(c, "id");
        store.table("comment").removeIf(x -> x == c || id.equals(Store.str(x, "ppid")));
        return Api.ok("", "删除成功");
    }

    JsonObject myComments(StubServer.Req r) {
        JsonObject u = api.user(r);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : store.where("comment", "uid", Store.str(u, "id"))) {
            JsonObject o = new JsonObject();
            for (String f : new String[]{"id", "addtime", "content", "join_id", "model"}) o.addProperty(f, Store.str(c, f));
            o.addProperty("nickname", Store.str(u, "nickname"));
            o.addProperty("avatar", Store.str(u, "avatar"));
            o.addProperty("bhf", Store.str(store.find("comment", "id", Store.str(c, "pid")), "content"));
            rows.add(o);
        }
        Collections.reverse(rows);
        JsonObject page = Store.page(rows, pageNo(r), 20, "pageList").getAsJsonObject();
        page.addProperty("num", rows.size());
        return Api.ok(page, "");
    }

    /** Top comments of one target, newest first, each with its replies in "son". */
    JsonObject comments(StubServer.Req r) {
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject c : store.where("comment", "join_id", r.p("join_id"))) {
            if (Store.str(c, "model").equals(r.p("model"))) all.add(c);
        }
        List<JsonObject> top = new ArrayList<>();
        for (JsonObject c : all) {
            if (!"0".equals(Store.str(c, "pid"))) continue;
            JsonObject o = withAuthor(c);
            JsonArray son = new JsonArray();
            for (JsonObject reply : all) {
                if (!Store.str(c, "id").equals(Store.str(reply, "ppid"))) continue;
                JsonObject s = withAuthor(reply);
                JsonObject replied = store.find("comment", "id", Store.str(reply, "pid"));
                s.addProperty("re_nickname", Store.str(store.find("users", "id", Store.str(replied, "uid")), "nickname"));
                son.add(s);
            }
            o.add("son", son);
            top.add(0, o);
        }
        JsonObject page = Store.page(top, pageNo(r), 20, "pageList").getAsJsonObject();
        page.addProperty("count", all.size());
        page.addProperty("num", top.size());
        return Api.ok(page, "");
    }

    JsonObject withAuthor(JsonObject row) {
        JsonObject o = row.deepCopy();
        JsonObject author = store.find("users", "id", Store.str(row, "uid"));
        o.addProperty("nickname", Store.str(author, "nickname"));
        o.addProperty("avatar", Store.str(author, "avatar"));
        return o;
    }

    // ---- message centre --------------------------------------------------------------------

    void notify(String to, String kind, String from, String content, JsonObject comment) {
        JsonObject n = new JsonObject();
        n.addProperty("to_uid", to);
        n.addProperty("kind", kind);
        n.addProperty("from_uid", from);
        n.addProperty("content", content);
        n.addProperty("read", false);
        if (comment != null) {
            n.addProperty("comment_id", Store.str(comment, "id"));
            n.addProperty("model", Store.str(comment, "model"));
            n.addProperty("join_id", Store.str(comment, "join_id"));
            n.addProperty("ppid", "0".equals(Store.str(comment, "ppid")) ? Store.str(comment, "id") : Store.str(comment, "ppid"));
        }
        store.insert("notice_user", n);
    }

    /** My notices of one kind, newest first; listing them marks them read. */
    JsonObject notices(StubServer.Req r, String kind) {
        String me = Store.str(api.user(r), "id");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject n : store.where("notice_user", "to_uid", me)) {
            if (!kind.equals(Store.str(n, "kind"))) continue;
            n.addProperty("read", true);
            JsonObject o = n.deepCopy();
            o.addProperty("uid", Store.str(n, "from_uid"));
            // A comment notice names the comment, which a reply to it takes as its parent.
            if (n.has("comment_id")) o.add("id", n.get("comment_id"));
            JsonObject from = store.find("users", "id", Store.str(n, "from_uid"));
            o.addProperty("nickname", from != null ? Store.str(from, "nickname") : Store.str(n, "nickname"));
            o.addProperty("avatar", from != null ? Store.str(from, "avatar") : Store.str(n, "avatar"));
            rows.add(0, o);
        }
        return Api.ok(Store.page(rows, pageNo(r), 20, "pageData"), "");
    }

    JsonObject systemNotices(StubServer.Req r) {
        JsonObject u = api.optUser(r);
        List<JsonObject> rows = new ArrayList<>(store.table("notice"));
        if (u != null) u.addProperty("notice_seen", rows.size());
        Collections.reverse(rows);
        return Api.ok(Store.page(rows, pageNo(r), 20, "pageData"), "");
    }

    JsonObject unreadNumbers(StubServer.Req r) {
        JsonObject u = api.user(r);
        JsonObject counts = new JsonObject();
        int total = 0;
        for (String kind : NOTICE_KINDS) {
            int n = 0;
            for (JsonObject x : store.where("notice_user", "to_uid", Store.str(u, "id"))) {
                if (kind.equals(Store.str(x, "kind")) && !x.get("read").getAsBoolean()) n++;
            }
            counts.addProperty(kind, n);
            total += n;
        }
        int seen = u.has("notice_seen") ? u.get("notice_seen").getAsInt() : 0;
        int xitong = Math.max(0, store.table("notice").size() - seen);
        counts.addProperty("xitong", xitong);
        counts.addProperty("count", total + xitong);
        JsonObject data = new JsonObject();
        data.add("data", counts);
        return Api.ok(data, "");
    }

    // ---- reading history (home screen "last studied") --------------------------------------

    JsonObject saveHistory(StubServer.Req r) {
        String me = Store.str(api.user(r), "id");
        String beitie = r.p("beitieid");
        store.table("history").removeIf(h -> me.equals(Store.str(h, "user_id")) && beitie.equals(Store.str(h, "beitieid")));
        JsonObject h = new JsonObject();
        h.addProperty("user_id", me);
        h.addProperty("beitieid", beitie);
        h.addProperty("wordid", r.p("wordid"));
        h.addProperty("content", r.p("content"));
        h.addProperty("isMyRubbing", r.p("isMyRubbing").isEmpty() ? "0" : r.p("isMyRubbing"));
        store.insert("history", h);
        return Api.ok((JsonElement) null, "保存成功");
    }

    List<JsonObject> myHistory(JsonObject u) {
        List<JsonObject> rows = u == null ? new ArrayList<>() : store.where("history", "user_id", Store.str(u, "id"));
        Collections.reverse(rows);
        return rows;
    }

    JsonObject lastHistory(StubServer.Req r) {
        List<JsonObject> rows = myHistory(api.optUser(r));
        return rows.isEmpty() ? Api.ok((JsonElement) null, "暂无记录") : Api.ok(rows.get(0), "");
    }

    JsonObject historyList(StubServer.Req r) {
        return Api.ok(Store.page(myHistory(api.optUser(r)), 1, 10, "array"), "");
    }
}
