/*
 * Small working replacement for the app's own backend: the paths of the older screens (the
 * HttpUtil, MoquApi and ApiEngine layers) - institutions (jgpxApi), the shared comment threads
 * (commentsApi), lessons (courseApi), the old community and video pages, chat (serverApi), old
 * articles and daily characters, the old jizi search and the old account hub. Records come from
 * seed-legacy.json; comments, collections, bookmarks, friends and chat requests change with the
 * requests. Paths that carry their arguments in the path itself ("/jgpxApi/phone__id-3__uid-9",
 * "/?jgpxApi/message__id-3") are matched by prefix.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

class Legacy {

    final Api api;
    final Store store;

    Legacy(Api api) {
        this.api = api;
        this.store = api.store;
    }

    void register(Map<String, Function<StubServer.Req, JsonObject>> h) {
        // institutions
        h.put("/jgpxapi/banner", r -> Api.ok(array("jg_banner"), ""));
        h.put("/jgpxapi/lists", this::jgList);
        h.put("/jgpxapi/search", this::jgList);
        h.put("/", this::queryStyle);
        h.put("/jgpxapi/phone__id-*", this::jgPhone);
        h.put("/jgpxapi/faculty__id=*", this::jgFaculty);
        h.put("/jgpxapi/environment__id-*", r -> Api.ok(field(jigou(r.path), "environment"), ""));
        h.put("/jgpxapi/dynamic__id-*", this::jgDynamicList);
        h.put("/jgpxapi/course__id-*", this::jgCourse);
        h.put("/jgpxapi/add_comment", this::jgAddComment);
        h.put("/jgpxapi/refuse", this::jgRefuse);
        h.put("/jgpxapi/dynamics_list", r -> Api.ok(paged(store.table("jg_dynamics"), r, 10), ""));
        h.put("/jgpxapi/dynamic_detail__id-*", this::jgDynamicDetail);
        h.put("/jgpxapi/teacher", this::jgTeachers);
        h.put("/jgpxapi/jgcomment", r -> reviews(r, "jgid"));
        h.put("/jgpxapi/ycomment", r -> reviews(r, "uid"));
        // comment threads of the content pages (model: 1 daily character, 2-4,6,7 articles,
        // 5 video, 11 institution, 12 institution news)
        h.put("/commentsapi/newlist", r -> comments(r, false));
        h.put("/commentsapi/bestlist", r -> comments(r, true));
        h.put("/commentsapi/release", this::release);
        h.put("/commentsapi/more", this::moreComments);
        h.put("/commentsapi/like", this::likeComment);
        h.put("/commentsapi/report", this::report);
        h.put("/commentsapi/otherme", r -> commentsOf(r, true));
        h.put("/commentsapi/meother", r -> commentsOf(r, false));
        // lessons
        h.put("/courseapi/courselist", this::courseList);
        h.put("/courseapi/lb", r -> Api.ok(array("old_course_banner"), ""));
        h.put("/courseapi/cate", r -> Api.ok(array("old_course_cate"), ""));
        h.put("/courseapi/collectlist", this::collectList);
        h.put("/courseapi/collect", this::collect);
        h.put("/courseapi/delcollect", this::delCollect);
        h.put("/courseapi/bo", this::played);
        // old community and video pages
        h.put("/communityapi/getcommunity", r -> Api.ok(object("old_community_page"), ""));
        h.put("/usersapi/getmaster", r -> Api.ok(object("old_master_page"), ""));
        h.put("/usersapi/masterinfo", r -> Api.ok(field(object("old_master_page"), "category"), ""));
        h.put("/videoapi/getlabellist", r -> Api.ok(object("old_video_page"), ""));
        h.put("/videoapi/getlabellistbylid", this::albums);
        h.put("/videoapi/getlabelinfo", r -> Api.ok(rows("old_videos", "album_id", r.p("aid")), ""));
        h.put("/videoapi/setvideohits", this::videoHit);
        // chat (replies carry code "0" on success)
        h.put("/serverapi/token", this::chatToken);
        h.put("/serverapi/user", this::friends);
        h.put("/serverapi/message", this::chatUser);
        h.put("/serverapi/apply", this::applies);
        h.put("/serverapi/add_ok", r -> answerApply(r, true));
        h.put("/serverapi/add_eor", r -> answerApply(r, false));
        h.put("/serverapi/customer_service", this::customerService);
        // old articles, activities, famous rubbings and daily characters
        h.put("/worksapi/getcalligraphy", this::calligrapherWorks);
        h.put("/bookapi/getbook", r -> Api.ok(object("old_book_page"), ""));
        h.put("/masterapi/getmaster", r -> Api.ok(object("old_book_page"), ""));
        h.put("/activityapi/getactivity", r -> Api.ok(object("old_activity_page"), ""));
        h.put("/bookapi/showlist", r -> articles(r));
        h.put("/masterapi/showlist", r -> articles(r));
        h.put("/bookapi/detail__id-*", this::articleDetail);
        h.put("/activityapi/showlist", r -> Api.ok(Store.page(store.where("old_posts", "category", r.p("id")), Account.pageNo(r), 10, "list"), ""));
        h.put("/wordapi/getword", r -> Api.ok(object("old_word_page"), ""));
        h.put("/wordapi/showlist", r -> Api.ok(Store.page(store.table("old_words"), Account.pageNo(r), 10, "list"), ""));
        h.put("/searchapi/searchwordbyfont", this::searchWord);
        h.put("/wordapi/detail__id-*", this::wordDetail);
        // old jizi search
        h.put("/setwordnewapi/setword", r -> Api.ok(array("old_jizi_fonts"), ""));
        h.put("/searchapi/searchnewbyfont", this::searchGlyphs);
        h.put("/indexapi/getcalligrapherlist", this::calligrapherList);
        // old account hub
        h.put("/beitiefeeapi/mybeitie", this::myBeitie);
        h.put("/accountapi/getbookmarkbyuid", this::bookmarks);
        h.put("/accountapi/delbookmarkbyuid", this::deleteBookmarks);
        h.put("/fansapi/lists", this::fans);
        h.put("/cardapi/getcardsc", this::collectCard);
        h.put("/cardapi/getcardscshowlist", this::collectedCards);
        h.put("/worksapi/getbeitiebybid/*", r -> Api.ok(rows("old_beitie", "BID", r.p("bid")), ""));
        h.put("/setwordapi/wordlist", r -> Api.ok(rows("old_jizi", "uid", r.p("uid")), ""));
        h.put("/setwordapi/worddelete", this::deleteJizi);
        h.put("/usersapi/mynews", r -> Api.ok(paged(store.where("old_messages", "uid", r.p("uid")), r, 10), ""));
        h.put("/usersapi/account", this::answerBinding);
        h.put("/noticeapi/showlist", r -> Api.ok(Store.page(store.table("old_notices"), Account.pageNo(r), 10, "list"), ""));
    }

    // ---- helpers ---------------------------------------------------------------------------

    JsonArray array(String table) {
        JsonArray a = new JsonArray();
        for (JsonObject o : store.table(table)) a.add(o);
        return a;
    }

    JsonArray rows(String table, String field, String value) {
        JsonArray a = new JsonArray();
        for (JsonObject o : store.where(table, field, value)) a.add(o);
        return a;
    }

    /** The single record of a one-row table (a page's fixed make-up). */
    JsonObject object(String table) {
        List<JsonObject> t = store.table(table);
        return t.isEmpty() ? new JsonObject() : t.get(0);
    }

    static JsonElement field(JsonObject o, String name) {
        return o == null || !o.has(name) ? new JsonArray() : o.get(name);
    }

    static int num(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The number after "id-" / "id=" in a path or query key. */
    static String idIn(String text) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("id[-=](\\d+)").matcher(text);
        return m.find() ? m.group(1) : "";
    }

    JsonArray paged(List<JsonObject> rows, StubServer.Req r, int size) {
        return Store.page(rows, Account.pageNo(r), size, "array").getAsJsonArray();
    }

    String me(StubServer.Req r) {
        return Store.str(api.user(r), "id");
    }

    String optMe(StubServer.Req r) {
        JsonObject u = api.optUser(r);
        return u == null ? "0" : Store.str(u, "id");
    }

    // ---- institutions ----------------------------------------------------------------------

    JsonObject jigou(String text) {
        return store.find("jigou", "id", idIn(text));
    }

    /** lists: by province and city ids ("0" = all); search: by name. 10 a page, as {list}. */
    JsonObject jgList(StubServer.Req r) {
        String pro = r.p("province");
        String city = r.p("city");
        String search = r.p("search");
        List<JsonObject> kept = new ArrayList<>();
        for (JsonObject j : store.table("jigou")) {
            if (!pro.isEmpty() && !pro.equals("0") && !pro.equals(Store.str(j, "province_id"))) continue;
            if (!city.isEmpty() && !city.equals("0") && !city.equals(Store.str(j, "city_id"))) continue;
            if (r.path.endsWith("/search") && !Store.str(j, "name").contains(search)) continue;
            kept.add(j);
        }
        JsonObject data = new JsonObject();
        data.add("list", paged(kept, r, 10));
        return Api.ok(data, "");
    }

    /** "http://host/?jgpxApi/message__id-3&uid=9": an institution's page. */
    JsonObject queryStyle(StubServer.Req r) {
        for (String key : r.params.keySet()) {
            if (key.toLowerCase().startsWith("jgpxapi/message__id-")) {
                JsonObject j = jigou(key);
                if (j == null) return Api.fail("机构不存在");
                j.addProperty("readCount", num(Store.str(j, "readCount")) + 1);
                return Api.ok(jgDetail(j, r.p("uid")), "");
            }
        }
        return Api.fail(404, "接口不存在: /");
    }

    JsonObject jgDetail(JsonObject j, String uid) {
        String id = Store.str(j, "id");
        String base = "http://api.sample-host.example/jgpxApi/";
        JsonObject msg = new JsonObject();
        for (String f : new String[]{"name", "headImg", "province", "city", "crowd", "sf_type", "phone", "memo"}) {
            msg.addProperty(f, Store.str(j, f));
        }
        msg.addProperty("province_city", Store.str(j, "province") + " " + Store.str(j, "city"));
        msg.addProperty("readCount", Store.str(j, "readCount"));
        msg.addProperty("commentCount", where("legacy_comments", "model", "11", "mid", id).size());
        msg.addProperty("bcommentCount", store.where("jg_reviews", "jgid", id).size());
        // "is": the id of the user's link to this institution (0 = none), which "refuse" ends.
        JsonObject link = null;
        for (JsonObject l : store.where("jg_links", "jgid", id)) {
            if (uid.equals(Store.str(l, "uid"))) link = l;
        }
        msg.addProperty("is", link == null ? 0 : num(Store.str(link, "id")));
        JsonObject d = new JsonObject();
        d.add("jg_message", msg);
        JsonObject teach = new JsonObject();
        teach.addProperty("url", base + "environment__id-" + id);
        d.add("jg_teach", teach);
        JsonObject dyn = new JsonObject();
        dyn.addProperty("url", base + "dynamic__id-" + id);
        d.add("jg_dynamic", dyn);
        JsonArray faculty = new JsonArray();
        for (JsonObject t : store.where("jg_faculty", "jgid", id)) {
            JsonObject o = t.deepCopy();
            o.addProperty("url", base + "faculty__id=" + Store.str(t, "id"));
            faculty.add(o);
        }
        d.add("jg_faculty", faculty);
        JsonArray courses = new JsonArray();
        for (JsonObject c : store.where("jg_courses", "jgid", id)) {
            JsonObject o = c.deepCopy();
            o.addProperty("url", base + "course__id-" + Store.str(c, "id"));
            courses.add(o);
        }
        d.add("jg_course", courses);
        d.add("jg_stuworks", field(j, "stuworks"));
        return d;
    }

    List<JsonObject> where(String table, String f1, String v1, String f2, String v2) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : store.where(table, f1, v1)) {
            if (v2.equals(Store.str(o, f2))) out.add(o);
        }
        return out;
    }

    /** "/jgpxApi/phone__id-3__uid-9": counts a call made to the institution. */
    JsonObject jgPhone(StubServer.Req r) {
        JsonObject j = jigou(r.path);
        if (j == null) return Api.fail("机构不存在");
        j.addProperty("calls", num(Store.str(j, "calls")) + 1);
        return Api.ok("", "");
    }

    JsonObject jgFaculty(StubServer.Req r) {
        JsonObject t = store.find("jg_faculty", "id", idIn(r.path));
        if (t == null) return Api.fail("教师不存在");
        JsonObject o = new JsonObject();
        o.addProperty("name", Store.str(t, "name"));
        o.addProperty("memo", Store.str(t, "memo"));
        o.add("img", field(t, "img"));
        return Api.ok(o, "");
    }

    JsonObject jgDynamicList(StubServer.Req r) {
        List<JsonObject> rows = store.where("jg_dynamics", "jg_id", idIn(r.path));
        JsonArray list = new JsonArray();
        for (JsonObject d : rows) {
            JsonObject o = d.deepCopy();
            o.addProperty("read_count", Store.str(d, "read"));
            o.addProperty("add_time", Store.str(d, "time"));
            o.addProperty("comment_count", where("legacy_comments", "model", "12", "mid", Store.str(d, "id")).size());
            list.add(o);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return Api.ok(data, "");
    }

    JsonObject jgDynamicDetail(StubServer.Req r) {
        JsonObject d = store.find("jg_dynamics", "id", idIn(r.path));
        if (d == null) return Api.fail("内容不存在");
        d.addProperty("read", num(Store.str(d, "read")) + 1);
        return Api.ok(d, "");
    }

    JsonObject jgCourse(StubServer.Req r) {
        JsonObject c = store.find("jg_courses", "id", idIn(r.path));
        return c == null ? Api.fail("课程不存在") : Api.ok(c, "");
    }

    /** A comment on an institution (type 1) or a reply to one (type 2, fid = the comment). */
    JsonObject jgAddComment(StubServer.Req r) {
        JsonObject u = api.user(r);
        if (r.p("content").isEmpty()) return Api.fail("评论内容不能为空");
        if (store.find("jigou", "id", r.p("id")) == null) return Api.fail("机构不存在");
        JsonObject c = new JsonObject();
        c.addProperty("model", "11");
        c.addProperty("cid", "0");
        c.addProperty("mid", r.p("id"));
        c.addProperty("pid", r.p("fid").isEmpty() ? "0" : r.p("fid"));
        fillComment(c, u, r.p("content"), r.p("type"));
        store.insert("legacy_comments", c);
        return Api.ok("", "评论成功");
    }

    JsonObject jgRefuse(StubServer.Req r) {
        boolean removed = store.table("jg_links").removeIf(l -> r.p("id").equals(Store.str(l, "id")));
        return removed ? Api.ok("", "解除成功") : Api.fail("没有关联的机构");
    }

    /** Teachers ranked by their comment count; by name, province and city. */
    JsonObject jgTeachers(StubServer.Req r) {
        List<JsonObject> kept = new ArrayList<>();
        for (JsonObject t : store.table("jg_teachers")) {
            if (!r.p("search").isEmpty() && !Store.str(t, "user_name").contains(r.p("search"))) continue;
            String pro = r.p("province");
            String city = r.p("city");
            if (!pro.isEmpty() && !pro.equals("0") && !pro.equals(Store.str(t, "province_id"))) continue;
            if (!city.isEmpty() && !city.equals("0") && !city.equals(Store.str(t, "city_id"))) continue;
            kept.add(t);
        }
        kept.sort(Comparator.comparingInt((JsonObject t) -> num(Store.str(t, "comment"))).reversed());
        return Api.ok(paged(kept, r, 10), "");
    }

    JsonObject reviews(StubServer.Req r, String by) {
        String key = by.equals("jgid") ? r.p("jgid") : r.p("uid");
        List<JsonObject> rows = new ArrayList<>(store.where("jg_reviews", by, key));
        Collections.reverse(rows);
        return Api.ok(paged(rows, r, 10), "");
    }

    // ---- comment threads -------------------------------------------------------------------

    void fillComment(JsonObject c, JsonObject u, String content, String type) {
        c.addProperty("uid", Store.str(u, "id"));
        c.addProperty("username", Store.str(u, "nickname"));
        c.addProperty("headimg", Store.str(u, "avatar"));
        c.addProperty("content", content);
        c.addProperty("type", type.isEmpty() ? "1" : type);
        c.addProperty("num", 0);
        c.addProperty("date", Store.now());
    }

    /** Top-level comments of one thread (model + cid + mid), newest or most liked first. */
    JsonObject comments(StubServer.Req r, boolean best) {
        List<JsonObject> top = new ArrayList<>();
        for (JsonObject c : store.table("legacy_comments")) {
            if (r.p("model").equals(Store.str(c, "model")) && r.p("cid").equals(Store.str(c, "cid"))
                    && r.p("mid").equals(Store.str(c, "mid")) && "0".equals(Store.str(c, "pid"))) {
                top.add(c);
            }
        }
        Collections.reverse(top);
        if (best) {
            top.removeIf(c -> num(Store.str(c, "num")) == 0);
            top.sort(Comparator.comparingInt((JsonObject c) -> num(Store.str(c, "num"))).reversed());
        }
        JsonArray data = new JsonArray();
        for (JsonElement e : paged(top, r, 10)) {
            JsonObject c = e.getAsJsonObject();
            JsonObject o = c.deepCopy();
            List<JsonObject> sons = store.where("legacy_comments", "pid", Store.str(c, "id"));
            JsonArray son = new JsonArray();
            for (int i = 0; i < Math.min(2, sons.size()); i++) son.add(sons.get(i));
            o.add("son", son);
            o.addProperty("ispage", sons.size() > 2 ? 1 : 0);
            data.add(o);
        }
        JsonObject o = Api.ok(data, "");
        o.addProperty("total", top.size());
        return o;
    }

    JsonObject release(StubServer.Req r) {
        JsonObject u = api.user(r);
        if (r.p("content").isEmpty()) return Api.fail("评论内容不能为空");
        JsonObject c = new JsonObject();
        for (String f : new String[]{"model", "cid", "mid", "is_memo"}) c.addProperty(f, r.p(f));
        c.addProperty("pid", r.p("pid").isEmpty() ? "0" : r.p("pid"));
        c.addProperty("to_uid", r.p("user_id"));
        fillComment(c, u, r.p("content"), r.p("type"));
        store.insert("legacy_comments", c);
        return Api.ok("", "评论成功");
    }

    JsonObject moreComments(StubServer.Req r) {
        return Api.ok(rows("legacy_comments", "pid", r.p("id")), "");
    }

    JsonObject likeComment(StubServer.Req r) {
        String me = me(r);
        JsonObject c = store.find("legacy_comments", "id", r.p("id"));
        if (c == null) return Api.fail("评论不存在");
        if (store.has("legacy_comment_likes", me, r.p("id"))) return Api.fail("已经点过赞了");
        JsonObject l = new JsonObject();
        l.addProperty("uid", me);
        l.addProperty("target", r.p("id"));
        store.insert("legacy_comment_likes", l);
        c.addProperty("num", num(Store.str(c, "num")) + 1);
        return Api.ok("", "点赞成功");
    }

    JsonObject report(StubServer.Req r) {
        String me = me(r);
        if (store.find("legacy_comments", "id", r.p("comid")) == null) return Api.fail("评论不存在");
        JsonObject o = new JsonObject();
        o.addProperty("uid", me);
        o.addProperty("comid", r.p("comid"));
        o.addProperty("reportid", r.p("reportid"));
        store.insert("legacy_reports", o);
        return Api.ok("", "举报成功");
    }

    /**
     * toMe: the comments others wrote to the user (to_uid); else the user's own comments. Newest
     * first, 10 a page; each row carries the item it was written on as "memo" (aimType = model),
     * with the words of the comment it answers when it is a reply.
     */
    JsonObject commentsOf(StubServer.Req r, boolean toMe) {
        String uid = r.p("uid");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : store.table("legacy_comments")) {
            boolean mine = uid.equals(Store.str(c, "uid"));
            if (toMe ? !mine && uid.equals(Store.str(c, "to_uid")) : mine) rows.add(c);
        }
        Collections.reverse(rows);
        JsonArray data = new JsonArray();
        for (JsonElement e : paged(rows, r, 10)) {
            JsonObject c = e.getAsJsonObject();
            JsonObject o = c.deepCopy();
            o.addProperty("time", Store.str(c, "date"));
            JsonObject memo = new JsonObject();
            memo.addProperty("aimType", num(Store.str(c, "model")));
            memo.addProperty("id", num(Store.str(c, "mid")));
            memo.addProperty("cid", num(Store.str(c, "cid")));
            memo.addProperty("is_memo", num(Store.str(c, "is_memo")));
            JsonObject parent = "0".equals(Store.str(c, "pid")) ? null : store.find("legacy_comments", "id", Store.str(c, "pid"));
            memo.addProperty("type", parent == null ? 1 : num(Store.str(parent, "type")));
            memo.addProperty("content", parent == null ? "" : Store.str(parent, "content"));
            memo.addProperty("voice_time", parent == null ? 0 : num(Store.str(parent, "voice_time")));
            o.add("memo", memo);
            data.add(o);
        }
        return Api.ok(data, "");
    }

    // ---- lessons ---------------------------------------------------------------------------

    /** type 1 open, 2 paid; title contains; cate = category id; 10 a page; is_collect for uid. */
    JsonObject courseList(StubServer.Req r) {
        List<JsonObject> kept = new ArrayList<>();
        for (JsonObject c : store.table("old_courses")) {
            if (!r.p("type").isEmpty() && !r.p("type").equals(Store.str(c, "type"))) continue;
            if (!r.p("title").isEmpty() && !Store.str(c, "title").contains(r.p("title"))) continue;
            if (!r.p("cate").isEmpty() && !r.p("cate").equals(Store.str(c, "cate"))) continue;
            kept.add(withCollect(c, r.p("uid")));
        }
        return Api.ok(paged(kept, r, 10), "");
    }

    JsonObject withCollect(JsonObject c, String uid) {
        JsonObject o = c.deepCopy();
        o.addProperty("is_collect", store.has("old_course_collect", uid, Store.str(c, "id")) ? 1 : 0);
        return o;
    }

    JsonObject collectList(StubServer.Req r) {
        String uid = r.p("uid");
        List<JsonObject> kept = new ArrayList<>();
        List<JsonObject> mine = new ArrayList<>(store.where("old_course_collect", "uid", uid));
        Collections.reverse(mine);
        for (JsonObject x : mine) {
            JsonObject c = store.find("old_courses", "id", Store.str(x, "target"));
            if (c == null || (!r.p("type").isEmpty() && !r.p("type").equals(Store.str(c, "type")))) continue;
            JsonObject o = withCollect(c, uid);
            o.addProperty("cid", Store.str(x, "id"));
            kept.add(o);
        }
        return Api.ok(paged(kept, r, 10), "");
    }

    JsonObject collect(StubServer.Req r) {
        String uid = r.p("uid");
        if (num(uid) <= 0) return Api.fail("请先登录");
        if (store.find("old_courses", "id", r.p("id")) == null) return Api.fail("课程不存在");
        if (store.has("old_course_collect", uid, r.p("id"))) return Api.fail("已收藏");
        JsonObject x = new JsonObject();
        x.addProperty("uid", uid);
        x.addProperty("target", r.p("id"));
        store.insert("old_course_collect", x);
        return Api.ok("", "收藏成功");
    }

    /** cid: the collection record's id (as listed) or the course id. */
    JsonObject delCollect(StubServer.Req r) {
        String uid = r.p("uid");
        String cid = r.p("cid");
        boolean removed = store.table("old_course_collect").removeIf(x -> uid.equals(Store.str(x, "uid"))
                && (cid.equals(Store.str(x, "id")) || cid.equals(Store.str(x, "target"))));
        return removed ? Api.ok("", "已取消收藏") : Api.fail("未收藏");
    }

    JsonObject played(StubServer.Req r) {
        JsonObject c = store.find("old_courses", "id", r.p("id"));
        if (c == null) return Api.fail("课程不存在");
        c.addProperty("bo", String.valueOf(num(Store.str(c, "bo")) + 1));
        return Api.ok("", "");
    }

    // ---- old video pages -------------------------------------------------------------------

    JsonObject albums(StubServer.Req r) {
        List<JsonObject> rows = store.where("old_albums", "label_id", r.p("lid"));
        return Api.ok(paged(rows, r, 12), "");
    }

    JsonObject videoHit(StubServer.Req r) {
        JsonObject v = store.find("old_videos", "VID", r.p("vid"));
        if (v == null) return Api.fail("视频不存在");
        v.addProperty("read_count", num(Store.str(v, "read_count")) + 1);
        return Api.ok("", "");
    }

    // ---- chat ------------------------------------------------------------------------------

    static JsonObject chat(String code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        return o;
    }

    /** A chat token for a known user; the IM stand-in takes the token as the user's id. */
    JsonObject chatToken(StubServer.Req r) {
        if (store.find("users", "id", r.p("uid")) == null) return chat("1", "用户不存在");
        JsonObject o = chat("0", "");
        o.addProperty("token", r.p("uid"));
        return o;
    }

    JsonObject friendRow(JsonObject link, String otherUid) {
        JsonObject u = store.find("users", "id", otherUid);
        JsonObject f = new JsonObject();
        f.addProperty("id", Store.str(link, "id"));
        f.addProperty("uid", otherUid);
        f.addProperty("gid", "1");
        f.addProperty("name", Store.str(u, "nickname"));
        f.addProperty("headImg", Store.str(u, "avatar"));
        f.addProperty("memo", Store.str(u, "bio"));
        return f;
    }

    /** The user's accepted friends, by name when "search" is given. */
    JsonObject friends(StubServer.Req r) {
        String me = r.p("uid");
        JsonArray data = new JsonArray();
        for (JsonObject l : store.table("chat_friends")) {
            if (!"1".equals(Store.str(l, "state"))) continue;
            String other = me.equals(Store.str(l, "uid")) ? Store.str(l, "fid") : me.equals(Store.str(l, "fid")) ? Store.str(l, "uid") : null;
            if (other == null) continue;
            JsonObject f = friendRow(l, other);
            if (!r.p("search").isEmpty() && !Store.str(f, "name").contains(r.p("search"))) continue;
            data.add(f);
        }
        JsonObject o = chat("0", "");
        o.add("data", data);
        return o;
    }

    /** Name and head picture of one chat user (the IM's user-info provider). */
    JsonObject chatUser(StubServer.Req r) {
        String id = r.p("uid");
        JsonObject u = store.find("users", "id", id);
        if (u == null) return chat("1", "用户不存在");
        JsonObject d = new JsonObject();
        d.addProperty("name", Store.str(u, "nickname"));
        d.addProperty("headImg", Store.str(u, "avatar"));
        JsonObject o = chat("0", "");
        o.add("data", d);
        return o;
    }

    /** Friend requests waiting for the user's answer. */
    JsonObject applies(StubServer.Req r) {
        JsonArray data = new JsonArray();
        for (JsonObject l : store.where("chat_friends", "fid", r.p("uid"))) {
            if ("0".equals(Store.str(l, "state"))) data.add(friendRow(l, Store.str(l, "uid")));
        }
        JsonObject o = chat("0", "");
        o.add("data", data);
        return o;
    }

    JsonObject answerApply(StubServer.Req r, boolean accept) {
        JsonObject l = store.find("chat_friends", "id", r.p("id"));
        if (l == null || !r.p("uid").equals(Store.str(l, "fid")) || !"0".equals(Store.str(l, "state"))) {
            return chat("1", "申请不存在");
        }
        l.addProperty("state", accept ? "1" : "2");
        return chat("0", accept ? "已添加好友" : "已拒绝");
    }

    JsonObject customerService(StubServer.Req r) {
        JsonObject cs = object("chat_service");
        JsonObject o = chat("0", "");
        o.add("data", cs);
        return o;
    }

    // ---- old articles and daily characters -------------------------------------------------

    /** The famous-rubbings page of one calligrapher: banner, instruction and the works (tabs). */
    JsonObject calligrapherWorks(StubServer.Req r) {
        JsonObject page = object("old_calligraphy_page").deepCopy();
        JsonArray works = new JsonArray();
        for (JsonElement e : page.getAsJsonArray("category")) {
            if (r.p("calligrapherid").equals(Store.str(e.getAsJsonObject(), "calligrapher_id"))) works.add(e);
        }
        page.add("category", works);
        return Api.ok(page, "");
    }

    /** "/bookApi/detail__id-611": one article, as a one-row list of Summary (CID = the article). */
    JsonObject articleDetail(StubServer.Req r) {
        JsonObject a = store.find("old_articles", "id", idIn(r.path));
        if (a == null) return Api.fail("内容不存在");
        JsonObject o = new JsonObject();
        o.addProperty("CID", num(Store.str(a, "id")));
        o.addProperty("title", Store.str(a, "title"));
        o.addProperty("summary", Store.str(a, "memo"));
        o.addProperty("memo", Store.str(a, "content"));
        o.addProperty("share", Store.str(a, "share"));
        o.add("img", field(a, "img"));
        JsonArray data = new JsonArray();
        data.add(o);
        return Api.ok(data, "");
    }

    /** "/wordApi/detail__id-811": one daily character's page (memo = its HTML). */
    JsonObject wordDetail(StubServer.Req r) {
        JsonObject w = store.find("old_words", "id", idIn(r.path));
        if (w == null) return Api.fail("内容不存在");
        w.addProperty("read_count", num(Store.str(w, "read_count")) + 1);
        JsonObject o = w.deepCopy();
        o.addProperty("memo", Store.str(w, "content"));
        o.remove("content");
        return Api.ok(o, "");
    }

    JsonObject articles(StubServer.Req r) {
        List<JsonObject> rows = store.where("old_articles", "category", r.p("id"));
        return Api.ok(Store.page(rows, Account.pageNo(r), 10, "list"), "");
    }

    JsonObject searchWord(StubServer.Req r) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject w : store.table("old_words")) {
            if (!r.p("word").isEmpty() && Store.str(w, "title").contains(r.p("word"))) rows.add(w);
        }
        return Api.ok(Store.page(rows, 1, 10, "list"), "");
    }

    // ---- old jizi search -------------------------------------------------------------------

    /** Glyphs of one character ("font"), grouped by work; fid/rid/yid narrow by style, calligrapher, work (-1/0 = any). */
    JsonObject searchGlyphs(StubServer.Req r) {
        Map<String, JsonObject> groups = new java.util.LinkedHashMap<>();
        for (JsonObject g : store.where("old_glyphs", "word", r.p("font"))) {
            if (!any(r.p("fid")) && !r.p("fid").equals(Store.str(g, "fid"))) continue;
            if (!any(r.p("rid")) && !r.p("rid").equals(Store.str(g, "calligrapher_id"))) continue;
            if (!any(r.p("yid")) && !r.p("yid").equals(Store.str(g, "calligraphy_id"))) continue;
            String title = Store.str(g, "group");
            JsonObject grp = groups.get(title);
            if (grp == null) {
                grp = new JsonObject();
                grp.addProperty("title", title);
                grp.add("data", new JsonArray());
                groups.put(title, grp);
            }
            grp.getAsJsonArray("data").add(g);
        }
        JsonArray data = new JsonArray();
        for (JsonObject g : groups.values()) data.add(g);
        return Api.ok(data, data.size() == 0 ? "没有找到该字" : "");
    }

    /** The calligraphers of the old pickers ("dynasty-name"), under data.calligrapher. */
    JsonObject calligrapherList(StubServer.Req r) {
        JsonObject data = new JsonObject();
        data.add("calligrapher", array("old_calligraphers"));
        return Api.ok(data, "");
    }

    static boolean any(String v) {
        return v.isEmpty() || v.equals("-1") || v.equals("0");
    }

    // ---- old account hub -------------------------------------------------------------------

    /** The rubbings the user bought (code "0"), or code "104" when there are none. */
    JsonObject myBeitie(StubServer.Req r) {
        List<JsonObject> rows = store.where("old_bought_beitie", "uid", r.p("uid"));
        if (rows.isEmpty()) return chat("104", "暂无已购碑帖");
        JsonArray data = new JsonArray();
        for (JsonObject b : rows) data.add(b);
        JsonObject o = chat("0", "");
        o.add("data", data);
        return o;
    }

    /**
     * "/download/beitie/<rid>-<cid>.zip": a bought rubbing's pages (old_beitie BID = cid) as
     * numbered pictures in a zip, or null for a rubbing nobody bought.
     */
    static byte[] beitieZip(Store store, String path) {
        String cid = path.substring(path.lastIndexOf('-') + 1, path.length() - ".zip".length());
        JsonObject rubbing;
        synchronized (store) {
            if (store.find("old_bought_beitie", "cid", cid) == null) return null;
            rubbing = store.find("old_beitie", "BID", cid);
        }
        if (rubbing == null) return null;
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(bytes)) {
            int n = 0;
            for (JsonElement page : rubbing.getAsJsonArray("figure")) {
                zip.putNextEntry(new java.util.zip.ZipEntry(String.format("%02d.png", ++n)));
                zip.write(StubServer.placeholderPng(page.getAsString()));
                zip.closeEntry();
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }

    JsonObject bookmarks(StubServer.Req r) {
        List<JsonObject> rows = new ArrayList<>(store.where("old_bookmarks", "uid", r.p("uid")));
        Collections.reverse(rows);
        return Api.ok(paged(rows, r, 20), "");
    }

    /** The users who follow uid (the "follow" table), by nickname when "search" is given; 10 a page, "totle" = all. */
    JsonObject fans(StubServer.Req r) {
        List<JsonObject> kept = new ArrayList<>();
        for (JsonObject f : store.where("follow", "target", r.p("uid"))) {
            JsonObject u = store.find("users", "id", Store.str(f, "uid"));
            if (u == null || !Store.str(u, "nickname").contains(r.p("search"))) continue;
            JsonObject o = new JsonObject();
            o.addProperty("uid", Store.str(u, "id"));
            o.addProperty("user_name", Store.str(u, "nickname"));
            o.addProperty("head_img", Store.str(u, "avatar"));
            kept.add(o);
        }
        Collections.reverse(kept);
        JsonObject o = Api.ok(paged(kept, r, 10), "");
        o.addProperty("totle", kept.size());
        return o;
    }

    /** Collects an old post (type "activity" or "community") for the user. */
    JsonObject collectCard(StubServer.Req r) {
        String uid = r.p("uid");
        if (num(uid) <= 0) return Api.fail("请先登录");
        if (store.find("old_posts", "id", r.p("id")) == null) return Api.fail("帖子不存在");
        if (store.has("old_card_collect", uid, r.p("id"))) return Api.fail("已收藏");
        JsonObject x = new JsonObject();
        x.addProperty("uid", uid);
        x.addProperty("target", r.p("id"));
        x.addProperty("type", r.p("type"));
        store.insert("old_card_collect", x);
        return Api.ok("", "收藏成功");
    }

    /** The user's collected posts, newest first: the post with id = the collection's id, tid = the post's. */
    JsonObject collectedCards(StubServer.Req r) {
        List<JsonObject> mine = new ArrayList<>(store.where("old_card_collect", "uid", r.p("uid")));
        Collections.reverse(mine);
        JsonArray data = new JsonArray();
        for (JsonObject x : mine) {
            JsonObject p = store.find("old_posts", "id", Store.str(x, "target"));
            if (p == null) continue;
            JsonObject o = p.deepCopy();
            o.addProperty("id", num(Store.str(x, "id")));
            o.addProperty("tid", num(Store.str(p, "id")));
            o.addProperty("type", Store.str(x, "type"));
            o.addProperty("sc", 1);
            data.add(o);
        }
        return Api.ok(data, "");
    }

    /** mids: comma list of the bookmarks' MID. */
    JsonObject deleteBookmarks(StubServer.Req r) {
        List<String> mids = java.util.Arrays.asList(r.p("mids").split(","));
        boolean removed = store.table("old_bookmarks").removeIf(b -> r.p("uid").equals(Store.str(b, "uid"))
                && mids.contains(Store.str(b, "MID")));
        return removed ? Api.ok("", "删除成功") : Api.fail("书签不存在");
    }

    /** id: one saved jizi work; without it, all of uid's works. */
    JsonObject deleteJizi(StubServer.Req r) {
        boolean removed = store.table("old_jizi").removeIf(j -> r.p("id").isEmpty()
                ? r.p("uid").equals(Store.str(j, "uid")) : r.p("id").equals(Store.str(j, "id")));
        return removed ? Api.ok("", "删除成功") : Api.fail("集字不存在");
    }

    /** Answers an institution's binding request (message mid): is 1 accepts it, 0 refuses it, once. */
    JsonObject answerBinding(StubServer.Req r) {
        JsonObject m = store.find("old_messages", "mid", r.p("id"));
        if (m == null) return Api.fail("消息不存在");
        if (num(Store.str(m, "is_account")) != 0) return Api.fail("已处理");
        m.addProperty("is_account", "1".equals(r.p("is")) ? 1 : 2);
        return Api.ok("", "");
    }
}
