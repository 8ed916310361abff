package gateway;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the app's backend ("gateway"): a small HTTP server on 127.0.0.1 that does the real
 * work of the API names the app's jobs call, on in-memory state that starts from seed files. It is
 * not the product's server; signatures (sign, smsSign) are ignored.
 *
 * Start: {@code Gateway.start()} (idempotent; the run command's host and the tests call it), or
 * {@code java gateway.Gateway} alone. The port comes from the system property {@code tuchao.gateway}
 * (host:port, default 127.0.0.1:18765), the same property that AppConfig reads to point its hosts
 * here. {@code Gateway.reset()} reloads every module from its seed and drops sessions (tests may
 * call it in @Before). Calls are served one at a time, so modules need no locking.
 *
 * Requests as the app sends them: POST /gateway?api=NAME&amp;COMMON PARAMS&amp;sign=..., body = the
 * URL-encoded JSON object of the request params (values are strings), or multipart/form-data from
 * HttpUtils.uploadFile (fields = params, part "file"). Common params: ctid (city id), cmmid
 * (community id), udid, longi, lati, role, ts, appKey, v (version), userId and token (logged in).
 * The answer is {"code":200,"msg":"","data":...}; a failure {"code":N,"msg":"..."}; an unknown API
 * answers code 404. The six calls that send a URL of AppConfig as the API name
 * ("https://HOST/gatewayreqauth2.php") are found under its last segment ("gatewayreqauth2.php").
 * Any other path (GET of the web pages under activityHost/mobileHost, which point here too) goes
 * to the page handler registered for the longest matching path prefix.
 *
 * Modules, one per area owner: {@code gateway.apis.<Owner>Apis} (names in MODULES), a public class
 * with a public no-arg constructor implementing {@link Module}; Gateway loads each listed name by
 * reflection (absent ones are skipped) and calls {@code register(gw)}, where the module adds
 * {@code gw.api("adj.x.name", call -> data)} and {@code gw.page("/path/prefix", call -> html)};
 * {@code gw.api("adj.x.name@1.0.1", ...)} serves only the calls of that version (common param v).
 * A module reads its own seed with {@code Gateway.seed("<owner>")} = the JSON object in
 * stubs/gateway/data/seed/<owner>.json (class path {@code seed/<owner>.json}; {} when absent).
 * A handler returns the value of "data": a JsonElement, a String, a number, a boolean, any object
 * (Gson turns it into JSON) or null (no data). To answer an error: {@code throw Gateway.fail(code,
 * msg)} (or with data). Shared state: {@code call.user()} is the logged-in user (the JsonObject that
 * CoreApis keeps, found from the token) or null, {@code call.requireUser()} answers LOGIN_EXPIRED
 * without one; {@code Gateway.login(user)} opens a session and returns its token;
 * {@code Gateway.nextId()} gives ids (from 100001; seed ids stay below); {@code call.str/num/dbl/json}
 * read params; {@code call.page(array)} cuts a list by offset/limit or page/pageSize;
 * {@code Gateway.obj(k, v, ...)}, {@code Gateway.GSON}; {@code Gateway.module(CoreApis.class)} gives
 * another module (CoreApis holds users, houses, cities and communities); {@code Gateway.shared(name)}
 * is state that several modules use without knowing each other: shared("carts") holds the market
 * cart per owner, key "user:ID" when logged in, else "udid:UDID" (com.selnora.delCartByHId in
 * CoreApis empties the device's one; MarketApis keeps and merges them).
 */
public final class Gateway {

    public static final String[] MODULES = {"CoreApis", "LaunchApis", "AuthApis", "HomeApis", "MarketApis",
            "LifeApis", "DoorpayApis", "MineApis", "ImH5Apis"};
    /** Answered by requireUser() when no session matches the token (ResultCodes.Login: the app logs out). */
    public static final int LOGIN_EXPIRED = 401;
    public static final Gson GSON = new Gson();
    /** A copy of this class in another Robolectric sandbox keeps its server here, so that it can be replaced. */
    private static final String SERVER_KEY = "tuchao.gateway.server";

    /** A module of API names; see the header. */
    public interface Module {
        void register(Gateway gw);
    }

    /** Answers one call with the value of "data", or throws a Fail. */
    public interface Handler {
        Object handle(Call call) throws Exception;
    }

    /** An error answer: code and msg (and data, for the codes that screens read it from). */
    public static class Fail extends RuntimeException {
        final int code;
        final Object data;

        Fail(int code, String msg, Object data) {
            super(msg);
            this.code = code;
            this.data = data;
        }
    }

    private static HttpServer server;
    private static Gateway instance;
    private static AtomicLong ids;
    private static final Map<String, JsonObject> sessions = new HashMap<>();
    private static final Map<String, JsonObject> shared = new HashMap<>();

    private final Map<String, Handler> apis = new HashMap<>();
    private final Map<String, Handler> pages = new HashMap<>();
    private final Map<Class<?>, Module> modules = new LinkedHashMap<>();

    public static synchronized void start() {
        if (server != null && System.getProperties().get(SERVER_KEY) == server) {
            return;
        }
        Object other = System.getProperties().get(SERVER_KEY);
        if (other instanceof HttpServer) {
            ((HttpServer) other).stop(0);
        }
        reset();
        String setting = System.getProperty("tuchao.gateway", "127.0.0.1:18765");
        int port = Integer.parseInt(setting.substring(setting.lastIndexOf(':') + 1));
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        } catch (IOException e) {
            throw new IllegalStateException("gateway: cannot bind 127.0.0.1:" + port, e);
        }
        server.createContext("/", Gateway::serve);
        server.start();
        System.getProperties().put(SERVER_KEY, server);
        log("listening on 127.0.0.1:" + port);
    }

    /** Reloads every module from its seed file and drops sessions. */
    public static synchronized void reset() {
        ids = new AtomicLong(100000);
        sessions.clear();
        shared.clear();
        Gateway gw = new Gateway();
        for (String name : MODULES) {
            Class<?> type;
            try {
                type = Class.forName("gateway.apis." + name);
            } catch (ClassNotFoundException e) {
                continue;
            }
            try {
                Module module = (Module) type.getConstructor().newInstance();
                gw.modules.put(type, module);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("gateway: cannot load " + name, e);
            }
        }
        instance = gw;
        for (Module module : gw.modules.values()) {
            module.register(gw);
        }
    }

    public static void main(String[] args) {
        start();
    }

    public void api(String name, Handler handler) {
        apis.put(name, handler);
    }

    /** The handler registered so far under the name, or null; a later module may wrap it. */
    public Handler handler(String name) {
        return apis.get(name);
    }

    public void page(String pathPrefix, Handler handler) {
        pages.put(pathPrefix, handler);
    }

    @SuppressWarnings("unchecked")
    public static <T> T module(Class<T> type) {
        return (T) instance.modules.get(type);
    }

    public static Fail fail(int code, String msg) {
        return new Fail(code, msg, null);
    }

    public static Fail fail(int code, String msg, Object data) {
        return new Fail(code, msg, data);
    }

    public static long nextId() {
        return ids.incrementAndGet();
    }

    public static String login(JsonObject user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, user);
        return token;
    }

    public static JsonObject sessionUser(String token) {
        return token == null ? null : sessions.get(token);
    }

    /** State that several modules use, by name (created empty, dropped by reset). */
    public static JsonObject shared(String name) {
        return shared.computeIfAbsent(name, k -> new JsonObject());
    }

    /** The JSON object of stubs/gateway/data/seed/OWNER.json, read afresh; {} when there is none. */
    public static JsonObject seed(String owner) {
        InputStream in = Gateway.class.getClassLoader().getResourceAsStream("seed/" + owner + ".json");
        if (in == null) {
            return new JsonObject();
        }
        return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** A JSON object of the given key, value pairs. */
    public static JsonObject obj(Object... keysAndValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            Object v = keysAndValues[i + 1];
            o.add((String) keysAndValues[i], v instanceof JsonElement ? (JsonElement) v : GSON.toJsonTree(v));
        }
        return o;
    }

    public static void log(String line) {
        System.out.println("[gateway] " + line);
    }

    /** One request: the path, the common params of the URL, the request params, an uploaded file. */
    public static class Call {
        public final String path;
        public final Map<String, String> query;
        public final JsonObject params;
        public final Map<String, String> headers = new HashMap<>();
        public byte[] file;
        public String fileName;

        Call(String path, Map<String, String> query, JsonObject params) {
            this.path = path;
            this.query = query;
            this.params = params;
        }

        /** A request param as a string, or null. */
        public String str(String key) {
            JsonElement e = params.get(key);
            return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }

        public String str(String key, String def) {
            String s = str(key);
            return s == null || s.isEmpty() ? def : s;
        }

        public long num(String key, long def) {
            try {
                return (long) Double.parseDouble(str(key));
            } catch (RuntimeException e) {
                return def;
            }
        }

        public double dbl(String key, double def) {
            try {
                return Double.parseDouble(str(key));
            } catch (RuntimeException e) {
                return def;
            }
        }

        /** A request param that holds JSON text, parsed; JsonNull when absent or not JSON. */
        public JsonElement json(String key) {
            try {
                JsonElement e = params.get(key);
                return e == null ? JsonNull.INSTANCE : e.isJsonPrimitive() ? JsonParser.parseString(e.getAsString()) : e;
            } catch (RuntimeException e) {
                return JsonNull.INSTANCE;
            }
        }

        /** A common param of the URL (ctid, cmmid, udid, longi, lati, userId, token ...), or null. */
        public String common(String key) {
            return query.get(key);
        }

        public long commonNum(String key, long def) {
            try {
                return (long) Double.parseDouble(query.get(key));
            } catch (RuntimeException e) {
                return def;
            }
        }

        public String token() {
            String t = query.get("token");
            return t == null || t.isEmpty() ? headers.get("token") : t;
        }

        public JsonObject user() {
            return sessionUser(token());
        }

        public JsonObject requireUser() {
            JsonObject u = user();
            if (u == null) {
                throw fail(LOGIN_EXPIRED, "请先登录");
            }
            return u;
        }

        /** The items of one page: offset/limit when sent, else page/pageSize (page from 0, as BaseListView counts). */
        public JsonArray page(JsonArray all) {
            int from = 0;
            int size = all.size();
            if (params.has("limit")) {
                from = (int) num("offset", 0);
                size = (int) num("limit", size);
            } else if (params.has("pageSize")) {
                size = (int) num("pageSize", size);
                from = (int) num("page", 0) * size;
            }
            if (size <= 0) {
                size = all.size();
            }
            JsonArray out = new JsonArray();
            for (int i = Math.max(0, from); i < all.size() && i < from + size; i++) {
                out.add(all.get(i));
            }
            return out;
        }
    }

    private static void serve(HttpExchange ex) throws IOException {
        String response;
        String type = "application/json; charset=utf-8";
        int status = 200;
        try {
            Map<String, String> query = parseQuery(ex.getRequestURI().getRawQuery());
            byte[] body = readAll(ex.getRequestBody());
            String path = ex.getRequestURI().getPath();
            if (path.equals("/gateway")) {
                response = answerApi(ex, query, body);
            } else {
                type = "text/html; charset=utf-8";
                Call call = new Call(path, query, new JsonObject());
                Handler page = null;
                String best = "";
                for (Map.Entry<String, Handler> e : instance.pages.entrySet()) {
                    if (path.startsWith(e.getKey()) && e.getKey().length() >= best.length()) {
                        best = e.getKey();
                        page = e.getValue();
                    }
                }
                Object html = page == null ? null : page.handle(call);
                if (html == null) {
                    status = 404;
                    response = "<html><body>404 " + path + "</body></html>";
                } else if (html instanceof byte[]) {
                    send(ex, 200, "application/octet-stream", (byte[]) html);
                    return;
                } else {
                    response = html.toString();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            response = "";
        }
        send(ex, status, type, response.getBytes(StandardCharsets.UTF_8));
    }

    private static String answerApi(HttpExchange ex, Map<String, String> query, byte[] body) {
        String api = query.get("api");
        String contentType = ex.getRequestHeaders().getFirst("Content-Type");
        Call call;
        if (contentType != null && contentType.startsWith("multipart/form-data")) {
            call = new Call("/gateway", query, new JsonObject());
            parseMultipart(call, body, contentType.substring(contentType.indexOf("boundary=") + 9));
        } else {
            String text = new String(body, StandardCharsets.UTF_8);
            try {
                text = URLDecoder.decode(text, "UTF-8");
            } catch (Exception e) {
                // sent as is
            }
            JsonObject params = text.trim().isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
            call = new Call("/gateway", query, params);
        }
        String token = ex.getRequestHeaders().getFirst("token");
        if (token != null) {
            call.headers.put("token", token);
        }
        JsonObject answer = new JsonObject();
        // AppConfig.reqAuth*Url calls send a URL as the name: they are registered by its last segment
        // (e.g. "gatewayreqauth2.php").
        Handler handler = instance.apis.get(api == null ? null : api.substring(api.lastIndexOf('/') + 1));
        // A name registered with "@version" (e.g. "adj.O.orders@1.0.1") serves only calls of that version.
        handler = instance.apis.getOrDefault(api + "@" + query.get("v"), handler);
        try {
            if (handler == null) {
                log("unknown api " + api);
                throw fail(404, "接口不存在: " + api);
            }
            Object data = handler.handle(call);
            answer.addProperty("code", 200);
            answer.addProperty("msg", "");
            if (data != null) {
                answer.add("data", data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
            }
        } catch (Fail f) {
            answer.addProperty("code", f.code);
            answer.addProperty("msg", f.getMessage());
            if (f.data != null) {
                answer.add("data", GSON.toJsonTree(f.data));
            }
        } catch (Exception e) {
            e.printStackTrace();
            answer.addProperty("code", 500);
            answer.addProperty("msg", String.valueOf(e));
        }
        log(api + " " + call.params + " -> " + answer.get("code"));
        // Image paths of the seeds ("market/apple.jpg") go out as URLs of this server (CoreApis serves them).
        return answer.toString().replaceAll("\"(\\w[\\w/.-]*\\.(jpg|png))\"",
                "\"http://" + System.getProperty("tuchao.gateway", "127.0.0.1:18765") + "/files/$1\"");
    }

    private static void parseMultipart(Call call, byte[] body, String boundary) {
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + boundary)) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) {
                continue;
            }
            String headers = part.substring(0, head);
            String content = part.substring(head + 4, Math.max(head + 4, part.length() - 2));
            String name = attribute(headers, "name");
            String fileName = attribute(headers, "filename");
            if (fileName != null) {
                call.file = content.getBytes(StandardCharsets.ISO_8859_1);
                call.fileName = fileName;
            } else if (name != null) {
                call.params.addProperty(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    private static String attribute(String headers, String key) {
        int i = headers.indexOf(" " + key + "=\"");
        if (i < 0) {
            return null;
        }
        int start = i + key.length() + 3;
        return headers.substring(start, headers.indexOf('"', start));
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> out = new LinkedHashMap<>();
        if (raw == null) {
            return out;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                value = URLDecoder.decode(value, "UTF-8");
            } catch (Exception e) {
                // the app does not encode its values; keep the raw text
            }
            out.put(key, value);
        }
        return out;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
