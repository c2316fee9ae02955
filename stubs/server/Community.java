/*
 * Small working replacement for the app's own backend: the community paths that need more than a
 * seed route. Posts ("community") by list type (1 创作, 2 临摹 or untyped, 3 the authors I follow),
 * post detail with the author and whether I follow them, publishing (images are the URLs the app
 * uploaded to /files/), deleting my own post, likes of posts and comments (one each per user, the
 * counter goes up and the owner gets a "zan" notice), read counts, reports, and a user's public
 * page with their posts; my own posts (我的帖子) in the same form.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

class Community {

    final Api api;
    final Store store;
    final Account account;

    Community(Api api) {
        this.api = api;
        this.store = api.store;
        this.account = new Account(api);
    }

    void register(Map<String, Function<StubServer.Req, JsonObject>> h) {
        h.put("/api/community", this::posts);
        h.put("/api/community/info", this::postInfo);
        h.put("/api/community/release", this::release);
        h.put("/api/community/del", this::delete);
        h.put("/api/community/checkzan", r -> like(r, "community", "zan_num", "zan_post", "赞了你的帖子"));
        h.put("/api/comment/checkzan", r -> like(r, "comment", "zannum", "zan_comment", "赞了你的评论"));
        h.put("/api/comment/checkread", this::read);
        h.put("/api/report/release", this::report);
        h.put("/api/user/userdata", this::userData);
        h.put("/api/user/usercommunitydata", r -> userPosts(r, r.p("id")));
        h.put("/api/community/mycommunity", r -> userPosts(r, Store.str(api.user(r), "id")));
    }

    /** A post as the app reads it: with its author's name and avatar and whether I follow the author. */
    JsonObject view(JsonObject post, String me) {
        JsonObject o = post.deepCopy();
        JsonObject author = store.find("users", "id", Store.str(post, "uid"));
        o.addProperty("nickname", Store.str(author, "nickname"));
        o.addProperty("avatar", Store.str(author, "avatar"));
        o.addProperty("is_fans", me != null && account.follows(me, Store.str(post, "uid")) ? 1 : 0);
        return o;
    }

    JsonObject posts(StubServer.Req r) {
        String type = r.p("type");
        JsonObject u = "3".equals(type) ? api.user(r) : api.optUser(r);
        String me = u == null ? null : Store.str(u, "id");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject p : store.table("community")) {
            String t = Store.str(p, "type");
            boolean keep = "3".equals(type) ? account.follows(me, Store.str(p, "uid"))
                    : "2".equals(type) ? t.isEmpty() || t.equals("2") : t.equals(type);
            if (keep) rows.add(0, view(p, me));
        }
        return Api.ok(Store.page(rows, Account.pageNo(r), 20, "pageList"), "");
    }

    JsonObject postInfo(StubServer.Req r) {
        JsonObject post = store.find("community", "id", r.p("id"));
        if (post == null) return Api.fail("帖子不存在或已删除");
        JsonObject u = api.optUser(r);
        return Api.ok(view(post, u == null ? null : Store.str(u, "id")), "");
    }

    JsonObject release(StubServer.Req r) {
        JsonObject u = api.user(r);
        String content = r.p("content");
        JsonArray images = new JsonArray();
        for (String url : r.p("images").split(",")) {
            if (!url.trim().isEmpty()) images.add(url.trim());
        }
        if (content.trim().isEmpty() && images.size() == 0) return Api.fail("发帖内容不能为空");
        JsonObject post = new JsonObject();
        post.addProperty("uid", Store.str(u, "id"));
        post.addProperty("type", r.p("type"));
        post.addProperty("content", content);
        post.add("images", images);
        for (String f : new String[]{"collection_num", "comment_num", "zan_num", "read_num"}) post.addProperty(f, 0);
        post.addProperty("share_url", "");
        store.insert("community", post);
        return Api.ok("", "发布成功");
    }

    JsonObject delete(StubServer.Req r) {
        String me = Store.str(api.user(r), "id");
        JsonObject post = store.find("community", "id", r.p("id"));
        if (post == null) return Api.fail("帖子不存在或已删除");
        if (!me.equals(Store.str(post, "uid"))) return Api.fail("只能删除自己的帖子");
        String id = Store.str(post, "id");
        store.table("community").remove(post);
        store.table("collect_post").removeIf(x -> id.equals(Store.str(x, "target")));
        store.table("comment").removeIf(x -> "2".equals(Store.str(x, "model")) && id.equals(Store.str(x, "join_id")));
        return Api.ok("", "删除成功");
    }

    /** One like per user and target: the first raises the counter, a repeat fails. */
    JsonObject like(StubServer.Req r, String table, String counter, String rel, String notice) {
        String me = Store.str(api.user(r), "id");
        JsonObject target = store.find(table, "id", r.p("id"));
        if (target == null) return Api.fail("内容不存在");
        String id = Store.str(target, "id");
        if (store.has(rel, me, id)) return Api.fail("已经赞过了");
        JsonObject row = new JsonObject();
        row.addProperty("uid", me);
        row.addProperty("target", id);
        store.insert(rel, row);
        target.addProperty(counter, (target.has(counter) ? target.get(counter).getAsInt() : 0) + 1);
        String owner = Store.str(target, "uid");
        if (!owner.equals(me)) account.notify(owner, "zan", me, notice, null);
        return Api.ok("", "点赞成功");
    }

    JsonObject read(StubServer.Req r) {
        JsonObject post = store.find("community", "id", r.p("id"));
        if (post == null) return Api.fail("帖子不存在或已删除");
        post.addProperty("read_num", (post.has("read_num") ? post.get("read_num").getAsInt() : 0) + 1);
        return Api.ok("", "");
    }

    /** "uid" names the reported user; the reporter is the one logged in. */
    JsonObject report(StubServer.Req r) {
        JsonObject u = api.user(r);
        if (r.p("cate").isEmpty()) return Api.fail("请选择举报原因");
        JsonObject row = new JsonObject();
        row.addProperty("uid", Store.str(u, "id"));
        row.addProperty("reported_uid", r.p("uid"));
        for (String f : new String[]{"content", "cate", "position", "image"}) row.addProperty(f, r.p(f));
        store.insert("report", row);
        return Api.ok("", "举报成功");
    }

    JsonObject userData(StubServer.Req r) {
        JsonObject other = store.find("users", "id", r.p("id"));
        if (other == null) return Api.fail("用户不存在");
        String id = Store.str(other, "id");
        JsonObject u = api.optUser(r);
        if (u != null && !id.equals(Store.str(u, "id"))) {
            other.addProperty("visit_num", (other.has("visit_num") ? other.get("visit_num").getAsInt() : 0) + 1);
        }
        int zan = 0;
        for (JsonObject p : store.where("community", "uid", id)) zan += p.has("zan_num") ? p.get("zan_num").getAsInt() : 0;
        JsonObject info = new JsonObject();
        info.addProperty("id", id);
        for (String f : new String[]{"nickname", "avatar", "bio"}) info.addProperty(f, Store.str(other, f));
        info.addProperty("community_num", store.where("community", "uid", id).size());
        info.addProperty("fan_num", store.where("follow", "target", id).size());
        info.addProperty("is_fan", u != null && account.follows(Store.str(u, "id"), id) ? 1 : 0);
        info.addProperty("visit_num", other.has("visit_num") ? other.get("visit_num").getAsInt() : 0);
        info.addProperty("zan_num", zan);
        JsonObject data = new JsonObject();
        data.add("userinfo", info);
        return Api.ok(data, "");
    }

    /** A user's posts (or mine), newest first; the time line reads addtime in seconds. */
    JsonObject userPosts(StubServer.Req r, String uid) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject p : store.where("community", "uid", uid)) {
            JsonObject o = view(p, null);
            o.addProperty("addtime", String.valueOf(Store.time(Store.str(p, "addtime")) / 1000));
            rows.add(o);
        }
        Collections.reverse(rows);
        return Api.ok(Store.page(rows, Account.pageNo(r), 20, "pageList"), "");
    }
}
