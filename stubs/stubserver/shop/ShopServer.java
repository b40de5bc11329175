// Stand-in of the shop server that the app reaches through util.Const (the real one is not
// reachable here). It answers every Const endpoint from in-memory state seeded from shop-data.json
// beside it; SMS codes are kept, never sent, and read back with smsCode(phone).
package stubserver.shop;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

/** In-process HTTP server on the JDK's com.sun.net.httpserver; one handler per endpoint in route(). */
public class ShopServer {

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final Random RANDOM = new Random();
    private static HttpServer server;
    private static String base;
    private static JsonObject db;
    private static final Map<String, String> codes = new HashMap<>();
    private static final Map<String, byte[]> files = new HashMap<>();
    private static int seq;

    /** Starts on 127.0.0.1 (port 0: any free port) with fresh state; returns the base URL ending in "/". */
    public static synchronized String start(int port) throws IOException {
        stop();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", ShopServer::handle);
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        try (InputStream in = ShopServer.class.getResourceAsStream("shop-data.json")) {
            db = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8).replace("{base}", base)).getAsJsonObject();
        }
        codes.clear();
        files.clear();
        seq = 1000;
        for (String k : new String[]{"carts", "orders", "addresses", "favs", "history", "ucoupons", "recharges",
                "proposals", "comments", "patients", "follows", "records", "recipes", "sms"}) db.add(k, new JsonArray());
        JsonObject sk = db.getAsJsonObject("seckill");
        sk.addProperty("begin", now() + sk.get("begin").getAsLong());
        sk.addProperty("end", now() + sk.get("end").getAsLong());
        for (JsonElement u : db.getAsJsonArray("users")) {
            JsonObject o = u.getAsJsonObject();
            o.addProperty("avatar", base + "img/avatar" + s(o, "custom_id") + ".png");
            o.addProperty("last_login_time", "" + now());
        }
        return base;
    }

    public static synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    public static void main(String[] args) throws IOException {
        System.out.println("shop server stand-in at " + start(8321));
    }

    /** The last code the server "sent" to this phone, or null. */
    public static synchronized String smsCode(String phone) {
        return codes.get(phone);
    }

    /** The live state: the seed data plus users, carts, orders, addresses, coupons and the rest. */
    public static synchronized JsonObject state() {
        return db;
    }

    /** The merchant ships a paid order: it moves to "to receive" and gets a tracking record. */
    public static synchronized boolean ship(String orderno) {
        JsonObject o = find("orders", "orderno", orderno);
        if (o == null || !s(o, "order_status").equals("3")) return false;
        o.addProperty("order_status", "4");
        JsonObject f = db.getAsJsonObject("freight");
        JsonArray steps = new JsonArray();
        steps.add(o("time", date(now()), "context", "快递员已揽件，正发往" + s(o, "city")));
        o.add("logistics", o("logisticsCompany", s(f, "name"), "logisticsNum", "SF" + orderno, "state", "运输中", "logisticsDetailList", steps));
        return true;
    }

    // ---- transport -------------------------------------------------------------------------

    private static void handle(HttpExchange x) throws IOException {
        byte[] out;
        String type = "application/json; charset=utf-8";
        try {
            List<String> seg = new ArrayList<>(Arrays.asList(x.getRequestURI().getRawPath().replaceAll("^/+|/+$", "").split("/")));
            Map<String, String> p = new HashMap<>();
            List<String> uploads = new ArrayList<>();
            read(x, p, uploads);
            String name = seg.get(0);
            synchronized (ShopServer.class) {
                if (name.equals("img")) {
                    out = png(seg.get(seg.size() - 1));
                    type = "image/png";
                } else if (name.equals("upload") && files.containsKey(seg.get(1))) {
                    out = files.get(seg.get(1));
                    type = "image/" + seg.get(1).replaceAll(".*\\.", "");
                } else if (name.equals("page")) {
                    out = page(seg.get(1)).getBytes(StandardCharsets.UTF_8);
                    type = "text/html; charset=utf-8";
                } else {
                    int n = seg.size();
                    String reply;
                    if (n >= 3 && seg.get(n - 1).matches("[0-9a-f]{32}")) {
                        reply = md5(seg.get(n - 2)).equals(seg.get(n - 1)) ? null : fail("请求签名错误");
                        seg = seg.subList(0, n - 2);
                    } else reply = null;
                    if (reply == null) reply = route(name, seg.subList(1, seg.size()), p, uploads);
                    out = reply.getBytes(StandardCharsets.UTF_8);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            out = fail("服务器异常").getBytes(StandardCharsets.UTF_8);
        }
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(200, out.length);
        x.getResponseBody().write(out);
        x.close();
    }

    /** Query string, url-encoded form or multipart form; uploaded files are kept and their URLs listed. */
    private static void read(HttpExchange x, Map<String, String> p, List<String> uploads) throws IOException {
        String q = x.getRequestURI().getRawQuery();
        if (q != null) form(q, p);
        byte[] body = x.getRequestBody().readAllBytes();
        String ct = x.getRequestHeaders().getFirst("Content-Type");
        if (ct != null && ct.contains("multipart/")) {
            String raw = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : raw.split("--" + ct.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"))) {
                int h = part.indexOf("\r\n\r\n");
                if (h < 0) continue;
                String head = part.substring(0, h), data = part.substring(h + 4).replaceAll("\r\n$", "");
                String field = head.replaceAll("(?s).*name=\"([^\"]*)\".*", "$1");
                if (head.contains("filename=")) {
                    String ext = head.replaceAll("(?s).*filename=\"[^\"]*?(\\.\\w+)?\".*", "$1");
                    String file = "f" + (++seq) + (ext.isEmpty() ? ".png" : ext.toLowerCase());
                    files.put(file, data.getBytes(StandardCharsets.ISO_8859_1));
                    uploads.add(base + "upload/" + file);
                } else p.put(field, new String(data.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        } else form(new String(body, StandardCharsets.UTF_8), p);
    }

    private static void form(String s, Map<String, String> p) {
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) p.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
    }

    /** A small picture, its colour taken from the name, for every picture URL of the data. */
    private static byte[] png(String name) throws IOException {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Color c = new Color(0x404040 | (name.hashCode() & 0xBFBFBF));
        for (int y = 0; y < 64; y++) for (int xx = 0; xx < 64; xx++) img.setRGB(xx, y, (xx / 16 + y / 16) % 2 == 0 ? c.getRGB() : c.brighter().getRGB());
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        ImageIO.write(img, "png", b);
        return b.toByteArray();
    }

    /** Protocol, introduction and link pages from the data; "a<id>" is an article. */
    private static String page(String name) {
        String body;
        JsonObject a = name.startsWith("a") ? find("articles", "id", name.substring(1)) : null;
        if (a != null) body = "<h3>" + s(a, "title") + "</h3><p>" + s(a, "summary") + "</p><img src=\"" + s(a, "ico_url") + "\"/>";
        else body = db.getAsJsonObject("pages").has(name) ? s(db.getAsJsonObject("pages"), name) : "<p>404</p>";
        return "<html><head><meta charset=\"utf-8\"></head><body>" + body + "</body></html>";
    }

    // ---- replies ---------------------------------------------------------------------------

    private static String reply(boolean ok, String note, Object message, int total) {
        JsonObject r = o("success", ok, "result", ok ? 200 : 400, "resultNote", note, "totalRecordNum", total,
                "data", o("status", ok ? 200 : 400, "code", ok ? "200" : "400", "message", message));
        return GSON.toJson(r);
    }

    private static String ok(Object message) {
        return reply(true, "操作成功", message, message instanceof JsonArray ? ((JsonArray) message).size() : 0);
    }

    /** A failure whose payload is empty, for replies the app reads as an object or a list. */
    private static String fail(String note) {
        return reply(false, note, null, 0);
    }

    /** A failure that carries its note as the payload too, for replies the app reads as a string. */
    private static String no(String note) {
        return reply(false, note, note, 0);
    }

    /** One page of a list, with the whole list's size as totalRecordNum. */
    private static String paged(JsonArray all, int page0, int size) {
        JsonArray a = new JsonArray();
        for (int i = Math.max(0, page0) * size; i < all.size() && i < (Math.max(0, page0) + 1) * size; i++) a.add(all.get(i));
        return reply(true, "操作成功", a, all.size());
    }

    // ---- helpers ---------------------------------------------------------------------------

    private static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], kv[i + 1] == null ? JsonNull.INSTANCE : GSON.toJsonTree(kv[i + 1]));
        return o;
    }

    private static String s(JsonObject o, String k) {
        return o == null || !o.has(k) || o.get(k).isJsonNull() ? "" : o.get(k).getAsString();
    }

    private static String s(Map<String, String> p, String k) {
        return p.getOrDefault(k, "").trim();
    }

    private static double num(String v) {
        try {
            return Double.parseDouble(v.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static int n(String v, int def) {
        try {
            return Integer.parseInt(v.trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    private static String money(double v) {
        return String.format("%.2f", Math.max(0, v) + 1e-9);
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static String date(long sec) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(sec * 1000));
    }

    private static String md5(String s) throws Exception {
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))));
    }

    private static JsonArray arr(String key) {
        return db.getAsJsonArray(key);
    }

    private static JsonArray filter(String key, Predicate<JsonObject> keep) {
        JsonArray a = new JsonArray();
        for (JsonElement e : arr(key)) if (keep.test(e.getAsJsonObject())) a.add(e);
        return a;
    }

    private static JsonObject find(String key, String field, String value) {
        JsonArray a = filter(key, o -> s(o, field).equals(value) && !value.isEmpty());
        return a.size() > 0 ? a.get(0).getAsJsonObject() : null;
    }

    private static boolean remove(String key, Predicate<JsonObject> drop) {
        return arr(key).asList().removeIf(e -> drop.test(e.getAsJsonObject()));
    }

    private static String id() {
        return "" + (++seq);
    }

    private static JsonObject user(Map<String, String> p) {
        for (String k : new String[]{"custom_id", "cid", "customid", "mid", "current_userid"}) {
            JsonObject u = find("users", "custom_id", s(p, k));
            if (u != null) return u;
        }
        return null;
    }

    /** UserInformationDate as the app reads it: no password, id equal to custom_id. */
    private static JsonObject view(JsonObject u) {
        JsonObject v = u.deepCopy();
        v.remove("pw");
        v.remove("openid");
        v.addProperty("id", s(u, "custom_id"));
        v.addProperty("aliname", s(u, "phone"));
        v.addProperty("alipassword", s(u, "custom_id"));
        return v;
    }

    private static boolean codeOk(String phone, String code) {
        if (code.isEmpty() || !code.equals(codes.get(phone))) return false;
        codes.remove(phone);
        return true;
    }

    private static String img(String key) {
        return base + "img/" + key + ".png";
    }

    private static JsonObject spuOf(String skuid) {
        for (JsonElement e : arr("spus"))
            for (JsonElement k : e.getAsJsonObject().getAsJsonArray("skus"))
                if (s(k.getAsJsonObject(), "skuid").equals(skuid) || s(k.getAsJsonObject(), "code").equals(skuid)) return e.getAsJsonObject();
        return null;
    }

    private static JsonObject sku(String skuid) {
        JsonObject spu = spuOf(skuid);
        if (spu != null) for (JsonElement k : spu.getAsJsonArray("skus"))
            if (s(k.getAsJsonObject(), "skuid").equals(skuid) || s(k.getAsJsonObject(), "code").equals(skuid)) return k.getAsJsonObject();
        return null;
    }

    /** The flash sale of this sku while it has not ended, or null. */
    private static JsonObject sale(String skuid) {
        JsonObject k = db.getAsJsonObject("seckill");
        return s(k, "skuid").equals(skuid) && now() < k.get("end").getAsLong() ? k : null;
    }

    private static double price(JsonObject sku) {
        JsonObject k = sale(s(sku, "skuid"));
        return k != null && now() >= k.get("begin").getAsLong() ? num(s(k, "real_price")) : num(s(sku, "price"));
    }

    private static String attrs(JsonObject sku) {
        StringBuilder b = new StringBuilder();
        for (Map.Entry<String, JsonElement> e : sku.getAsJsonObject("attr").entrySet()) b.append(b.length() > 0 ? " " : "").append(e.getValue().getAsString());
        return b.toString();
    }

    private static JsonObject skuDetail(JsonObject spu, JsonObject sku, JsonObject user) {
        JsonObject sale = sale(s(sku, "skuid"));
        String skuid = s(sku, "skuid");
        return o("skuid", skuid, "spuid", s(spu, "spuid"), "goods_SKU_code", s(sku, "code"), "name", s(spu, "name") + " " + attrs(sku),
                "summary", attrs(sku), "skusummary", s(spu, "summary"), "sku_content", s(spu, "detail"), "attributes", attrs(sku),
                "price", s(sku, "price"), "m_price", s(sku, "m_price"), "mark_price", s(sku, "m_price"), "real_price", money(price(sku)),
                "is_drug", s(spu, "is_drug"), "is_rx", spu.get("is_rx").getAsInt(), "supplier_id", s(spu, "supplier"),
                "is_collection", user != null && favOf(user, skuid) != null ? "1" : "0", "status", sale != null ? 1 : 0,
                "goods_SPU_enterprise", s(spu, "enterprise"), "goods_SPU_licensenumber", s(spu, "license"), "validity", s(spu, "validity"),
                "drug_use", spu.has("drug_use") ? s(spu, "drug_use") : null, "functional_indications", spu.has("indications") ? s(spu, "indications") : null,
                "stocknumber", sku.get("stock").getAsInt(), "current_time", "" + now(),
                "begin_time", sale == null ? null : s(sale, "begin"), "end_time", sale == null ? null : s(sale, "end"));
    }

    private static JsonObject product(JsonObject spu, JsonObject sku, JsonObject user) {
        JsonArray pics = new JsonArray();
        for (int i = 1; i <= 2; i++) pics.add(o("goods_ID", s(sku, "skuid"), "goods_bigimg_url", img("sku" + s(sku, "skuid") + "-" + i)));
        JsonObject sale = sale(s(sku, "skuid")), d = skuDetail(spu, sku, user);
        JsonArray promo = new JsonArray(), coupons = new JsonArray();
        if (sale != null) {
            promo.add(o("rule_name", "限时秒杀 ¥" + s(sale, "real_price"), "typename", "秒杀"));
            JsonObject g = d.deepCopy();
            g.addProperty("real_price", s(sale, "real_price"));
            d.add("_sale", g);
        }
        for (JsonElement c : arr("coupons"))
            if (applies(c.getAsJsonObject(), s(sku, "skuid"))) coupons.add(couponView(c.getAsJsonObject(), null, user));
        JsonObject r = o("pics", pics, "samllimg", o("goods_samllimg_url", img("sku" + s(sku, "skuid"))), "sku", d,
                "seckill_or_groupon", d.remove("_sale"), "goodPromotion", promo, "couponAry", coupons,
                "supplier", find("suppliers", "id", s(spu, "supplier")));
        return r;
    }

    private static JsonObject spuView(JsonObject spu) {
        double rp = Double.MAX_VALUE, mp = 0;
        for (JsonElement k : spu.getAsJsonArray("skus")) {
            if (price(k.getAsJsonObject()) < rp) {
                rp = price(k.getAsJsonObject());
                mp = num(s(k.getAsJsonObject(), "m_price"));
            }
        }
        return o("spuid", s(spu, "spuid"), "name", s(spu, "name"), "rp", money(rp), "mp", money(mp),
                "imgurl", img("sku" + s(spu.getAsJsonArray("skus").get(0).getAsJsonObject(), "skuid")), "sales", s(spu, "sales"));
    }

    /** Category ids at and under the given one, at any level. */
    private static List<String> under(JsonArray cats, String id, boolean in) {
        List<String> ids = new ArrayList<>();
        for (JsonElement e : cats) {
            JsonObject c = e.getAsJsonObject();
            boolean here = in || s(c, "cat_id").equals(id);
            if (here) ids.add(s(c, "cat_id"));
            if (c.has("children")) ids.addAll(under(c.getAsJsonArray("children"), id, here));
        }
        return ids;
    }

    /** SPUs kept by the test, sorted as the app asks: "2" sales, "0" price up, "1" price down. */
    private static JsonArray spus(Predicate<JsonObject> keep, String sort) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : arr("spus")) if (keep.test(e.getAsJsonObject())) l.add(e.getAsJsonObject());
        Comparator<JsonObject> byPrice = Comparator.comparingDouble(x -> num(s(spuView(x), "rp")));
        if (sort.equals("2")) l.sort(Comparator.comparingInt((JsonObject x) -> x.get("sales").getAsInt()).reversed());
        if (sort.equals("0")) l.sort(byPrice);
        if (sort.equals("1")) l.sort(byPrice.reversed());
        JsonArray a = new JsonArray();
        for (JsonObject x : l) a.add(spuView(x));
        return a;
    }

    /** Filter lists (NormList) over the given SPUs' skus; with skus=true each value keeps its sku. */
    private static JsonArray norms(List<JsonObject> spus, boolean skus) {
        JsonArray names = db.getAsJsonArray("attrs"), out = new JsonArray();
        for (int i = 0; i < names.size(); i++) {
            String name = names.get(i).getAsString();
            JsonArray content = new JsonArray();
            List<String> seen = new ArrayList<>();
            for (JsonObject spu : spus)
                for (JsonElement k : spu.getAsJsonArray("skus")) {
                    JsonObject sku = k.getAsJsonObject();
                    String v = s(sku.getAsJsonObject("attr"), name);
                    if (v.isEmpty() || (skus ? sku.get("stock").getAsInt() <= 0 : seen.contains(v))) continue;
                    seen.add(v);
                    content.add(o("skuid", skus ? s(sku, "skuid") : "", "Aid", "attr" + (i + 1), "Aname", name, "Avalue", v));
                }
            if (content.size() > 0) out.add(o("name", name, "content", content, "value", content));
        }
        return out;
    }

    private static List<JsonObject> list(JsonArray a) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : a) l.add(e.getAsJsonObject());
        return l;
    }

    private static boolean applies(JsonObject coupon, String skuid) {
        String v = s(coupon, "vaild_object");
        return v.equals("ALL") || Arrays.asList(v.split(",")).contains(skuid);
    }

    /** CoupondataModel: the coupon, the user's copy of it when given, whether the user holds it. */
    private static JsonObject couponView(JsonObject c, JsonObject mine, JsonObject user) {
        JsonObject v = c.deepCopy();
        String cid = s(c, "coupons_id");
        boolean have = user != null && !filter("ucoupons", u -> s(u, "coupons_id").equals(cid) && s(u, "custom_id").equals(s(user, "custom_id"))).isEmpty();
        v.addProperty("is_have_received", have ? "1" : "0");
        v.addProperty("img", img("coupon" + cid));
        v.addProperty("count", "1");
        v.addProperty("goods", s(c, "vaild_object"));
        if (mine != null) {
            v.addProperty("id", s(mine, "id"));
            v.addProperty("user_id", s(mine, "custom_id"));
            v.addProperty("start_time", date(mine.get("start").getAsLong()));
            v.addProperty("end_time", date(mine.get("end").getAsLong()));
            v.addProperty("is_canuse", !mine.get("used").getAsBoolean() && now() < mine.get("end").getAsLong() ? 1 : 0);
        }
        return v;
    }

    private static JsonObject couponOf(String coupons_id) {
        return find("coupons", "coupons_id", coupons_id);
    }

    /** The discount a user coupon gives on these goods, or -1 when it cannot be used. */
    private static double discount(JsonObject mine, double goods, int count, List<String> skuids) {
        JsonObject c = couponOf(s(mine, "coupons_id"));
        if (c == null || mine.get("used").getAsBoolean() || now() >= mine.get("end").getAsLong()) return -1;
        if (skuids.stream().noneMatch(id -> applies(c, id))) return -1;
        double threshold = num(s(c, "amountorcount"));
        if ((s(c, "rule_type").equals("0") ? goods : count) < threshold) return -1;
        double d = num(s(c, "coupon_discount"));
        return s(c, "coupon_cate").equals("2") ? goods - goods * d / 100 : Math.min(goods, d);
    }

    private static JsonObject favOf(JsonObject user, String skuid) {
        JsonArray a = filter("favs", f -> s(f, "custom_id").equals(s(user, "custom_id")) && s(f, "goods_id").equals(skuid));
        return a.isEmpty() ? null : a.get(0).getAsJsonObject();
    }

    /** CollectionDetail / HistoryDetail of a favourite or history entry. */
    private static JsonObject goodsEntry(JsonObject e) {
        JsonObject spu = spuOf(s(e, "goods_id")), sku = sku(s(e, "goods_id"));
        return o("id", s(e, "id"), "goods_id", s(e, "goods_id"), "goods_name", s(spu, "name") + " " + attrs(sku),
                "goods_img_url", img("sku" + s(sku, "skuid")), "browse_time", s(e, "browse_time"),
                "goods_pice", price(sku), "m_price", num(s(sku, "m_price")));
    }

    private static JsonObject cartItem(JsonObject c) {
        JsonObject spu = spuOf(s(c, "skuid")), sku = sku(s(c, "skuid")), sup = find("suppliers", "id", s(spu, "supplier"));
        return o("carid", s(c, "carid"), "skuid", s(sku, "skuid"), "spuid", s(spu, "spuid"), "count", s(c, "count"),
                "name", s(spu, "name"), "is_drug", s(spu, "is_drug"), "is_rx", spu.get("is_rx").getAsInt(), "price", money(price(sku)),
                "m_price", s(sku, "m_price"), "img_url", img("sku" + s(sku, "skuid")), "imgurl", img("sku" + s(sku, "skuid")),
                "Attributes", attrs(sku), "regionpurchase", true, "suppliername", s(sup, "name"), "supplierid", s(sup, "id"),
                "skucode", s(sku, "code"), "stocknumber", s(sku, "stock"), "is_muchsell", "0");
    }

    /** Adds to the user's cart (or raises the count); null when done, else the reason. */
    private static String addCart(JsonObject user, String skuid, int count) {
        JsonObject sku = sku(skuid);
        if (sku == null) return "商品不存在";
        if (count < 1) return "数量有误";
        JsonArray had = filter("carts", c -> s(c, "custom_id").equals(s(user, "custom_id")) && s(c, "skuid").equals(s(sku, "skuid")));
        JsonObject c = had.isEmpty() ? o("carid", id(), "custom_id", s(user, "custom_id"), "skuid", s(sku, "skuid"), "count", 0) : had.get(0).getAsJsonObject();
        int total = c.get("count").getAsInt() + count;
        if (total > sku.get("stock").getAsInt()) return sku.get("stock").getAsInt() == 0 ? "商品已售罄" : "库存不足";
        c.addProperty("count", total);
        if (had.isEmpty()) arr("carts").add(c);
        return null;
    }

    private static JsonArray cartOf(JsonObject user) {
        return filter("carts", c -> s(c, "custom_id").equals(s(user, "custom_id")));
    }

    private static JsonObject addrOf(JsonObject user, String id) {
        JsonObject a = find("addresses", "id", id);
        return a != null && s(a, "custom_id").equals(s(user, "custom_id")) ? a : null;
    }

    private static JsonObject order(JsonObject user, String orderno) {
        JsonObject o = find("orders", "orderno", orderno);
        return o != null && s(o, "custom_id").equals(s(user, "custom_id")) ? o : null;
    }

    private static JsonObject newOrder(JsonObject user, JsonObject addr, String status, String total) {
        String no = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + id();
        JsonObject o = o("orderno", no, "custom_id", s(user, "custom_id"), "order_date", date(now()), "time", now(),
                "order_status", status, "disbursements", total, "pdfurl", "", "is_rxd", 0, "is_generaterxd", 0,
                "city", s(addr, "rec_city"), "addr", addr, "order_object", new JsonArray());
        arr("orders").add(o);
        return o;
    }

    private static JsonObject orderObject(JsonObject sku, int count, String price, String point) {
        JsonObject spu = spuOf(s(sku, "skuid"));
        sku.addProperty("stock", sku.get("stock").getAsInt() - count);
        spu.addProperty("sales", spu.get("sales").getAsInt() + count);
        return o("object_id", s(sku, "skuid"), "object_count", "" + count, "object_price", price, "real_price", price, "point", point,
                "goods_title", s(spu, "name") + " " + attrs(sku), "img_url", img("sku" + s(sku, "skuid")), "attributes", attrs(sku),
                "is_comment", "0", "goods_SPU_ID", s(spu, "spuid"), "skucode", s(sku, "code"));
    }

    private static JsonObject doctor(JsonObject d, JsonObject user, double lng, double lat) {
        String id = s(d, "doctor_id");
        double km = Math.hypot((num(s(d, "lng")) - lng) * 102, (num(s(d, "lat")) - lat) * 111);
        boolean followed = user != null && !filter("follows", f -> s(f, "doctor_id").equals(id) && s(f, "cid").equals(s(user, "custom_id"))).isEmpty();
        int served = filter("records", r -> s(r, "doctor_id").equals(id)).size();
        return o("doctor_id", id, "truename", s(d, "truename"), "title", s(d, "title"), "hname", s(d, "hname"), "specialty", s(d, "specialty"),
                "describe", s(d, "describe"), "number", "" + served, "fee_value", s(d, "fee"), "distance", String.format("%.1f", km),
                "online_status", s(d, "online_status"), "restatus", followed ? "1" : "0");
    }

    private static JsonArray doctors(Predicate<JsonObject> keep, Map<String, String> p, boolean byDistance) {
        JsonObject u = user(p);
        double lng = num(s(p, "longitude")), lat = num(s(p, "latitude"));
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject d : list(arr("doctors"))) if (keep.test(d)) l.add(doctor(d, u, lng, lat));
        if (byDistance) l.sort(Comparator.comparingDouble(x -> num(s(x, "distance"))));
        JsonArray a = new JsonArray();
        l.forEach(a::add);
        return a;
    }

    private static JsonObject article(JsonObject a) {
        JsonObject d = find("doctors", "doctor_id", s(a, "doctor_id"));
        return o("title", s(a, "title"), "summary", s(a, "summary"), "content", base + "page/a" + s(a, "id"), "ico_url", s(a, "ico_url"),
                "add_time", "" + now(), "doctor", d == null ? null : o("truename", s(d, "truename"), "title", s(d, "title"), "hospital", o("hname", s(d, "hname"))));
    }

    private static JsonArray patients(String customId) {
        return filter("patients", t -> s(t, "user_id").equals(customId));
    }

    private static JsonObject member(JsonObject u) {
        return o("user_id", s(u, "custom_id"), "nickname", s(u, "nickname"), "avatar", s(u, "avatar"), "role", s(u, "role"), "usertypeid", s(u, "usertypeid"));
    }

    private static List<JsonObject> children(String id) {
        return list(filter("users", u -> s(u, "parent").equals(id)));
    }

    // ---- endpoints -------------------------------------------------------------------------

    private static String route(String name, List<String> args, Map<String, String> p, List<String> uploads) throws Exception {
        JsonObject u = user(p);
        switch (name) {
            case "sencode": {
                String phone = s(p, "phone");
                if (!phone.matches("1[3-9]\\d{9}")) return no("请输入正确的手机号");
                if (s(p, "type").equals("pay")) {
                    arr("sms").add(o("phone", phone, "text", "您已使用" + s(p, "title") + "支付" + s(p, "amount") + "元"));
                    return ok("已发送");
                }
                String code = String.format("%06d", RANDOM.nextInt(1000000));
                codes.put(phone, code);
                arr("sms").add(o("phone", phone, "text", "验证码" + code));
                return ok("验证码已发送");
            }
            case "register": {
                String phone = s(p, "username"), pw = s(p, "password");
                if (find("users", "phone", phone) != null) return fail("该手机号已注册");
                if (pw.length() < 6 || !pw.equals(s(p, "ispassword"))) return fail("密码至少6位且两次输入一致");
                if (!codeOk(phone, s(p, "smsCode"))) return fail("验证码错误");
                JsonObject n = o("custom_id", id(), "pw", pw, "nickname", "用户" + phone.substring(phone.length() - 4), "phone", phone, "sex", 0,
                        "role", "会员", "role_id", "1", "usertypeid", "1", "point", 0, "amount", 0.0, "last_login_time", "" + now());
                n.addProperty("avatar", img("avatar" + s(n, "custom_id")));
                arr("users").add(n);
                return ok(view(n));
            }
            case "login": {
                JsonObject n = find("users", "phone", s(p, "username"));
                if (n == null || !s(n, "pw").equals(s(p, "pw"))) return fail("账号或密码错误");
                n.addProperty("last_login_time", "" + now());
                return ok(view(n));
            }
            case "forgetpassword": {
                JsonObject n = find("users", "phone", s(p, "username"));
                if (n == null) return no("该手机号未注册");
                if (s(p, "password").length() < 6 || !s(p, "password").equals(s(p, "ispassword"))) return no("密码至少6位且两次输入一致");
                if (!codeOk(s(p, "username"), s(p, "smsCode"))) return no("验证码错误");
                n.addProperty("pw", s(p, "password"));
                return ok("密码已重置，请登录");
            }
            case "thirdlogin": {
                String openid = s(p, "openidString");
                if (openid.isEmpty()) return fail("登录失败");
                JsonObject n = find("users", "openid", openid);
                if (n == null) {
                    n = o("custom_id", id(), "openid", openid, "pw", "", "phone", "", "sex", 0, "role", "会员", "role_id", "1", "usertypeid", "1", "point", 0, "amount", 0.0);
                    arr("users").add(n);
                }
                n.addProperty("nickname", s(p, "nickname"));
                if (!s(p, "avatar").isEmpty()) n.addProperty("avatar", s(p, "avatar").startsWith("http") ? s(p, "avatar") : base + "upload/" + s(p, "avatar"));
                n.addProperty("last_login_time", "" + now());
                return ok(view(n));
            }
            case "addphone": {
                JsonObject n = find("users", "custom_id", s(p, "customid")), other = find("users", "phone", s(p, "phone"));
                if (n == null) return fail("用户不存在");
                if (other != null && other != n) return fail("该手机号已绑定其他账号");
                if (!codeOk(s(p, "phone"), s(p, "code"))) return fail("验证码错误");
                n.addProperty("phone", s(p, "phone"));
                return ok(view(n));
            }
            case "getprotocol":
                return ok(base + "page/protocol");
            case "getphone":
                return ok(s(db, "phone"));
            case "introductionurl":
                return ok(GSON.toJsonTree(List.of(o("title", "company", "data", o("url", base + "page/company")), o("title", "business", "data", o("url", base + "page/business")))));
            case "getversion":
                return ok(db.get("version"));
            case "appmodule":
                return ok(db.get("menu"));
            case "getthemeslist":
                return ok(db.get("themes"));
            case "adverts":
                return paged(arr("adverts"), n(s(p, "pages"), 1) - 1, n(s(p, "pageNo"), 10));
            case "homeindex": {
                JsonArray adverts = arr("adverts"), kills = new JsonArray();
                if (p.containsKey("type")) {
                    adverts = new JsonArray();
                    JsonArray top = spus(x -> true, "2");
                    for (int i = n(s(p, "type"), 0) * 2; i < top.size() && adverts.size() < 2; i++) {
                        JsonObject v = top.get(i).getAsJsonObject(), spu = find("spus", "spuid", s(v, "spuid"));
                        adverts.add(o("type", "goods", "title", s(v, "name"), "summary", s(spu, "summary"), "imgurl", s(v, "imgurl"),
                                "goods_SKU_ID", s(spu.getAsJsonArray("skus").get(0).getAsJsonObject(), "skuid"), "good_price", s(v, "rp"), "market_price", s(v, "mp")));
                    }
                }
                JsonObject k = db.getAsJsonObject("seckill"), sku = sku(s(k, "skuid"));
                if (sale(s(k, "skuid")) != null)
                    kills.add(o("sku_id", s(sku, "skuid"), "spu_id", s(spuOf(s(sku, "skuid")), "spuid"), "title", s(spuOf(s(sku, "skuid")), "name"),
                            "goodimg", img("sku" + s(sku, "skuid")), "real_price", s(k, "real_price"), "market_price", s(sku, "price")));
                JsonArray line = new JsonArray();
                line.add(arr("adverts").get(1));
                return ok(o("scrolls", db.get("scrolls"), "categorys", db.get("themes"), "adverts", adverts, "seckills", kills,
                        "hoemactive", line, "homeadvertstransversedate", arr("adverts"), "homeacrolldverts", line));
            }
            case "getcoupons": {
                boolean left = u != null && arr("coupons").asList().stream().anyMatch(c -> s(couponView(c.getAsJsonObject(), null, u), "is_have_received").equals("0"));
                JsonArray a = new JsonArray();
                if (left) a.add(o("imgurl", s(db, "couponAdvert")));
                return ok(a);
            }
            case "connectother":
                return ok(base + "page/connect?is_rt=" + s(p, "is_rt") + "&is_xy=" + s(p, "is_xy") + "&phone=" + s(p, "phone"));
            case "categorysindex": {
                JsonArray a = new JsonArray();
                for (JsonObject c : list(arr("categories"))) {
                    JsonObject v = c.deepCopy();
                    v.remove("children");
                    v.addProperty("checked", false);
                    a.add(v);
                }
                return ok(a);
            }
            case "secondlevelcategoryspost": {
                JsonArray a = new JsonArray();
                for (JsonObject c : list(arr("categories")))
                    if (s(c, "cat_id").equals(s(p, "parent_id")))
                        for (JsonObject two : list(c.getAsJsonArray("children"))) {
                            JsonObject v = two.deepCopy();
                            v.add("thirdCategory", v.remove("children"));
                            a.add(v);
                        }
                return ok(a);
            }
            case "spusindex": {
                List<String> cats = under(arr("categories"), args.get(0), false);
                return paged(spus(x -> cats.contains(s(x, "cat")), args.size() > 3 ? args.get(3) : ""), n(args.get(2), 0), n(args.get(1), 10));
            }
            case "spussearch": {
                String key = s(p, "search");
                Predicate<JsonObject> keep = x -> key.isEmpty() || s(x, "name").contains(key) || s(x, "summary").contains(key);
                JsonArray names = db.getAsJsonArray("attrs");
                for (int i = 0; i < names.size(); i++) {
                    String aname = names.get(i).getAsString();
                    List<String> want = p.containsKey("attr" + (i + 1)) ? Arrays.asList(s(p, "attr" + (i + 1)).split(",")) : null;
                    if (want != null) keep = keep.and(x -> list(x.getAsJsonArray("skus")).stream().anyMatch(k -> want.contains(s(k.getAsJsonObject("attr"), aname))));
                }
                return paged(spus(keep, s(p, "sorttype")), n(s(p, "pageNo"), 0), n(s(p, "pages"), 10));
            }
            case "screen": {
                List<String> cats = under(arr("categories"), args.isEmpty() ? "" : args.get(0), false);
                return ok(norms(list(filter("spus", x -> cats.contains(s(x, "cat")))), false));
            }
            case "searchspuscreen": {
                String key = s(p, "spu_name");
                return ok(norms(list(filter("spus", x -> s(x, "name").contains(key) || s(x, "summary").contains(key))), false));
            }
            case "skuscreen":
                return ok(norms(list(filter("spus", x -> s(x, "spuid").equals(args.isEmpty() ? "" : args.get(0)))), true));
            case "getsku": {
                JsonObject sku = sku(s(p, "skuid")), spu = sku != null ? spuOf(s(p, "skuid")) : find("spus", "spuid", s(p, "spuid"));
                if (spu == null) return fail("商品不存在");
                if (sku == null) sku = spu.getAsJsonArray("skus").get(0).getAsJsonObject();
                return ok(product(spu, sku, u));
            }
            case "getskucomment": {
                String spuid = args.get(0);
                JsonArray all = new JsonArray();
                List<JsonObject> mine = list(filter("comments", c -> s(c, "spuid").equals(spuid)));
                for (int i = mine.size() - 1; i >= 0; i--) all.add(mine.get(i));
                long good = mine.stream().filter(c -> n(s(c, "grade"), 1) == 1).count();
                JsonObject r = JsonParser.parseString(paged(all, n(args.get(2), 0), n(args.get(1), 10))).getAsJsonObject();
                r.getAsJsonObject("data").addProperty("code", "" + (mine.isEmpty() ? 100 : good * 100 / mine.size()));
                return GSON.toJson(r);
            }
            case "getpointgoodslist": {
                JsonArray a = new JsonArray();
                for (JsonObject g : list(arr("pointgoods")))
                    a.add(o("integralvalue", s(g, "integralvalue"), "goodsimg", o("goods_id", s(g, "skuid"), "goods_samllimg_url", img("sku" + s(g, "skuid")))));
                return ok(a);
            }
            case "getarticlelist": {
                JsonArray a = new JsonArray();
                for (JsonObject x : list(arr("articles"))) if (s(p, "category_id").isEmpty() || s(x, "category_id").equals(s(p, "category_id"))) a.add(article(x));
                return paged(a, n(s(p, "pages"), 1) - 1, n(s(p, "pageNo"), 10));
            }
            case "doctorarticle": {
                JsonArray a = new JsonArray();
                for (JsonObject x : list(arr("articles"))) if (s(p, "doctor_id").isEmpty() || s(x, "doctor_id").equals(s(p, "doctor_id"))) a.add(article(x));
                return ok(a);
            }
            case "getdoctorlist":
                return ok(doctors(d -> !s(p, "type").equals("2") || d.get("recommend").getAsInt() == 1, p, s(p, "type").equals("1")));
            case "getcategory": {
                JsonArray a = new JsonArray();
                for (JsonObject c : list(arr("departments"))) a.add(o("cat_id", s(c, "cat_id"), "cat_name", s(c, "cat_name"), "cat_imgurl", img("dept" + s(c, "cat_id"))));
                return ok(a);
            }
            case "getcategorydoctor":
                return ok(doctors(d -> s(d, "cat").equals(s(p, "categoryid")), p, false));
            case "getsearchdoctorlist": {
                String key = s(p, "name");
                return ok(doctors(d -> (s(d, "truename") + s(d, "hname") + s(d, "specialty") + s(d, "title")).contains(key), p, true));
            }
            case "getdoctordetails": {
                JsonObject d = find("doctors", "doctor_id", s(p, "doctor_id"));
                return d == null ? fail("医生不存在") : ok(doctor(d, u, 0, 0));
            }
            case "getinquiryfee": {
                JsonArray a = new JsonArray();
                a.add(o("duration_rule", GSON.toJson(db.get("feerule"))));
                return ok(a);
            }
            case "getinquiryqalist": {
                JsonArray a = new JsonArray();
                for (JsonObject q : list(arr("qa"))) {
                    JsonArray replies = new JsonArray();
                    for (JsonObject r : list(q.getAsJsonArray("answers")))
                        replies.add(o("answer", s(r, "answer"), "create_time", s(q, "create_time"), "replyinquirydoctor", doctor(find("doctors", "doctor_id", s(r, "doctor_id")), null, 0, 0)));
                    JsonObject asker = find("users", "custom_id", s(q, "cid"));
                    a.asList().add(0, o("question", s(q, "question"), "create_time", q.has("create_time") ? s(q, "create_time") : "" + now(), "img_urls", s(q, "img_urls"),
                            "custom", o("nickname", s(asker, "nickname")), "replyinquiryqa", replies));
                }
                return paged(a, n(s(p, "page"), 0), n(s(p, "number"), 100));
            }
            case "gettrueinfo": {
                JsonObject t = find("patients", "id", s(p, "id"));
                return t == null ? fail("就诊人不存在") : ok(t);
            }
            case "deletetrueinfo": {
                JsonObject t = find("patients", "id", s(p, "id"));
                if (t == null) return fail("就诊人不存在");
                arr("patients").remove(t);
                return ok(patients(s(t, "user_id")));
            }
            case "loadavatar":
            case "loadimage":
            case "doutorqa":
                return uploads.isEmpty() ? no("上传失败") : ok(uploads.get(0));
        }
        if (u == null) return no("请先登录");
        return routeUser(name, args, p, u);
    }

    /** Endpoints of a signed-in user (custom_id, cid or customid names one). */
    private static String routeUser(String name, List<String> args, Map<String, String> p, JsonObject u) throws Exception {
        String me = s(u, "custom_id");
        switch (name) {
            case "getuserdetail":
                return ok(view(u));
            case "updatena":
                if (s(p, "flag").equals("avatar")) {
                    String a = s(p, "avatar");
                    if (a.isEmpty()) return no("请先上传头像");
                    u.addProperty("avatar", a.startsWith("http") ? a : base + "upload/" + a);
                    return ok(s(u, "avatar"));
                }
                if (s(p, "nickname").isEmpty()) return fail("昵称不能为空");
                u.addProperty("nickname", s(p, "nickname"));
                return ok(view(u));
            case "updatepassword":
                if (!s(u, "pw").equals(s(p, "old_password"))) return fail("原密码错误");
                if (s(p, "new_password").length() < 6) return fail("新密码至少6位");
                u.addProperty("pw", s(p, "new_password"));
                return ok(view(u));
            case "getcontact":
                return ok(u.has("contact") ? u.get("contact") : o("name", "", "phone", "", "wxnumber", ""));
            case "savecontactperson":
                if (s(p, "name").isEmpty() || !s(p, "phone").matches("1[3-9]\\d{9}")) return fail("请填写联系人和正确的手机号");
                u.add("contact", o("name", s(p, "name"), "phone", s(p, "phone"), "wxnumber", s(p, "wxnumber")));
                return ok(u.get("contact"));
            case "getaddrlist":
                return ok(filter("addresses", a -> s(a, "custom_id").equals(me)));
            case "addressdetail": {
                JsonObject a = addrOf(u, s(p, "id"));
                return a == null ? fail("地址不存在") : ok(a);
            }
            case "saveaddr":
            case "updateaddr": {
                boolean add = name.equals("saveaddr"), onlyDefault = p.containsKey("addrlist");
                JsonObject a = add ? o("id", n(id(), 0), "custom_id", me) : addrOf(u, s(p, "id"));
                if (a == null) return fail("地址不存在");
                if (!onlyDefault) {
                    if (s(p, "rec_name").isEmpty() || s(p, "rec_addr").isEmpty() || !s(p, "rec_mobile").matches("1[3-9]\\d{9}")) return fail("请填写完整的收货信息");
                    for (String k : new String[]{"rec_name", "rec_mobile", "rec_province", "rec_city", "rec_area", "rec_addr"}) a.addProperty(k, s(p, k));
                }
                boolean isDefault = s(p, "is_default").equals("1") || (add && filter("addresses", x -> s(x, "custom_id").equals(me)).isEmpty());
                if (isDefault) for (JsonElement x : filter("addresses", y -> s(y, "custom_id").equals(me))) x.getAsJsonObject().addProperty("is_default", 0);
                a.addProperty("is_default", isDefault ? 1 : 0);
                if (add) arr("addresses").add(a);
                return onlyDefault ? ok(filter("addresses", x -> s(x, "custom_id").equals(me))) : ok(a);
            }
            case "deleteaddr":
                if (!remove("addresses", a -> s(a, "id").equals(s(p, "id")) && s(a, "custom_id").equals(me))) return fail("地址不存在");
                return reply(true, "删除成功", filter("addresses", a -> s(a, "custom_id").equals(me)), 0);
            case "addcollection": {
                if (sku(s(p, "goods_id")) == null) return fail("商品不存在");
                JsonObject f = favOf(u, s(p, "goods_id"));
                if (f == null) arr("favs").add(f = o("id", id(), "custom_id", me, "goods_id", s(p, "goods_id"), "browse_time", "" + now()));
                return ok(goodsEntry(f));
            }
            case "deletecollection":
            case "deletebrowing": {
                String key = name.equals("deletebrowing") ? "history" : "favs";
                List<String> ids = Arrays.asList(s(p, "id").split(","));
                boolean all = s(p, "id").equals("ALL");
                boolean gone = remove(key, f -> s(f, "custom_id").equals(me) && (all || ids.contains(s(f, "id")) || s(f, "goods_id").equals(s(p, "goods_id"))));
                return gone ? ok("删除成功") : no("记录不存在");
            }
            case "getcollectionlist":
            case "getbrowsinghistory": {
                JsonArray a = new JsonArray();
                List<JsonObject> l = list(filter(name.equals("getbrowsinghistory") ? "history" : "favs", f -> s(f, "custom_id").equals(me)));
                for (int i = l.size() - 1; i >= 0; i--) a.add(goodsEntry(l.get(i)));
                return paged(a, n(s(p, "pages"), 1) - 1, n(s(p, "pageNo"), 10));
            }
            case "addbrowsing": {
                if (sku(s(p, "goods_id")) == null) return fail("商品不存在");
                remove("history", h -> s(h, "custom_id").equals(me) && s(h, "goods_id").equals(s(p, "goods_id")));
                JsonObject h = o("id", id(), "custom_id", me, "goods_id", s(p, "goods_id"), "browse_time", "" + now());
                arr("history").add(h);
                return ok(goodsEntry(h));
            }
            case "buycariadd":
            case "addcart": {
                String skuid = name.equals("addcart") ? s(p, "object_id") : s(p, "sku_id");
                if (s(p, "type").equals("spu")) {
                    JsonObject spu = find("spus", "spuid", skuid);
                    if (spu == null) return no("商品不存在");
                    skuid = list(spu.getAsJsonArray("skus")).stream().filter(k -> k.get("stock").getAsInt() > 0).map(k -> s(k, "skuid")).findFirst().orElse("");
                }
                int count = n(name.equals("addcart") ? s(p, "object_count") : s(p, "num"), 1);
                String why = addCart(u, skuid, count);
                if (why != null) return no(why);
                return ok(name.equals("addcart") ? o("object_id", skuid, "object_count", "" + count) : GSON.toJsonTree("加入购物车成功"));
            }
            case "buycaradds": {
                JsonArray a = new JsonArray();
                for (String item : s(p, "sku_id").split(",")) {
                    int dash = item.lastIndexOf('-');
                    String code = dash > 0 ? item.substring(0, dash) : item;
                    String why = addCart(u, code, dash > 0 ? n(item.substring(dash + 1), 1) : 1);
                    if (why != null) return fail(code + why);
                    JsonObject sku = sku(code);
                    for (JsonObject c : list(cartOf(u))) if (s(c, "skuid").equals(s(sku, "skuid"))) a.add(cartItem(c));
                }
                return ok(a);
            }
            case "buycarindex": {
                Map<String, JsonArray> bySupplier = new LinkedHashMap<>();
                for (JsonObject c : list(cartOf(u))) {
                    JsonObject item = cartItem(c);
                    bySupplier.computeIfAbsent(s(item, "supplierid"), k -> new JsonArray()).add(item);
                }
                JsonArray a = new JsonArray();
                bySupplier.values().forEach(items -> a.add(o("data", items)));
                return ok(a);
            }
            case "buycarremo": {
                boolean gone = remove("carts", c -> s(c, "custom_id").equals(me) && (s(p, "buycar_id").equals("ALL") || s(c, "carid").equals(s(p, "buycar_id"))));
                return ok(gone);
            }
            case "changecount": {
                JsonObject c = find("carts", "carid", s(p, "carid"));
                if (c == null || !s(c, "custom_id").equals(me)) return no("购物车中没有该商品");
                int count = n(s(p, "num"), 0), stock = sku(s(c, "skuid")).get("stock").getAsInt();
                if (count < 1 || count > stock) return no("库存不足，最多可购买" + stock + "件");
                c.addProperty("count", count);
                return ok("" + count);
            }
            case "getorderdetailsdata":
            case "setorder":
                return order(name.equals("setorder"), p, u);
            case "setcompleteorderstatus": {
                JsonObject o = order(u, s(p, "orderid"));
                if (o == null) return fail("订单不存在");
                if (!s(o, "order_status").equals("0")) return fail("订单已支付或已关闭");
                if (!s(p, "payment_id").equals("rspay")) return fail("订单未支付");
                double total = num(s(o, "disbursements")), amount = u.get("amount").getAsDouble();
                if (amount < total) return fail("余额不足");
                u.addProperty("amount", Math.round((amount - total) * 100) / 100.0);
                u.addProperty("point", u.get("point").getAsInt() + (int) total);
                o.addProperty("order_status", "3");
                o.addProperty("payment_id", "rspay");
                return ok(o("amount", u.get("amount").getAsDouble()));
            }
            case "orderstatus": {
                JsonObject o = order(u, s(p, "orderno"));
                if (o == null) return no("订单不存在");
                String from = s(o, "order_status"), to = s(p, "order_status");
                boolean allowed = (to.equals("13") && from.equals("0")) || (to.equals("5") && from.equals("4")) || (to.equals("3") && from.equals("3"))
                        || (to.equals("14") && Arrays.asList("5", "12", "13", "15").contains(from));
                if (!allowed) return no(to.equals("3") ? "订单未支付" : "订单状态不允许此操作");
                if (to.equals("13")) {
                    for (JsonObject ob : list(o.getAsJsonArray("order_object"))) {
                        JsonObject sku = sku(s(ob, "object_id"));
                        sku.addProperty("stock", sku.get("stock").getAsInt() + n(s(ob, "object_count"), 0));
                    }
                    JsonObject c = find("ucoupons", "id", s(o, "user_coupon_id"));
                    if (c != null) c.addProperty("used", false);
                    if (num(s(o, "point")) > 0) u.addProperty("point", u.get("point").getAsInt() + n(s(o, "point"), 0));
                }
                if (to.equals("14")) remove("orders", x -> x == o);
                else o.addProperty("order_status", to);
                return ok(to);
            }
            case "remindshipment": {
                JsonObject o = order(u, s(p, "orderno"));
                if (o == null || !s(o, "order_status").equals("3")) return fail("订单不是待发货状态");
                o.addProperty("reminded", now());
                return ok(o("orderno", s(o, "orderno"), "is_rxd", o.get("is_rxd"), "is_generaterxd", o.get("is_generaterxd")));
            }
            case "getorderlist": {
                JsonArray a = new JsonArray();
                List<JsonObject> l = list(filter("orders", o -> s(o, "custom_id").equals(me) && (s(p, "order_status").isEmpty() || s(o, "order_status").equals(s(p, "order_status")))));
                for (int i = l.size() - 1; i >= 0; i--) a.add(l.get(i));
                return paged(a, n(s(p, "pages"), 1) - 1, n(s(p, "pageNo"), 10));
            }
            case "getlogistics": {
                JsonObject o = order(u, s(p, "orderno"));
                return o == null ? fail("订单不存在") : ok(o.get("logistics"));
            }
            case "ordercomment": {
                JsonObject o = order(u, s(p, "orderno"));
                if (o == null || !s(o, "order_status").equals("5")) return fail("订单不是待评价状态");
                if (s(p, "message").isEmpty()) return fail("请输入评论内容");
                o.add("comment", o("message", s(p, "message"), "service_grade", s(p, "service_grade"), "logistics_grade", s(p, "logistics_grade"), "ship_grade", s(p, "ship_grade")));
                o.addProperty("order_status", "12");
                return ok(new JsonObject());
            }
            case "ordercommentgoods": {
                JsonObject o = find("orders", "orderno", s(p, "orderno"));
                JsonObject ob = o == null || !s(o, "custom_id").equals(me) ? null
                        : list(o.getAsJsonArray("order_object")).stream().filter(x -> s(x, "goods_SPU_ID").equals(s(p, "goods_id"))).findFirst().orElse(null);
                if (ob == null || !Arrays.asList("5", "12").contains(s(o, "order_status"))) return fail("该商品不可评价");
                if (s(ob, "is_comment").equals("1")) return fail("该商品已评价");
                ob.addProperty("is_comment", "1");
                arr("comments").add(o("cid", id(), "spuid", s(p, "goods_id"), "name", s(u, "nickname"), "content", s(p, "message"), "imgurl", s(u, "avatar"), "grade", s(p, "grade")));
                return ok(new JsonObject());
            }
            case "pointgoods": {
                JsonObject g = find("pointgoods", "skuid", s(p, "goods_id")), sku = sku(s(p, "goods_id")), addr = addrOf(u, s(p, "addrid"));
                int count = Math.max(1, n(s(p, "count"), 1));
                if (g == null) return fail("该商品不能积分兑换");
                if (addr == null) return fail("请选择收货地址");
                int need = g.get("integralvalue").getAsInt() * count;
                if (u.get("point").getAsInt() < need) return fail("积分不足");
                if (sku.get("stock").getAsInt() < count) return fail("库存不足");
                u.addProperty("point", u.get("point").getAsInt() - need);
                JsonObject o = newOrder(u, addr, "3", "0.00");
                o.addProperty("point", "" + need);
                o.getAsJsonArray("order_object").add(orderObject(sku, count, "0.00", "" + need));
                return ok(o);
            }
            case "getcouponlist": {
                JsonArray a = new JsonArray();
                for (JsonObject c : list(filter("ucoupons", c -> s(c, "custom_id").equals(me)))) a.add(couponView(couponOf(s(c, "coupons_id")), c, u));
                return ok(a);
            }
            case "receivecoupons": {
                JsonObject c = couponOf(s(p, "coupon_id"));
                if (c == null) return no("优惠券不存在");
                if (s(couponView(c, null, u), "is_have_received").equals("1")) return no("您已领取过该优惠券");
                arr("ucoupons").add(o("id", id(), "coupons_id", s(c, "coupons_id"), "custom_id", me, "start", now(), "end", now() + 86400L * c.get("days").getAsInt(), "used", false));
                return ok("领取成功");
            }
            case "rechargelist": {
                JsonArray a = new JsonArray();
                List<JsonObject> l = list(filter("recharges", r -> s(r, "custom_id").equals(me)));
                for (int i = l.size() - 1; i >= 0; i--) a.add(l.get(i));
                return ok(a);
            }
            case "recharge": {
                double amount = num(s(p, "amount"));
                if (amount <= 0) return fail("充值金额有误");
                if (find("recharges", "order_no", s(p, "order_no")) != null) return fail("该充值已到账");
                u.addProperty("amount", Math.round((u.get("amount").getAsDouble() + amount) * 100) / 100.0);
                arr("recharges").add(o("id", n(id(), 0), "custom_id", me, "order_no", s(p, "order_no"), "amount", money(amount), "order_total", money(u.get("amount").getAsDouble()),
                        "payment_type", s(p, "payment_type"), "add_time", "" + now()));
                return ok(view(u));
            }
            case "proposal":
                if (s(p, "dis").isEmpty()) return no("请填写内容");
                arr("proposals").add(o("custom_id", me, "custom_name", s(p, "custom_name"), "type", s(p, "type"), "dis", s(p, "dis"), "img", s(p, "img"), "time", now()));
                return ok("提交成功");
            case "rewardorder":
            case "myteamnew":
                return team(name.equals("myteamnew"), p, u);
            case "getparentroledetail": {
                JsonArray users = new JsonArray(), customers = new JsonArray();
                for (JsonObject c : children(me)) {
                    JsonObject m = o("custom_id", s(c, "custom_id"), "name", c.has("remark") ? s(c, "remark") : s(c, "nickname"), "sex", s(c, "sex"),
                            "phone", s(c, "phone"), "avatar", s(c, "avatar"), "hospital", s(c, "hospital"), "department", s(c, "department"));
                    (s(c, "usertypeid").equals("4") ? users : customers).add(m);
                }
                return ok(o("userdata", users, "customerdata", customers));
            }
            case "remarkscommunityname": {
                if (u.has("parent")) {
                    for (String k : new String[]{"hospital", "department"}) u.addProperty(k, s(p, k));
                    u.addProperty("remark", s(p, "name"));
                    u.addProperty("remarkphone", s(p, "remarkphone"));
                    u.addProperty("wxcode", s(p, "wxcode"));
                    return ok(o("custom_id", me, "name", s(u, "remark"), "sex", s(u, "sex"), "phone", s(u, "phone"), "avatar", s(u, "avatar"),
                            "hospital", s(u, "hospital"), "department", s(u, "department")));
                }
                return fail("只能备注自己推荐的用户");
            }
            case "getrelationdoctor": {
                JsonObject d = find("doctors", "doctor_id", s(p, "doctor_id"));
                if (d == null) return no("医生不存在");
                remove("follows", f -> s(f, "cid").equals(me) && s(f, "doctor_id").equals(s(p, "doctor_id")));
                if (!s(p, "status").equals("1")) return ok("已取消关注");
                arr("follows").add(o("cid", me, "doctor_id", s(p, "doctor_id")));
                return ok("关注成功");
            }
            case "getmyrelation": {
                JsonArray f = filter("follows", x -> s(x, "cid").equals(me));
                return ok(doctors(d -> f.asList().stream().anyMatch(x -> s(x.getAsJsonObject(), "doctor_id").equals(s(d, "doctor_id"))), p, true));
            }
            case "getstartrecord": {
                JsonObject d = find("doctors", "doctor_id", s(p, "doctor_id"));
                if (d == null) return no("请选择医生");
                if (s(p, "custom_name").isEmpty() || s(p, "describe").isEmpty()) return no("请填写就诊人和病情描述");
                JsonObject r = o("id", id(), "cid", me, "doctor_id", s(d, "doctor_id"), "type", s(p, "type"), "status", "1", "consultation_stime", "" + now(),
                        "custom_name", s(p, "custom_name"), "custom_sex", s(p, "custom_sex"), "custom_age", s(p, "custom_age"), "custom_phone", s(p, "custom_phone"),
                        "describe", s(p, "describe"), "picture", s(p, "picture"));
                arr("records").add(r);
                return ok(record(r, u, p));
            }
            case "getmyrecord": {
                JsonArray a = new JsonArray();
                List<JsonObject> l = list(filter("records", r -> s(r, "cid").equals(me)));
                for (int i = l.size() - 1; i >= 0; i--) a.add(record(l.get(i), u, p));
                return ok(a);
            }
            case "gettrueinfos":
                return ok(patients(me));
            case "gettrueinfodefault": {
                JsonArray a = filter("patients", t -> s(t, "user_id").equals(me) && s(t, "is_default").equals("1"));
                return ok(a.isEmpty() ? null : a.get(0));
            }
            case "edittrueinfo": {
                JsonObject t = s(p, "id").isEmpty() ? o("id", id(), "user_id", me) : find("patients", "id", s(p, "id"));
                if (t == null || !s(t, "user_id").equals(me)) return fail("就诊人不存在");
                if (s(p, "truename").isEmpty() || n(s(p, "age"), -1) < 0) return fail("请填写姓名和年龄");
                for (String k : new String[]{"truename", "sex", "age", "phone"}) t.addProperty(k, s(p, k));
                boolean def = s(p, "is_default").equals("1") || patients(me).isEmpty();
                if (def) for (JsonElement x : patients(me)) x.getAsJsonObject().addProperty("is_default", "0");
                t.addProperty("is_default", def ? "1" : "0");
                if (s(p, "id").isEmpty()) arr("patients").add(t);
                return ok(patients(me));
            }
            case "ycsfurl":
                if (s(p, "truename").isEmpty()) return no("请选择就诊人");
                return ok(base + "page/ycsf?order_no=" + s(p, "order_no") + "&truename=" + s(p, "truename"));
            case "getqaquestion": {
                if (s(p, "question").isEmpty()) return fail("问题描述不能为空");
                JsonObject q = o("question", s(p, "question"), "cid", me, "img_urls", s(p, "img_urls"), "create_time", "" + now(), "answers", new JsonArray());
                arr("qa").add(q);
                return ok(o("question", s(q, "question"), "create_time", s(q, "create_time"), "custom", o("nickname", s(u, "nickname")), "replyinquiryqa", new JsonArray()));
            }
            case "getrecipel": {
                JsonArray a = filter("recipes", r -> s(r, "userID").equals(me));
                return a.isEmpty() ? fail("暂无处方") : ok(a.get(a.size() - 1));
            }
        }
        return fail("未知接口 " + name);
    }

    private static JsonObject record(JsonObject r, JsonObject u, Map<String, String> p) {
        JsonObject v = doctor(find("doctors", "doctor_id", s(r, "doctor_id")), u, num(s(p, "longitude")), num(s(p, "latitude")));
        for (String k : new String[]{"status", "type", "consultation_stime"}) v.addProperty(k, s(r, k));
        return v;
    }

    /** The checkout figures (setorder=false) or a new order from the cart or a buy-now item. */
    private static String order(boolean place, Map<String, String> p, JsonObject u) {
        String me = s(u, "custom_id");
        List<String> ids = Arrays.asList(s(p, "sku_ids").split(","));
        boolean buyNow = place ? s(p, "setOrderType").equals("0") : p.containsKey("num");
        List<JsonObject[]> items = new ArrayList<>();
        for (String id : ids) {
            JsonObject sku = sku(id);
            if (sku == null) return fail("商品不存在");
            JsonObject cart = buyNow ? null : list(cartOf(u)).stream().filter(c -> s(c, "skuid").equals(id)).findFirst().orElse(null);
            int count = buyNow ? n(s(p, place ? "count" : "num"), 1) : cart == null ? 1 : cart.get("count").getAsInt();
            items.add(new JsonObject[]{sku, cart, o("count", count)});
        }
        double goods = 0;
        int count = 0;
        for (JsonObject[] it : items) {
            int c = it[2].get("count").getAsInt();
            if (c < 1 || c > it[0].get("stock").getAsInt()) return place ? fail(s(spuOf(s(it[0], "skuid")), "name") + " 库存不足") : fail("库存不足");
            goods += price(it[0]) * c;
            count += c;
        }
        JsonObject f = db.getAsJsonObject("freight"), full = db.getAsJsonObject("fullsubtraction");
        double freight = goods >= f.get("free").getAsDouble() ? 0 : num(s(f, "price"));
        if (!place) {
            JsonArray coupons = new JsonArray(), points = new JsonArray();
            for (JsonObject c : list(filter("ucoupons", c -> s(c, "custom_id").equals(me)))) {
                JsonObject v = couponView(couponOf(s(c, "coupons_id")), c, u);
                if (v.get("is_canuse").getAsInt() == 1 && ids.stream().anyMatch(id -> applies(couponOf(s(c, "coupons_id")), id))) {
                    v.addProperty("is_canuse", discount(c, goods, count, ids) >= 0 ? 1 : 0);
                    coupons.add(v);
                }
            }
            for (JsonObject g : list(arr("pointgoods"))) if (ids.contains(s(g, "skuid"))) points.add(o("goods_id", s(g, "skuid"), "integralvalue", g.get("integralvalue")));
            return ok(o("addr", new JsonObject(), "coupondata", coupons, "zfList", db.get("payments"), "promotion", new JsonArray(),
                    "logisticall", o("id", f.get("id"), "name", s(f, "name"), "first_weight", "1", "add_weight", "0", "logisticPrice", money(freight), "logis_id", f.get("id"), "logis_name", s(f, "name")),
                    "supplier", find("suppliers", "id", s(spuOf(ids.get(0)), "supplier")),
                    "orderfullsubtraction", o("id", full.get("id"), "is_fullsubtraction", 1, "fullsubtraction_price", full.get("price"), "fullsubtraction_reduceprice", full.get("reduce")),
                    "pointdata", o("list", points)));
        }
        JsonObject addr = addrOf(u, s(p, "addrid"));
        if (addr == null) return fail("请选择收货地址");
        JsonObject mine = find("ucoupons", "id", s(p, "user_coupon_id"));
        double off = 0;
        if (mine != null && s(mine, "custom_id").equals(me)) {
            off = discount(mine, goods, count, ids);
            if (off < 0) return fail("优惠券不满足使用条件");
            mine.addProperty("used", true);
        }
        if (goods - off >= full.get("price").getAsDouble()) off += full.get("reduce").getAsDouble();
        JsonObject o = newOrder(u, addr, "0", money(goods - off + freight));
        o.addProperty("user_coupon_id", mine == null ? "" : s(mine, "id"));
        o.addProperty("express", money(freight));
        o.addProperty("message", s(p, "message"));
        o.addProperty("payType", s(p, "payType"));
        boolean rx = false;
        for (JsonObject[] it : items) {
            rx |= spuOf(s(it[0], "skuid")).get("is_rx").getAsInt() == 1;
            o.getAsJsonArray("order_object").add(orderObject(it[0], it[2].get("count").getAsInt(), money(price(it[0])), "0"));
            if (it[1] != null) arr("carts").remove(it[1]);
        }
        boolean recipe = !s(p, "recipelData").isEmpty() || !s(p, "recipeid").isEmpty();
        o.addProperty("is_rxd", rx ? 1 : 0);
        o.addProperty("is_generaterxd", recipe ? 1 : 0);
        if (!s(p, "picpath").isEmpty()) o.addProperty("pdfurl", s(p, "picpath"));
        if (recipe) arr("recipes").add(o("id", n(id(), 0), "userID", n(me, 0), "orderNO", Long.parseLong(s(o, "orderno")), "prescriptionList", s(p, "sku_ids"),
                "recipelData", s(p, "recipelData"), "creatAt", date(now())));
        return ok(o("orderno", s(o, "orderno"), "is_rxd", o.get("is_rxd"), "is_generaterxd", o.get("is_generaterxd")));
    }

    /** A member's commission orders in a date range (rewardorder) or the team around a member (myteamnew). */
    private static String team(boolean teamView, Map<String, String> p, JsonObject me) throws Exception {
        JsonObject who = find("users", "custom_id", s(p, "userid"));
        if (who == null) who = me;
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        long from = s(p, "starttime").isEmpty() ? 0 : day.parse(s(p, "starttime")).getTime() / 1000;
        long to = s(p, "endtime").isEmpty() ? Long.MAX_VALUE : day.parse(s(p, "endtime")).getTime() / 1000 + 86400;
        JsonArray all = new JsonArray(), done = new JsonArray(), open = new JsonArray();
        double total = 0;
        for (JsonObject c : children(s(who, "custom_id")))
            for (JsonObject o : list(filter("orders", o -> s(o, "custom_id").equals(s(c, "custom_id")) && Arrays.asList("3", "4", "5", "12").contains(s(o, "order_status"))))) {
                long t = o.get("time").getAsLong();
                if (t < from || t >= to) continue;
                JsonArray goods = new JsonArray();
                for (JsonObject ob : list(o.getAsJsonArray("order_object"))) goods.add(o("goodname", s(ob, "goods_title"), "count", s(ob, "object_count")));
                double amount = Math.round(num(s(o, "disbursements")) * 10) / 100.0;
                JsonObject m = o("orderno", s(o, "orderno"), "nickname", s(c, "nickname"), "avatar", s(c, "avatar"), "time", "" + t, "amount", amount, "goods", goods);
                all.add(m);
                (s(o, "order_status").equals("12") ? done : open).add(m);
                total += amount;
            }
        if (!teamView) return ok(o("total_amount", total, "orderarr", all, "modelsamount", done, "modelsamountno", open));
        JsonArray doctors = new JsonArray(), users = new JsonArray();
        for (JsonObject c : children(s(who, "custom_id"))) (s(c, "usertypeid").equals("4") ? doctors : users).add(member(c));
        JsonObject parent = find("users", "custom_id", s(who, "parent"));
        String today = day.format(new Date());
        return ok(o("userdata", member(who), "supper_userdetial", parent == null ? null : member(parent), "doctoruser", doctors, "user", users,
                "totalamount", (int) total, "starttime", today.substring(0, 8) + "01", "endtime", today, "righttime", date(now())));
    }
}
