// Stand-in for the consultation server (an outside host, not rebuilt), on loopback: the HTTP calls of
// com.example.consult.common.ApplicationClient (replies {"returnCode":{"key","content"},"data":…})
// and the dispatcher WebSocket that ConsultService speaks. State lives in memory, seeded below:
// tokens with expiry, doctors with an online status (2 = offline), drugs by ERP id (the shop stand-in's sku codes), businesses,
// prescriptions by order id, uploaded files served back under /files/. The doctor's side of a
// consultation (answering, pushing drugs, ending with a prescription) is done by its methods.
package stubserver.consult;

import com.example.consult.view.consult.DispatcherEnum;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartReader;
import okio.Okio;

public class ConsultServer {

    static final String OK = "C00010000", TOKEN_EXPIRED = "C00010005", NO_PRESCRIPTION = "C00030016",
            BAD_REQUEST = "C00010001";

    private static final String SEED = """
            {"chain": {"chainId": 1001, "storeId": 2001, "saleFlag": 1},
             "doctors": [
              {"account": "doc_li", "docName": "李明", "title": "主任医师", "dpmtName": "内科", "hospitalName": "市第一医院", "avatar": "", "status": 2},
              {"account": "doc_wang", "docName": "王芳", "title": "副主任医师", "dpmtName": "儿科", "hospitalName": "市第一医院", "avatar": "", "status": 1},
              {"account": "doc_zhao", "docName": "赵强", "title": "执业药师", "dpmtName": "药学部", "hospitalName": "市中心医院", "avatar": "", "status": 1}],
             "drugs": [
              {"drpId": "FF010", "onsellId": 30001, "cnName": "复方氨酚烷胺片", "unit": "盒"},
              {"drpId": "BLF100", "onsellId": 30002, "cnName": "布洛芬混悬液", "unit": "瓶"},
              {"drpId": "AML05", "onsellId": 30004, "cnName": "苯磺酸氨氯地平片", "unit": "盒"}]}
            """;

    /** Where the stand-in listens: HTTP base (ends with '/') and the dispatcher socket. */
    public record Addresses(String http, String socket) { }

    /** A patient's dispatcher connection and, once matched, the business with the doctor. */
    private static final class Patient {
        final WebSocket socket;
        JsonObject login;
        String doctor;
        Business business;

        Patient(WebSocket socket) {
            this.socket = socket;
        }
    }

    private static final class Business {
        final long id;
        final Patient patient;
        final String doctor;
        final Date start = new Date();
        final JsonArray drugs = new JsonArray();
        final List<String> pictures = new ArrayList<>();

        Business(long id, Patient patient, String doctor) {
            this.id = id;
            this.patient = patient;
            this.doctor = doctor;
        }
    }

    private final long tokenMillis;
    private final Map<String, Long> tokenExpiry = new HashMap<>();
    private final Map<String, String> phoneByToken = new HashMap<>();
    private final Map<String, JsonObject> doctors = new LinkedHashMap<>();
    private final Map<String, JsonObject> drugs = new HashMap<>();
    private final JsonObject chain;
    private final Map<String, Business> businessByDoctor = new HashMap<>();
    private final Map<String, List<Patient>> queueByDoctor = new HashMap<>();
    private final Map<Long, Business> businesses = new HashMap<>();
    private final Map<String, JsonObject> prescriptionByOrder = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private long lastId = 1000;
    private String httpBase;
    private HttpServer http;
    private WebSocketServer socketServer;

    public ConsultServer() {
        this(2 * 60 * 60 * 1000L);
    }

    /** tokenMillis: how long a token from register stays valid. */
    public ConsultServer(long tokenMillis) {
        this.tokenMillis = tokenMillis;
        JsonObject seed = JsonParser.parseString(SEED).getAsJsonObject();
        chain = seed.getAsJsonObject("chain");
        for (JsonElement d : seed.getAsJsonArray("doctors")) {
            doctors.put(d.getAsJsonObject().get("account").getAsString(), d.getAsJsonObject());
        }
        for (JsonElement d : seed.getAsJsonArray("drugs")) {
            drugs.put(d.getAsJsonObject().get("drpId").getAsString(), d.getAsJsonObject());
        }
    }

