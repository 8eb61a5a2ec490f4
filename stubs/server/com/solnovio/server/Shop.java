package com.solnovio.server;

import static com.solnovio.server.Api.copy;
import static com.solnovio.server.Api.holds;
import static com.solnovio.server.Api.obj;
import static com.solnovio.server.Api.put;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** The shop paths: goods, likes, cart, checkout, orders and payment, addresses, coupons. */
final class Shop {

    final StandInServer sv;
    final JsonObject db;
    final Api api;

    private Shop(StandInServer sv, Api api) {
        this.sv = sv;
        this.db = sv.db;
        this.api = api;
    }

    static Shop register(final StandInServer sv, Api api) {
        final Shop a = new Shop(sv, api);
        final JsonObject db = sv.db;
        a.completeOrders();
        sv.routes.put("api/shop", a::index);
        sv.routes.put("api/category/getcategorylist", r -> db.get("shopcategories"));
        sv.routes.put("api/category/index", a::category);
        sv.routes.put("api/item", a::item);
        sv.routes.put("api/user/addLike", r -> a.like(r, true));
        sv.routes.put("api/user/deleteLike", r -> a.like(r, false));
        sv.routes.put("api/user/likeList", a::likes);
        sv.routes.put("api/cart", r -> a.cart(me(r)));
        sv.routes.put("api/cart/add", a::add);
        sv.routes.put("api/cart/edit", a::edit);
        sv.routes.put("api/cart/delete", a::delete);
        sv.routes.put("api/cart/checkout", a::checkout);
        sv.routes.put("api/cart/paylist", r -> obj("plat", db.get("paylist")));
        sv.routes.put("api/cart/createOrder", a::createOrder);
        sv.routes.put("api/cart/createVipOrder", a::createVipOrder);
        sv.routes.put("api/cart/getOrderSign", a::sign);
        sv.routes.put("api/pay/notify", a::notifyPaid);
        sv.routes.put("api/user/orderList", a::orders);
        sv.routes.put("api/user/orderInfo", r -> a.detail(a.order(r, r.get("orderSn"))));
        sv.routes.put("api/user/receiveOrder", a::receive);
        sv.routes.put("api/user/addressList", r -> a.addresses(me(r)));
        sv.routes.put("api/user/addAddress", r -> a.saveAddress(r, null));
        sv.routes.put("api/user/editAddress", r -> a.saveAddress(r, a.address(r)));
        sv.routes.put("api/user/deleteAddress", a::deleteAddress);
        sv.routes.put("api/user/setDefaultAddress", r -> a.setDefault(me(r), s(a.address(r), "id")));
        sv.routes.put("api/user/couponList", a::coupons);
        sv.routes.put("api/user/bandCoupon", a::bindCoupon);
        return a;
    }

    // ---- goods ----

    static JsonObject image(String url, String pid, int n) {
        return obj("id", pid + "-" + n, "product_id", pid, "img", url, "img_50", url, "img_120", url, "img_300", url,
                "img_600", url, "img_800", url, "img_url", url, "add_time", "");
    }

    /** A product as the app reads it (ProductInfo), its pictures made image objects. */
    JsonObject product(JsonObject g) {
        JsonObject o = copy(g);
        JsonArray imgs = new JsonArray();
        int n = 0;
        for (JsonElement e : g.getAsJsonArray("imgs"))
            imgs.add(image(e.getAsString(), s(g, "id"), n++));
        o.add("img", imgs);
        o.remove("imgs");
        o.remove("attrs");
        StringBuilder ids = new StringBuilder();
        for (JsonObject size : rows(g, "sizes"))
            ids.append(ids.length() > 0 ? "," : "").append(s(size, "id"));
        o.addProperty("size_ids", ids.toString());
        return o;
    }

