/*
 * Stand-in for the eWorld HTTP API server (hosts in config/AppConfig.java), which can't be had here.
 * A small working replacement on the JDK's com.sun.net.httpserver, listening on 127.0.0.1. The app reaches it through
 * the JVM's http.proxyHost/http.proxyPort (see useAsProxy), so no fixed address is ever called.
 * It answers in the envelope RdpNetworkClient.parseJson reads: {"code":1,"msg":"…","rs":…,"totalSize":N};
 * an endpoint that answers bytes (the receipt QR code) is answered as a PNG image.
 * State lives in memory; catalogue data comes from seed.json beside this file.
 * Standalone: java -cp <classes + gson> apistub.ApiServer [port]  (prints its port).
 */
package apistub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class ApiServer {

    /** A refused request: answered with its own code and message. */
    public static class Refusal extends RuntimeException {
        final int mCode;

        public Refusal(int code, String msg) {
            super(msg);
            mCode = code;
        }
    }

    /** One request's fields (GET query, POST form or multipart) and uploaded files. */
    public static class Req {
        public final String mPath;
        public final Map<String, String> mFields = new LinkedHashMap<>();
        public final Map<String, byte[]> mFiles = new LinkedHashMap<>();
        /** set by an endpoint that pages: the whole count before paging */
        Integer mTotalSize;

        Req(String path) {
            mPath = path;
        }

        public String get(String key) {
            String v = mFields.get(key);
            return v == null ? "" : v;
        }

        public String need(String key, String msg) {
            String v = get(key).trim();
            if (v.isEmpty()) throw new Refusal(0, msg);
            return v;
        }

        public int getInt(String key, int def) {
            try {
                return Integer.parseInt(get(key).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        /** Pages an array by "page" (from 1) and "page_size" (default 10), keeping the whole count for totalSize. */
        public JsonArray page(JsonArray all) {
            mTotalSize = all.size();
            int size = getInt("page_size", 10);
            int from = (getInt("page", 1) - 1) * size;
            JsonArray out = new JsonArray();
            for (int i = Math.max(from, 0); i < all.size() && i < from + size; i++) out.add(all.get(i));
            return out;
        }
    }

    /** An endpoint: computes rs from the request and the state. */
    public interface Endpoint {
        Object answer(Req req);
    }

    final Gson mGson = new Gson();
    Members mMembers;
    final JsonObject mSeed;
    final Map<String, Endpoint> mEndpoints = new HashMap<>();
    Accounts mAccounts;
    Orders mOrders;
    Payments mPayments;
    /** the app's latest published version */
    JsonObject mVersion;
    private HttpServer mServer;
    /** answered requests by path */
    private final Map<String, Integer> mAnswered = new HashMap<>();

    public ApiServer() throws IOException {
        Path seed = Paths.get("stubs/server/apistub/seed.json");
        try (Reader r = Files.newBufferedReader(seed, StandardCharsets.UTF_8)) {
            mSeed = JsonParser.parseReader(r).getAsJsonObject();
        }
        mVersion = mSeed.getAsJsonObject("version");
        new Accounts(this).register();
        new Orders(this).register();
        new Members(this).register();
        new Payments(this).register();
        new Courses(this).register();
        new Circles(this).register();
        new Businesses(this).register();
    }

    /** Starts on 127.0.0.1 at the given port (0: any free one). */
    public ApiServer start(int port) throws IOException {
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        mServer.createContext("/", this::handle);
        mServer.start();
        return this;
    }

    public int port() {
        return mServer.getAddress().getPort();
    }

    /** Points this JVM's HTTP requests (OkHttp, HttpURLConnection) at this server, whatever their host. */
    public ApiServer useAsProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port()));
        System.setProperty("http.nonProxyHosts", "");
        return this;
    }

    /** The SMS code last sent to this mobile (what the user would read on the phone). */
    public String smsCode(String mobile) {
        return mAccounts.mSmsCodes.get(mobile);
    }

    /** The feedback messages this user has sent (what center/message kept). */
    public java.util.List<String> feedback(String mobile) {
        return mMembers.feedback(mobile);
    }

    /**
     * Marks an order paid, as the payment provider's notice would (only tests call it: no billing here pays).
     * A paid level order raises its owner: type 3 VIP member, type 5 SVIP member, type 2 VIP merchant.
     */
    public synchronized void payOrder(String orderNo) {
        for (int i = 0; i < mOrders.mOrders.size(); i++) {
            JsonObject o = mOrders.mOrders.get(i).getAsJsonObject();
            if (!o.get("order_no").getAsString().equals(orderNo)) continue;
            o.addProperty("status", Orders.PAYED);
            o.addProperty("pay_time", String.valueOf(System.currentTimeMillis() / 1000));
            JsonObject user = mAccounts.mUsers.get(o.get("owner").getAsString());
            String type = o.get("type").getAsString();
            if (type.equals("3") || type.equals("5")) user.addProperty("member_level", type.equals("3") ? 2 : 3);
            if (type.equals("2")) {
                user.getAsJsonObject("user_level").addProperty("level_id", 2);
                user.getAsJsonObject("user_level").add("level_name", seed("payments").getAsJsonObject("vip").get("name"));
            }
        }
    }

    /** How many requests to this path have been answered (a test waits for a reply that shows nothing). */
    public synchronized int answered(String path) {
        return mAnswered.getOrDefault(path, 0);
    }

    /** Sets the payment part's date to this day of the current month (an agent settlement window, a T+1 settling). */
    public void setToday(int dayOfMonth) {
        mPayments.setToday(dayOfMonth);
    }

    /** Publishes a new version of the app (what center/version answers from now on). */
    public void publishVersion(double version, String content) {
        mVersion = mVersion.deepCopy();
        mVersion.addProperty("version", version);
        mVersion.addProperty("content", content);
        mVersion.addProperty("upgrade", "1");
    }

    public void stop() {
        mServer.stop(0);
    }

    void on(String path, Endpoint endpoint) {
        mEndpoints.put(path, endpoint);
    }

    JsonArray seedArray(String key) {
        return mSeed.getAsJsonArray(key).deepCopy();
    }

    /** One part's seed data (the object under that key in seed.json). */
    JsonObject seed(String part) {
        return mSeed.getAsJsonObject(part).deepCopy();
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        int api = path.indexOf("/api/");
        path = api >= 0 ? path.substring(api + 5) : path.replaceFirst("^/", "");
        Req req = new Req(path);
        JsonObject env = new JsonObject();
        byte[] image = null;
        try {
            readFields(ex, req);
            Endpoint endpoint = mEndpoints.get(path);
            if (endpoint == null) throw new Refusal(404, "接口不存在: " + path);
            Object rs;
            synchronized (this) {
                rs = endpoint.answer(req);
            }
            env.addProperty("code", 1);
            env.addProperty("msg", "成功");
            if (rs instanceof byte[]) image = (byte[]) rs;
            else env.add("rs", rs instanceof JsonElement ? (JsonElement) rs : mGson.toJsonTree(rs));
            if (req.mTotalSize != null) env.addProperty("totalSize", req.mTotalSize);
        } catch (Refusal r) {
            env.addProperty("code", r.mCode);
            env.addProperty("msg", r.getMessage());
        }
        byte[] body = image != null ? image : env.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", image != null ? "image/png" : "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
        synchronized (this) {
            mAnswered.merge(path, 1, Integer::sum);
        }
    }

    private static void readFields(HttpExchange ex, Req req) throws IOException {
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) parseForm(query, req.mFields);
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type == null || body.length == 0) return;
        if (type.startsWith("multipart/form-data")) {
            parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), req);
        } else {
            parseForm(new String(body, StandardCharsets.UTF_8), req.mFields);
        }
    }

    private static void parseForm(String s, Map<String, String> out) {
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            out.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static void parseMultipart(byte[] body, String boundary, Req req) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + boundary)) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) continue;
            String headers = part.substring(0, head);
            String content = part.substring(head + 4, Math.max(head + 4, part.length() - 2));
            String name = attr(headers, "name");
            if (name == null) continue;
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (attr(headers, "filename") != null) {
                req.mFiles.put(name, bytes);
            } else {
                req.mFields.put(name, new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    private static String attr(String headers, String key) {
        int i = headers.indexOf(" " + key + "=\"");
        if (i < 0) i = headers.indexOf(";" + key + "=\"");
        if (i < 0) return null;
        int from = i + key.length() + 3;
        return headers.substring(from, headers.indexOf('"', from));
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    public static void main(String[] args) throws IOException {
        ApiServer server = new ApiServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("eWorld API stand-in on 127.0.0.1:" + server.port());
    }
}