    /** Listens on 127.0.0.1: HTTP on port, the socket on port + 1 (both free ports when port is 0). */
    public Addresses start(int port) throws IOException, InterruptedException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.start();
        httpBase = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        CountDownLatch started = new CountDownLatch(1);
        socketServer = new WebSocketServer(new InetSocketAddress("127.0.0.1", port == 0 ? 0 : port + 1)) {
            @Override public void onStart() { started.countDown(); }
            @Override public void onOpen(WebSocket conn, ClientHandshake handshake) { conn.setAttachment(new Patient(conn)); }
            @Override public void onMessage(WebSocket conn, String message) { dispatch(conn.getAttachment(), message); }
            @Override public void onClose(WebSocket conn, int code, String reason, boolean remote) { leave(conn.getAttachment()); }
            @Override public void onError(WebSocket conn, Exception ex) { ex.printStackTrace(); }
        };
        socketServer.setReuseAddr(true);
        socketServer.start();
        if (!started.await(10, TimeUnit.SECONDS)) {
            throw new IOException("socket server did not start");
        }
        return new Addresses(httpBase, "ws://127.0.0.1:" + socketServer.getPort() + "/ws_third");
    }

    /** Runs alone on the addresses NetConfig defaults to (HTTP 8322, socket 8323). */
    public static void main(String[] args) throws Exception {
        System.out.println(new ConsultServer().start(8322));
    }

    public void stop() throws InterruptedException {
        socketServer.stop(1000);
        http.stop(0);
    }

    // ---- the doctor's side ----

    /** The doctor recommends drugs (ERP id → count) to the patient of the current business. */
    public synchronized void pushDrugs(String doctor, Map<String, Integer> countByErpId) {
        Business business = businessByDoctor.get(doctor);
        JsonArray infos = new JsonArray();
        for (Map.Entry<String, Integer> e : countByErpId.entrySet()) {
            JsonObject drug = drugs.get(e.getKey()), info = new JsonObject();
            info.addProperty("cnName", drug.get("cnName").getAsString());
            info.addProperty("unit", drug.get("unit").getAsString());
            info.addProperty("count", e.getValue());
            info.addProperty("drugErpNo", e.getKey());
            infos.add(info);
        }
        business.drugs.addAll(infos);
        JsonObject value = new JsonObject();
        value.add("drugInfos", infos);
        send(business.patient, DispatcherEnum.PUSH_DRUG, data("jsonValue", value.toString()));
    }

    /**
     * The doctor ends the current business with a prescription for the patient's order (the
     * pushed drugs; picture: these bytes, else the first picture the patient uploaded) and takes
     * the next patient waiting.
     */
    public synchronized void endBusiness(String doctor, String symptom, String advice, byte[] picture) {
        Business business = businessByDoctor.get(doctor);
        JsonObject cust = business.patient.login.getAsJsonObject("custInfo");
        JsonObject pres = new JsonObject();
        pres.addProperty("presId", String.valueOf(business.id));
        pres.addProperty("pharName", doctors.get(doctor).get("docName").getAsString());
        pres.addProperty("startTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(business.start));
        pres.addProperty("custName", text(cust, "custName"));
        pres.addProperty("custSex", "S00030001".equals(text(cust, "custSex")) ? "男" : "女");
        pres.addProperty("custAge", text(cust, "custAge"));
        pres.addProperty("custPhone", phoneByToken.getOrDefault(text(business.patient.login, "token"), ""));
        pres.addProperty("syptmFlag", symptom);
        pres.addProperty("pharmAdvice", advice);
        String picPath = business.pictures.isEmpty() ? "" : business.pictures.get(0);
        if (picture != null) {
            picPath = store("pres-" + business.id + ".png", picture);
        }
        pres.addProperty("picPath", picPath);
        JsonArray drugList = new JsonArray();
        for (JsonElement d : business.drugs) {
            JsonObject item = new JsonObject();
            item.addProperty("drugErpNo", d.getAsJsonObject().get("drugErpNo").getAsString());
            item.addProperty("drugNum", d.getAsJsonObject().get("count").getAsString());
            drugList.add(item);
        }
        pres.add("drugList", drugList);
        prescriptionByOrder.put(text(business.patient.login, "orderId"), pres);
        send(business.patient, DispatcherEnum.END_BUSINESS, data("businessId", business.id));
        finish(business);
    }

    // ---- the dispatcher socket ----

    private synchronized void dispatch(Patient patient, String message) {
        JsonObject json = JsonParser.parseString(message).getAsJsonObject();
        int cmd = json.get("cmd").getAsInt();
        JsonObject data = json.has("data") && json.get("data").isJsonObject() ? json.getAsJsonObject("data") : new JsonObject();
        if (cmd == DispatcherEnum.MOBILE_LOGIN.getValue()) {
            patient.login = data.getAsJsonObject("jsonValue");
            boolean allowed = validToken(text(patient.login, "token"));
            send(patient, DispatcherEnum.MOBILE_LOGIN, data("intVal", allowed ? 0 : 1));
            if (allowed) {
                watch(patient, data.get("stratey").getAsInt() == 3 ? text(data, "providerId") : null);
            }
        } else if (cmd == DispatcherEnum.HEART_BEAT.getValue()) {
            send(patient, DispatcherEnum.HEART_BEAT, new JsonObject());
        } else if (cmd == DispatcherEnum.FILE.getValue()) {
            Business business = businesses.get(data.get("businessId").getAsLong());
            if (business != null && business.patient == patient) {
                business.pictures.add(text(data, "stringValue"));
                send(patient, DispatcherEnum.FILE, data("businessId", business.id));
            }
        } else if (cmd == DispatcherEnum.END_BUSINESS.getValue()) {
            if (patient.business != null) {
                finish(patient.business);
            }
        } else if (cmd == DispatcherEnum.LOGOUT.getValue()) {
            leave(patient);
            patient.socket.close(1000, "logout");
        }
    }

    /** Matches the patient with the doctor asked for, or with the online doctor with the shortest queue. */
    private void watch(Patient patient, String account) {
        if (account == null) {
            for (JsonObject d : doctors.values()) {
                String a = d.get("account").getAsString();
                if (d.get("status").getAsInt() != 2 && (account == null || waiting(a) < waiting(account))) {
                    account = a;
                }
            }
        }
        JsonObject doctor = account == null ? null : doctors.get(account);
        if (doctor == null || doctor.get("status").getAsInt() == 2) {
            send(patient, DispatcherEnum.WATCH_FAILURE, new JsonObject());
            return;
        }
        patient.doctor = account;
        if (businessByDoctor.containsKey(account)) {
            List<Patient> queue = queueByDoctor.computeIfAbsent(account, k -> new ArrayList<>());
            queue.add(patient);
            send(patient, DispatcherEnum.WATCH_WAIT, data("intVal", queue.size()));
        } else {
            begin(patient, account);
        }
    }

    private int waiting(String account) {
        return (businessByDoctor.containsKey(account) ? 1 : 0) + queueByDoctor.getOrDefault(account, List.of()).size();
    }

    private void begin(Patient patient, String account) {
        Business business = new Business(++lastId, patient, account);
        businesses.put(business.id, business);
        businessByDoctor.put(account, business);
        patient.business = business;
        send(patient, DispatcherEnum.WATCH_SUCCESS, data("provider", account));
        JsonObject value = new JsonObject();
        value.addProperty("channelId", "consult-" + business.id);
        value.addProperty("busiId", String.valueOf(business.id));
        JsonObject start = data("jsonValue", value.toString());
        start.addProperty("businessId", business.id);
        send(patient, DispatcherEnum.AV_START, start);
    }

    /** Ends a business; the doctor takes the next patient, and those still waiting learn their place. */
    private void finish(Business business) {
        business.patient.business = null;
        if (businessByDoctor.get(business.doctor) != business) {
            return;
        }
        businessByDoctor.remove(business.doctor);
        List<Patient> queue = queueByDoctor.getOrDefault(business.doctor, new ArrayList<>());
        if (!queue.isEmpty()) {
            begin(queue.remove(0), business.doctor);
            for (int i = 0; i < queue.size(); i++) {
                send(queue.get(i), DispatcherEnum.WATCH_WAIT, data("intVal", i + 1));
            }
        }
    }

    private synchronized void leave(Patient patient) {
        if (patient.doctor != null) {
            queueByDoctor.getOrDefault(patient.doctor, new ArrayList<>()).remove(patient);
        }
        if (patient.business != null) {
            finish(patient.business);
        }
    }

    private void send(Patient patient, DispatcherEnum cmd, JsonObject data) {
        JsonObject json = new JsonObject();
        json.addProperty("cmd", cmd.getValue());
        json.add("data", data);
        if (patient.socket.isOpen()) {
            patient.socket.send(json.toString());
        }
    }

    // ---- HTTP ----

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body;
        int status = 200;
        String type = "application/json; charset=utf-8";
        if (path.startsWith("/files/")) {
            synchronized (this) {
                body = files.get(path.substring("/files/".length()));
            }
            type = "application/octet-stream";
            if (body == null) {
                status = 404;
                body = new byte[0];
            }
        } else {
            Map<String, List<String>> form = new HashMap<>();
            Map<String, byte[]> uploads = new LinkedHashMap<>();
            read(exchange, form, uploads);
            body = answer(path, form, uploads).toString().getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Reads an urlencoded form, or a multipart one (its file parts into uploads). */
    private static void read(HttpExchange exchange, Map<String, List<String>> form, Map<String, byte[]> uploads) throws IOException {
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        MediaType mediaType = contentType == null ? null : MediaType.parse(contentType);
        if (mediaType != null && "multipart".equals(mediaType.type())) {
            try (MultipartReader reader = new MultipartReader(Okio.buffer(Okio.source(exchange.getRequestBody())),
                    mediaType.parameter("boundary"))) {
                for (MultipartReader.Part part; (part = reader.nextPart()) != null; ) {
                    String disposition = part.headers().get("Content-Disposition");
                    String name = parameter(disposition, "name"), file = parameter(disposition, "filename");
                    if (file != null) {
                        uploads.put(file, part.body().readByteArray());
                    } else {
                        form.computeIfAbsent(name, k -> new ArrayList<>()).add(part.body().readUtf8());
                    }
                }
            }
            return;
        }
        String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : text.split("&")) {
            if (!pair.isEmpty()) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
                form.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
            }
        }
    }

    private static String parameter(String disposition, String name) {
        for (String piece : disposition.split(";")) {
            piece = piece.trim();
            if (piece.startsWith(name + "=")) {
                return piece.substring(name.length() + 1).replace("\"", "");
            }
        }
        return null;
    }

    private synchronized JsonObject answer(String path, Map<String, List<String>> form, Map<String, byte[]> uploads) {
        String token = first(form, "token");
        if (path.equals("/user/register")) {
            if (first(form, "appId").isEmpty() || first(form, "secret").isEmpty()) {
                return reply(BAD_REQUEST, "appId和secret不能为空", null);
            }
            token = UUID.randomUUID().toString().replace("-", "");
            tokenExpiry.put(token, System.currentTimeMillis() + tokenMillis);
            JsonObject data = data("token", token);
            data.addProperty("expire", tokenMillis / 1000);
            return reply(OK, "成功", data);
        }
        if (!validToken(token)) {
            return reply(TOKEN_EXPIRED, "token过期", null);
        }
        switch (path) {
            case "/user/login": {
                String phone = first(form, "phone");
                if (phone.isEmpty()) {
                    return reply(BAD_REQUEST, "手机号不能为空", null);
                }
                phoneByToken.put(token, phone);
                return reply(OK, "成功", data("userId", phone));
            }
            case "/drug/queryByResId": {
                JsonArray found = new JsonArray();
                for (String id : first(form, "resIds").split(",")) {
                    JsonObject drug = drugs.get(id.trim());
                    if (drug != null) {
                        JsonObject item = data("drpId", drug.get("drpId").getAsString());
                        item.addProperty("onsellId", drug.get("onsellId").getAsLong());
                        found.add(item);
                    }
                }
                JsonObject data = new JsonObject();
                data.add("drugs", found);
                return reply(OK, "成功", data);
            }
            case "/chain/info":
                return reply(OK, "成功", chain);
            case "/consult/agora": {
                String phone = phoneByToken.get(token);
                if (phone == null) {
                    return reply(BAD_REQUEST, "用户未登录", null);
                }
                JsonObject data = data("appId", "consult-stand-in");
                data.addProperty("uid", phone);
                return reply(OK, "成功", data);
            }
            case "/doctor/list": {
                List<JsonObject> all = new ArrayList<>(doctors.values());
                int page = Math.max(1, Integer.parseInt(first(form, "page").isEmpty() ? "1" : first(form, "page")));
                JsonArray list = new JsonArray();
                for (int i = (page - 1) * 20; i < Math.min(all.size(), page * 20); i++) {
                    list.add(all.get(i));
                }
                JsonObject data = new JsonObject();
                data.add("list", list);
                return reply(OK, "成功", data);
            }
            case "/doctor/detail": {
                JsonObject doctor = doctors.get(first(form, "account"));
                return doctor == null ? reply(BAD_REQUEST, "医生不存在", null) : reply(OK, "成功", doctor);
            }
            case "/file/upload": {
                // the client sends "null" while it has no business
                Business business = businesses.get(Long.parseLong("0" + first(form, "businessId").replaceAll("\\D", "")));
                if (business == null) {
                    return reply(BAD_REQUEST, "业务不存在", null);
                }
                JsonArray paths = new JsonArray();
                for (Map.Entry<String, byte[]> e : uploads.entrySet()) {
                    paths.add(store(business.id + "-" + (files.size() + 1) + "-" + e.getKey(), e.getValue()));
                }
                for (String p : form.getOrDefault("path", List.of())) {
                    paths.add(p);
                }
                JsonObject data = new JsonObject();
                data.add("picPathList", paths);
                return reply(OK, "成功", data);
            }
            case "/pres/info": {
                JsonObject pres = prescriptionByOrder.get(first(form, "orderId"));
                return pres == null ? reply(NO_PRESCRIPTION, "该订单没有处方", null) : reply(OK, "成功", pres);
            }
            case "/pres/picPath":
                for (JsonObject pres : prescriptionByOrder.values()) {
                    if (pres.get("presId").getAsString().equals(first(form, "presId"))) {
                        JsonObject reply = reply(OK, "成功", null);
                        reply.addProperty("data", pres.get("picPath").getAsString());
                        return reply;
                    }
                }
                return reply(NO_PRESCRIPTION, "处方不存在", null);
            default:
                return reply(BAD_REQUEST, "未知请求 " + path, null);
        }
    }

    private String store(String name, byte[] content) {
        files.put(name, content);
        return httpBase + "files/" + name;
    }

    private boolean validToken(String token) {
        Long expiry = tokenExpiry.get(token);
        return expiry != null && expiry > System.currentTimeMillis();
    }

    private static String first(Map<String, List<String>> form, String key) {
        List<String> values = form.get(key);
        return values == null || values.isEmpty() ? "" : values.get(0);
    }

    private static String text(JsonObject json, String key) {
        return json != null && json.has(key) && !json.get(key).isJsonNull() ? json.get(key).getAsString() : "";
    }

    private static JsonObject data(String key, Object value) {
        JsonObject json = new JsonObject();
        if (value instanceof Number) {
            json.addProperty(key, (Number) value);
        } else {
            json.addProperty(key, String.valueOf(value));
        }
        return json;
    }

    private static JsonObject reply(String key, String content, JsonObject data) {
        JsonObject code = data("key", key);
        code.addProperty("content", content);
        JsonObject reply = new JsonObject();
        reply.add("returnCode", code);
        if (data != null) {
            reply.add("data", data);
        }
        return reply;
    }
}
