/*
 * Runs an HTTP server on a loopback port chosen by the OS and points the JVM's plain-HTTP proxy
 * properties at it, so http requests to any host end up here. Each exchange is parsed into a Req
 * and appended to the shared requests list. It is then answered with status 200 and the text from
 * the handler registered for that exact path, or with an empty body. Tests register handlers with
 * on, run app code, poll with await while the Robolectric main looper is drained, and call stop to
 * close the server and clear the properties.
 */
package com.bralavex.AndroidRDP;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

/**
 * A small HTTP server on 127.0.0.1 for the tests, used as the JVM's HTTP proxy so any host (http://api.test/...)
 * reaches it. Records every request; answers per path.
 */
public class TestHttpServer {

    /** A received request */
    public static class Req {
        public String method;
        public String path;
        public String query;
        public String body;
        public String contentType;

        /** query (GET) or form body (POST) parameters */
        public Map<String, String> params() {
            // A LinkedHashMap keeps parameters in arrival order; a repeated key keeps its first
            // position but takes the last value.
            Map<String, String> map = new LinkedHashMap<>();
            // GET reads the raw query; every other method reads the body as a url-encoded form.
            String s = "GET".equals(method) ? query : body;
            if (s == null || s.isEmpty())
                return map;
            for (String pair : s.split("&")) {
                // Each pair is split at its first '=', so "a=b=c" decodes to a -> "b=c"; a pair is
                // expected to contain '='.
                int i = pair.indexOf('=');
                map.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
            }
            return map;
        }
    }

    /**
     * Synchronized because the server's handler thread appends while the test thread reads.
     */
    public final List<Req> requests = Collections.synchronizedList(new ArrayList<>());
    /**
     * Lookup is by exact path, with no prefix matching; the concurrent map lets on be called while
     * requests are being served.
     */
    private final Map<String, Function<Req, String>> mHandlers = new ConcurrentHashMap<>();
    private final HttpServer mServer;

    public TestHttpServer() throws IOException {
        // Port 0 lets the OS pick a free port, and backlog 0 takes the system default.
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Context "/" matches every path, so each request is recorded even when it has no handler.
        mServer.createContext("/", exchange -> {
            Req req = new Req();
            req.method = exchange.getRequestMethod();
            req.path = exchange.getRequestURI().getPath();
            req.query = exchange.getRequestURI().getRawQuery();
            req.contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            req.body = readAll(exchange.getRequestBody());
            requests.add(req);
            Function<Req, String> handler = mHandlers.get(req.path);
            byte[] bytes = (handler == null ? "" : handler.apply(req)).getBytes(StandardCharsets.UTF_8);
            // -1 tells HttpServer there is no response body; an empty handler result therefore
            // sends headers only.
            exchange.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(bytes);
            }
        });
        mServer.start();
        // Only the http.* keys are set, so https requests are not routed here; the empty
        // nonProxyHosts removes the default exclusions so local hosts go through the proxy too.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(mServer.getAddress().getPort()));
        System.setProperty("http.nonProxyHosts", "");
    }

    /** answer requests to path */
    public void on(String path, Function<Req, String> handler) {
        mHandlers.put(path, handler);
    }

    public void stop() {
        // Delay 0 closes at once without waiting for open exchanges.
        mServer.stop(0);
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        System.clearProperty("http.nonProxyHosts");
    }

    /** the server's envelope */
    public static String envelope(int code, String msg, String rs, int totalSize) {
        // msg is inserted between quotes as is, and rs raw, so rs must already be JSON;
        // envelope(0, "ok", "[]", 0) gives {"code":0,"msg":"ok","rs":[],"totalSize":0}.
        return "{\"code\":" + code + ",\"msg\":\"" + msg + "\",\"rs\":" + rs + ",\"totalSize\":" + totalSize + "}";
    }

    /** idles the main looper until cond holds (callbacks are posted to it), 10 s at most */
    public static void await(BooleanSupplier cond) {
        // The condition is checked before the deadline, so one already true returns without
        // idling; fail throws an AssertionError after 10 s.
        long end = System.currentTimeMillis() + 10000;
        while (!cond.getAsBoolean()) {
            if (System.currentTimeMillis() > end)
                fail("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // The short sleep gives background threads time to post results to the looper.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    private static String readAll(InputStream is) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // transferTo reads until end of stream, so the whole request body is buffered before the
        // reply is sent.
        is.transferTo(out);
        return out.toString(StandardCharsets.UTF_8);
    }
}
