// Stand-in of the shop server that the app reaches through util.Const (the real one is not
// reachable here). It answers every Const endpoint from in-memory state seeded from shop-data.json
// beside it; SMS codes are kept, never sent, and read back with smsCode(phone).
package stubserver.shop;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

/** In-process HTTP server (JDK com.sun.net.httpserver); route() has one case per endpoint. */
public class ShopServer {

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final String PHONE = "1[3-9]\\d{9}";
    private static final Map<String, String> codes = new HashMap<>();
    private static final Map<String, byte[]> files = new HashMap<>();
    /** Each user's last sent latitude and longitude, for requests that carry none. */
    private static final Map<String, String[]> places = new HashMap<>();
    private static volatile HttpServer server;
    private static String base;
    private static JsonObject db;
    private static int seq, uploaded;
    private static Map<String, String> P = new HashMap<>();
    /** The out_trade_no and total_fee WeChat Pay's unified order was last asked for. */
    private static List<String> prepay = Collections.emptyList();

    /** Starts on 127.0.0.1 (port 0: any free port) with fresh state; returns the base URL ending in "/". */
    public static String start(int port) throws IOException {
        stop();
        synchronized (ShopServer.class) {
            return init(port);
        }
    }

    private static String init(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", ShopServer::handle);
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        try (InputStream in = ShopServer.class.getResourceAsStream("shop-data.json")) {
            db = JsonParser.parseString(new String(in.readAllBytes(), UTF_8).replace("{base}", base)).getAsJsonObject();
        }
        codes.clear();
        files.clear();
        places.clear();
        prepay = Collections.emptyList();
        seq = 10000;
        for (String k : "carts orders addresses favs history ucoupons proposals comments patients follows records recipes sms".split(" "))
            db.add(k, new JsonArray());
        JsonObject sk = db.getAsJsonObject("seckill");
        for (String k : new String[]{"begin", "end"}) sk.addProperty(k, now() + sk.get(k).getAsLong());
        for (JsonObject u : list(arr("users"))) {
            u.addProperty("avatar", img("avatar" + s(u, "custom_id")));
            u.addProperty("last_login_time", "" + now());
        }
        for (JsonObject qa : list(arr("qa"))) qa.addProperty("create_time", "" + now());
        return base;
    }

