package com.application.zomatomerchant.standin;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's API server (and its event tracker's collector). A small HTTP server on
 * 127.0.0.1 that keeps an in-memory {@link Store} seeded from {@code seed.json} beside this class,
 * answers each request from the store and the request's own parameters, and changes the store on
 * writes. The endpoints are registered in {@link Endpoints}; an unknown path answers 404 and is
 * logged. The app is pointed at it through its endpoint setting ({@link #baseUrl()}).
 *
 * <p>On its own: {@code java -cp <test classpath> com.application.zomatomerchant.standin.ApiStandIn [port]}.
 * Tests start it in-process with {@code start(0)}, read {@link #port()}, and {@link #stop()} it.
 */
public final class ApiStandIn {

    /** Answers one request of a path. */
    public interface Handler {
        Answer handle(Call call);
    }

    static final Gson GSON = new Gson();

    private final Store store;
    private final Map<String, Handler> handlers = new LinkedHashMap<>();
    /** Each request answered, as "METHOD path?query" in the order they came. */
    private final java.util.List<String> received = new java.util.concurrent.CopyOnWriteArrayList<>();
    private HttpServer server;
    private ExecutorService pool;

    public ApiStandIn() {
        this(Store.seeded());
    }

    public ApiStandIn(Store store) {
        this.store = store;
        Endpoints.register(this, store);
        StartJobsEndpoints.register(this, store);
        AnalyticsEndpoints.register(this, store);
        BakeEndpoints.register(this, store);
        PhotosEndpoints.register(this, store);
        ProfileEndpoints.register(this, store);
        HomeEndpoints.register(this, store);
        HomeFeedEndpoints.register(this, store);
        PromotionsEndpoints.register(this, store);
    }

    /** Registers the handler of a method and path (the path as the app appends it to the base URL). */
    public void on(String method, String path, Handler handler) {
        handlers.put(method + " " + path, handler);
    }

    public Store store() {
        return store;
    }

    /** The requests answered so far, each as "METHOD path?query" (the raw query; "" when none). */
    public java.util.List<String> received() {
        return received;
    }

    /** Starts on the port of 127.0.0.1 (0: a free one). */
    public synchronized ApiStandIn start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        pool = Executors.newCachedThreadPool(task -> {
            Thread thread = new Thread(task, "api-stand-in");
            thread.setDaemon(true);
            return thread;
        });
        server.setExecutor(pool);
        server.createContext("/", this::serve);
        server.start();
        log("listening on " + baseUrl());
        return this;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The base URL the app's endpoint setting takes; every path is relative to it. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            pool.shutdownNow();
            server = null;
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        Answer answer;
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
        String query = exchange.getRequestURI().getRawQuery();
        received.add(method + " " + path + "?" + (query == null ? "" : query));
        try {
            Call call = new Call(exchange, path, store);
            Handler handler = handlers.get(method + " " + path);
            // A path registered as "prefix/*" answers every path under the prefix (e.g. photo.json/<id>).
            for (int slash = path.lastIndexOf('/'); handler == null && slash > 0; slash = path.lastIndexOf('/', slash - 1)) {
                handler = handlers.get(method + " " + path.substring(0, slash + 1) + "*");
            }
            if (handler != null) {
                answer = handler.handle(call);
            } else {
                log("404 unknown path: " + method + " /" + path);
                answer = Answer.of(404, Answer.status("failed", "Unknown path /" + path));
            }
        } catch (RuntimeException e) {
            log("500 " + method + " /" + path + ": " + e);
            answer = Answer.of(500, Answer.status("failed", String.valueOf(e.getMessage())));
        }
        if (answer.code != 404) {
            log(answer.code + " " + method + " /" + path);
        }
        byte[] body = answer.bytes != null ? answer.bytes : answer.body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", answer.bytes != null ? answer.type : "application/json; charset=utf-8");
        exchange.sendResponseHeaders(answer.code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * The sign-in link sent beside the code: the app's code screen (EnterOtpActivity, by its VIEW
     * intent-filter) signs in from its id (the e-mail) and token (the code).
     */
    public static String signInLink(String email, String code) {
        return "https://merchant.example/login?id=" + java.net.URLEncoder.encode(email, StandardCharsets.UTF_8)
                + "&token=" + code;
    }

    static void log(String message) {
        System.out.println("[api stand-in] " + message);
        System.out.flush();
    }

    /** One request: its parameters (query and form body together), raw body and signed-in user. */
    public static final class Call {
        public final String path;
        public final String body;
        /** The raw body (a multipart upload's bytes), its Content-Type, and this server's base URL as the app reached it. */
        public final byte[] raw;
        public final String contentType;
        public final String base;
        private final Map<String, String> params = new HashMap<>();
        private final Store store;

        Call(HttpExchange exchange, String path, Store store) throws IOException {
            this.path = path;
            this.store = store;
            this.raw = exchange.getRequestBody().readAllBytes();
            this.body = new String(raw, StandardCharsets.UTF_8);
            parse(exchange.getRequestURI().getRawQuery());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            this.contentType = type;
            this.base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
            if (type != null && type.contains("form-urlencoded")) {
                parse(body);
            }
        }

        private void parse(String encoded) {
            if (encoded == null) return;
            for (String pair : encoded.split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
                params.put(key, value);
            }
        }

        /** Adds a parameter read from the body by a handler (e.g. a multipart form's fields). */
        public void put(String name, String value) {
            params.put(name, value);
        }

        /** The parameter from the query or the form body; null when absent. */
        public String param(String name) {
            return params.get(name);
        }

        public int intParam(String name, int fallback) {
            try {
                return Integer.parseInt(params.get(name));
            } catch (RuntimeException e) {
                return fallback;
            }
        }

        /** The user whose token the request carries ({@code access_token}), or null. */
        public JsonObject user() {
            return store.userOfToken(params.get("access_token"));
        }
    }

    /** An HTTP status and a JSON body. */
    public static final class Answer {
        final int code;
        final String body;
        final byte[] bytes;
        final String type;

        private Answer(int code, String body) {
            this(code, body, null, null);
        }

        private Answer(int code, String body, byte[] bytes, String type) {
            this.code = code;
            this.body = body;
            this.bytes = bytes;
            this.type = type;
        }

        /** 200 with a binary body of the content type (e.g. an image). */
        public static Answer bytes(String type, byte[] bytes) {
            return new Answer(200, "", bytes, type);
        }

        public static Answer ok(JsonElement json) {
            return of(200, json);
        }

        public static Answer of(int code, JsonElement json) {
            return new Answer(code, GSON.toJson(json));
        }

        /** {"response": {"status": .., "message": ..}}, the shape of most of the API's answers. */
        public static JsonObject status(String status, String message) {
            JsonObject response = new JsonObject();
            response.addProperty("status", status);
            response.addProperty("message", message);
            JsonObject root = new JsonObject();
            root.add("response", response);
            return root;
        }

        /** 401 for a request without a valid token. */
        public static Answer signedOut() {
            return of(401, status("failed", "Sign in first"));
        }
    }

    public static void main(String[] args) throws IOException, InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        ApiStandIn standIn = new ApiStandIn().start(port);
        log("endpoint setting for the app: " + standIn.baseUrl() + " (event tracker: " + standIn.baseUrl() + "event)");
        Thread.currentThread().join();
    }
}
