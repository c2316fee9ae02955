/*
 * Small working replacement for the app's own backend: the paths of the practice tools opened
 * from a rubbing page that need more than a seed route. beitieword/word_xj lists the characters
 * of the same rubbing that share the radical ("bs") of the given character.
 */
package server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

class Practice {

    final Api api;
    final Store store;

    Practice(Api api) {
        this.api = api;
        this.store = api.store;
    }

    void register(Map<String, Function<StubServer.Req, JsonObject>> h) {
        h.put("/api/beitieword/word_xj", this::sameRadical);
    }

    JsonObject sameRadical(StubServer.Req r) {
        JsonObject word = store.find("beitieword", "id", r.p("id"));
        if (word == null) return Api.fail("内容不存在");
        String bs = Store.str(word, "bs");
        List<JsonObject> rows = new ArrayList<>();
        if (!bs.isEmpty()) {
            for (JsonObject x : store.where("beitieword", "beitieid", Store.str(word, "beitieid"))) {
                if (!bs.equals(Store.str(x, "bs"))) continue;
                JsonObject o = new JsonObject();
                o.add("id", x.get("id"));
                o.add("title", x.get("name"));
                o.add("name", x.get("name"));
                o.add("order", x.get("order"));
                o.add("picture_thumb", x.get("image_thumb"));
                rows.add(o);
            }
        }
        return Api.ok(Store.page(rows, Account.pageNo(r), 20, "pageList"), "");
    }
}