    /** Stops it; not under the lock, since stopping waits for the thread that answers requests. */
    public static void stop() {
        HttpServer s = server;
        server = null;
        if (s != null) s.stop(0);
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

    /** The out_trade_no and total_fee of the last unified order (WeChat Pay's prepay id) asked for; empty before one. */
    public static synchronized List<String> unifiedOrderAsked() {
        return prepay;
    }

    /** How many files were uploaded (pictures, avatars). */
    public static synchronized int uploads() {
        return uploaded;
    }

    /** The merchant ships a paid order: it moves to "to receive" and gets a tracking record. */
    public static synchronized boolean ship(String orderno) {
        JsonObject o = find("orders", "orderno", orderno);
        if (o == null || !s(o, "order_status").equals("3")) return false;
        o.addProperty("order_status", "4");
        JsonArray steps = new JsonArray();
        steps.add(o("time", date(now()), "context", "快递员已揽件，发往" + s(o.getAsJsonObject("addr"), "rec_city")));
        o.add("logistics", o("logisticsCompany", s(db.getAsJsonObject("freight"), "name"), "logisticsNum", "SF" + orderno,
                "state", "运输中", "logisticsDetailList", steps));
        return true;
    }

    // ---- transport: /<endpoint>/<args...>/<millis>/<md5 of millis>, img/, upload/, page/, pay/unifiedorder ----

    private static void handle(HttpExchange x) throws IOException {
        byte[] out;
        String type = "application/json; charset=utf-8";
        try {
            List<String> seg = new ArrayList<>(Arrays.asList(x.getRequestURI().getRawPath().replaceAll("^/+|/+$", "").split("/")));
            List<String> uploads = new ArrayList<>();
            String name = seg.get(0), reply = null;
            synchronized (ShopServer.class) {
                P = new HashMap<>();
                read(x, uploads);
                if (name.equals("img")) {
                    out = png(seg.get(seg.size() - 1));
                    type = "image/png";
                } else if (name.equals("upload") && files.containsKey(seg.get(1))) {
                    out = files.get(seg.get(1));
                    type = "image/" + seg.get(1).replaceAll(".*\\.", "");
                } else if (name.equals("page")) {
                    out = page(seg.get(1)).getBytes(UTF_8);
                    type = "text/html; charset=utf-8";
                } else if (x.getRequestURI().getPath().equals("/pay/unifiedorder")) {
                    out = unifiedOrder().getBytes(UTF_8);
                    type = "text/xml; charset=utf-8";
                } else {
                    int n = seg.size();
                    if (n >= 3 && seg.get(n - 1).matches("[0-9a-f]{32}")) {
                        if (!md5(seg.get(n - 2)).equals(seg.get(n - 1))) reply = fail("请求签名错误");
                        seg = seg.subList(0, n - 2);
                    }
                    out = (reply != null ? reply : route(name, seg.subList(1, seg.size()), uploads)).getBytes(UTF_8);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            out = fail("服务器异常").getBytes(UTF_8);
        }
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(200, out.length);
        x.getResponseBody().write(out);
        x.close();
    }

    /** Query string, url-encoded or multipart form, or WeChat Pay's XML; uploaded files are kept and their URLs listed. */
    private static void read(HttpExchange x, List<String> uploads) throws IOException {
        if (x.getRequestURI().getRawQuery() != null) form(x.getRequestURI().getRawQuery());
        byte[] body = x.getRequestBody().readAllBytes();
        String ct = x.getRequestHeaders().getFirst("Content-Type");
        if (ct != null && ct.contains("xml")) { // <xml><field>value</field>...</xml>
            for (Matcher m = Pattern.compile("<(\\w+)>([^<]*)</\\1>").matcher(new String(body, UTF_8)); m.find(); ) P.put(m.group(1), m.group(2));
            return;
        }
        if (ct == null || !ct.contains("multipart/")) {
            form(new String(body, UTF_8));
            return;
        }
        for (String part : new String(body, ISO_8859_1).split("--" + ct.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"))) {
            int h = part.indexOf("\r\n\r\n");
            if (h < 0) continue;
            String head = part.substring(0, h), data = part.substring(h + 4).replaceAll("\r\n$", "");
            if (head.contains("filename=")) {
                // kept under the name the app gave it, which the app then sends back (an avatar)
                String given = head.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1").replaceAll(".*[/\\\\]", "");
                String file = given.matches("[\\w.-]+\\.\\w+") ? given : "f" + id() + ".png";
                files.put(file, data.getBytes(ISO_8859_1));
                uploaded++;
                uploads.add(base + "upload/" + file);
            } else P.put(head.replaceAll("(?s).*name=\"([^\"]*)\".*", "$1"), new String(data.getBytes(ISO_8859_1), UTF_8));
        }
    }

    private static void form(String s) {
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) P.put(URLDecoder.decode(kv.substring(0, i), UTF_8), URLDecoder.decode(kv.substring(i + 1), UTF_8));
        }
    }

    /** A small chequered picture, its colour taken from the name, for every picture URL. */
    private static byte[] png(String name) throws IOException {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int c = 0x404040 | (name.hashCode() & 0xBFBFBF);
        for (int y = 0; y < 64; y++) for (int x = 0; x < 64; x++) img.setRGB(x, y, (x / 16 + y / 16) % 2 == 0 ? c : c | 0x303030);
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        ImageIO.write(img, "png", b);
        return b.toByteArray();
    }

    /** Protocol, introduction and link pages from the data; "a<id>" is an article, "g<skuid>" a goods theme's product. */
    private static String page(String name) {
        JsonObject a = name.startsWith("a") ? find("articles", "id", name.substring(1)) : null, pages = db.getAsJsonObject("pages");
        JsonObject[] g = name.startsWith("g") ? goods(name.substring(1)) : new JsonObject[2];
        String body = a != null ? "<h3>" + s(a, "title") + "</h3><p>" + s(a, "summary") + "</p><img src=\"" + s(a, "ico_url") + "\"/>"
                : g[1] != null ? "<h3>" + s(g[0], "name") + "</h3><p>¥" + money(price(g[1])) + "</p><a href=\"sku>" + s(g[1], "skuid") + "\"><img src=\""
                        + img("sku" + s(g[1], "skuid")) + "\"/></a>" // WebActivity opens a "sku>" link as the product page
                : pages.has(name) ? s(pages, name).replace("{user}", q("nickname") + "（" + q("phone") + "）") : "<p>404</p>";
        return "<html><head><meta charset=\"utf-8\"></head><body>" + body + "</body></html>";
    }

    /**
     * Stands in for WeChat Pay's unified-order API (pay/unifiedorder): a prepay id for an order the
     * shop knows (out_trade_no), ORDERNOTEXIST for any other; it never marks an order paid, the
     * order stays unpaid as with a payment not made.
     */
    private static String unifiedOrder() {
        prepay = Arrays.asList(q("out_trade_no"), q("total_fee"));
        // WeChat Pay's unified order does not look up the merchant's own orders; it creates its
        // payment order from whatever out_trade_no it is given. This stub instead answers FAIL
        // with ORDERNOTEXIST when that number is not among the shop's orders.
        String reply = find("orders", "orderno", q("out_trade_no")) == null
                ? "<result_code>FAIL</result_code><err_code>ORDERNOTEXIST</err_code><err_code_des><![CDATA[订单不存在]]></err_code_des>"
                : "<result_code>SUCCESS</result_code><trade_type>APP</trade_type><prepay_id><![CDATA[wx" + id() + q("out_trade_no") + "]]></prepay_id>";
        // The request's sign and nonce_str are never read or checked here, and this reply carries
        // neither of them. WeChat Pay, by contrast, rejects a request whose sign does not match,
        // and its replies carry nonce_str and sign when return_code is SUCCESS.
        return "<xml><return_code>SUCCESS</return_code><return_msg>OK</return_msg><appid>" + q("appid") + "</appid><mch_id>" + q("mch_id") + "</mch_id>" + reply + "</xml>";
    }

    // ---- replies: ResponBean {success, result, resultNote, totalRecordNum, data {status, code, message}} ----

    private static String reply(boolean ok, String note, Object message, int total, String code) {
        return GSON.toJson(o("success", ok, "result", ok ? 200 : 400, "resultNote", note, "totalRecordNum", total,
                "data", o("status", ok ? 200 : 400, "code", code, "message", message)));
    }

    private static String ok(Object message) {
        return reply(true, "操作成功", message, message instanceof JsonArray ? ((JsonArray) message).size() : 0, "200");
    }

    /** A failure with an empty payload, for replies the app reads as an object or a list. */
    private static String fail(String note) {
        return reply(false, note, null, 0, "400");
    }

    /** A failure carrying its note as the payload too, for replies the app reads as a string. */
    private static String no(String note) {
        return reply(false, note, note, 0, "400");
    }

    /** One page (0-based) of a list, with the whole list's size as totalRecordNum. */
    private static String paged(JsonArray all, int page0, int size, String code) {
        JsonArray a = new JsonArray();
        for (int i = Math.max(0, page0) * size; i < all.size() && a.size() < size; i++) a.add(all.get(i));
        return reply(true, "操作成功", a, all.size(), code);
    }

    /** The user's balance, to the cent. */
    private static void setAmount(JsonObject u, double amount) {
        u.addProperty("amount", Math.round(amount * 100) / 100.0);
    }

    /** One page as the form asks: pages is the 1-based page, pageNo its size. */
    private static String pagedByForm(JsonArray all) {
        return paged(all, n(q("pages"), 1) - 1, n(q("pageNo"), 10), "200");
    }

    // ---- helpers ----

    private static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], GSON.toJsonTree(kv[i + 1]));
        return o;
    }

    private static String s(JsonObject o, String k) {
        return o == null || !o.has(k) || o.get(k).isJsonNull() ? "" : o.get(k).getAsString();
    }

    /** A form field of the request being answered (requests are answered one at a time). */
    private static String q(String k) {
        return P.getOrDefault(k, "").trim();
    }

    private static int i(JsonObject o, String k) {
        return o.get(k).getAsInt();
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
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes(UTF_8))));
    }

    private static String id() {
        return "" + (++seq);
    }

    private static String img(String key) {
        return base + "img/" + key + ".png";
    }

    private static JsonArray arr(String key) {
        return db.getAsJsonArray(key);
    }

    private static List<JsonObject> list(JsonArray a) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : a) l.add(e.getAsJsonObject());
        return l;
    }

    private static JsonArray filter(String key, Predicate<JsonObject> keep) {
        JsonArray a = new JsonArray();
        for (JsonObject e : list(arr(key))) if (keep.test(e)) a.add(e);
        return a;
    }

    /** The entries of key owned by this user, newest first when reversed. */
    private static JsonArray mine(String key, String me, boolean newestFirst) {
        JsonArray a = filter(key, e -> s(e, "custom_id").equals(me));
        if (newestFirst) Collections.reverse(a.asList());
        return a;
    }

    private static JsonArray map(JsonArray a, Function<JsonObject, JsonElement> f) {
        JsonArray out = new JsonArray();
        for (JsonObject e : list(a)) out.add(f.apply(e));
        return out;
    }

    /** The first entry of key that passes, or null. */
    private static JsonObject first(String key, Predicate<JsonObject> p) {
        JsonArray a = filter(key, p);
        return a.isEmpty() ? null : a.get(0).getAsJsonObject();
    }

    private static JsonObject find(String key, String field, String value) {
        return first(key, o -> s(o, field).equals(value) && !value.isEmpty());
    }

    private static boolean remove(String key, Predicate<JsonObject> drop) {
        return arr(key).asList().removeIf(e -> drop.test(e.getAsJsonObject()));
    }

    private static JsonObject user() {
        for (String k : new String[]{"custom_id", "cid", "customid", "mid", "current_userid"}) {
            JsonObject u = find("users", "custom_id", q(k));
            if (u != null) return u;
        }
        return null;
    }

    /** UserInformationDate as the app reads it: no password, id equal to custom_id, role its role_id. */
    private static JsonObject view(JsonObject u) {
        JsonObject v = u.deepCopy();
        v.remove("pw");
        v.remove("openid");
        v.addProperty("id", s(u, "custom_id"));
        v.addProperty("role", s(u, "role_id"));
        v.addProperty("aliname", s(u, "phone"));
        v.addProperty("alipassword", s(u, "custom_id"));
        return v;
    }

    private static boolean codeOk(String phone, String code) {
        return !code.isEmpty() && code.equals(codes.get(phone)) && codes.remove(phone) != null;
    }

    /** The SPU holding a sku, found by sku id or sku code; index 1 of the result is the sku. */
    private static JsonObject[] goods(String skuid) {
        for (JsonObject spu : list(arr("spus")))
            for (JsonObject k : list(spu.getAsJsonArray("skus")))
                if (s(k, "skuid").equals(skuid) || s(k, "code").equals(skuid)) return new JsonObject[]{spu, k};
        return new JsonObject[]{null, null};
    }

    private static JsonObject sku(String skuid) {
        return goods(skuid)[1];
    }

    private static JsonObject spuOf(String skuid) {
        return goods(skuid)[0];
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
        StringJoiner j = new StringJoiner(" ");
        sku.getAsJsonObject("attr").entrySet().forEach(e -> j.add(e.getValue().getAsString()));
        return j.toString();
    }

    private static JsonObject skuDetail(JsonObject spu, JsonObject sku, JsonObject user) {
        String id = s(sku, "skuid");
        JsonObject sale = sale(id);
        return o("skuid", id, "spuid", s(spu, "spuid"), "goods_SKU_code", s(sku, "code"), "name", s(spu, "name") + " " + attrs(sku),
                "summary", attrs(sku), "skusummary", s(spu, "summary"), "sku_content", s(spu, "detail"), "attributes", attrs(sku),
                "price", s(sku, "price"), "m_price", s(sku, "m_price"), "mark_price", s(sku, "m_price"), "real_price", money(price(sku)),
                "is_drug", s(spu, "is_drug"), "is_rx", i(spu, "is_rx"), "supplier_id", s(spu, "supplier"), "stocknumber", i(sku, "stock"),
                "is_collection", user != null && fav(s(user, "custom_id"), id) != null ? "1" : "0", "status", sale != null ? 1 : 0,
                "goods_SPU_enterprise", s(spu, "enterprise"), "goods_SPU_licensenumber", s(spu, "license"), "validity", s(spu, "validity"),
                "drug_use", spu.get("drug_use"), "functional_indications", spu.get("indications"), "hospitalnet", spu.get("hospitalnet"), "current_time", "" + now(),
                "begin_time", sale == null ? null : s(sale, "begin"), "end_time", sale == null ? null : s(sale, "end"));
    }

    /** ProductDetail: pictures, sku, flash sale, promotions, coupons of the sku, supplier. */
    private static JsonObject product(JsonObject spu, JsonObject sku, JsonObject user) {
        String id = s(sku, "skuid");
        JsonArray pics = new JsonArray(), promo = new JsonArray();
        for (int k = 1; k <= 2; k++) pics.add(o("goods_ID", id, "goods_bigimg_url", img("sku" + id + "-" + k)));
        JsonObject sale = sale(id), d = skuDetail(spu, sku, user), g = null;
        if (sale != null) {
            promo.add(o("rule_name", "限时秒杀 ¥" + s(sale, "real_price"), "typename", "秒杀"));
            (g = d.deepCopy()).addProperty("real_price", s(sale, "real_price"));
        }
        return o("pics", pics, "samllimg", o("goods_samllimg_url", img("sku" + id)), "sku", d, "seckill_or_groupon", g, "goodPromotion", promo,
                "couponAry", map(filter("coupons", c -> applies(c, id)), c -> couponView(c, null, user)),
                "supplier", find("suppliers", "id", s(spu, "supplier")));
    }

    private static JsonObject spuView(JsonObject spu) {
        JsonObject low = list(spu.getAsJsonArray("skus")).stream().min(Comparator.comparingDouble(ShopServer::price)).get();
        return o("spuid", s(spu, "spuid"), "name", s(spu, "name"), "rp", money(price(low)), "mp", s(low, "m_price"),
                "imgurl", img("sku" + s(spu.getAsJsonArray("skus").get(0).getAsJsonObject(), "skuid")), "sales", s(spu, "sales"));
    }

    /** Category ids at and under the given one, at any level. */
    private static List<String> under(JsonArray cats, String id, boolean in) {
        List<String> ids = new ArrayList<>();
        for (JsonObject c : list(cats)) {
            boolean here = in || s(c, "cat_id").equals(id);
            if (here) ids.add(s(c, "cat_id"));
            if (c.has("children")) ids.addAll(under(c.getAsJsonArray("children"), id, here));
        }
        return ids;
    }

    /** SPU list items, sorted as the app asks: "2" by sales, "0" price up, "1" price down, else as listed. */
    private static JsonArray spus(Predicate<JsonObject> keep, String sort) {
        List<JsonObject> l = list(map(filter("spus", keep), ShopServer::spuView));
        Comparator<JsonObject> byPrice = Comparator.comparingDouble(x -> num(s(x, "rp")));
        if (sort.equals("2")) l.sort(Comparator.comparingInt((JsonObject x) -> n(s(x, "sales"), 0)).reversed());
        if (sort.equals("0") || sort.equals("1")) l.sort(sort.equals("0") ? byPrice : byPrice.reversed());
        return GSON.toJsonTree(l).getAsJsonArray();
    }

    private static boolean hasText(JsonObject spu, String key) {
        return key.isEmpty() || s(spu, "name").contains(key) || s(spu, "summary").contains(key);
    }

    /**
     * Filter lists (NormList) over the SPUs' skus, each value once in value. For one SPU's spec
     * picker content has an entry per in-stock sku and value (the app matches skus on it), and
     * value keeps each value's first sku, out of stock too.
     */
    private static JsonArray norms(JsonArray spus, boolean picker) {
        JsonArray names = db.getAsJsonArray("attrs"), out = new JsonArray();
        for (int a = 0; a < names.size(); a++) {
            String name = names.get(a).getAsString();
            JsonArray content = new JsonArray(), values = new JsonArray();
            Set<String> seen = new HashSet<>();
            for (JsonObject spu : list(spus))
                for (JsonObject sku : list(spu.getAsJsonArray("skus"))) {
                    String v = s(sku.getAsJsonObject("attr"), name);
                    JsonObject e = o("skuid", picker ? s(sku, "skuid") : "", "Aid", "attr" + (a + 1), "Aname", name, "Avalue", v);
                    if (!v.isEmpty() && seen.add(v)) values.add(e);
                    if (!v.isEmpty() && picker && i(sku, "stock") > 0) content.add(e);
                }
            if (values.size() > 0) out.add(o("name", name, "content", picker ? content : values, "value", values));
        }
        return out;
    }

    private static boolean applies(JsonObject coupon, String skuid) {
        String v = s(coupon, "vaild_object");
        return v.equals("ALL") || Arrays.asList(v.split(",")).contains(skuid);
    }

    /** Whether the user holds a copy of this coupon. */
    private static boolean holds(JsonObject user, String cid) {
        return user != null && mine("ucoupons", s(user, "custom_id"), false).asList().stream().anyMatch(x -> s(x.getAsJsonObject(), "coupons_id").equals(cid));
    }

    /** CoupondataModel: the coupon, the user's copy of it when given, whether the user holds one. */
    private static JsonObject couponView(JsonObject c, JsonObject mine, JsonObject user) {
        JsonObject v = c.deepCopy();
        String cid = s(c, "coupons_id");
        v.addProperty("is_have_received", holds(user, cid) ? "1" : "0");
        v.addProperty("img", img("coupon" + cid));
        v.addProperty("count", "1");
        v.addProperty("goods", s(c, "vaild_object"));
        v.addProperty("end_time", date(now() + 86400L * i(c, "days")));
        if (mine != null) {
            v.addProperty("id", s(mine, "id"));
            v.addProperty("user_id", s(mine, "custom_id"));
            v.addProperty("start_time", date(mine.get("start").getAsLong()));
            v.addProperty("end_time", date(mine.get("end").getAsLong()));
            v.addProperty("is_canuse", !mine.get("used").getAsBoolean() && now() < mine.get("end").getAsLong() ? 1 : 0);
        }
        return v;
    }

    /** The discount a user coupon gives on these goods, or -1 when it cannot be used on them. */
    private static double discount(JsonObject mine, double goods, int count, List<String> skuids) {
        JsonObject c = find("coupons", "coupons_id", s(mine, "coupons_id"));
        if (c == null || mine.get("used").getAsBoolean() || now() >= mine.get("end").getAsLong() || skuids.stream().noneMatch(id -> applies(c, id))
                || (s(c, "rule_type").equals("0") ? goods : count) < num(s(c, "amountorcount"))) return -1;
        double d = num(s(c, "coupon_discount"));
        return s(c, "coupon_cate").equals("2") ? goods - goods * d / 100 : Math.min(goods, d);
    }

    private static JsonObject fav(String me, String skuid) {
        return first("favs", f -> s(f, "custom_id").equals(me) && s(f, "goods_id").equals(skuid));
    }

    /** CollectionDetail / HistoryDetail of a favourite or history entry. */
    private static JsonObject goodsEntry(JsonObject e) {
        JsonObject[] g = goods(s(e, "goods_id"));
        return o("id", s(e, "id"), "goods_id", s(e, "goods_id"), "goods_name", s(g[0], "name") + " " + attrs(g[1]), "goods_img_url", img("sku" + s(g[1], "skuid")),
                "browse_time", s(e, "browse_time"), "goods_pice", price(g[1]), "m_price", num(s(g[1], "m_price")));
    }

    /** BuyCatDetail of a cart entry. */
    private static JsonObject cartItem(JsonObject c) {
        JsonObject[] g = goods(s(c, "skuid"));
        JsonObject sup = find("suppliers", "id", s(g[0], "supplier"));
        return o("carid", s(c, "carid"), "skuid", s(g[1], "skuid"), "spuid", s(g[0], "spuid"), "count", s(c, "count"), "name", s(g[0], "name"),
                "is_drug", s(g[0], "is_drug"), "is_rx", i(g[0], "is_rx"), "price", money(price(g[1])), "m_price", s(g[1], "m_price"),
                "img_url", img("sku" + s(g[1], "skuid")), "imgurl", img("sku" + s(g[1], "skuid")), "Attributes", attrs(g[1]), "regionpurchase", true,
                "suppliername", s(sup, "name"), "supplierid", s(sup, "id"), "skucode", s(g[1], "code"), "stocknumber", s(g[1], "stock"), "is_muchsell", "0");
    }

    /** Adds to the user's cart (or raises the count there); null when done, else the reason. */
    private static String addCart(String me, String skuid, int count) {
        JsonObject sku = sku(skuid);
        if (sku == null) return "商品不存在";
        JsonObject c = cartEntry(me, s(sku, "skuid"));
        int total = (c == null ? 0 : i(c, "count")) + count;
        if (count < 1 || total > i(sku, "stock")) return i(sku, "stock") == 0 ? "商品已售罄" : "库存不足";
        if (c == null) arr("carts").add(c = o("carid", id(), "custom_id", me, "skuid", s(sku, "skuid")));
        c.addProperty("count", total);
        return null;
    }

    private static JsonObject cartEntry(String me, String skuid) {
        return first("carts", c -> s(c, "custom_id").equals(me) && s(c, "skuid").equals(skuid));
    }

    /** An entry of key with this id that belongs to the user, or null. */
    private static JsonObject owned(String key, String field, String value, String me) {
        JsonObject e = find(key, field, value);
        return e != null && s(e, "custom_id").equals(me) ? e : null;
    }

    private static JsonObject newOrder(String me, JsonObject addr, String status, String total) {
        JsonObject o = o("orderno", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + id(), "custom_id", me, "order_date", date(now()),
                "time", now(), "order_status", status, "disbursements", total, "pdfurl", "", "is_rxd", 0, "is_generaterxd", 0, "addr", addr,
                "order_object", new JsonArray());
        arr("orders").add(o);
        return o;
    }

    /** An order line (OrderObject); the stock goes down and the sales up. */
    private static JsonObject orderObject(JsonObject sku, int count, String price, String point) {
        JsonObject spu = spuOf(s(sku, "skuid"));
        sku.addProperty("stock", i(sku, "stock") - count);
        spu.addProperty("sales", i(spu, "sales") + count);
        return o("object_id", s(sku, "skuid"), "object_count", "" + count, "object_price", price, "real_price", price, "point", point,
                "goods_title", s(spu, "name") + " " + attrs(sku), "img_url", img("sku" + s(sku, "skuid")), "attributes", attrs(sku),
                "is_comment", "0", "goods_SPU_ID", s(spu, "spuid"), "skucode", s(sku, "code"));
    }

    private static JsonObject orderRespon(JsonObject o) {
        return o("orderno", s(o, "orderno"), "is_rxd", o.get("is_rxd"), "is_generaterxd", o.get("is_generaterxd"));
    }

    /** DoctorModel / InquiryModel: distance from the caller's last place, consultations served, followed by the user. */
    private static JsonObject doctor(JsonObject d, String me) {
        String id = s(d, "doctor_id");
        String[] at = places.getOrDefault(me, new String[]{"", ""});
        double km = Math.hypot((num(s(d, "lng")) - num(at[1])) * 102, (num(s(d, "lat")) - num(at[0])) * 111);
        return o("doctor_id", id, "truename", s(d, "truename"), "title", s(d, "title"), "hname", s(d, "hname"), "specialty", s(d, "specialty"),
                "describe", s(d, "describe"), "number", "" + filter("records", r -> s(r, "doctor_id").equals(id)).size(), "fee_value", s(d, "fee"),
                "distance", String.format("%.1fkm", km), "online_status", s(d, "online_status"),
                "restatus", filter("follows", f -> s(f, "doctor_id").equals(id) && s(f, "custom_id").equals(me)).isEmpty() ? "0" : "1");
    }

    private static JsonArray doctors(Predicate<JsonObject> keep, String me, boolean byDistance) {
        List<JsonObject> l = list(map(filter("doctors", keep), d -> doctor(d, me)));
        if (byDistance) l.sort(Comparator.comparingDouble(x -> num(s(x, "distance").replace("km", ""))));
        return GSON.toJsonTree(l).getAsJsonArray();
    }

    private static JsonObject article(JsonObject a) {
        JsonObject d = find("doctors", "doctor_id", s(a, "doctor_id"));
        return o("title", s(a, "title"), "summary", s(a, "summary"), "content", base + "page/a" + s(a, "id"), "ico_url", s(a, "ico_url"), "add_time", date(now()).substring(0, 10),
                "doctor", d == null ? null : o("truename", s(d, "truename"), "title", s(d, "title"), "hospital", o("hname", s(d, "hname"))));
    }

    private static JsonObject member(JsonObject u) {
        return o("user_id", s(u, "custom_id"), "nickname", s(u, "nickname"), "avatar", s(u, "avatar"), "role", s(u, "role"), "usertypeid", s(u, "usertypeid"));
    }

    private static JsonObject userModel(JsonObject c) {
        return o("custom_id", s(c, "custom_id"), "name", c.has("remark") ? s(c, "remark") : s(c, "nickname"), "sex", s(c, "sex"), "phone", s(c, "phone"),
                "avatar", s(c, "avatar"), "hospital", s(c, "hospital"), "department", s(c, "department"));
    }

    /** Whether me is this user or one of its superiors (parent, the parent's parent, ...). */
    private static boolean above(String id, String me) {
        for (String k = id; !k.isEmpty(); k = s(find("users", "custom_id", k), "parent"))
            if (k.equals(me)) return true;
        return false;
    }

    private static JsonArray children(String id) {
        return filter("users", u -> s(u, "parent").equals(id));
    }

    /** The members (usertypeid 4) or else the customers among these users. */
    private static JsonArray byType(JsonArray users, boolean members) {
        JsonArray a = new JsonArray();
        for (JsonObject c : list(users)) if (s(c, "usertypeid").equals("4") == members) a.add(c);
        return a;
    }

    private static String avatar(String v) {
        return v.startsWith("http") ? v : base + "upload/" + v;
    }

    // ---- endpoints ----

    private static String route(String name, List<String> args, List<String> uploads) throws Exception {
        JsonObject u = user();
        String me = s(u, "custom_id"), arg0 = args.isEmpty() ? "" : args.get(0);
        if (!q("latitude").isEmpty()) places.put(me, new String[]{q("latitude"), q("longitude")});
        switch (name) {
            case "sencode": {
                String phone = q("phone");
                if (!phone.matches(PHONE)) return no("请输入正确的手机号");
                if (q("type").equals("pay")) {
                    arr("sms").add(o("phone", phone, "text", "您已使用" + q("title") + "支付" + q("amount") + "元"));
                    return ok("已发送");
                }
                String code = String.format("%06d", new Random().nextInt(1000000));
                codes.put(phone, code);
                arr("sms").add(o("phone", phone, "text", "验证码" + code));
                return ok("验证码已发送");
            }
            case "register": {
                String phone = q("username"), pw = q("password");
                if (find("users", "phone", phone) != null) return fail("该手机号已注册");
                if (pw.length() < 6 || !pw.equals(q("ispassword"))) return fail("密码至少6位且两次输入一致");
                if (!codeOk(phone, q("smsCode"))) return fail("验证码错误");
                String id = id();
                JsonObject n = o("custom_id", id, "pw", pw, "nickname", "用户" + phone.substring(7), "phone", phone, "sex", 0, "role", "会员", "role_id", "1",
                        "usertypeid", "1", "point", 0, "amount", 0.0, "avatar", img("avatar" + id), "last_login_time", "" + now());
                arr("users").add(n);
                return ok(view(n));
            }
            case "login": {
                JsonObject n = find("users", "phone", q("username"));
                if (n == null || !s(n, "pw").equals(q("pw"))) return fail("账号或密码错误");
                n.addProperty("last_login_time", "" + now());
                return ok(view(n));
            }
            case "forgetpassword": {
                JsonObject n = find("users", "phone", q("username"));
                if (n == null) return no("该手机号未注册");
                if (q("password").length() < 6 || !q("password").equals(q("ispassword"))) return no("密码至少6位且两次输入一致");
                if (!codeOk(q("username"), q("smsCode"))) return no("验证码错误");
                n.addProperty("pw", q("password"));
                return ok("密码已重置，请登录");
            }
            case "thirdlogin": {
                String openid = q("openidString");
                if (openid.isEmpty()) return fail("登录失败");
                JsonObject n = find("users", "openid", openid);
                if (n == null) arr("users").add(n = o("custom_id", id(), "openid", openid, "pw", "", "phone", "", "sex", 0, "role", "会员", "role_id", "1",
                        "usertypeid", "1", "point", 0, "amount", 0.0));
                n.addProperty("nickname", q("nickname"));
                if (!q("avatar").isEmpty()) n.addProperty("avatar", avatar(q("avatar")));
                n.addProperty("last_login_time", "" + now());
                return ok(view(n));
            }
            case "addphone": {
                JsonObject n = find("users", "custom_id", q("customid")), other = find("users", "phone", q("phone"));
                if (n == null) return fail("用户不存在");
                if (other != null && other != n) return fail("该手机号已绑定其他账号");
                if (!codeOk(q("phone"), q("code"))) return fail("验证码错误");
                n.addProperty("phone", q("phone"));
                return ok(view(n));
            }
            case "getprotocol": return ok(base + "page/protocol");
            case "getphone": return ok(s(db, "phone"));
            case "introductionurl":
                return ok(List.of(o("title", "company", "data", o("url", base + "page/company")), o("title", "business", "data", o("url", base + "page/business"))));
            case "getversion":
            case "appmodule":
            case "getthemeslist": return ok(db.get(name.equals("getversion") ? "version" : name.equals("appmodule") ? "menu" : "themes"));
            case "adverts": return pagedByForm(arr("adverts"));
            case "homeindex": {
                JsonArray adverts = arr("adverts"), kills = new JsonArray(), line = new JsonArray();
                if (P.containsKey("type")) { // a star-product tab: two best sellers per tab, from the top again past the last
                    adverts = new JsonArray();
                    JsonArray top = spus(x -> true, "2");
                    for (int k = n(q("type"), 0) * 2; adverts.size() < Math.min(2, top.size()); k++) {
                        JsonObject v = top.get(k % top.size()).getAsJsonObject(), spu = find("spus", "spuid", s(v, "spuid"));
                        adverts.add(o("type", "goods", "goods_SKU_name", s(v, "name"), "advatr_advert_summary", s(spu, "summary"), "imgurl", s(v, "imgurl"), "good_price", s(v, "rp"),
                                "market_price", s(v, "mp"), "goods_SKU_ID", s(spu.getAsJsonArray("skus").get(0).getAsJsonObject(), "skuid")));
                    }
                }
                JsonObject k = db.getAsJsonObject("seckill");
                JsonObject[] g = goods(s(k, "skuid"));
                if (sale(s(k, "skuid")) != null) kills.add(o("sku_id", s(g[1], "skuid"), "spu_id", s(g[0], "spuid"), "title", s(g[0], "name"),
                        "goodimg", img("sku" + s(g[1], "skuid")), "real_price", s(k, "real_price"), "market_price", s(g[1], "price")));
                line.add(arr("adverts").get(1));
                return ok(o("scrolls", db.get("scrolls"), "categorys", db.get("themes"), "adverts", adverts, "seckills", kills, "hoemactive", line,
                        "homeadvertstransversedate", arr("adverts"), "homeacrolldverts", line));
            }
            case "getcoupons": { // the home popup, while a coupon is left for the user to claim
                boolean left = u != null && filter("coupons", c -> !holds(u, s(c, "coupons_id"))).size() > 0;
                return ok(left ? List.of(o("imgurl", s(db, "couponAdvert"))) : List.of());
            }
            case "connectother": // the partner's blood-sugar (is_rt=1) or blood-pressure (is_xy=1) page for the user posted, else its stores page
                return ok(base + "page/" + (q("is_rt").equals("1") ? "sugar" : q("is_xy").equals("1") ? "pressure" : "connect")
                        + "?phone=" + q("phone") + "&nickname=" + URLEncoder.encode(q("nickname"), UTF_8));
            case "categorysindex":
                return ok(map(arr("categories"), c -> {
                    JsonObject v = c.deepCopy();
                    v.remove("children");
                    v.addProperty("checked", false);
                    return v;
                }));
            case "secondlevelcategoryspost": {
                JsonObject top = find("categories", "cat_id", q("parent_id"));
                return ok(top == null ? new JsonArray() : map(top.getAsJsonArray("children"), c -> {
                    JsonObject v = c.deepCopy();
                    JsonElement third = v.remove("children");
                    v.add("thirdCategory", third == null ? new JsonArray() : third);
                    return v;
                }));
            }
            case "spusindex": {
                List<String> cats = under(arr("categories"), arg0, false);
                return paged(spus(x -> cats.contains(s(x, "cat")), args.size() > 3 ? args.get(3) : ""), n(args.get(2), 0), n(args.get(1), 10), "200");
            }
            case "spussearch": { // keyword, plus attribute filters attr<N>=value,value
                Predicate<JsonObject> keep = x -> hasText(x, q("search"));
                JsonArray names = db.getAsJsonArray("attrs");
                for (int a = 0; a < names.size(); a++) {
                    String aname = names.get(a).getAsString();
                    List<String> want = Arrays.asList(q("attr" + (a + 1)).split(","));
                    if (P.containsKey("attr" + (a + 1)))
                        keep = keep.and(x -> list(x.getAsJsonArray("skus")).stream().anyMatch(k -> want.contains(s(k.getAsJsonObject("attr"), aname))));
                }
                return paged(spus(keep, q("sorttype")), n(q("pageNo"), 0), n(q("pages"), 10), "200");
            }
            case "screen": {
                List<String> cats = under(arr("categories"), arg0, false);
                return ok(norms(filter("spus", x -> cats.contains(s(x, "cat"))), false));
            }
            case "searchspuscreen": return ok(norms(filter("spus", x -> hasText(x, q("spu_name"))), false));
            case "skuscreen": return ok(norms(filter("spus", x -> s(x, "spuid").equals(arg0)), true));
            case "getsku": {
                JsonObject[] g = goods(q("skuid"));
                JsonObject spu = g[0] != null ? g[0] : find("spus", "spuid", q("spuid"));
                if (spu == null) return fail("商品不存在");
                return ok(product(spu, g[1] != null ? g[1] : spu.getAsJsonArray("skus").get(0).getAsJsonObject(), u));
            }
            case "getskucomment": { // /spuid/size/page0; data.code is the share of good grades (4 or 5 stars) in percent
                JsonArray all = filter("comments", c -> s(c, "spuid").equals(arg0));
                Collections.reverse(all.asList());
                long good = list(all).stream().filter(c -> n(s(c, "cid"), 1) >= 4).count();
                return paged(all, n(args.get(2), 0), n(args.get(1), 10), "" + (all.isEmpty() ? 100 : good * 100 / all.size()));
            }
            case "getpointgoodslist":
                return ok(map(arr("pointgoods"), g -> o("integralvalue", s(g, "integralvalue"),
                        "goodsimg", o("goods_id", s(g, "skuid"), "goods_samllimg_url", img("sku" + s(g, "skuid"))))));
            case "getarticlelist":
                return pagedByForm(map(filter("articles", x -> q("category_id").isEmpty() || s(x, "category_id").equals(q("category_id"))), ShopServer::article));
            case "doctorarticle":
                return ok(map(filter("articles", x -> q("doctor_id").isEmpty() || s(x, "doctor_id").equals(q("doctor_id"))), ShopServer::article));
            case "doctor": // InquiryData's banner: doctor/getjkxjscrolls/<token>
                if (arg0.equals("getjkxjscrolls")) return ok(db.get("scrolls"));
                break;
            case "getdoctorlist": // type 2: recommended, 1: nearest first
                return ok(doctors(d -> !q("type").equals("2") || i(d, "recommend") == 1, me, q("type").equals("1")));
            case "getcategory":
                return ok(map(arr("departments"), c -> o("cat_id", s(c, "cat_id"), "cat_name", s(c, "cat_name"), "cat_imgurl", img("dept" + s(c, "cat_id")))));
            case "getcategorydoctor": return ok(doctors(d -> s(d, "cat").equals(q("categoryid")), me, false));
            case "getsearchdoctorlist":
                return ok(doctors(d -> (s(d, "truename") + s(d, "hname") + s(d, "specialty") + s(d, "title")).contains(q("name")), me, true));
            case "getdoctordetails": {
                JsonObject d = find("doctors", "doctor_id", q("doctor_id"));
                return d == null ? fail("医生不存在") : ok(doctor(d, me));
            }
            case "getinquiryfee": // the fee by consultation length in hours, as a JSON string
                return ok(List.of(o("duration_rule", GSON.toJson(db.get("feerule")))));
            case "getinquiryqalist": {
                JsonArray a = map(arr("qa"), q -> o("question", s(q, "question"), "create_time", s(q, "create_time"),
                        "img_urls", s(q, "img_urls"), "custom", o("nickname", s(find("users", "custom_id", s(q, "cid")), "nickname")),
                        "replyinquiryqa", map(q.getAsJsonArray("answers"), r -> o("answer", s(r, "answer"), "create_time", s(q, "create_time"),
                                "replyinquirydoctor", doctor(find("doctors", "doctor_id", s(r, "doctor_id")), "")))));
                Collections.reverse(a.asList());
                return paged(a, n(q("page"), 0), n(q("number"), 100), "200");
            }
            case "gettrueinfo": {
                JsonObject t = find("patients", "id", q("id"));
                return t == null ? fail("就诊人不存在") : ok(t);
            }
            case "deletetrueinfo": {
                JsonObject t = find("patients", "id", q("id"));
                if (t == null) return fail("就诊人不存在");
                arr("patients").remove(t);
                return ok(mine("patients", s(t, "custom_id"), false));
            }
            case "addressdetail": { // the edit form sends only the address id
                JsonObject a = find("addresses", "id", q("id"));
                return a == null ? fail("地址不存在") : ok(a);
            }
            case "order": { // order/addprescription: a consultation's prescription kept with the caller's order
                if (!arg0.equals("addprescription")) break;
                JsonObject o = owned("orders", "orderno", q("orderno"), me);
                if (o == null || q("picpath").isEmpty()) return no("订单或处方不存在");
                o.addProperty("is_generaterxd", 1);
                o.addProperty("pdfurl", q("picpath"));
                keepRecipe(o);
                return ok("处方已保存");
            }
            case "loadavatar":
            case "loadimage":
            case "doutorqa": return uploads.isEmpty() ? no("上传失败") : ok(uploads.get(0));
        }
        if (u == null) return name.equals("addbrowsing") ? fail("请先登录") : no("请先登录"); // the app reads addbrowsing's answer as an object
        switch (name) { // the endpoints of a signed-in user (custom_id, cid, customid or mid names one)
            case "getuserdetail": return ok(view(u));
            case "updatena":
                if (q("flag").equals("avatar")) {
                    if (q("avatar").isEmpty()) return no("请先上传头像");
                    u.addProperty("avatar", avatar(q("avatar")));
                    return ok(s(u, "avatar"));
                }
                if (q("nickname").isEmpty()) return fail("昵称不能为空");
                u.addProperty("nickname", q("nickname"));
                return ok(view(u));
            case "updatepassword":
                if (!s(u, "pw").equals(q("old_password"))) return fail("原密码错误");
                if (q("new_password").length() < 6) return fail("新密码至少6位");
                u.addProperty("pw", q("new_password"));
                return ok(view(u));
            case "getcontact": return ok(u.has("contact") ? u.get("contact") : o("name", "", "phone", "", "wxnumber", ""));
            case "savecontactperson":
                if (q("name").isEmpty() || !q("phone").matches(PHONE)) return fail("请填写联系人和正确的手机号");
                u.add("contact", o("name", q("name"), "phone", q("phone"), "wxnumber", q("wxnumber")));
                return ok(u.get("contact"));
            case "getaddrlist": { // the screens read an empty list as a failed answer
                JsonArray a = mine("addresses", me, false);
                return a.size() == 0 ? fail("暂无收货地址") : ok(a);
            }
            case "saveaddr":
            case "updateaddr": { // updateaddr with "addrlist" only sets the default and answers the list
                boolean add = name.equals("saveaddr"), onlyDefault = P.containsKey("addrlist");
                JsonObject a = add ? o("id", n(id(), 0), "custom_id", me) : owned("addresses", "id", q("id"), me);
                if (a == null) return fail("地址不存在");
                if (!onlyDefault && (q("rec_name").isEmpty() || q("rec_addr").isEmpty() || !q("rec_mobile").matches(PHONE))) return fail("请填写完整的收货信息");
                if (!onlyDefault) for (String k : "rec_name rec_mobile rec_province rec_city rec_area rec_addr".split(" ")) a.addProperty(k, q(k));
                boolean isDefault = q("is_default").equals("1") || (add && mine("addresses", me, false).isEmpty());
                if (isDefault) for (JsonObject x : list(mine("addresses", me, false))) x.addProperty("is_default", 0);
                a.addProperty("is_default", isDefault ? 1 : 0);
                if (add) arr("addresses").add(a);
                return ok(onlyDefault ? mine("addresses", me, false) : a);
            }
            case "deleteaddr":
                if (!remove("addresses", a -> s(a, "id").equals(q("id")) && s(a, "custom_id").equals(me))) return fail("地址不存在");
                return reply(true, "删除成功", mine("addresses", me, false), 0, "200");
            case "addcollection":
            case "addbrowsing": {
                if (sku(q("goods_id")) == null) return fail("商品不存在");
                JsonObject f = name.equals("addcollection") ? fav(me, q("goods_id")) : null;
                if (name.equals("addbrowsing")) remove("history", h -> s(h, "custom_id").equals(me) && s(h, "goods_id").equals(q("goods_id")));
                if (f == null) arr(name.equals("addcollection") ? "favs" : "history").add(f = o("id", id(), "custom_id", me, "goods_id", q("goods_id"), "browse_time", "" + now()));
                return ok(goodsEntry(f));
            }
            case "deletecollection":
            case "deletebrowing": { // by id list, "ALL", or by goods_id
                List<String> ids = Arrays.asList(q("id").split(","));
                boolean gone = remove(name.equals("deletebrowing") ? "history" : "favs", f -> s(f, "custom_id").equals(me)
                        && (q("id").equals("ALL") || ids.contains(s(f, "id")) || s(f, "goods_id").equals(q("goods_id"))));
                return gone ? ok("删除成功") : no("记录不存在");
            }
            case "getcollectionlist":
            case "getbrowsinghistory":
                return pagedByForm(map(mine(name.equals("getbrowsinghistory") ? "history" : "favs", me, true), ShopServer::goodsEntry));
            case "buycariadd":
            case "addcart": { // addcart (favourites, history) answers the OrderObject added
                boolean line = name.equals("addcart");
                String skuid = q(line ? "object_id" : "sku_id");
                int count = n(q(line ? "object_count" : "num"), 1);
                if (q("type").equals("spu")) { // a list item: the SPU's first sku in stock
                    JsonObject spu = find("spus", "spuid", skuid);
                    skuid = spu == null ? "" : list(spu.getAsJsonArray("skus")).stream().filter(k -> i(k, "stock") > 0).map(k -> s(k, "skuid")).findFirst().orElse(skuid);
                }
                String why = addCart(me, skuid, count);
                return why != null ? no(why) : ok(line ? o("object_id", skuid, "object_count", "" + count) : "加入购物车成功");
            }
            case "buycaradds": { // a prescription's "code-count,code-count": all into the cart, answered as cart items
                JsonArray a = new JsonArray();
                for (String item : q("sku_id").split(",")) { // nothing is added while one code is unknown
                    String code = item.replaceAll("-\\d*$", "");
                    if (sku(code) == null) return fail(code + "商品不存在");
                }
                for (String item : q("sku_id").split(",")) {
                    int dash = item.lastIndexOf('-');
                    String code = dash > 0 ? item.substring(0, dash) : item, why = addCart(me, code, dash > 0 ? n(item.substring(dash + 1), 1) : 1);
                    if (why != null) return fail(code + why);
                    a.add(cartItem(cartEntry(me, s(sku(code), "skuid"))));
                }
                return ok(a);
            }
            case "buycarindex": { // BuycarListModel per supplier
                Map<String, JsonArray> bySupplier = new LinkedHashMap<>();
                for (JsonObject c : list(mine("carts", me, false))) bySupplier.computeIfAbsent(s(spuOf(s(c, "skuid")), "supplier"), k -> new JsonArray()).add(cartItem(c));
                JsonArray a = new JsonArray();
                bySupplier.values().forEach(items -> a.add(o("data", items)));
                return ok(a);
            }
            case "buycarremo":
                return ok(remove("carts", c -> s(c, "custom_id").equals(me) && (q("buycar_id").equals("ALL") || s(c, "carid").equals(q("buycar_id")))));
            case "changecount": {
                JsonObject c = owned("carts", "carid", q("carid"), me);
                if (c == null) return no("购物车中没有该商品");
                int count = n(q("num"), 0), stock = i(sku(s(c, "skuid")), "stock");
                if (count < 1 || count > stock) return no("库存不足，最多可购买" + stock + "件");
                c.addProperty("count", count);
                return ok("" + count);
            }
            case "getorderdetailsdata":
            case "setorder": return order(name.equals("setorder"), u);
            case "setcompleteorderstatus": { // pay by balance; other payments are not reported paid here
                JsonObject o = owned("orders", "orderno", q("orderid"), me);
                if (o == null) return fail("订单不存在");
                if (!s(o, "order_status").equals("0")) return fail("订单已支付或已关闭");
                if (!q("payment_id").equals("rspay")) return fail("订单未支付");
                double total = num(s(o, "disbursements")), amount = u.get("amount").getAsDouble();
                if (amount < total) return fail("余额不足");
                setAmount(u, amount - total);
                u.addProperty("point", i(u, "point") + (int) total);
                o.addProperty("order_status", "3");
                o.addProperty("payment_id", "rspay");
                return ok(o("amount", u.get("amount")));
            }
            case "orderstatus": { // 13 cancel an unpaid order, 5 confirm receipt, 14 delete a closed one; 3 only confirms a paid one
                JsonObject o = owned("orders", "orderno", q("orderno"), me);
                if (o == null) return no("订单不存在");
                String from = s(o, "order_status"), to = q("order_status");
                if (!(to.equals("13") && from.equals("0") || to.equals("5") && from.equals("4") || to.equals("3") && from.equals("3")
                        || to.equals("14") && Arrays.asList("5", "12", "13", "15").contains(from))) return no(to.equals("3") ? "订单未支付" : "订单状态不允许此操作");
                if (to.equals("13")) {
                    for (JsonObject ob : list(o.getAsJsonArray("order_object"))) {
                        JsonObject k = sku(s(ob, "object_id"));
                        k.addProperty("stock", i(k, "stock") + n(s(ob, "object_count"), 0));
                    }
                    JsonObject c = find("ucoupons", "id", s(o, "user_coupon_id"));
                    if (c != null) c.addProperty("used", false);
                    u.addProperty("point", i(u, "point") + n(s(o, "point"), 0));
                }
                if (to.equals("14")) remove("orders", x -> x == o);
                else o.addProperty("order_status", to);
                return ok(to);
            }
            case "remindshipment": {
                JsonObject o = owned("orders", "orderno", q("orderno"), me);
                if (o == null || !s(o, "order_status").equals("3")) return fail("订单不是待发货状态");
                o.addProperty("reminded", now());
                return ok(orderRespon(o));
            }
            case "getorderlist": { // order_status "" lists all
                JsonArray a = mine("orders", me, true);
                a.asList().removeIf(o -> !q("order_status").isEmpty() && !s(o.getAsJsonObject(), "order_status").equals(q("order_status")));
                return pagedByForm(a);
            }
            case "getorderdetail": { // one order for the order screen, with the ways to pay it; its owner's superiors see it too (reward rows)
                JsonObject o = find("orders", "orderno", q("orderno"));
                if (o == null || !above(s(o, "custom_id"), me)) return fail("订单不存在");
                JsonObject v = o.deepCopy();
                v.add("zfList", db.get("payments"));
                v.addProperty("is_stock", list(o.getAsJsonArray("order_object")).stream().allMatch(ob -> sku(s(ob, "object_id")) != null) ? 1 : 0);
                return ok(v);
            }
            case "getlogistics": { // null until the merchant ships
                JsonObject o = owned("orders", "orderno", q("orderno"), me);
                return o == null ? fail("订单不存在") : ok(o.get("logistics"));
            }
            case "ordercomment": {
                JsonObject o = owned("orders", "orderno", q("orderno"), me);
                if (o == null || !s(o, "order_status").equals("5")) return fail("订单不是待评价状态");
                if (q("message").isEmpty()) return fail("请输入评论内容");
                o.add("comment", o("message", q("message"), "service_grade", q("service_grade"), "logistics_grade", q("logistics_grade"), "ship_grade", q("ship_grade")));
                o.addProperty("order_status", "12");
                return ok(new JsonObject());
            }
            case "ordercommentgoods": {
                JsonObject o = owned("orders", "orderno", q("orderno"), me);
                JsonObject ob = o == null || !Arrays.asList("5", "12").contains(s(o, "order_status")) ? null
                        : list(o.getAsJsonArray("order_object")).stream().filter(x -> s(x, "goods_SPU_ID").equals(q("goods_id"))).findFirst().orElse(null);
                if (ob == null) return fail("该商品不可评价");
                if (s(ob, "is_comment").equals("1")) return fail("该商品已评价");
                ob.addProperty("is_comment", "1");
                arr("comments").add(o("cid", q("grade"), "spuid", q("goods_id"), "name", s(u, "nickname"), "content", q("message"), "imgurl", s(u, "avatar")));
                return ok(new JsonObject());
            }
            case "pointgoods": { // redeem points for goods: an order already paid
                JsonObject g = find("pointgoods", "skuid", q("goods_id")), sku = sku(q("goods_id")), addr = owned("addresses", "id", q("addrid"), me);
                int count = n(q("count"), 0);
                if (count < 1) return fail("兑换数量有误");
                if (g == null) return fail("该商品不能积分兑换");
                if (addr == null) return fail("请选择收货地址");
                int need = i(g, "integralvalue") * count;
                if (i(u, "point") < need) return fail("积分不足");
                if (i(sku, "stock") < count) return fail("库存不足");
                u.addProperty("point", i(u, "point") - need);
                JsonObject o = newOrder(me, addr, "3", "0.00");
                o.addProperty("point", "" + need);
                o.getAsJsonArray("order_object").add(orderObject(sku, count, "0.00", "" + need));
                return ok(o);
            }
            case "getcouponlist":
                return ok(map(mine("ucoupons", me, true), c -> couponView(find("coupons", "coupons_id", s(c, "coupons_id")), c, u)));
            case "receivecoupons": {
                JsonObject c = find("coupons", "coupons_id", q("coupon_id"));
                if (c == null) return no("优惠券不存在");
                if (holds(u, s(c, "coupons_id"))) return no("您已领取过该优惠券");
                arr("ucoupons").add(o("id", id(), "coupons_id", s(c, "coupons_id"), "custom_id", me, "start", now(), "end", now() + 86400L * i(c, "days"), "used", false));
                return ok("领取成功");
            }
            case "rechargelist": return ok(mine("recharges", me, true));
            case "recharge": { // a top-up the payment provider reported paid, credited once per order_no: amount is the balance after it, order_total the top-up
                double amount = num(q("amount"));
                if (amount <= 0) return fail("充值金额有误");
                if (find("recharges", "order_no", q("order_no")) != null) return fail("该充值已到账");
                setAmount(u, u.get("amount").getAsDouble() + amount);
                arr("recharges").add(o("id", n(id(), 0), "custom_id", me, "order_no", q("order_no"), "amount", money(u.get("amount").getAsDouble()),
                        "order_total", money(amount), "payment_type", q("payment_type"), "add_time", "" + now()));
                return ok(view(u));
            }
            case "proposal":
                if (q("dis").isEmpty()) return no("请填写内容");
                arr("proposals").add(o("custom_id", me, "custom_name", q("custom_name"), "type", q("type"), "dis", q("dis"), "img", q("img"), "time", now()));
                return ok("提交成功");
            case "rewardorder":
            case "myteamnew": return team(name.equals("myteamnew"), u);
            case "getparentroledetail": { // the users this one brought in: members of type 4 and customers
                JsonArray all = children(me);
                return ok(o("userdata", map(byType(all, true), ShopServer::userModel), "customerdata", map(byType(all, false), ShopServer::userModel)));
            }
            case "remarkscommunityname": // the referrer's remarks on a user it brought in (custom_id)
                if (!u.has("parent")) return fail("只能备注自己推荐的用户");
                for (String k : "hospital department remarkphone wxcode".split(" ")) u.addProperty(k, q(k));
                u.addProperty("remark", q("name"));
                return ok(userModel(u));
            case "getrelationdoctor": { // status 1 follow, else unfollow
                if (find("doctors", "doctor_id", q("doctor_id")) == null) return no("医生不存在");
                remove("follows", f -> s(f, "custom_id").equals(me) && s(f, "doctor_id").equals(q("doctor_id")));
                if (!q("status").equals("1")) return ok("已取消关注");
                arr("follows").add(o("custom_id", me, "doctor_id", q("doctor_id")));
                return ok("关注成功");
            }
            case "getmyrelation":
                return ok(doctors(d -> !filter("follows", f -> s(f, "custom_id").equals(me) && s(f, "doctor_id").equals(s(d, "doctor_id"))).isEmpty(), me, true));
            case "inquirypay": { // a consultation fee (the doctor's fee or one of the fee rule's) paid from the balance
                double fee = num(q("amount")), amount = u.get("amount").getAsDouble();
                JsonObject doctor = find("doctors", "doctor_id", q("doctor_id"));
                if ((doctor == null || num(s(doctor, "fee")) != fee)
                        && db.getAsJsonObject("feerule").entrySet().stream().noneMatch(e -> num(e.getValue().getAsString()) == fee)) return no("咨询费用有误");
                if (!q("payment_id").equals("rspay")) return no("未支付");
                if (amount < fee) return no("余额不足");
                setAmount(u, amount - fee);
                return ok("");
            }
            case "getstartrecord": { // an image-text consultation starts
                JsonObject d = find("doctors", "doctor_id", q("doctor_id"));
                if (d == null) return no("请选择医生");
                if (q("custom_name").isEmpty() || q("describe").isEmpty()) return no("请填写就诊人和病情描述");
                JsonObject r = o("id", id(), "custom_id", me, "doctor_id", s(d, "doctor_id"), "type", q("type"), "status", "1", "consultation_stime", "" + now());
                for (String k : "custom_name custom_sex custom_age custom_phone describe picture".split(" ")) r.addProperty(k, q(k));
                arr("records").add(r);
                return ok(record(r));
            }
            case "getmyrecord": return ok(map(mine("records", me, true), r -> record(r)));
            case "gettrueinfos": return ok(mine("patients", me, false));
            case "gettrueinfodefault": {
                return ok(first("patients", t -> s(t, "custom_id").equals(me) && s(t, "is_default").equals("1")));
            }
            case "edittrueinfo": { // without an id: a new patient record
                JsonObject t = q("id").isEmpty() ? o("id", id(), "custom_id", me) : owned("patients", "id", q("id"), me);
                if (t == null) return fail("就诊人不存在");
                if (q("truename").isEmpty() || n(q("age"), -1) < 0) return fail("请填写姓名和年龄");
                for (String k : "truename sex age phone".split(" ")) t.addProperty(k, q(k));
                t.addProperty("user_id", me);
                boolean def = q("is_default").equals("1") || mine("patients", me, false).isEmpty();
                if (def) for (JsonObject x : list(mine("patients", me, false))) x.addProperty("is_default", "0");
                t.addProperty("is_default", def ? "1" : "0");
                if (q("id").isEmpty()) arr("patients").add(t);
                return ok(mine("patients", me, false));
            }
            case "ycsfurl":
                if (q("truename").isEmpty()) return no("请选择就诊人");
                return ok(base + "page/ycsf?order_no=" + q("order_no") + "&truename=" + q("truename"));
            case "getqaquestion": {
                if (q("question").isEmpty()) return fail("问题描述不能为空");
                arr("qa").add(o("question", q("question"), "cid", me, "img_urls", q("img_urls"), "create_time", "" + now(), "answers", new JsonArray()));
                return ok(o("question", q("question"), "create_time", "" + now(), "custom", o("nickname", s(u, "nickname")), "replyinquiryqa", new JsonArray()));
            }
            case "getrecipel": { // the user's latest prescription (from an order placed with one)
                JsonArray a = mine("recipes", me, true);
                return a.isEmpty() ? fail("暂无处方") : ok(a.get(0));
            }
        }
        return fail("未知接口 " + name);
    }

    private static JsonObject record(JsonObject r) {
        JsonObject v = doctor(find("doctors", "doctor_id", s(r, "doctor_id")), s(r, "custom_id"));
        for (String k : new String[]{"status", "type", "consultation_stime"}) v.addProperty(k, s(r, k));
        return v;
    }

    /** The checkout figures (OrderDetailALC) or a new order (OrderRespon), from the cart or a buy-now item. */
    private static String order(boolean place, JsonObject u) {
        String me = s(u, "custom_id");
        List<String> ids = Arrays.asList(q("sku_ids").split(","));
        boolean buyNow = place ? q("setOrderType").equals("0") : P.containsKey("num");
        List<JsonObject> skus = new ArrayList<>(), carts = new ArrayList<>();
        List<Integer> counts = new ArrayList<>();
        double goods = 0;
        int count = 0;
        for (String id : ids) {
            JsonObject sku = sku(id), cart = buyNow ? null : cartEntry(me, id);
            int c = buyNow ? n(q(place ? "count" : "num"), 1) : cart == null ? 1 : i(cart, "count");
            if (sku == null || c < 1 || c > i(sku, "stock")) return fail(sku == null ? "商品不存在" : s(spuOf(id), "name") + " 库存不足");
            skus.add(sku);
            carts.add(cart);
            counts.add(c);
            goods += price(sku) * c;
            count += c;
        }
        JsonObject f = db.getAsJsonObject("freight"), full = db.getAsJsonObject("fullsubtraction");
        double freight = goods >= f.get("free").getAsDouble() ? 0 : num(s(f, "price"));
        if (!place) {
            JsonArray coupons = new JsonArray();
            for (JsonObject c : list(mine("ucoupons", me, false))) {
                JsonObject v = couponView(find("coupons", "coupons_id", s(c, "coupons_id")), c, u);
                if (i(v, "is_canuse") == 1 && ids.stream().anyMatch(id -> applies(v, id))) {
                    v.addProperty("is_canuse", discount(c, goods, count, ids) >= 0 ? 1 : 0);
                    coupons.add(v);
                }
            }
            return ok(o("addr", new JsonObject(), "coupondata", coupons, "zfList", db.get("payments"), "promotion", new JsonArray(),
                    "logisticall", o("id", f.get("id"), "name", s(f, "name"), "first_weight", "1", "add_weight", "0", "logisticPrice", money(freight), "logis_id", f.get("id"), "logis_name", s(f, "name")),
                    "supplier", find("suppliers", "id", s(spuOf(ids.get(0)), "supplier")), "pointdata", o("list", map(filter("pointgoods", g -> ids.contains(s(g, "skuid"))),
                            g -> o("goods_id", s(g, "skuid"), "integralvalue", g.get("integralvalue")))),
                    "orderfullsubtraction", o("id", full.get("id"), "is_fullsubtraction", 1, "fullsubtraction_price", full.get("price"), "fullsubtraction_reduceprice", full.get("reduce"))));
        }
        JsonObject addr = owned("addresses", "id", q("addrid"), me), coupon = owned("ucoupons", "id", q("user_coupon_id"), me);
        if (addr == null) return fail("请选择收货地址");
        double off = coupon == null ? 0 : discount(coupon, goods, count, ids);
        if (off < 0) return fail("优惠券不满足使用条件");
        if (coupon != null) coupon.addProperty("used", true);
        if (goods - off >= full.get("price").getAsDouble()) off += full.get("reduce").getAsDouble();
        JsonObject o = newOrder(me, addr, "0", money(goods - off + freight));
        for (String k : "message payType".split(" ")) o.addProperty(k, q(k));
        o.addProperty("user_coupon_id", s(coupon, "id"));
        o.addProperty("express", money(freight));
        JsonObject kept = owned("recipes", "id", q("recipeid"), me); // ordering again from a kept prescription
        boolean rx = false, recipe = !q("recipelData").isEmpty() || kept != null;
        for (int k = 0; k < skus.size(); k++) {
            rx |= i(spuOf(s(skus.get(k), "skuid")), "is_rx") == 1;
            o.getAsJsonArray("order_object").add(orderObject(skus.get(k), counts.get(k), money(price(skus.get(k))), "0"));
            if (carts.get(k) != null) arr("carts").remove(carts.get(k));
        }
        o.addProperty("is_rxd", rx ? 1 : 0);
        o.addProperty("is_generaterxd", recipe ? 1 : 0);
        o.addProperty("pdfurl", kept == null ? q("picpath") : s(kept, "pdfurl"));
        if (recipe && kept == null) keepRecipe(o);
        return ok(orderRespon(o));
    }

    /** Keeps the prescription the order was placed or completed with (recipelData, its picture), for getrecipel and ordering again. */
    private static void keepRecipe(JsonObject o) {
        StringJoiner skuIds = new StringJoiner(",");
        for (JsonObject ob : list(o.getAsJsonArray("order_object"))) skuIds.add(s(ob, "object_id"));
        arr("recipes").add(o("id", n(id(), 0), "custom_id", s(o, "custom_id"), "userID", n(s(o, "custom_id"), 0), "orderNO", Long.parseLong(s(o, "orderno")),
                "prescriptionList", skuIds.toString(), "recipelData", q("recipelData"), "pdfurl", s(o, "pdfurl"), "creatAt", date(now())));
    }

    /** A member's commission orders in a date range (rewardorder, 10% of paid orders of the users it brought in) or its team (myteamnew). */
    private static String team(boolean teamView, JsonObject me) throws Exception {
        JsonObject who = find("users", "custom_id", q("userid"));
        if (who == null) who = me;
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        long from = q("starttime").isEmpty() ? 0 : day.parse(q("starttime")).getTime() / 1000;
        long to = q("endtime").isEmpty() ? Long.MAX_VALUE : day.parse(q("endtime")).getTime() / 1000 + 86400;
        JsonArray all = new JsonArray(), done = new JsonArray(), open = new JsonArray(), kids = children(s(who, "custom_id"));
        double total = 0;
        for (JsonObject c : list(kids))
            for (JsonObject o : list(filter("orders", x -> s(x, "custom_id").equals(s(c, "custom_id")) && Arrays.asList("3", "4", "5", "12").contains(s(x, "order_status"))))) {
                long t = o.get("time").getAsLong();
                if (t < from || t >= to) continue;
                double amount = Math.round(num(s(o, "disbursements")) * 10) / 100.0;
                JsonObject m = o("orderno", s(o, "orderno"), "nickname", s(c, "nickname"), "avatar", s(c, "avatar"), "time", "" + t, "amount", amount,
                        "goods", map(o.getAsJsonArray("order_object"), ob -> o("goodname", s(ob, "goods_title"), "count", s(ob, "object_count"))));
                all.add(m);
                (s(o, "order_status").equals("12") ? done : open).add(m);
                total += amount;
            }
        if (!teamView) return ok(o("total_amount", total, "orderarr", all, "modelsamount", done, "modelsamountno", open));
        JsonObject parent = find("users", "custom_id", s(who, "parent"));
        String today = day.format(new Date());
        return ok(o("userdata", member(who), "supper_userdetial", parent == null ? null : member(parent), "totalamount", (int) total,
                "doctoruser", map(byType(kids, true), ShopServer::member), "user", map(byType(kids, false), ShopServer::member),
                "starttime", today.substring(0, 8) + "01", "endtime", today, "righttime", date(now())));
    }
}
