package com.solnovio.server;

import static com.solnovio.server.StandInServer.rows;
import static com.solnovio.server.StandInServer.s;
import static com.solnovio.server.StandInServer.sorted;

import com.google.gson.JsonObject;
import com.solnovio.server.StandInServer.Fail;
import com.solnovio.server.StandInServer.Req;

import java.util.Map;

/**
 * The web pages WebActivity opens, as plain HTML (no script runs under the tests; the links call
 * the page bridge "app" the way the real pages would).
 */
final class Pages {

    final StandInServer sv;

    private Pages(StandInServer sv) {
        this.sv = sv;
    }

    static void register(StandInServer sv) {
        final Pages p = new Pages(sv);
        sv.routes.put("tab/detail", p::score);
        sv.routes.put("bbs/viewthread", p::thread);
        sv.routes.put("zine/read", p::read);
        sv.routes.put("public/logistics", p::logistics);
        sv.routes.put("brand", p::brand);
        for (final Map.Entry<String, com.google.gson.JsonElement> e : sv.db.getAsJsonObject("pages").entrySet())
            sv.routes.put(e.getKey(), r -> p.page(e.getKey(), e.getValue().getAsJsonObject(), r));
    }

    /** A page of the data's "pages"; the security page also tells the signed-in user's mobile. */
    String page(String key, JsonObject pg, Req r) {
        String body = s(pg, "body");
        if ("public/security".equals(key) && r.user != null) {
            String m = s(r.user, "mobile");
            body += "<p id=\"mobile\">手机号：" + (m.isEmpty() ? "未绑定" : m.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2")) + "</p>";
        }
        return html(s(pg, "title"), body);
    }

    static String esc(String t) {
        return t.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body><h1>"
                + esc(title) + "</h1>" + body + "</body></html>";
    }

    /** A link calling the page bridge, e.g. app.openSinger('{"id":"3","title":"..."}'). */
    static String call(String method, String label, Object... kv) {
        return "<a href=\"#\" onclick=\"app." + method + "('" + esc(Api.obj(kv).toString()).replace("'", "\\'") + "')\">" + esc(label) + "</a>";
    }

    String score(Req r) {
        JsonObject t = sv.row("scores", r.get("id"));
        t.addProperty("views", String.valueOf((int) StandInServer.d(t, "views") + 1));
        StringBuilder b = new StringBuilder();
        b.append("<p>歌手：").append(call("openSinger", s(t, "singer"), "id", s(t, "singerid"), "title", s(t, "singer"))).append("</p>");
        JsonObject a = sv.find("albums", "id", s(t, "albumid"));
        if (a != null)
            b.append("<p>专辑：").append(call("openAlbum", s(a, "name"), "id", s(a, "id"), "title", s(a, "name"))).append("</p>");
        JsonObject u = sv.find("users", "id", s(t, "uid"));
        b.append("<p>制谱：").append(call("openProfile", s(u, "username"), "uid", s(u, "id"), "title", s(u, "username"))).append("</p>");
        b.append("<p>浏览：").append(s(t, "views")).append("</p><p id=\"tab\">").append(esc(s(t, "play_notice"))).append("</p>");
        b.append("<p><a href=\"#\" onclick=\"app.collect()\">收藏</a></p>");
        return html(s(t, "tabname"), b.toString());
    }

    String thread(Req r) {
        JsonObject t = sv.find("threads", "tid", r.get("id"));
        if (t == null)
            throw new Fail("主题不存在");
        t.addProperty("views", (int) StandInServer.d(t, "views") + 1);
        StringBuilder b = new StringBuilder("<div class=\"post\">" + author(s(t, "authorid")) + "<p>" + esc(s(t, "message")) + "</p></div>");
        for (JsonObject p : sorted(Api.filter(sv.list("posts"), "tid", s(t, "tid")), "dateline", false))
            b.append("<div class=\"reply\">").append(author(s(p, "authorid"))).append("<p>").append(esc(s(p, "message"))).append("</p></div>");
        b.append("<p><a href=\"#\" onclick=\"app.reply()\">回复</a></p>");
        return html(s(t, "subject"), b.toString());
    }

    String author(String uid) {
        JsonObject u = sv.find("users", "id", uid);
        return "<p class=\"author\">" + call("openProfile", s(u, "username"), "uid", uid, "title", s(u, "username")) + "</p>";
    }

    String read(Req r) {
        JsonObject z = sv.row("zines", r.get("zid"));
        for (JsonObject c : rows(z, "chapter"))
            for (JsonObject ct : rows(c, "content"))
                if (s(ct, "id").equals(r.get("id")))
                    return html(s(ct, "subject"), "<p>" + esc(s(z, "name")) + " · " + esc(s(c, "name")) + "</p><p>" + esc(s(ct, "text")) + "</p>");
        throw new Fail("章节不存在");
    }

    String logistics(Req r) {
        JsonObject o = sv.find("orders", "order_sn", r.get("sn"));
        if (o == null)
            throw new Fail("订单不存在");
        return html("物流信息", "<p>订单 " + esc(s(o, "order_sn")) + "</p><p>快递单号 SF" + esc(s(o, "order_sn")) + "</p><p>"
                + ("received".equals(s(o, "state")) ? "已签收" : "运输中") + "</p>");
    }

    String brand(Req r) {
        StringBuilder b = new StringBuilder();
        for (JsonObject br : sv.list("brands"))
            if (!r.has("_sub") || s(br, "id").equals(r.get("_sub")))
                b.append("<div><h2>").append(esc(s(br, "brand_name"))).append("</h2><p>").append(esc(s(br, "describtion"))).append("</p></div>");
        return html("品牌馆", b.toString());
    }
}
