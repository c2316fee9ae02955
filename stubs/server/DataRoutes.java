/*
 * Small working replacement for the app's own backend: paths described by data. Each entry of
 * the seed's "routes" object maps a path to a spec; later areas add paths there without code.
 * Kinds:
 *   list    rows of "table", kept by "where" {field: value}, "filter" {param: field} (equal),
 *           "search" {param: field} (contains), "mine" field (= the user's id; needs login),
 *           newest first when "desc", paged by "size" (20) in "shape" (pageList, pageData,
 *           array, list, data; see Store.page); "author" field adds nickname/avatar of that user.
 *           With "rel" (a relation table of {uid, target}) it lists the user's relation rows
 *           joined to "table" by target; "fields" {out: src} then copies row fields, or fields
 *           of the joined record when src starts with "@". With "emptyMsg" an empty list is
 *           answered as no data with that message.
 *   detail  the row of "table" whose "key" field (id) equals param "param" (id).
 *   object  the fixed "value".
 *   add     adds {uid, target=param, "keep" params} to "rel"; a repeat fails with "dupMsg".
 *   remove  removes the user's "rel" rows whose target is in the comma list of "param".
 *   has     "1" when the user's "rel" has the target, else "0".
 *   create  stores the "fields" params with uid and addtime in "table".
 * "msg" is the success message; "login": true makes list/detail/object need a login; a target
 * that "table" lacks is looked for in "orTable" (add, list with "rel").
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

class DataRoutes {

    final Api api;
    final Store store;

    DataRoutes(Api api) {
        this.api = api;
        this.store = api.store;
    }

    JsonObject handle(JsonObject spec, StubServer.Req r) {
        String kind = s(spec, "kind");
        String msg = s(spec, "msg");
        if (spec.has("login") && spec.get("login").getAsBoolean()) api.user(r);
        switch (kind) {
            case "list": {
                JsonElement page = list(spec, r);
                return Api.ok(page, page == null ? s(spec, "emptyMsg") : msg);
            }
            case "detail": {
                String param = spec.has("param") ? s(spec, "param") : "id";
                JsonObject row = store.find(s(spec, "table"), spec.has("key") ? s(spec, "key") : "id", r.p(param));
                return row == null ? Api.fail("内容不存在") : Api.ok(withAuthor(spec, row), msg);
            }
            case "object":
                return Api.ok(spec.get("value"), msg);
            case "add":
                return add(spec, r, msg);
            case "remove": {
                String me = Store.str(api.user(r), "id");
                List<String> ids = Arrays.asList(r.p(param(spec)).split(","));
                boolean removed = store.table(s(spec, "rel")).removeIf(x -> me.equals(Store.str(x, "uid"))
                        && ids.contains(Store.str(x, "target")));
                return removed ? Api.ok("", msg) : Api.fail(spec.has("missingMsg") ? s(spec, "missingMsg") : "未收藏");
            }
            case "has":
                return Api.ok(store.has(s(spec, "rel"), Store.str(api.user(r), "id"), r.p(param(spec))) ? "1" : "0", msg);
            case "create": {
                JsonObject row = new JsonObject();
                row.addProperty("uid", Store.str(api.user(r), "id"));
                for (JsonElement f : spec.getAsJsonArray("fields")) row.addProperty(f.getAsString(), r.p(f.getAsString()));
                store.insert(s(spec, "table"), row);
                return Api.ok("", msg);
            }
            default:
                return Api.fail("未知的路由类型: " + kind);
        }
    }

    static String s(JsonObject spec, String key) {
        return Store.str(spec, key);
    }

    static String param(JsonObject spec) {
        return spec.has("param") ? s(spec, "param") : "id";
    }

    JsonObject add(JsonObject spec, StubServer.Req r, String msg) {
        String me = Store.str(api.user(r), "id");
        String target = r.p(param(spec));
        if (spec.has("table") && record(spec, target) == null) return Api.fail("内容不存在");
        if (store.has(s(spec, "rel"), me, target)) return Api.fail(spec.has("dupMsg") ? s(spec, "dupMsg") : "已收藏");
        JsonObject row = new JsonObject();
        row.addProperty("uid", me);
        row.addProperty("target", target);
        if (spec.has("keep")) for (JsonElement k : spec.getAsJsonArray("keep")) row.addProperty(k.getAsString(), r.p(k.getAsString()));
        store.insert(s(spec, "rel"), row);
        return Api.ok("", msg);
    }

    /** The row of "table", or else of "orTable", with this id. */
    JsonObject record(JsonObject spec, String id) {
        JsonObject row = store.find(s(spec, "table"), "id", id);
        return row == null && spec.has("orTable") ? store.find(s(spec, "orTable"), "id", id) : row;
    }

    JsonElement list(JsonObject spec, StubServer.Req r) {
        List<JsonObject> rows = new ArrayList<>();
        if (spec.has("rel")) {
            String me = Store.str(api.user(r), "id");
            for (JsonObject x : store.where(s(spec, "rel"), "uid", me)) {
                JsonObject joined = record(spec, Store.str(x, "target"));
                if (joined != null) rows.add(project(spec, x, joined));
            }
        } else {
            String me = spec.has("mine") ? Store.str(api.user(r), "id") : null;
            for (JsonObject x : store.table(s(spec, "table"))) {
                if (me != null && !me.equals(Store.str(x, s(spec, "mine")))) continue;
                rows.add(x);
            }
        }
        List<JsonObject> kept = new ArrayList<>();
        for (JsonObject x : rows) {
            if (matches(spec, r, x)) kept.add(withAuthor(spec, x));
        }
        if (kept.isEmpty() && spec.has("emptyMsg")) return null;
        if (spec.has("desc") && spec.get("desc").getAsBoolean()) Collections.reverse(kept);
        int size = spec.has("size") ? spec.get("size").getAsInt() : 20;
        return Store.page(kept, Account.pageNo(r), size, spec.has("shape") ? s(spec, "shape") : "pageList");
    }

    static boolean matches(JsonObject spec, StubServer.Req r, JsonObject x) {
        if (spec.has("where")) {
            for (Map.Entry<String, JsonElement> e : spec.getAsJsonObject("where").entrySet()) {
                if (!e.getValue().getAsString().equals(Store.str(x, e.getKey()))) return false;
            }
        }
        if (spec.has("filter")) {
            for (Map.Entry<String, JsonElement> e : spec.getAsJsonObject("filter").entrySet()) {
                String v = r.p(e.getKey());
                if (!v.isEmpty() && !v.equals(Store.str(x, e.getValue().getAsString()))) return false;
            }
        }
        if (spec.has("search")) {
            for (Map.Entry<String, JsonElement> e : spec.getAsJsonObject("search").entrySet()) {
                String v = r.p(e.getKey());
                if (!v.isEmpty() && !Store.str(x, e.getValue().getAsString()).contains(v)) return false;
            }
        }
        return true;
    }

    /** A relation row joined to its record: the record, overlaid by the "fields" mapping. */
    static JsonObject project(JsonObject spec, JsonObject row, JsonObject joined) {
        JsonObject o = joined.deepCopy();
        if (spec.has("fields")) {
            for (Map.Entry<String, JsonElement> e : spec.getAsJsonObject("fields").entrySet()) {
                String src = e.getValue().getAsString();
                JsonElement v = src.startsWith("@") ? joined.get(src.substring(1)) : row.get(src);
                if (v != null) o.add(e.getKey(), v);
            }
        }
        return o;
    }

    JsonObject withAuthor(JsonObject spec, JsonObject row) {
        if (!spec.has("author")) return row;
        JsonObject o = row.deepCopy();
        JsonObject author = store.find("users", "id", Store.str(row, s(spec, "author")));
        if (author != null) {
            o.addProperty("nickname", Store.str(author, "nickname"));
            o.addProperty("avatar", Store.str(author, "avatar"));
        }
        return o;
    }
}