    List<JsonObject> products(List<JsonObject> l) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject g : l)
            out.add(product(g));
        return out;
    }

    /** The shop's modules, their goods listed (also the home page's goods). */
    JsonArray modules() {
        JsonArray out = new JsonArray();
        for (JsonObject m : rows(db.getAsJsonObject("shop"), "module")) {
            JsonObject o = copy(m);
            List<JsonObject> l = new ArrayList<JsonObject>();
            for (JsonElement id : m.getAsJsonArray("goods"))
                l.add(product(sv.row("goods", id.getAsString())));
            o.add("list", arr(l));
            o.remove("goods");
            out.add(o);
        }
        return out;
    }

    Object index(Req r) {
        JsonObject o = copy(db.getAsJsonObject("shop"));
        o.add("module", modules());
        return o;
    }

    /** The ids of a shop category and of all categories below it. */
    void subtree(List<JsonObject> cats, String id, boolean inside, List<String> out) {
        for (JsonObject c : cats) {
            boolean in = inside || s(c, "id").equals(id);
            if (in)
                out.add(s(c, "id"));
            subtree(rows(c, "child"), id, in, out);
        }
    }

    Object category(Req r) {
        List<String> cats = new ArrayList<String>();
        subtree(rows(db, "shopcategories"), r.get("cat"), !r.has("cat"), cats);
        List<JsonObject> l = new ArrayList<JsonObject>();
        for (JsonObject g : sv.list("goods"))
            if (cats.contains(s(g, "cat_id")))
                l.add(g);
        int sort = r.num("sort", 1);
        l = sorted(l, sort == 3 ? "sell_price" : sort == 2 ? "add_time" : "sold_num", sort != 3);
        JsonObject o = page(products(l), r, PAGE, "list");
        o.add("filter", obj("cat", r.num("cat", 0), "sort", sort, "size", 0, "color", 0, "origin", 0, "price", 0, "p", r.num("p", 1), "brand", 0));
        o.add("options", obj("color", new JsonArray(), "origin", new JsonArray(), "price", new JsonArray()));
        return o;
    }

    Object item(Req r) {
        JsonObject g = sv.row("goods", r.get("id"));
        JsonObject p = product(g);
        List<JsonObject> attrs = new ArrayList<JsonObject>();
        for (JsonObject at : rows(g, "attrs"))
            attrs.add(obj("attr", s(at, "attr_name"), "attr_name", s(at, "attr_name"), "attr_content", s(at, "attr_content")));
        return obj("pInfo", p, "brandInfo", sv.find("brands", "id", s(g, "brand_id")), "attrList", arr(attrs),
                "shareinfo", Api.share(s(g, "product_name"), s(g, "subhead"), g.getAsJsonArray("imgs").get(0).getAsString(),
                        "api/public/share?product=" + s(g, "id")),
                "chatlink", "api/public/chat?product=" + s(g, "id"));
    }

    Object like(Req r, boolean add) {
        JsonObject u = me(r);
        JsonObject g = sv.row("goods", r.get("id"));
        if (holds(u, "likes", s(g, "id")) != add) {
            put(u, "likes", s(g, "id"), add);
            g.addProperty("like_num", String.valueOf((int) d(g, "like_num") + (add ? 1 : -1)));
        }
        return obj("status", 1, "msg", add ? "已加入我的最爱" : "已从我的最爱移除");
    }

    Object likes(Req r) {
        JsonObject u = me(r);
        List<JsonObject> l = new ArrayList<JsonObject>();
        for (String id : Api.ids(u, "likes")) {
            JsonObject g = sv.find("goods", "id", id);
            if (g != null)
                l.add(obj("id", s(g, "id"), "user_id", s(u, "id"), "product_id", s(g, "id"), "add_time", "", "pinfo", product(g)));
        }
        return page(l, r, PAGE, "list");
    }

    // ---- cart ----

    /** What a cart line holds: a product (with its size) or a zine, bought as paper or online. */
    JsonObject line(JsonObject c, JsonObject u) {
        String type = s(c, "type");
        String pid = s(c, "product_id");
        int qty = (int) d(c, "quantity");
        JsonObject o = obj("id", s(c, "id"), "user_id", s(u, "id"), "type", type, "product_id", pid, "size_id", s(c, "size_id"),
                "color_id", "", "quantity", String.valueOf(qty), "add_time", s(c, "add_time"), "update_time", s(c, "add_time"),
                "is_pay", "0", "over_time", "");
        String name, price, sn, img, size = "";
        JsonObject info;
        if ("product".equals(type)) {
            JsonObject g = sv.row("goods", pid);
            name = s(g, "product_name");
            price = s(g, "sell_price");
            sn = s(g, "product_sn");
            img = g.getAsJsonArray("imgs").get(0).getAsString();
            for (JsonObject sz : rows(g, "sizes"))
                if (s(sz, "id").equals(s(c, "size_id")))
                    size = s(sz, "attr_name");
            info = product(g);
        } else {
            JsonObject z = sv.row("zines", pid);
            boolean online = "virtual_zine".equals(type);
            name = s(z, "name") + (online ? "（在线阅读）" : "");
            price = s(z, online ? "virtual_price" : "sell_price");
            sn = "Z" + pid;
            img = s(z, "scover");
            info = obj("id", pid, "product_name", name, "product_sn", sn, "sell_price", price, "market_price", price);
        }
        JsonObject pimg = image(img, pid, 0);
        info.add("image", pimg);
        o.addProperty("product_name", name);
        o.addProperty("product_sn", sn);
        o.addProperty("sell_price", price);
        o.addProperty("shop_price", price);
        o.addProperty("total_price", Math.round(Double.parseDouble(price) * qty * 100) / 100.0);
        o.addProperty("total_cost", (int) Math.round(Double.parseDouble(price) * qty));
        o.addProperty("other_info", size);
        o.add("product_info", info);
        o.add("image", pimg);
        return o;
    }

    List<JsonObject> lines(JsonObject u) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject c : rows(u, "cart"))
            out.add(line(c, u));
        return out;
    }

    static String money(double v) {
        return String.format("%.2f", v);
    }

    /** Totals of cart lines: goods, shipping (10 below 99 when something ships), the coupon. */
    static JsonObject totals(List<JsonObject> lines, JsonObject coupon) {
        double amount = 0;
        int qty = 0;
        boolean ships = false;
        for (JsonObject l : lines) {
            amount += d(l, "total_price");
            qty += (int) d(l, "quantity");
            ships |= !"virtual_zine".equals(s(l, "type")) && !"vip".equals(s(l, "type"));
        }
        double fee = ships && amount < 99 ? 10 : 0;
        double off = coupon == null ? 0 : d(coupon, "coupon_amount");
        return obj("product_amount", amount, "shipping_fee", fee, "coupon_amount", off, "reduce_amount", 0,
                "final_amount", Math.max(0, amount + fee - off), "coupon_id", coupon == null ? 0 : (int) d(coupon, "id"),
                "quantity", qty, "order_type", ships ? "1" : "2");
    }

    Object cart(JsonObject u) {
        List<JsonObject> l = lines(u);
        JsonObject t = totals(l, null);
        return obj("list", arr(l), "total", t, "order_type", (int) d(t, "order_type"));
    }

    Object add(Req r) {
        JsonObject u = me(r);
        String type = r.has("type") ? r.get("type") : "product";
        String id = r.get("id");
        int num = r.num("num", 1);
        if (num < 1 || num > 100)
            throw new Fail("数量应在1到100之间");
        String size = "";
        if ("product".equals(type)) {
            JsonObject g = sv.row("goods", id);
            size = r.get("size");
            boolean found = rows(g, "sizes").isEmpty() && size.isEmpty();
            // the detail page sends the size's name (attr_name), kept as the size's id
            for (JsonObject sz : rows(g, "sizes"))
                if (s(sz, "id").equals(size) || s(sz, "attr_name").equals(size)) {
                    found = true;
                    size = s(sz, "id");
                }
            if (!found)
                throw new Fail("请选择规格");
        } else if ("zine".equals(type) || "virtual_zine".equals(type)) {
            sv.row("zines", id);
            if ("virtual_zine".equals(type) && holds(u, "bought_zines", id))
                throw new Fail("您已购买过该杂志");
            if ("virtual_zine".equals(type))
                num = 1;
        } else {
            throw new Fail("不能购买该商品");
        }
        for (JsonObject c : rows(u, "cart"))
            if (s(c, "type").equals(type) && s(c, "product_id").equals(id) && s(c, "size_id").equals(size)) {
                c.addProperty("quantity", "virtual_zine".equals(type) ? 1 : Math.min(100, (int) d(c, "quantity") + num));
                return new Reply(1, "已加入购物车", null);
            }
        if (!u.has("cart"))
            u.add("cart", new JsonArray());
        u.getAsJsonArray("cart").add(obj("id", sv.newId(), "type", type, "product_id", id, "size_id", size, "quantity", num,
                "add_time", String.valueOf(now())));
        return new Reply(1, "已加入购物车", null);
    }

    JsonObject cartLine(JsonObject u, String id) {
        for (JsonObject c : rows(u, "cart"))
            if (s(c, "id").equals(id))
                return c;
        throw new Fail("购物车中没有该商品");
    }

    Object edit(Req r) {
        JsonObject c = cartLine(me(r), r.get("id"));
        int num = r.num("num", 1), q = (int) d(c, "quantity");
        q = "plus".equals(r.get("action")) ? q + num : "reduse".equals(r.get("action")) ? q - num : num;
        if (q < 1 || q > 100 || "virtual_zine".equals(s(c, "type")) && q != 1)
            throw new Fail("数量超出范围");
        c.addProperty("quantity", q);
        return null;
    }

    Object delete(Req r) {
        JsonObject u = me(r);
        JsonArray keep = new JsonArray();
        List<String> ids = java.util.Arrays.asList(r.get("id").split(","));
        for (JsonObject c : rows(u, "cart"))
            if (!ids.contains(s(c, "id")))
                keep.add(c);
        u.add("cart", keep);
        return null;
    }

    // ---- coupons ----

    JsonObject chit(JsonObject c) {
        JsonObject o = copy(c);
        o.addProperty("coupon_status", "used".equals(s(c, "status")) ? "已使用" : d(c, "end_time") < now() ? "已过期" : "未使用");
        return o;
    }

    Object coupons(Req r) {
        List<JsonObject> l = new ArrayList<JsonObject>();
        for (JsonObject c : Api.filter(sv.list("coupons"), "user_id", s(me(r), "id")))
            l.add(chit(c));
        return page(l, r, PAGE, "list");
    }

    Object bindCoupon(Req r) {
        JsonObject u = me(r);
        JsonObject c = sv.find("coupons", "coupon_sn", r.get("sn").trim());
        if (c == null)
            throw new Fail("优惠券不存在");
        if (!s(c, "user_id").isEmpty())
            throw new Fail(s(c, "user_id").equals(s(u, "id")) ? "您已领取过该优惠券" : "该优惠券已被领取");
        c.addProperty("user_id", s(u, "id"));
        c.addProperty("band_time", String.valueOf(now()));
        return new Reply(1, "领取成功", null);
    }

    /** The user's coupon with this code, if it can pay part of an order of this amount. */
    JsonObject usable(JsonObject u, String sn, double amount) {
        if (sn.isEmpty())
            return null;
        JsonObject c = sv.find("coupons", "coupon_sn", sn);
        if (c == null || !s(c, "user_id").equals(s(u, "id")) || !"未使用".equals(s(chit(c), "coupon_status"))
                || amount <= d(c, "satisfied_amount"))
            throw new Fail("该优惠券不可用");
        return c;
    }

    // ---- checkout, orders, payment ----

    JsonObject payInfo(String id) {
        for (JsonObject p : sv.list("paylist"))
            if (s(p, "id").equals(id))
                return p;
        throw new Fail("请选择支付方式");
    }

    Object checkout(Req r) {
        JsonObject u = me(r);
        List<JsonObject> l = lines(u);
        if (l.isEmpty())
            throw new Fail("购物车是空的");
        JsonObject t = totals(l, null);
        t = totals(l, usable(u, r.get("coupon_sn"), d(t, "product_amount")));
        JsonObject addr = null;
        for (JsonObject a : rows(u, "addresses"))
            if (addr == null || "1".equals(s(a, "is_default")))
                addr = a;
        return obj("order_type", s(t, "order_type"), "quantity", (int) d(t, "quantity"), "pay_info", payInfo("2"),
                "product_amount", d(t, "product_amount"), "shipping_fee", d(t, "shipping_fee"),
                "final_shipping_fee", d(t, "shipping_fee"), "discount", 0, "coupon_amount", d(t, "coupon_amount"),
                "order_amount", d(t, "final_amount"), "add_time", now(), "need_pay_amount", d(t, "final_amount"),
                "address_info", addr == null ? null : address(u, addr), "productList", arr(l));
    }

    /** Sets an order's lines, amounts and address (a copy, as it was when ordered). */
    void fill(JsonObject o, JsonObject u, List<JsonObject> lines, JsonObject coupon, JsonObject addr) {
        JsonObject t = totals(lines, coupon);
        o.addProperty("order_type", s(t, "order_type"));
        o.addProperty("quantity", s(t, "quantity"));
        o.addProperty("product_amount", money(d(t, "product_amount")));
        o.addProperty("shipping_fee", money(d(t, "shipping_fee")));
        o.addProperty("coupon_amount", money(d(t, "coupon_amount")));
        o.addProperty("order_amount", money(d(t, "final_amount")));
        o.addProperty("coupon_sn", coupon == null ? "" : s(coupon, "coupon_sn"));
        o.add("address", addr == null ? null : address(u, addr));
        o.add("lines", arr(lines));
    }

    /** The orders of the data file name their lines, address and state only: complete them. */
    void completeOrders() {
        for (JsonObject o : sv.list("orders")) {
            if (o.has("order_amount"))
                continue;
            JsonObject u = sv.find("users", "id", s(o, "user_id"));
            List<JsonObject> l = new ArrayList<JsonObject>();
            for (JsonObject c : rows(o, "lines"))
                l.add(line(c, u));
            JsonObject addr = null;
            for (JsonObject a : rows(u, "addresses"))
                if (s(a, "id").equals(s(o, "addrid")))
                    addr = a;
            fill(o, u, l, null, addr);
        }
    }

    JsonObject newOrder(JsonObject u, List<JsonObject> lines, JsonObject coupon, JsonObject addr, Req r) {
        String sn = new SimpleDateFormat("yyyyMMdd").format(new Date()) + sv.newId();
        JsonObject o = obj("id", sv.newId(), "order_sn", sn, "user_id", s(u, "id"), "state", "topay", "add_time", String.valueOf(now()),
                "pay_id", payInfo(r.has("payid") ? r.get("payid") : "2").get("id"), "remark", r.get("remark"));
        fill(o, u, lines, coupon, addr);
        db.getAsJsonArray("orders").add(o);
        if (coupon != null) {
            coupon.addProperty("status", "used");
            coupon.addProperty("order_id", s(o, "id"));
            coupon.addProperty("use_time", String.valueOf(now()));
        }
        return o;
    }

    Object createOrder(Req r) {
        JsonObject u = me(r);
        List<JsonObject> l = lines(u);
        if (l.isEmpty())
            throw new Fail("购物车是空的");
        JsonObject t = totals(l, null);
        JsonObject coupon = usable(u, r.get("couponsn"), d(t, "product_amount"));
        JsonObject addr = null;
        for (JsonObject a : rows(u, "addresses"))
            if (s(a, "id").equals(r.get("addrid")))
                addr = a;
        if (addr == null && "1".equals(s(t, "order_type")))
            throw new Fail("请选择收货地址");
        JsonObject o = newOrder(u, l, coupon, addr, r);
        u.add("cart", new JsonArray());
        return obj("order_sn", s(o, "order_sn"));
    }

    Object createVipOrder(Req r) {
        JsonObject u = me(r);
        JsonObject vip = null;
        for (JsonObject v : sv.list("vip"))
            if (s(v, "vip_type").equals(r.get("vip_type")))
                vip = v;
        if (vip == null)
            throw new Fail("请选择会员类型");
        JsonObject l = obj("id", sv.newId(), "user_id", s(u, "id"), "type", "vip", "product_id", s(vip, "vip_type"),
                "product_name", s(vip, "name"), "product_sn", "VIP" + s(vip, "vip_type"), "quantity", "1",
                "sell_price", s(vip, "price"), "total_price", d(vip, "price"), "other_info", s(vip, "days") + "天",
                "product_info", obj("id", s(vip, "vip_type"), "product_name", s(vip, "name"), "sell_price", s(vip, "price")),
                "image", image("img/vip.png", "vip", 0));
        List<JsonObject> lines = new ArrayList<JsonObject>();
        lines.add(l);
        JsonObject o = newOrder(u, lines, usable(u, r.get("couponsn"), d(vip, "price")), null, r);
        o.addProperty("order_type", "3");
        return obj("order_sn", s(o, "order_sn"));
    }

    JsonObject order(Req r, String sn) {
        JsonObject u = me(r);
        JsonObject o = sv.find("orders", "order_sn", sn);
        if (o == null || !s(o, "user_id").equals(s(u, "id")))
            throw new Fail("订单不存在");
        return o;
    }

    /** The payment order string (Alipay) or parameters (WeChat) for an unpaid order. */
    Object sign(Req r) {
        JsonObject o = order(r, r.get("order_sn"));
        if (!"topay".equals(s(o, "state")))
            throw new Fail("订单已支付");
        // The sign fields come from a random hex nonce (the WeChat sign is that nonce in upper
        // case), not from the order's parameters, whereas Alipay's sign with sign_type RSA is an
        // RSA signature over the other fields and WeChat Pay's app sign is a hash of its
        // parameters.
        String sn = s(o, "order_sn"), nonce = Long.toHexString(api.random.nextLong() & Long.MAX_VALUE);
        if ("wechat".equals(r.get("pay_channel")))
            return obj("appid", "wx-stand-in", "partnerid", "stand-in", "prepayid", "prepay-" + sn, "noncestr", nonce,
                    "timestamp", String.valueOf(now()), "package", "Sign=WXPay", "sign", nonce.toUpperCase());
        return new JsonPrimitive("partner=\"stand-in\"&out_trade_no=\"" + sn + "\"&subject=\"订单" + sn
                + "\"&total_fee=\"" + s(o, "order_amount") + "\"&notify_url=\"" + sv.baseUrl() + "api/pay/notify\""
                + "&service=\"mobile.securitypay.pay\"&payment_type=\"1\"&_input_charset=\"utf-8\"&sign=\"" + nonce + "\"&sign_type=\"RSA\"");
    }

    /**
     * The payment service's notice that an order is paid (out_trade_no): the order moves to paid,
     * and what it sold online (zines, VIP) becomes the buyer's.
     */
    Object notifyPaid(Req r) {
        JsonObject o = sv.find("orders", "order_sn", r.get("out_trade_no").replace("\"", ""));
        if (o == null || !"topay".equals(s(o, "state")))
            return "fail";
        o.addProperty("state", "paid");
        o.addProperty("pay_time", String.valueOf(now()));
        JsonObject u = sv.find("users", "id", s(o, "user_id"));
        for (JsonObject l : rows(o, "lines")) {
            if ("virtual_zine".equals(s(l, "type")))
                put(u, "bought_zines", s(l, "product_id"), true);
            if ("vip".equals(s(l, "type"))) {
                JsonObject vip = sv.find("vip", "vip_type", s(l, "product_id"));
                long from = Math.max(now(), (long) d(u, "viptime"));
                u.addProperty("viptime", String.valueOf(from + 86400L * (long) d(vip, "days")));
            }
        }
        return "success";
    }

    static final String[][] STATES = { { "topay", "1", "1", "等待付款" }, { "paid", "2", "2", "已支付" },
            { "shipped", "5", "2", "已发货" }, { "received", "6", "3", "交易成功" } };

    static int state(JsonObject o) {
        for (int i = 0; i < STATES.length; i++)
            if (STATES[i][0].equals(s(o, "state")))
                return i;
        return 0;
    }

    /** An order line as the order pages read it (OrderProductInfo). */
    JsonObject orderLine(JsonObject o, JsonObject l) {
        return obj("id", s(l, "id"), "order_id", s(o, "id"), "product_id", s(l, "product_id"), "image", l.get("image"),
                "product_info", l.get("product_info"), "product_name", s(l, "product_name"), "product_sn", s(l, "product_sn"),
                "quantity", s(l, "quantity"), "total_price", d(l, "total_price"), "sell_price", s(l, "sell_price"),
                "user_id", s(o, "user_id"), "type", s(l, "type"), "other_info", s(l, "other_info"), "size_id", s(l, "size_id"),
                "brand_id", "", "ship_id", "", "ship_code", "", "ship_time", s(o, "shipping_time"), "comment_id", "");
    }

    /** The fields both order views share, from the order and its state. */
    JsonObject orderFields(JsonObject o) {
        int st = state(o);
        boolean paid = st > 0;
        JsonObject a = o.get("address") instanceof JsonObject ? o.getAsJsonObject("address") : null;
        JsonObject out = obj("id", s(o, "id"), "order_sn", s(o, "order_sn"), "user_id", s(o, "user_id"), "email", "",
                "pay_id", s(o, "pay_id"), "pay_name", s(payInfo(s(o, "pay_id")), "pay_name"), "shipping_id", "1", "shipping_name", "快递",
                "pay_status", paid ? "1" : "0", "shipping_status", st >= 2 ? String.valueOf(st - 1) : "0",
                "order_status", STATES[st][1], "order_status_txt", STATES[st][3], "add_time", s(o, "add_time"),
                "quantity", s(o, "quantity"), "order_type", s(o, "order_type"), "source", "android",
                "product_amount", s(o, "product_amount"), "pay_amount", paid ? s(o, "order_amount") : "0.00",
                "final_shipping_fee", s(o, "shipping_fee"), "shipping_fee", s(o, "shipping_fee"), "order_amount", s(o, "order_amount"),
                "shipping_sn", st >= 2 ? "SF" + s(o, "order_sn") : "", "update_time", s(o, "add_time"), "pay_time", s(o, "pay_time"),
                "trade_no", paid ? "T" + s(o, "order_sn") : "", "shipping_time", s(o, "shipping_time"), "prepare_time", s(o, "pay_time"),
                "receive_time", s(o, "receive_time"), "shipping_page_url", st >= 2 ? "api/public/logistics?sn=" + s(o, "order_sn") : "",
                "coupon_id", s(sv.find("coupons", "coupon_sn", s(o, "coupon_sn")), "id"), "coupon_amount", s(o, "coupon_amount"),
                "coupon_type", "0", "discount", "0", "cps_msg", "", "remark", s(o, "remark"));
        out.addProperty("need_pay_amount", paid ? "0" : s(o, "order_amount"));
        if (a != null) {
            for (String k : new String[] { "consignee", "mobile", "address", "province_name", "city_name", "district_name" })
                out.addProperty(k, s(a, k));
            out.addProperty("province", s(a, "province_name"));
            out.addProperty("city", s(a, "city_name"));
            out.addProperty("district", s(a, "district_name"));
            out.addProperty("address_city", s(a, "province_name") + s(a, "city_name") + s(a, "district_name"));
        }
        return out;
    }

    List<JsonObject> orderLines(JsonObject o) {
        List<JsonObject> l = new ArrayList<JsonObject>();
        for (JsonObject x : rows(o, "lines"))
            l.add(orderLine(o, x));
        return l;
    }

    Object orders(Req r) {
        JsonObject u = me(r);
        String type = r.has("type") ? r.get("type") : "topay";
        List<JsonObject> l = new ArrayList<JsonObject>();
        for (JsonObject o : sorted(Api.filter(sv.list("orders"), "user_id", s(u, "id")), "add_time", true)) {
            int st = state(o);
            if ("topay".equals(type) ? st == 0 : "paid".equals(type) ? st == 1 || st == 2 : st >= 2) {
                JsonObject x = orderFields(o);
                x.addProperty("mobile_order_status", Integer.parseInt(STATES[st][2]));
                x.addProperty("need_pay_amount", st == 0 ? d(o, "order_amount") : 0);
                x.add("address_info", o.get("address"));
                x.add("pay_info", payInfo(s(o, "pay_id")));
                JsonObject c = sv.find("coupons", "coupon_sn", s(o, "coupon_sn"));
                x.add("coupon_info", c == null ? null : chit(c));
                x.add("productList", arr(orderLines(o)));
                l.add(x);
            }
        }
        JsonObject p = page(l, r, 10, "list");
        p.remove("next");
        p.remove("page");
        return p;
    }

    static JsonObject step(String name, boolean done, String time) {
        return obj("name", name, "status", new JsonPrimitive(done), "time", done ? time : "");
    }

    Object detail(JsonObject o) {
        int st = state(o);
        JsonObject status = obj("create", step("提交订单", true, s(o, "add_time")), "pay", step("付款成功", st >= 1, s(o, "pay_time")),
                "prepare", step("配货中", st >= 1, s(o, "pay_time")), "send", step("已发货", st >= 2, s(o, "shipping_time")),
                "receive", step("已收货", st >= 3, s(o, "receive_time")));
        return obj("info", orderFields(o), "status", status, "product", arr(orderLines(o)));
    }

    Object receive(Req r) {
        JsonObject o = order(r, r.get("orderSn"));
        if (!"shipped".equals(s(o, "state")))
            return new Reply(0, "该订单还未发货或已收货", obj("status", 0, "msg", "该订单还未发货或已收货"));
        o.addProperty("state", "received");
        o.addProperty("receive_time", String.valueOf(now()));
        return obj("status", 1, "msg", "已确认收货");
    }

    // ---- addresses ----

    /** A region by id, from the tree of regions (province, city, district). */
    JsonObject region(List<JsonObject> l, String id) {
        for (JsonObject g : l) {
            if (s(g, "id").equals(id))
                return g;
            JsonObject c = region(rows(g, "child"), id);
            if (c != null)
                return c;
        }
        return null;
    }

    /** A stored address as the app reads it (GetAddress), with its regions. */
    JsonObject address(JsonObject u, JsonObject a) {
        JsonObject o = copy(a);
        o.addProperty("user_id", s(u, "id"));
        o.addProperty("country", "1");
        for (String k : new String[] { "province", "city", "district" }) {
            JsonObject g = region(rows(db, "regions"), s(a, k + "_id"));
            o.add(k, obj("area_code", "", "id", s(g, "id"), "is_show", "1", "level", s(g, "level"), "parent_id", s(g, "parent_id"),
                    "region_name", s(g, "region_name")));
            o.addProperty(k + "_name", s(g, "region_name"));
        }
        return o;
    }

    Object addresses(JsonObject u) {
        List<JsonObject> l = new ArrayList<JsonObject>();
        for (JsonObject a : rows(u, "addresses"))
            l.add(address(u, a));
        return arr(sorted(l, "is_default", true));
    }

    JsonObject address(Req r) {
        for (JsonObject a : rows(me(r), "addresses"))
            if (s(a, "id").equals(r.get("id")))
                return a;
        throw new Fail("地址不存在");
    }

    Object saveAddress(Req r, JsonObject a) {
        JsonObject u = me(r);
        String name = r.has("name") ? r.get("name") : r.get("consignee");
        String addr = r.has("addr") ? r.get("addr") : r.get("address");
        if (name.trim().isEmpty() || addr.trim().isEmpty() || !r.get("mobile").matches("1\\d{10}"))
            throw new Fail("请填写收货人、正确的手机号和详细地址");
        JsonObject p = region(rows(db, "regions"), r.get("province"));
        JsonObject c = region(rows(db, "regions"), r.get("city"));
        JsonObject d = region(rows(db, "regions"), r.get("district"));
        if (p == null || c == null || d == null || !s(c, "parent_id").equals(s(p, "id")) || !s(d, "parent_id").equals(s(c, "id")))
            throw new Fail("请选择正确的省市区");
        if (a == null) {
            if (!u.has("addresses"))
                u.add("addresses", new JsonArray());
            a = obj("id", sv.newId(), "add_time", String.valueOf(now()), "is_default", rows(u, "addresses").isEmpty() ? "1" : "0",
                    "tel", "", "zipcode", "");
            u.getAsJsonArray("addresses").add(a);
        }
        a.addProperty("consignee", name);
        a.addProperty("mobile", r.get("mobile"));
        a.addProperty("address", addr);
        a.addProperty("province_id", s(p, "id"));
        a.addProperty("city_id", s(c, "id"));
        a.addProperty("district_id", s(d, "id"));
        a.addProperty("update_time", String.valueOf(now()));
        return new Reply(1, "保存成功", obj("id", s(a, "id")));
    }

    Object setDefault(JsonObject u, String id) {
        for (JsonObject a : rows(u, "addresses"))
            a.addProperty("is_default", s(a, "id").equals(id) ? "1" : "0");
        return null;
    }

    Object deleteAddress(Req r) {
        JsonObject u = me(r);
        JsonObject a = address(r);
        u.getAsJsonArray("addresses").remove(a);
        List<JsonObject> rest = rows(u, "addresses");
        if ("1".equals(s(a, "is_default")) && !rest.isEmpty())
            setDefault(u, s(rest.get(0), "id"));
        return null;
    }
}
