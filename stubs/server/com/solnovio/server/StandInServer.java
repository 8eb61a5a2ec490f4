package com.solnovio.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

/**
 * Stand-in for the app's own server (not available): one program that loads its data file, keeps
 * the state in memory and answers the API paths the app calls, the web pages WebActivity opens and
 * the pictures and download named in its data. It sends no SMS: it prints the code.
 */
public class StandInServer {

    /** Rows per page for paged lists (singers use a page of 16, which their list needs). */
    static final int PAGE = 6;

    interface Handler {
        Object handle(Req r) throws Exception;
    }

    /** A refused request: answered with status 0 and the message as tipinfo. */
    static class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;

        Fail(String msg) {
            super(msg);
        }
    }

    /** One request: its path, its params (query, form or JSON body) and its user. */
    static class Req {
        String path, method;
        final Map<String, String> p = new HashMap<String, String>();
        JsonObject user;

        String get(String k) {
            String v = p.get(k);
            return v == null ? "" : v;
        }

        /** This request with "id" naming the signed-in user, for the "my ..." lists. */
        Req mine() {
            p.put("id", s(me(this), "id"));
            return this;
        }

        boolean has(String k) {
            return p.get(k) != null && p.get(k).length() > 0;
        }

        int num(String k, int def) {
            try {
                return has(k) ? (int) Double.parseDouble(get(k)) : def;
            } catch (NumberFormatException e) {
                return def;
            }
        }
    }

    final JsonObject db;
    final Map<String, Handler> routes = new HashMap<String, Handler>();
    final Map<String, String> smsCodes = new HashMap<String, String>();
    final Map<String, byte[]> images = new HashMap<String, byte[]>();
    private HttpServer http;
    private ExecutorService pool;
    private int seq = 5000;

    StandInServer(JsonObject db) {
        this.db = db;
        Api.register(this);
        Pages.register(this);
    }

    public static StandInServer start(String dataPath, int port) {
        try {
            File f = new File(dataPath != null ? dataPath : "stubs/server/data.json");
            Reader in = new InputStreamReader(new java.io.FileInputStream(f), StandardCharsets.UTF_8);
            JsonObject db = JsonParser.parseReader(in).getAsJsonObject();
            in.close();
            final StandInServer s = new StandInServer(db);
            s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            s.http.createContext("/", new com.sun.net.httpserver.HttpHandler() {
                @Override
                public void handle(HttpExchange ex) {
                    s.serve(ex);
                }
            });
            s.pool = Executors.newCachedThreadPool();
            s.http.setExecutor(s.pool);
            s.http.start();
            return s;
        } catch (Exception e) {
            throw new IllegalStateException("stand-in server: " + e, e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        http.stop(0);
        pool.shutdown();
    }

    /** The last code "sent" to this mobile number, or null. */
    public synchronized String smsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    public static void main(String[] args) {
        StandInServer s = start(args.length > 0 ? args[0] : null, args.length > 1 ? Integer.parseInt(args[1]) : 8080);
        System.out.println("Stand-in server at " + s.baseUrl());
    }

    // ---- HTTP ----

    /** A reply with a status other than 1, or with a message beside its data. */
    static class Reply {
        final int status;
        final String tip;
        final JsonElement data;

        Reply(int status, String tip, JsonElement data) {
            this.status = status;
            this.tip = tip;
            this.data = data;
        }
    }

    private void serve(HttpExchange ex) {
        try {
            Req r = new Req();
            r.method = ex.getRequestMethod();
            r.path = ex.getRequestURI().getRawPath().replaceAll("/+", "/").replaceAll("^/|/$", "");
            parse(ex.getRequestURI().getRawQuery(), r.p);
            byte[] body = readAll(ex.getRequestBody());
            if (body.length > 0) {
                String text = new String(body, StandardCharsets.UTF_8).trim();
                if (text.startsWith("{")) {
                    for (Map.Entry<String, JsonElement> e : JsonParser.parseString(text).getAsJsonObject().entrySet())
                        if (!e.getValue().isJsonNull())
                            r.p.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
                } else {
                    parse(text, r.p);
                }
            }
            String ctype = "application/json; charset=utf-8";
            byte[] out;
            int code = 200;
            synchronized (this) {
                Handler h = route(r.path);
                int cut = r.path.lastIndexOf('/');
                if (h == null && cut > 0 && (h = route(r.path.substring(0, cut))) != null)
                    r.p.put("_sub", r.path.substring(cut + 1));
                if (r.path.startsWith("img/")) {
                    ctype = "image/png";
                    out = image(r.path);
                } else if (r.path.startsWith("file/")) {
                    ctype = "application/octet-stream";
                    out = download(r.path);
                } else if (h == null) {
                    code = 404;
                    out = reply(0, "no such path: " + r.path, null);
                } else {
                    r.user = signedIn(r);
                    Object res;
                    try {
                        res = h.handle(r);
                    } catch (Fail f) {
                        res = new Reply(0, f.getMessage(), null);
                    }
                    if (res instanceof String) {
                        ctype = "text/html; charset=utf-8";
                        out = ((String) res).getBytes(StandardCharsets.UTF_8);
                    } else if (res instanceof Reply) {
                        out = reply(((Reply) res).status, ((Reply) res).tip, ((Reply) res).data);
                    } else {
                        out = reply(1, "", (JsonElement) res);
                    }
                }
            }
            ex.getResponseHeaders().set("Content-Type", ctype);
            ex.sendResponseHeaders(code, out.length);
            ex.getResponseBody().write(out);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                byte[] out = reply(0, String.valueOf(e), null);
                ex.sendResponseHeaders(500, out.length);
                ex.getResponseBody().write(out);
            } catch (Exception ignored) {
            }
        } finally {
            ex.close();
        }
    }

    /** The handler of a path: API paths begin with "api/", pages are found with or without it. */
    private Handler route(String path) {
        Handler h = routes.get(path);
        return h == null && path.startsWith("api/") ? routes.get(path.substring(4)) : h;
    }

    /** The user of the token the app sends as xid (or uid and token, as some calls send). */
    private JsonObject signedIn(Req r) {
        if (r.has("xid"))
            return find("users", "token", r.get("xid"));
        JsonObject u = find("users", "id", r.get("uid"));
        return u != null && r.has("token") && r.get("token").equals(s(u, "token")) ? u : null;
    }

    private byte[] reply(int status, String tip, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("tipinfo", tip == null ? "" : tip);
        if (data != null)
            o.add("data", absolute(data));
        return GSON.toJson(o).getBytes(StandardCharsets.UTF_8);
    }

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /** A copy of the reply data with the data's own links ("img/..", "file/..", "api/..") made absolute. */
    JsonElement absolute(JsonElement e) {
        if (e.isJsonObject()) {
            JsonObject o = new JsonObject();
            for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet())
                if (!en.getKey().startsWith("_"))
                    o.add(en.getKey(), absolute(en.getValue()));
            return o;
        }
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            for (JsonElement x : e.getAsJsonArray())
                a.add(absolute(x));
            return a;
        }
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            String v = e.getAsString();
            if (v.startsWith("img/") || v.startsWith("file/") || v.startsWith("api/"))
                return new JsonPrimitive(baseUrl() + v);
        }
        return e;
    }

    static void parse(String q, Map<String, String> into) throws Exception {
        if (q == null || q.length() == 0)
            return;
        for (String kv : q.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0)
                into.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
    }

    private static byte[] readAll(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        for (int n; (n = in.read(b)) > 0;)
            out.write(b, 0, n);
        return out.toByteArray();
    }

    /** A small solid PNG, its colour taken from the picture's name. */
    private byte[] image(String path) throws Exception {
        byte[] png = images.get(path);
        if (png == null) {
            BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            Color c = new Color(0x404040 | (path.hashCode() & 0xbfbfbf));
            for (int x = 0; x < 64; x++)
                for (int y = 0; y < 64; y++)
                    img.setRGB(x, y, c.getRGB());
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            images.put(path, png = out.toByteArray());
        }
        return png;
    }

    /** The file the update check names: its bytes are the data's "update" entry's text. */
    private byte[] download(String path) {
        JsonObject u = db.getAsJsonObject("update");
        if (!path.equals(s(u, "url")))
            throw new IllegalArgumentException("no file " + path);
        return ("stand-in package " + s(u, "version") + "\n").getBytes(StandardCharsets.UTF_8);
    }

    // ---- data helpers ----

    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static double d(JsonObject o, String k) {
        try {
            return Double.parseDouble(s(o, k));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The rows of a top-level list of the data (made empty if missing). */
    List<JsonObject> list(String name) {
        return rows(db, name);
    }

    static List<JsonObject> rows(JsonObject o, String name) {
        List<JsonObject> l = new ArrayList<JsonObject>();
        if (o == null)
            return l;
        if (!o.has(name))
            o.add(name, new JsonArray());
        if (o.get(name).isJsonArray())
            for (JsonElement e : o.getAsJsonArray(name))
                l.add(e.getAsJsonObject());
        return l;
    }

    JsonObject find(String name, String key, String value) {
        for (JsonObject o : list(name))
            if (s(o, key).equals(value))
                return o;
        return null;
    }

    /** The row whose id the request names, or a refusal. */
    JsonObject row(String name, String id) {
        JsonObject o = find(name, "id", id);
        if (o == null)
            throw new Fail("内容不存在");
        return o;
    }

    /** The signed-in user, or a refusal asking to sign in. */
    static JsonObject me(Req r) {
        if (r.user == null)
            throw new Fail("请先登录");
        return r.user;
    }

    static JsonArray arr(List<? extends JsonElement> l) {
        JsonArray a = new JsonArray();
        for (JsonElement e : l)
            a.add(e);
        return a;
    }

    static List<JsonObject> sorted(List<JsonObject> l, final String key, final boolean desc) {
        List<JsonObject> c = new ArrayList<JsonObject>(l);
        Collections.sort(c, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                int r = Double.compare(d(a, key), d(b, key));
                return desc ? -r : r;
            }
        });
        return c;
    }

    /**
     * One page of rows, chosen by "p" (from 1): {listKey: rows, next: the following page, or 0
     * when no row follows}, with the total "count" and this "page" that some replies carry.
     */
    static JsonObject page(List<? extends JsonElement> all, Req r, int size, String listKey) {
        int p = r.num("p", 1);
        size = r.num("pageSize", size);
        int from = Math.max(0, Math.min(all.size(), (p - 1) * size));
        int to = p < 1 ? from : Math.min(all.size(), from + size);
        JsonObject o = new JsonObject();
        o.add(listKey, arr(all.subList(from, to)));
        o.addProperty("next", to < all.size() ? p + 1 : 0);
        o.addProperty("count", String.valueOf(all.size()));
        o.addProperty("page", p);
        return o;
    }

    synchronized String newId() {
        return String.valueOf(++seq);
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }
}
