/*
 * Small working replacement for the app's own backend: the routes. The envelope is
 * {"code":0,"flag":true,"msg":..,"data":..} on success, a non-zero code with "flag":false and
 * "data":null on failure, and code 401 when the token sent is unknown, logged out or expired.
 * "sign" is not checked. This file holds the dispatch, the test-only paths (/__test/...) and the
 * account paths (SMS codes, register, logins, one-tap login, reset, info, profile, logout,
 * deletion); Account holds the other per-user paths and DataRoutes the seed-driven ones.
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

class Api {

    /** Thrown by user() when the request has no valid login. */
    static class Denied extends RuntimeException {
        final int code;

        Denied(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    final Store store;
    final Map<String, Function<StubServer.Req, JsonObject>> handlers = new HashMap<>();
    final DataRoutes data;

    Api(Store store) {
        this.store = store;
        this.data = new DataRoutes(this);
        handlers.put("/api/sms/dispatch", this::smsDispatch);
        handlers.put("/api/user/register", this::register);
        handlers.put("/api/user/login", this::passwordLogin);
        handlers.put("/api/user/mobilelogin", this::smsLogin);
        handlers.put("/api/user/resetpwd", this::resetPassword);
        handlers.put("/api/tencent/validatetoken", this::validateCarrierToken);
        handlers.put("/api/tencent/mobilelogin", this::carrierLogin);
        handlers.put("/api/user/info", r -> ok(loginInfo(user(r)), ""));
        handlers.put("/api/user/profile", this::profile);
        handlers.put("/api/user/logout", this::logout);
        handlers.put("/api/user/zhuxiao", this::deleteAccount);
        new Account(this).register(handlers);
        new Home(this).register(handlers);
        new Dictionary(this).register(handlers);
        new Practice(this).register(handlers);
        new JiZi(this).register(handlers);
    }

    JsonObject handle(StubServer.Req r) {
        synchronized (store) {
            try {
                if (r.path.startsWith("/__test/")) return testPath(r);
                Function<StubServer.Req, JsonObject> h = handlers.get(r.path);
                if (h != null) return h.apply(r);
                JsonElement spec = store.routes.get(r.path);
                if (spec != null) return data.handle(spec.getAsJsonObject(), r);
                System.out.println("[stub] no route for " + r.path);
                return fail(404, "接口不存在: " + r.path);
            } catch (Denied d) {
                return fail(d.code, d.getMessage());
            }
        }
    }

    // ---- envelope -------------------------------------------------------------------------

    static JsonObject ok(JsonElement data, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", 0);
        o.addProperty("flag", true);
        o.addProperty("msg", msg);
        o.add("data", data == null ? JsonNull.INSTANCE : data);
        o.addProperty("time", System.currentTimeMillis() / 1000);
        return o;
    }

    static JsonObject ok(String data, String msg) {
        return ok(new JsonPrimitive(data), msg);
    }

    static JsonObject fail(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("flag", false);
        o.addProperty("msg", msg);
        o.add("data", JsonNull.INSTANCE);
        o.addProperty("time", System.currentTimeMillis() / 1000);
        return o;
    }

    static JsonObject fail(String msg) {
        return fail(1, msg);
    }

    // ---- who is asking --------------------------------------------------------------------

    static String token(StubServer.Req r) {
        String t = r.header("token");
        return t.isEmpty() ? r.p("token") : t;
    }

    /** The logged-in user, or null. A token that names no live session counts as none. */
    JsonObject optUser(StubServer.Req r) {
        String token = token(r);
        if (!token.isEmpty()) return store.userByToken(token);
        String uid = r.p("uid");
        return uid.isEmpty() ? null : store.find("users", "id", uid);
    }

    /** The logged-in user; 401 for a token that is unknown/expired, code 1 when none is sent. */
    JsonObject user(StubServer.Req r) {
        JsonObject u = optUser(r);
        if (u != null) return u;
        if (!token(r).isEmpty()) throw new Denied(401, "登录已过期，请重新登录");
        throw new Denied(1, "请先登录");
    }

    /** LoginInfo of a user, counts taken from the follow table. */
    JsonObject loginInfo(JsonObject u) {
        JsonObject o = new JsonObject();
        String id = Store.str(u, "id");
        o.addProperty("id", id);
        o.addProperty("user_id", id);
        for (String f : new String[]{"nickname", "token", "avatar", "gender", "bio", "age", "city", "mobile",
                "book_ry", "font", "book_age", "expiretime", "jointime"}) {
            o.addProperty(f, Store.str(u, f));
        }
        o.addProperty("createtime", Store.str(u, "jointime"));
        o.addProperty("fan_num", store.where("follow", "target", id).size());
        o.addProperty("gz_num", store.where("follow", "uid", id).size());
        o.addProperty("zan_num", u.has("zan_num") ? u.get("zan_num").getAsInt() : 0);
        long left = Store.time(Store.str(u, "expiretime")) - System.currentTimeMillis();
        o.addProperty("expires_in", String.valueOf(Math.max(0, left / 1000)));
        return o;
    }

    JsonObject loggedIn(JsonObject u, String msg) {
        store.login(u);
        JsonObject data = new JsonObject();
        data.add("userinfo", loginInfo(u));
        return ok(data, msg);
    }

    // ---- account --------------------------------------------------------------------------

    JsonObject smsDispatch(StubServer.Req r) {
        String mobile = r.p("mobile");
        String event = r.p("event");
        if (!mobile.matches("\\d{5,15}")) return fail("手机号不正确");
        if (!event.equals("mobilelogin") && !event.equals("register") && !event.equals("resetpwd")) {
            return fail("事件不正确");
        }
        JsonObject existing = store.userByMobile(mobile);
        if (event.equals("register") && existing != null) return fail("该手机号已注册");
        if (event.equals("resetpwd") && existing == null) return fail("该手机号未注册");
        String code = store.issueSmsCode(mobile, event);
        // No SMS can be sent here: the code is printed, and tests read it from /__test/sms.
        System.out.println("[sms] mobile=" + mobile + " area=" + r.p("code") + " event=" + event + " code=" + code);
        return ok((JsonElement) null, "发送成功");
    }

    JsonObject register(StubServer.Req r) {
        String mobile = r.p("mobile");
        String password = r.p("password");
        if (!mobile.matches("\\d{5,15}")) return fail("手机号不正确");
        if (password.isEmpty()) return fail("请输入密码");
        if (store.userByMobile(mobile) != null) return fail("该手机号已注册");
        if (!store.checkSmsCode(mobile, "register", r.p("captcha"))) return fail("验证码不正确");
        JsonObject u = newUser(mobile);
        u.addProperty("password_hash", Store.hash(password));
        return loggedIn(u, "注册成功");
    }

    JsonObject newUser(String mobile) {
        JsonObject u = new JsonObject();
        u.addProperty("mobile", mobile);
        u.addProperty("nickname", "墨友" + mobile.substring(Math.max(0, mobile.length() - 4)));
        u.addProperty("avatar", "https://cdn.example/images/avatar-default.png");
        u.addProperty("jointime", Store.now());
        return store.insert("users", u);
    }

    JsonObject passwordLogin(StubServer.Req r) {
        JsonObject u = store.userByMobile(r.p("mobile"));
        if (u == null || !Store.hash(r.p("password")).equals(Store.str(u, "password_hash"))) {
            return fail("账号或密码错误");
        }
        return loggedIn(u, "登录成功");
    }

    JsonObject smsLogin(StubServer.Req r) {
        String mobile = r.p("mobile");
        if (!store.checkSmsCode(mobile, "mobilelogin", r.p("captcha"))) return fail("验证码不正确");
        JsonObject u = store.userByMobile(mobile);
        return loggedIn(u != null ? u : newUser(mobile), "登录成功");
    }

    JsonObject resetPassword(StubServer.Req r) {
        String mobile = r.p("mobile");
        JsonObject u = store.userByMobile(mobile);
        if (u == null) return fail("该手机号未注册");
        if (r.p("newpassword").isEmpty()) return fail("请输入新密码");
        if (!store.checkSmsCode(mobile, "resetpwd", r.p("captcha"))) return fail("验证码不正确");
        u.addProperty("password_hash", Store.hash(r.p("newpassword")));
        u.remove("token");
        return ok((JsonElement) null, "重置密码成功");
    }

    /** One-tap login, step 1: the carrier token becomes the verified phone number (once). */
    JsonObject validateCarrierToken(StubServer.Req r) {
        String mobile = store.carrierTokens.remove(r.p("token"));
        if (mobile == null) return fail("本机号码校验失败");
        store.verifiedMobiles.put(mobile, System.currentTimeMillis() + Store.CODE_LIFETIME_MS);
        return ok(mobile, "校验成功");
    }

    /** One-tap login, step 2: only a number that step 1 confirmed logs in (once). */
    JsonObject carrierLogin(StubServer.Req r) {
        String mobile = r.p("mobile");
        Long until = store.verifiedMobiles.remove(mobile);
        if (until == null || until < System.currentTimeMillis()) return fail("请先完成本机号码校验");
        JsonObject u = store.userByMobile(mobile);
        return loggedIn(u != null ? u : newUser(mobile), "登录成功");
    }

    JsonObject profile(StubServer.Req r) {
        JsonObject u = user(r);
        boolean changed = false;
        for (String f : new String[]{"avatar", "nickname", "bio", "gender", "font", "book_ry", "city", "age", "book_age"}) {
            if (r.params.containsKey(f)) {
                u.addProperty(f, r.p(f));
                changed = true;
            }
        }
        return changed ? ok("", "修改成功") : fail("没有要修改的内容");
    }

    JsonObject logout(StubServer.Req r) {
        JsonObject u = user(r);
        u.remove("token");
        return ok("", "退出成功");
    }

    /** Removes the user and every record that names the user. */
    JsonObject deleteAccount(StubServer.Req r) {
        JsonObject u = user(r);
        String id = Store.str(u, "id");
        store.table("users").remove(u);
        for (java.util.List<JsonObject> rows : store.tables.values()) {
            rows.removeIf(row -> id.equals(Store.str(row, "uid")) || id.equals(Store.str(row, "user_id")));
        }
        store.table("follow").removeIf(row -> id.equals(Store.str(row, "target")));
        return ok((JsonElement) null, "注销成功");
    }

    // ---- test-only paths ------------------------------------------------------------------

    JsonObject testPath(StubServer.Req r) {
        switch (r.path) {
            case "/__test/sms": {
                String code = store.lastSmsCode(r.p("mobile"), r.p("event"));
                return code == null ? fail("没有发给该号码的验证码") : ok(code, "");
            }
            case "/__test/carrier": {
                // Stands for the carrier's one-tap service: a token that names this number.
                String token = "carrier-" + store.newId() + "-" + store.random.nextInt(1000000);
                store.carrierTokens.put(token, r.p("mobile"));
                return ok(token, "");
            }
            case "/__test/grant": {
                // Only a test's own call records a right; nothing in the API ever pays.
                JsonObject u = store.userByMobile(r.p("mobile"));
                if (u == null) return fail("该手机号未注册");
                if (!u.has("rights")) u.add("rights", new JsonObject());
                u.getAsJsonObject("rights").addProperty(r.p("right"), r.p("date"));
                return ok((JsonElement) null, "");
            }
            case "/__test/reset":
                try {
                    store.load();
                } catch (IOException e) {
                    return fail(e.toString());
                }
                return ok((JsonElement) null, "");
            default:
                return fail(404, "no such test path");
        }
    }
}
