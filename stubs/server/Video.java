/*
 * Small working replacement for the app's own backend: the video-lesson paths. Courses
 * ("video_class", each by one teacher and in one script "font"), their lessons ("video", in
 * "order"; "free" lessons play for everyone, the others only once the course is bought), teachers,
 * the user's study history ("video_learn", written by addmy) and collected courses. A course
 * counts as bought while the user holds the right "class_<course id>"; nothing here ever sells
 * one (the order path /api/video/fee refuses), only a test's /__test/grant gives the right.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

class Video {

    final Api api;
    final Store store;

    Video(Api api) {
        this.api = api;
        this.store = api.store;
    }

    void register(Map<String, Function<StubServer.Req, JsonObject>> h) {
        h.put("/api/video", this::courses);
        h.put("/api/video/new_list", this::recent);
        h.put("/api/video/videoinfo", this::lesson);
        h.put("/api/video/glclass", this::related);
        h.put("/api/video/classinfo", this::courseInfo);
        h.put("/api/video/teacher_list", this::otherTeachers);
        h.put("/api/video/mulu", this::catalogue);
        h.put("/api/video/addmy", this::addLearn);
        h.put("/api/video/myscclass", this::collected);
        h.put("/api/video/mybuyclass", this::bought);
        h.put("/api/video/teacher", r -> teacher(r.p("teacher_id")));
        h.put("/api/video/teacher_info", r -> teacher(r.p("id")));
        h.put("/api/video/teacherlists", this::teachers);
        h.put("/api/video/teacher_class", this::teacherCourses);
        h.put("/api/video/teacher_mobao", r -> teacherHtml(r, "mobao"));
        h.put("/api/video/teacher_zuopin", r -> teacherHtml(r, "zuopin"));
        h.put("/api/yz/yzlogin", r -> Api.fail("有赞服务不可用"));
    }

    String me(StubServer.Req r) {
        JsonObject u = api.optUser(r);
        return u == null ? null : Store.str(u, "id");
    }

    boolean bought(String uid, String classId) {
        JsonObject u = uid == null ? null : store.find("users", "id", uid);
        return u != null && !Account.activeRight(u, "class_" + classId).isEmpty();
    }

    List<JsonObject> lessons(String classId) {
        List<JsonObject> out = new ArrayList<>(store.where("video", "class_id", classId));
        out.sort(Comparator.comparingInt(v -> v.get("order").getAsInt()));
        return out;
    }

    JsonObject lastLearn(String uid, String classId) {
        JsonObject last = null;
        if (uid == null) return null;
        for (JsonObject l : store.where("video_learn", "uid", uid)) {
            if (classId.equals(Store.str(l, "class_id"))) last = l;
        }
        return last;
    }

    /** The lesson to open for a course: the one last studied, else the first. */
    JsonObject my(String uid, String classId) {
        JsonObject last = lastLearn(uid, classId);
        JsonObject lesson = last != null ? store.find("video", "id", Store.str(last, "video_id")) : null;
        if (lesson == null) {
            List<JsonObject> all = lessons(classId);
            if (all.isEmpty()) return null;
            lesson = all.get(0);
        }
        JsonObject my = new JsonObject();
        my.addProperty("id", Store.str(lesson, "id"));
        my.addProperty("title", Store.str(lesson, "title"));
        my.addProperty("hour", last != null ? Store.str(last, "hour") : "00:00");
        return my;
    }

    /** A course as a list row (VideoCourseBean). */
    JsonObject row(JsonObject c, String uid) {
        JsonObject teacher = store.find("video_teacher", "id", Store.str(c, "teacher_id"));
        JsonObject o = new JsonObject();
        o.addProperty("id", Store.str(c, "id"));
        o.addProperty("image", Store.str(c, "image"));
        o.addProperty("title", Store.str(teacher, "title") + "·" + Store.str(c, "title"));
        o.addProperty("date", Store.str(c, "addtime"));
        o.addProperty("bf_num", c.get("bf_num").getAsInt());
        JsonObject my = my(uid, Store.str(c, "id"));
        if (my != null) o.add("my", my);
        return o;
    }

    JsonObject page(List<JsonObject> rows, StubServer.Req r) {
        return Api.ok(Store.page(rows, Account.pageNo(r), 20, "pageList"), "");
    }

    JsonObject courses(StubServer.Req r) {
        String uid = me(r);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : store.table("video_class")) {
            if (!r.p("font").isEmpty() && !r.p("font").equals("0") && !r.p("font").equals(Store.str(c, "font"))) continue;
            if (!Store.str(c, "title").contains(r.p("search_title"))) continue;
            rows.add(row(c, uid));
        }
        return page(rows, r);
    }

    /** My study history, newest first, one row per course with the last lesson studied. */
    JsonObject recent(StubServer.Req r) {
        String uid = me(r);
        List<JsonObject> rows = new ArrayList<>();
        List<String> seen = new ArrayList<>();
        List<JsonObject> history = uid == null ? new ArrayList<>() : store.where("video_learn", "uid", uid);
        for (int i = history.size() - 1; i >= 0; i--) {
            String classId = Store.str(history.get(i), "class_id");
            JsonObject c = store.find("video_class", "id", classId);
            if (c == null || seen.contains(classId)) continue;
            seen.add(classId);
            JsonObject o = row(c, uid);
            o.addProperty("date", Store.str(history.get(i), "addtime"));
            rows.add(o);
        }
        int limit = 20;
        try {
            limit = Integer.parseInt(r.p("limit"));
        } catch (NumberFormatException ignored) {
            // default page size
        }
        return Api.ok(Store.page(rows, Account.pageNo(r), limit, "pageList"), "");
    }

    JsonObject courseDetail(JsonObject c, String uid) {
        JsonObject teacher = store.find("video_teacher", "id", Store.str(c, "teacher_id"));
        JsonObject o = new JsonObject();
        for (String f : new String[]{"id", "title", "content", "price", "yx_price", "goods_href", "share_class_href", "teacher_id"}) {
            o.addProperty(f, Store.str(c, f));
        }
        JsonObject u = uid == null ? null : store.find("users", "id", uid);
        o.addProperty("is_vip", u == null || Account.activeRight(u, "vip").isEmpty() ? 0 : 1);
        o.addProperty("teacher_label", Store.str(teacher, "label"));
        o.addProperty("teacher_image", Store.str(teacher, "image"));
        o.addProperty("teacher_title", Store.str(teacher, "title"));
        o.addProperty("teacher_content", Store.str(teacher, "content"));
        o.addProperty("buy_num", c.get("buy_num").getAsInt());
        o.addProperty("videoclass", lessons(Store.str(c, "id")).size());
        o.addProperty("gx_status", c.get("gx_status").getAsInt());
        o.addProperty("is_sc", uid != null && store.has("collect_class", uid, Store.str(c, "id")) ? 1 : 0);
        return o;
    }

    JsonObject courseInfo(StubServer.Req r) {
        JsonObject c = store.find("video_class", "id", r.p("class_id"));
        return c == null ? Api.fail("课程不存在") : Api.ok(courseDetail(c, me(r)), "");
    }

    /** One lesson; a paid lesson of a course not bought comes without its video address. */
    JsonObject lesson(StubServer.Req r) {
        JsonObject v = store.find("video", "id", r.p("video_id"));
        if (v == null) return Api.fail("视频不存在");
        String uid = me(r);
        String classId = Store.str(v, "class_id");
        JsonObject c = store.find("video_class", "id", classId);
        boolean buy = bought(uid, classId);
        boolean locked = !buy && v.get("free").getAsInt() == 0;
        List<JsonObject> all = lessons(classId);
        int i = all.indexOf(v);
        JsonObject video = new JsonObject();
        video.addProperty("url", locked ? "" : Store.str(v, "url"));
        video.addProperty("coverUrl", Store.str(v, "coverUrl"));
        video.addProperty("title", Store.str(v, "title"));
        video.addProperty("psign", "");
        video.addProperty("last_video_id", i > 0 ? Store.str(all.get(i - 1), "id") : "0");
        video.addProperty("next_video_id", i < all.size() - 1 ? Store.str(all.get(i + 1), "id") : "0");
        JsonObject word = new JsonObject();
        word.addProperty("image", Store.str(v, "word_image"));
        video.add("bietie_word", word);
        JsonObject o = new JsonObject();
        o.add("class", courseDetail(c, uid));
        o.addProperty("buy", buy ? 1 : 0);
        o.addProperty("is_pay", locked ? 1 : 0);
        o.add("video", video);
        o.addProperty("is_gdclass", otherTeacherLessons(v).isEmpty() ? 0 : 1);
        o.addProperty("mulupage", 1);
        return Api.ok(o, "");
    }

    JsonObject related(StubServer.Req r) {
        JsonObject v = store.find("video", "id", r.p("video_id"));
        String uid = me(r);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : store.table("video_class")) {
            if (v != null && !Store.str(v, "class_id").equals(Store.str(c, "id"))) rows.add(row(c, uid));
        }
        return page(rows, r);
    }

    /** The same lesson ("topic") taught in other teachers' courses. */
    List<JsonObject> otherTeacherLessons(JsonObject v) {
        List<JsonObject> out = new ArrayList<>();
        String topic = Store.str(v, "topic");
        if (topic.isEmpty()) return out;
        for (JsonObject x : store.where("video", "topic", topic)) {
            if (x != v) out.add(x);
        }
        return out;
    }

    JsonObject otherTeachers(StubServer.Req r) {
        JsonObject v = store.find("video", "id", r.p("video_id"));
        if (v == null) return Api.fail("视频不存在");
        JsonArray list = new JsonArray();
        for (JsonObject x : otherTeacherLessons(v)) {
            JsonObject c = store.find("video_class", "id", Store.str(x, "class_id"));
            JsonObject t = store.find("video_teacher", "id", Store.str(c, "teacher_id"));
            JsonObject o = new JsonObject();
            o.addProperty("class_title", Store.str(c, "title"));
            o.addProperty("teacher_title", Store.str(t, "title"));
            o.addProperty("teacher_image", Store.str(t, "image"));
            o.addProperty("teacher_label", Store.str(t, "label"));
            o.addProperty("video_id", Store.str(x, "id"));
            list.add(o);
        }
        return Api.ok(list, "");
    }

    JsonObject catalogue(StubServer.Req r) {
        String uid = me(r);
        String classId = r.p("class_id");
        boolean buy = bought(uid, classId);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject v : lessons(classId)) {
            if (!Store.str(v, "title").contains(r.p("search_title"))) continue;
            JsonObject o = new JsonObject();
            for (String f : new String[]{"id", "coverUrl", "title"}) o.addProperty(f, Store.str(v, f));
            o.addProperty("bf_num", v.get("bf_num").getAsInt());
            o.addProperty("hour", Store.str(v, "duration"));
            o.addProperty("buy", buy ? 1 : 0);
            o.addProperty("is_pay", !buy && v.get("free").getAsInt() == 0 ? 1 : 0);
            rows.add(o);
        }
        JsonObject page = Store.page(rows, Account.pageNo(r), 20, "pageList").getAsJsonObject();
        JsonObject last = lastLearn(uid, classId);
        if (last != null) page.add("my", my(uid, classId));
        return Api.ok(page, "");
    }

    JsonObject addLearn(StubServer.Req r) {
        String uid = Store.str(api.user(r), "id");
        JsonObject v = store.find("video", "id", r.p("video_id"));
        if (v == null) return Api.fail("视频不存在");
        store.table("video_learn").removeIf(x -> uid.equals(Store.str(x, "uid")) && Store.str(v, "id").equals(Store.str(x, "video_id")));
        JsonObject row = new JsonObject();
        row.addProperty("uid", uid);
        row.addProperty("class_id", Store.str(v, "class_id"));
        row.addProperty("video_id", Store.str(v, "id"));
        row.addProperty("hour", r.p("hour"));
        store.insert("video_learn", row);
        v.addProperty("bf_num", v.get("bf_num").getAsInt() + 1);
        return Api.ok("", "");
    }

    JsonObject collected(StubServer.Req r) {
        String uid = Store.str(api.user(r), "id");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject x : store.where("collect_class", "uid", uid)) {
            JsonObject c = store.find("video_class", "id", Store.str(x, "target"));
            if (c != null) rows.add(0, row(c, uid));
        }
        return page(rows, r);
    }

    JsonObject bought(StubServer.Req r) {
        String uid = Store.str(api.user(r), "id");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : store.table("video_class")) {
            if (bought(uid, Store.str(c, "id"))) rows.add(row(c, uid));
        }
        return page(rows, r);
    }

    JsonObject teacherRow(JsonObject t) {
        JsonObject o = new JsonObject();
        for (String f : new String[]{"id", "image", "title", "label", "content"}) o.addProperty(f, Store.str(t, f));
        List<JsonObject> cs = store.where("video_class", "teacher_id", Store.str(t, "id"));
        int readers = 0;
        for (JsonObject c : cs) readers += c.get("buy_num").getAsInt();
        o.addProperty("classnum", cs.size());
        o.addProperty("readnum", readers);
        return o;
    }

    JsonObject teacher(String id) {
        JsonObject t = store.find("video_teacher", "id", id);
        return t == null ? Api.fail("老师不存在") : Api.ok(teacherRow(t), "");
    }

    JsonObject teachers(StubServer.Req r) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject t : store.table("video_teacher")) {
            if (Store.str(t, "title").contains(r.p("search_title"))) rows.add(teacherRow(t));
        }
        return page(rows, r);
    }

    JsonObject teacherCourses(StubServer.Req r) {
        String uid = me(r);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : store.where("video_class", "teacher_id", r.p("id"))) {
            if (Store.str(c, "title").contains(r.p("search_title"))) rows.add(row(c, uid));
        }
        return page(rows, r);
    }

    JsonObject teacherHtml(StubServer.Req r, String field) {
        JsonObject t = store.find("video_teacher", "id", r.p("id"));
        return t == null ? Api.fail("老师不存在") : Api.ok(new JsonPrimitive(Store.str(t, field)), "");
    }
}
