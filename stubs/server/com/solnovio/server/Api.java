package com.solnovio.server;

import static com.solnovio.server.StandInServer.PAGE;
import static com.solnovio.server.StandInServer.arr;
import static com.solnovio.server.StandInServer.d;
import static com.solnovio.server.StandInServer.me;
import static com.solnovio.server.StandInServer.now;
import static com.solnovio.server.StandInServer.page;
import static com.solnovio.server.StandInServer.rows;
import static com.solnovio.server.StandInServer.s;
import static com.solnovio.server.StandInServer.sorted;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.solnovio.server.StandInServer.Fail;
import com.solnovio.server.StandInServer.Reply;
import com.solnovio.server.StandInServer.Req;
import com.solnovio.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/** The API paths: content (scores, singers, albums, zines, forum), accounts, user centre. */
final class Api {

    final StandInServer sv;
    final JsonObject db;
    final Random random = new Random();
    Shop shop;

    private Api(StandInServer sv) {
        this.sv = sv;
        this.db = sv.db;
    }

    static void register(final StandInServer sv) {
        final Api a = new Api(sv);
        final JsonObject db = sv.db;
        // start
        sv.routes.put("api/public/splashad", r -> db.get("splashad"));
        sv.routes.put("api/tab/category", r -> db.get("tabcategory"));
        sv.routes.put("api/public/settings", a::settings);
        sv.routes.put("api/index/flash", r -> db.get("flash"));
        sv.routes.put("api/index/index", a::index);
        sv.routes.put("api/public/moretool", r -> obj("toollist", db.get("tools")));
        sv.routes.put("api/public/appupadte", r -> db.get("update"));
        sv.routes.put("api/public/getRegionList", r -> db.get("regions"));
        // scores, singers, albums
        sv.routes.put("api/tab", a::scores);
        sv.routes.put("api/tab/singers", a::singers);
        sv.routes.put("api/tab/singer", a::singer);
        sv.routes.put("api/tab/albums", a::albums);
        sv.routes.put("api/tab/album", a::album);
        // magazine
        sv.routes.put("api/zine/feed", r -> page(sv.list("feed"), r, PAGE, "list"));
        sv.routes.put("api/zine/index", a::zines);
        sv.routes.put("api/zine/detail", r -> a.zine(sv.row("zines", r.get("id")), r.user, true));
        sv.routes.put("api/zine/comments", a::comments);
        sv.routes.put("api/zine/addcomment", a::addComment);
        // forum
        sv.routes.put("api/bbs/index", a::boards);
        sv.routes.put("api/bbs/threadlist", a::threads);
        sv.routes.put("api/bbs/forumdisplay", a::forumThreads);
        sv.routes.put("api/bbs/subforum", a::subforum);
        sv.routes.put("api/bbs/newpost", a::newThread);
        sv.routes.put("api/bbs/replypost", a::reply);
        // accounts
        sv.routes.put("api/user/login", a::login);
        sv.routes.put("api/user/logout", a::logout);
        sv.routes.put("api/user/register", a::register);
        sv.routes.put("api/user/sendmobileyz", a::sendCode);
        sv.routes.put("api/user/reg", a::mobileRegister);
        sv.routes.put("api/user/bindmobile", a::bindMobile);
        sv.routes.put("api/user/checkunionLogin", a::checkUnion);
        sv.routes.put("api/user/unionlogin", a::unionLogin);
        // user centre
        sv.routes.put("api/user/info", a::info);
        sv.routes.put("api/user/addfriend", r -> a.friend(r, true));
        sv.routes.put("api/user/delfriend", r -> a.friend(r, false));
        sv.routes.put("api/user/friends", a::friends);
        sv.routes.put("api/user/tabs", a::userTabs);
        sv.routes.put("api/user/collections", r -> a.collected(r, "collect_albums", "albums"));
        sv.routes.put("api/user/singers", r -> a.collected(r, "collect_singers", "singers"));
        sv.routes.put("api/user/posts", r -> page(a.topics(filter(sv.list("threads"), "authorid", a.user(r)), "dateline"), r, PAGE, "list"));
        sv.routes.put("api/user/works", a::works);
        sv.routes.put("api/user/collect", a::collect);
        sv.routes.put("api/user/mytabs", r -> a.collected(r.mine(), "bought_tabs", "scores"));
        sv.routes.put("api/user/myworks", r -> a.collected(r.mine(), "bought_zines", "zines"));
        a.shop = Shop.register(sv, a);
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            o.add((String) kv[i], v == null ? null : v instanceof JsonElement ? (JsonElement) v
                    : v instanceof Number ? new JsonPrimitive((Number) v) : new JsonPrimitive(String.valueOf(v)));
        }
        return o;
    }

    static JsonObject copy(JsonObject o) {
        return o.deepCopy();
    }

    /** Does the array field of o hold value? */
    static boolean holds(JsonObject o, String field, String value) {
        return o != null && o.has(field) && o.getAsJsonArray(field).contains(new JsonPrimitive(value));
    }

    static void put(JsonObject o, String field, String value, boolean add) {
        if (!o.has(field))
            o.add(field, new JsonArray());
        JsonArray a = o.getAsJsonArray(field);
        a.remove(new JsonPrimitive(value));
        if (add)
            a.add(value);
    }

    static List<JsonObject> filter(List<JsonObject> l, String key, String value) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject o : l)
            if (s(o, key).equals(value))
                out.add(o);
        return out;
    }

    /** The user a profile request names by "id" (falling back to the signed-in user). */
    String user(Req r) {
        return r.has("id") ? r.get("id") : s(me(r), "id");
    }

    static ArrayList<JsonObject> limit(List<JsonObject> l, int n) {
        return new ArrayList<JsonObject>(l.subList(0, Math.min(n, l.size())));
    }

    static JsonObject share(String title, String content, String img, String url) {
        return obj("title", title, "content", content, "img", img, "url", url);
    }

    // ---- start ----

    Object settings(Req r) {
        JsonObject o = copy(db.getAsJsonObject("settings"));
        o.add("tab", obj("totaltabs", sv.list("scores").size(), "totalsingers", sv.list("singers").size(),
                "totalalbums", sv.list("albums").size()));
        return o;
    }

    Object index(Req r) {
        JsonObject o = new JsonObject();
        o.add("tablist", arr(limit(tabs(filter(sorted(sv.list("scores"), "date", true), "isbest", "1"), r.user), 6)));
        o.add("maglist", arr(limit(zineList(filter(sv.list("zines"), "class", "1"), r.user), 6)));
        o.add("zinelist", arr(limit(zineList(sv.list("zines"), r.user), 6)));
        o.add("albumlist", arr(limit(albumList(sorted(sv.list("albums"), "date", true)), 6)));
        o.add("threadlist", arr(limit(topics(sv.list("threads"), "dateline"), 5)));
        List<JsonObject> boards = new ArrayList<JsonObject>();
        for (JsonObject f : filter(sv.list("forums"), "type", "forum"))
            boards.add(obj("fid", s(f, "fid"), "name", s(f, "name"), "icon", s(f, "icon")));
        o.add("hotboradlist", arr(boards));
        o.add("singerlist", arr(limit(singerList(sv.list("singers")), 8)));
        o.add("goodslist", shop.modules());
        return o;
    }

    // ---- scores, singers, albums ----

    /** A score as the app reads it, with hasbuyed for this user. */
    JsonObject tab(JsonObject t, JsonObject u) {
        JsonObject o = copy(t);
        o.addProperty("hasbuyed", holds(u, "bought_tabs", s(t, "id")) ? "1" : "0");
        return o;
    }

    List<JsonObject> tabs(List<JsonObject> l, JsonObject u) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject t : l)
            out.add(tab(t, u));
        return out;
    }

    Object scores(Req r) {
        List<JsonObject> l = new ArrayList<JsonObject>();
        for (JsonObject t : sv.list("scores")) {
            if (r.has("isvideo") && s(t, "video_url").isEmpty() == "1".equals(r.get("isvideo")))
                continue;
            boolean keep = true;
            for (String k : new String[] { "payway", "isbest", "class", "singerid", "albumid" })
                keep &= !r.has(k) || r.get(k).equals(s(t, k));
            if (keep)
                l.add(t);
        }
        return page(tabs(sorted(l, "2".equals(r.get("sort")) ? "views" : "date", true), r.user), r, PAGE, "list");
    }

    JsonObject singerOf(JsonObject s) {
        JsonObject o = copy(s);
        o.addProperty("tabs", filter(sv.list("scores"), "singerid", s(s, "id")).size());
        return o;
    }

    List<JsonObject> singerList(List<JsonObject> l) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject s : l)
            out.add(singerOf(s));
        return out;
    }

    Object singers(Req r) {
        List<JsonObject> l = sorted(singerList(sv.list("singers")), "2".equals(r.get("sort")) ? "tabs" : "date", true);
        return page(l, r, 16, "list");
    }

    Object singer(Req r) {
        JsonObject s = singerOf(sv.row("singers", r.get("id")));
        s.add("shareinfo", share(s(s, "name"), s(s, "dangan"), s(s, "face"), "api/public/share?singer=" + s(s, "id")));
        return obj("singer", s, "albumlist", arr(albumList(filter(sv.list("albums"), "singerid", s(s, "id")))),
                "tablist", arr(tabs(filter(sv.list("scores"), "singerid", s(s, "id")), r.user)));
    }

    List<JsonObject> albumList(List<JsonObject> l) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject a : l) {
            JsonObject o = copy(a);
            o.addProperty("tabcount", filter(sv.list("scores"), "albumid", s(a, "id")).size());
            out.add(o);
        }
        return out;
    }

    Object albums(Req r) {
        return page(sorted(albumList(sv.list("albums")), "2".equals(r.get("sort")) ? "tabcount" : "date", true), r, PAGE, "list");
    }

    Object album(Req r) {
        JsonObject a = albumList(java.util.Collections.singletonList(sv.row("albums", r.get("id")))).get(0);
        a.add("shareinfo", share(s(a, "name"), s(a, "singername"), s(a, "cover"), "api/public/share?album=" + s(a, "id")));
        return obj("album", a, "tablist", arr(tabs(filter(sv.list("scores"), "albumid", s(a, "id")), r.user)));
    }

    // ---- magazine ----

    /** A zine with its counts and what this user bought; chapters only in the detail. */
    JsonObject zine(JsonObject z, JsonObject u, boolean detail) {
        JsonObject o = copy(z);
        String bought = holds(u, "bought_zines", s(z, "id")) ? "1" : "0";
        int comments = filter(sv.list("comments"), "zid", s(z, "id")).size();
        o.addProperty("hasbuyed", bought);
        o.addProperty("comments", comments);
        o.addProperty("replies", comments);
        o.addProperty("replys", comments);
        if (!detail) {
            o.remove("chapter");
            return o;
        }
        o.addProperty("views", String.valueOf((int) d(z, "views") + 1));
        z.addProperty("views", s(o, "views"));
        for (JsonObject c : rows(o, "chapter"))
            for (JsonObject ct : rows(c, "content"))
                ct.addProperty("hasbuyed", bought);
        for (String k : new String[] { "poptabs", "solotabs" }) {
            List<JsonObject> l = new ArrayList<JsonObject>();
            for (JsonElement id : o.has(k + "_ids") ? o.getAsJsonArray(k + "_ids") : new JsonArray()) {
                JsonObject t = tab(sv.row("scores", id.getAsString()), u);
                l.add(obj("tabname", s(t, "tabname"), "id", s(t, "id"), "gid", s(t, "gid"), "singer", s(t, "singer"),
                        "type", s(t, "type"), "payway", s(t, "payway"), "replies", "0", "views", (int) d(t, "views"),
                        "hasbuyed", s(t, "hasbuyed"), "video_url", s(t, "video_url")));
            }
            o.add(k, arr(l));
        }
        o.add("shareinfo", share(s(z, "name"), s(z, "intro"), s(z, "scover"), "api/public/share?zine=" + s(z, "id")));
        JsonObject team = sv.find("users", "id", s(z, "teamid"));
        if (team != null && team.has("teaminfo"))
            o.add("teaminfo", team.get("teaminfo"));
        return o;
    }

    List<JsonObject> zineList(List<JsonObject> l, JsonObject u) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject z : sorted(l, "date", true))
            out.add(zine(z, u, false));
        return out;
    }

    Object zines(Req r) {
        return page(zineList(filter(sv.list("zines"), "class", r.has("type") ? r.get("type") : "1"), r.user), r, PAGE, "list");
    }

    /** A comment with its author and, nested, the replies to it ("r", then "r_r" below). */
    JsonObject comment(JsonObject c, String key) {
        JsonObject u = sv.find("users", "id", s(c, "uid"));
        JsonObject o = obj("zid", s(c, "zid"), "id", s(c, "id"), "uid", s(c, "uid"), "uname", s(u, "username"),
                "uavatar", s(u, "avatar"), "vip", vip(u), "pldate", s(c, "pldate"), "comment", s(c, "comment"),
                "isteam", s(u, "isteam"));
        List<JsonObject> replies = new ArrayList<JsonObject>();
        for (JsonObject x : sorted(filter(sv.list("comments"), "pid", s(c, "id")), "pldate", false))
            replies.add(comment(x, "r_r"));
        o.add(key, arr(replies));
        return o;
    }

    Object comments(Req r) {
        List<JsonObject> l = new ArrayList<JsonObject>();
        for (JsonObject c : sorted(filter(sv.list("comments"), "zid", r.get("id")), "pldate", true))
            if ("0".equals(s(c, "pid")))
                l.add(comment(c, "r"));
        return page(l, r, PAGE, "comments");
    }

    Object addComment(Req r) {
        JsonObject u = me(r);
        JsonObject z = sv.row("zines", r.get("zid"));
        String text = r.get("comment").trim();
        if (text.isEmpty())
            throw new Fail("评论内容不能为空");
        String pid = r.has("pid") ? r.get("pid") : "0";
        if (!"0".equals(pid) && sv.find("comments", "id", pid) == null)
            throw new Fail("回复的评论不存在");
        db.getAsJsonArray("comments").add(obj("id", sv.newId(), "zid", s(z, "id"), "uid", s(u, "id"), "pid", pid,
                "comment", text, "pldate", String.valueOf(now())));
        return new Reply(1, "评论成功", null);
    }

    // ---- forum ----

    /** A board with its counts taken from the threads and replies. */
    JsonObject board(JsonObject f) {
        JsonObject o = copy(f);
        List<JsonObject> th = filter(sv.list("threads"), "fid", s(f, "fid"));
        int posts = th.size();
        for (JsonObject t : th)
            posts += filter(sv.list("posts"), "tid", s(t, "tid")).size();
        o.addProperty("threads", th.size());
        o.addProperty("posts", posts);
        List<JsonObject> last = topics(th, "lastpost");
        if (!last.isEmpty()) {
            JsonObject t = last.get(0);
            o.add("last", arr(java.util.Collections.singletonList(obj("subject", s(t, "subject"),
                    // shown as it comes (FormDetailActivity), so in the form the app's lists show times
                    "lastpost", StringUtil.getSolnovioTimeStamp(s(t, "lastpost"))))));
            o.addProperty("lastpost", s(t, "lastpost"));
            o.addProperty("lastpost_author", s(t, "lastposter"));
            o.addProperty("lastpost_dateline", s(t, "lastpost"));
            o.addProperty("lastpost_subject", s(t, "subject"));
            o.addProperty("lastpost_tid", s(t, "tid"));
        }
        return o;
    }

    Object boards(Req r) {
        List<JsonObject> groups = new ArrayList<JsonObject>();
        for (JsonObject g : filter(sv.list("forums"), "type", "group")) {
            List<JsonObject> forums = new ArrayList<JsonObject>();
            for (JsonObject f : filter(sv.list("forums"), "fup", s(g, "fid"))) {
                JsonObject o = board(f);
                List<JsonObject> subs = new ArrayList<JsonObject>();
                for (JsonObject sub : filter(sv.list("forums"), "fup", s(f, "fid")))
                    subs.add(board(sub));
                o.add("sub", arr(subs));
                forums.add(o);
            }
            JsonObject o = board(g);
            o.add("forum", arr(forums));
            groups.add(o);
        }
        return arr(groups);
    }

    /** Threads as the lists read them, by key (newest, most replied, last reply: pinned ones first). */
    List<JsonObject> topics(List<JsonObject> l, String key) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject t : l) {
            JsonObject o = copy(t);
            JsonObject u = sv.find("users", "id", s(t, "authorid"));
            List<JsonObject> posts = sorted(filter(sv.list("posts"), "tid", s(t, "tid")), "dateline", false);
            o.addProperty("author", s(u, "username"));
            o.addProperty("avatar", s(u, "avatar"));
            o.addProperty("vip", vip(u));
            o.addProperty("isteam", s(u, "isteam"));
            o.addProperty("replies", posts.size());
            JsonObject last = posts.isEmpty() ? null : posts.get(posts.size() - 1);
            o.addProperty("lastpost", last == null ? s(t, "dateline") : s(last, "dateline"));
            o.addProperty("lastposter", s(sv.find("users", "id", last == null ? s(t, "authorid") : s(last, "authorid")), "username"));
            o.remove("message");
            out.add(o);
        }
        out = sorted(sorted(out, "views", true), key, true);
        return "lastpost".equals(key) ? sorted(out, "displayorder", true) : out;
    }

    Object threads(Req r) {
        List<JsonObject> l = r.has("fid") ? filter(sv.list("threads"), "fid", r.get("fid")) : sv.list("threads");
        return page(topics(l, "hot".equals(r.get("sort")) ? "replies" : "dateline"), r, PAGE, "posts");
    }

    Object forumThreads(Req r) {
        JsonObject f = sv.find("forums", "fid", r.get("id"));
        if (f == null)
            throw new Fail("版块不存在");
        return page(topics(filter(sv.list("threads"), "fid", s(f, "fid")), "lastpost"), r, PAGE, "posts");
    }

    Object subforum(Req r) {
        JsonObject f = sv.find("forums", "fid", r.get("id"));
        if (f == null)
            throw new Fail("版块不存在");
        List<JsonObject> subs = new ArrayList<JsonObject>();
        for (JsonObject sub : filter(sv.list("forums"), "fup", s(f, "fid")))
            subs.add(board(sub));
        return obj("form", arr(java.util.Collections.singletonList(board(f))), "subform", arr(subs));
    }

    Object newThread(Req r) {
        JsonObject u = me(r);
        JsonObject f = sv.find("forums", "fid", r.get("fid"));
        if (f == null || "group".equals(s(f, "type")))
            throw new Fail("版块不存在");
        if (r.get("subject").trim().isEmpty() || r.get("message").trim().isEmpty())
            throw new Fail("标题和内容不能为空");
        String tid = sv.newId();
        db.getAsJsonArray("threads").add(obj("tid", tid, "pid", sv.newId(), "fid", s(f, "fid"), "authorid", s(u, "id"),
                "subject", r.get("subject"), "message", r.get("message"), "dateline", String.valueOf(now()), "views", 0,
                "displayorder", 0, "digest", 0));
        return new Reply(1, "发布成功", obj("tid", tid));
    }

    Object reply(Req r) {
        JsonObject u = me(r);
        JsonObject t = sv.find("threads", "tid", r.get("tid"));
        if (t == null)
            throw new Fail("主题不存在");
        if (r.get("message").trim().isEmpty())
            throw new Fail("回复内容不能为空");
        db.getAsJsonArray("posts").add(obj("pid", sv.newId(), "tid", s(t, "tid"), "fid", s(t, "fid"), "authorid", s(u, "id"),
                "message", r.get("message"), "dateline", String.valueOf(now())));
        return new Reply(1, "回复成功", null);
    }

    // ---- accounts ----

    /** What sign-in answers: the user's id and token (a new token when it has none). */
    JsonObject account(JsonObject u) {
        if (s(u, "token").isEmpty())
            u.addProperty("token", "t" + Long.toHexString(random.nextLong() & Long.MAX_VALUE));
        return obj("uid", s(u, "id"), "token", s(u, "token"), "new", 0, "nickname", s(u, "username"),
                "sex", (int) d(u, "sex"), "headimgurl", s(u, "avatar"), "province", s(u, "province"), "city", s(u, "city"));
    }

    JsonObject byAccount(String account) {
        for (JsonObject u : sv.list("users"))
            if (account.length() > 0 && (account.equals(s(u, "username")) || account.equals(s(u, "mobile")) || account.equals(s(u, "email"))))
                return u;
        return null;
    }

    JsonObject checkPassword(Req r) {
        JsonObject u = byAccount(r.get("account").trim());
        if (u == null)
            throw new Fail("账号不存在");
        if (!s(u, "password").equals(r.get("password")))
            throw new Fail("密码错误");
        return u;
    }

    Object login(Req r) {
        return account(checkPassword(r));
    }

    Object logout(Req r) {
        if (r.user != null)
            r.user.remove("token");
        return null;
    }

    JsonObject newUser(String name, String password) {
        if (name.trim().isEmpty() || password.length() < 6)
            throw new Fail("用户名不能为空，密码至少6位");
        if (byAccount(name) != null)
            throw new Fail("用户名已存在");
        JsonObject u = obj("id", sv.newId(), "username", name, "password", password, "sex", 0, "avatar", "img/avatar.png",
                "isteam", "0", "regdate", String.valueOf(now()));
        db.getAsJsonArray("users").add(u);
        return u;
    }

    Object register(Req r) {
        if (r.has("email") && byAccount(r.get("email")) != null)
            throw new Fail("邮箱已注册");
        JsonObject u = newUser(r.get("username"), r.get("password"));
        u.addProperty("email", r.get("email"));
        if (r.has("from") && r.has("token_id"))
            u.addProperty("sns_" + r.get("from").toLowerCase(), r.get("token_id"));
        return account(u);
    }

    /** "Sends" a code: no SMS here, the code is printed and kept for the number. */
    Object sendCode(Req r) {
        String mobile = r.get("mobile");
        if (!mobile.matches("1\\d{10}"))
            throw new Fail("手机号格式不正确");
        if (byAccount(mobile) != null)
            throw new Fail("该手机号已注册");
        String code = String.format("%04d", random.nextInt(10000)); // the app takes 4 characters
        sv.smsCodes.put(mobile, code);
        System.out.println("[stand-in server] SMS code for " + mobile + " (source " + r.get("source") + "): " + code);
        return new Reply(1, "验证码已发送", null);
    }

    void checkCode(Req r) {
        if (r.get("smsverify").isEmpty() || !r.get("smsverify").equals(sv.smsCodes.get(r.get("mobile"))))
            throw new Fail("验证码错误");
        if (byAccount(r.get("mobile")) != null)
            throw new Fail("该手机号已注册");
        sv.smsCodes.remove(r.get("mobile"));
    }

    Object mobileRegister(Req r) {
        checkCode(r);
        JsonObject u = newUser(r.get("username"), r.get("password"));
        u.addProperty("mobile", r.get("mobile"));
        return account(u);
    }

    Object bindMobile(Req r) {
        JsonObject u = me(r);
        checkCode(r);
        u.addProperty("mobile", r.get("mobile"));
        return new Reply(1, "绑定成功", null);
    }

    /** The social identity a sign-in names: platform and its user id (WeChat: its code). */
    String[] identity(Req r) {
        String from = r.get("from").toLowerCase();
        String id = "wechat".equals(from) ? (r.has("unionid") ? r.get("unionid") : r.get("code")) : r.get("token_id");
        if (from.isEmpty() || id.isEmpty())
            throw new Fail("登录信息不完整");
        return new String[] { "sns_" + from, id };
    }

    Object checkUnion(Req r) {
        String[] id = identity(r);
        JsonObject u = sv.find("users", id[0], id[1]);
        if (u != null)
            return account(u);
        return obj("new", 1, "openid", id[1]);
    }

    Object unionLogin(Req r) {
        String[] id = identity(r);
        JsonObject u;
        if ("old".equals(r.get("type"))) {
            u = checkPassword(r);
        } else {
            String name = r.has("username") ? r.get("username") : r.has("name") ? r.get("name") : r.get("nickname");
            u = newUser(name, r.has("password") ? r.get("password") : Long.toHexString(random.nextLong()));
            String avatar = r.has("avatar") ? r.get("avatar") : r.get("headimgurl");
            if (!avatar.isEmpty())
                u.addProperty("avatar", avatar);
        }
        JsonObject other = sv.find("users", id[0], id[1]);
        if (other != null && other != u)
            throw new Fail("该账号已绑定其他用户");
        u.addProperty(id[0], id[1]);
        return account(u);
    }

    // ---- user centre ----

    /** 1 while the user's VIP time (viptime, in seconds) is in the future, else 0. */
    static int vip(JsonObject u) {
        return d(u, "viptime") > now() ? 1 : 0;
    }

    /** A profile; isfriend as the app reads it: 0 not followed, 1 followed, 2 oneself, 3 signed out. */
    Object info(Req r) {
        JsonObject u = sv.find("users", "id", user(r));
        if (u == null)
            throw new Fail("用户不存在");
        String id = s(u, "id");
        JsonObject o = obj("id", id, "username", s(u, "username"), "sex", (int) d(u, "sex"), "avatar", s(u, "avatar"),
                "money", (int) d(u, "money"), "credits", (int) d(u, "credits"),
                "tabs", filter(sv.list("scores"), "uid", id).size(), "posts", filter(sv.list("threads"), "authorid", id).size(),
                "topics", filter(sv.list("threads"), "authorid", id).size(), "views", (int) d(u, "views"),
                "vip", vip(u), "viptime", s(u, "viptime"), "islock", 0, "isteam", s(u, "isteam"),
                "groupid", s(u, "groupid"), "group", s(u, "group"), "isadmin", 0, "isbest", "0", "videos", 0, "msg", 0,
                "info", s(u, "info"), "isfriend", r.user == null ? 3 : r.user == u ? 2 : holds(r.user, "friends", id) ? 1 : 0, "city", s(u, "city"),
                "province", s(u, "province"), "county", s(u, "county"), "friends", u.has("friends") ? u.getAsJsonArray("friends").size() : 0,
                "sign", s(u, "sign"), "birthday", s(u, "birthday"), "guitar", s(u, "guitar"), "style", s(u, "style"),
                "ptime", s(u, "regdate"), "ticket", s(u, "ticket"), "mobile", r.user == u ? s(u, "mobile") : "");
        if (u.has("teaminfo"))
            o.add("teaminfo", u.get("teaminfo"));
        return o;
    }

    Object friend(Req r, boolean add) {
        JsonObject u = me(r);
        JsonObject f = sv.find("users", "id", r.get("fid"));
        if (f == null || f == u)
            throw new Fail("不能关注该用户");
        put(u, "friends", s(f, "id"), add);
        return new Reply(1, add ? "关注成功" : "已取消关注", null);
    }

    Object friends(Req r) {
        JsonObject u = sv.find("users", "id", user(r));
        List<JsonObject> l = new ArrayList<JsonObject>();
        for (String id : ids(u, "friends")) {
            JsonObject f = sv.find("users", "id", id);
            l.add(obj("fid", s(f, "id"), "username", s(f, "username"), "favatar", s(f, "avatar"), "isteam", s(f, "isteam"), "vip", vip(f)));
        }
        return page(l, r, PAGE, "friendlist");
    }

    /** The ids a user's array field holds, the last added first. */
    static List<String> ids(JsonObject u, String field) {
        List<String> l = new ArrayList<String>();
        if (u != null && u.has(field))
            for (JsonElement e : u.getAsJsonArray(field))
                l.add(0, e.getAsString());
        return l;
    }

    /** The rows of a top-level list whose ids a user's array field holds, the last added first. */
    Object collected(Req r, String field, String list) {
        JsonObject u = sv.find("users", "id", user(r));
        List<JsonObject> l = new ArrayList<JsonObject>();
        for (String id : ids(u, field)) {
            JsonObject o = sv.find(list, "id", id);
            if (o != null)
                l.add(o);
        }
        if ("scores".equals(list))
            l = tabs(l, r.user);
        else if ("zines".equals(list))
            l = zineList(l, r.user);
        else if ("albums".equals(list))
            l = albumList(l);
        else
            l = singerList(l);
        return page(l, r, PAGE, "list");
    }

    Object userTabs(Req r) {
        if ("1".equals(r.get("type")))
            return collected(r, "collect_tabs", "scores");
        return page(tabs(sorted(filter(sv.list("scores"), "uid", user(r)), "date", true), r.user), r, PAGE, "list");
    }

    Object works(Req r) {
        return page(zineList(filter(sv.list("zines"), "teamid", user(r)), r.user), r, PAGE, "list");
    }

    /** Collects a score (type 1, the default), a singer (2) or an album (3) for the signed-in user. */
    Object collect(Req r) {
        JsonObject u = me(r);
        String[][] kinds = { { "scores", "collect_tabs" }, { "singers", "collect_singers" }, { "albums", "collect_albums" } };
        String[] k = kinds[Math.max(0, Math.min(2, r.num("type", 1) - 1))];
        String id = r.has("id") ? r.get("id") : r.get("tabid");
        sv.row(k[0], id);
        if (holds(u, k[1], id))
            return new Reply(1, "已收藏", null);
        put(u, k[1], id, true);
        return new Reply(1, "收藏成功", null);
    }
}
