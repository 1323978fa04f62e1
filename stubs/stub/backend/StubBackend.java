/*
 * STAND-IN for the app's backend server, which can't be had here. A small HTTP server on
 * 127.0.0.1 with real state (users, tokens, profiles, settings, uploads...), taking the app's form
 * and multipart posts and answering the JSON envelope {"result", "msg", "data"} its callbacks
 * parse. Each area of the app adds its endpoints in its own *Routes class.
 */
package stub.backend;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

public class StubBackend {

    /** One request: its path, form fields (query and body), uploaded files and headers. */
    public static class Request {
        public final String path;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, byte[]> files = new LinkedHashMap<>();
        public final Map<String, List<String>> headers;
        final StubBackend backend;

        Request(String path, Map<String, List<String>> headers, StubBackend backend) {
            this.path = path;
            this.headers = headers;
            this.backend = backend;
        }

        public String get(String key) {
            return params.get(key);
        }

        public int getInt(String key, int def) {
            try {
                return Integer.parseInt(params.get(key));
            } catch (RuntimeException e) {
                return def;
            }
        }

        /** The user whose uid and token the request carries, or null. */
        public User user() {
            User user = backend.usersById.get(getInt("uid", 0));
            return user != null && user.token != null && user.token.equals(params.get("token")) ? user : null;
        }
    }

    /** An endpoint: returns the whole reply object (see ok and fail), or a Raw body. */
    public interface Route {
        Object handle(Request request) throws Exception;
    }

    /** A reply sent as it is, with its content type. */
    public static class Raw {
        final int status;
        final String contentType;
        final byte[] body;

        public Raw(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }
    }

    /** A registered account. */
    public static class User {
        public int uid;
        public int numid;
        public String phone;
        public String password;
        public String token;
        public String nickname;
        public String appface;
        public int sex;
        public String birthday;
        public final Map<String, Object> extra = new ConcurrentHashMap<>();
    }

    final Map<String, Route> routes = new ConcurrentHashMap<>();
    public final Map<Integer, User> usersById = new ConcurrentHashMap<>();
    public final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
    public final List<String> log = new CopyOnWriteArrayList<>();
    private int nextUid = 10001;
    private HttpServer server;

    public StubBackend() {
        LoginRoutes.register(this);
        ProfileRoutes.register(this);
        HomeRoutes.register(this);
        SettingsRoutes.register(this);
        GreetRoutes.register(this);
        VideoAuthRoutes.register(this);
    }

    public void route(String path, Route route) {
        routes.put(path, route);
    }

    public synchronized User newUser() {
        User user = new User();
        user.uid = nextUid++;
        user.numid = user.uid + 500000;
        user.token = java.util.UUID.randomUUID().toString();
        usersById.put(user.uid, user);
        return user;
    }

    public static Map<String, Object> ok(Object data) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("result", 1);
        reply.put("msg", "ok");
        if (data != null) {
            reply.put("data", data);
        }
        return reply;
    }

    public static Map<String, Object> fail(int result, String msg) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("result", result);
        reply.put("msg", msg);
        return reply;
    }

    /** A JSON file of stubs/data, as a map. */
    @SuppressWarnings("unchecked")
    public static Map<String, Object> data(String name) throws IOException {
        byte[] bytes = Files.readAllBytes(Paths.get(System.getProperty("stub.data.dir", "stubs/data"), name));
        return new Gson().fromJson(new String(bytes, StandardCharsets.UTF_8), Map.class);
    }

    /** Starts on 127.0.0.1; port 0 picks a free one. */
    public StubBackend start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.start();
        return this;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        server.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Request request = new Request(path, exchange.getRequestHeaders(), this);
        byte[] body = readAll(exchange.getRequestBody());
        parseForm(exchange.getRequestURI().getRawQuery(), request.params);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            Multipart.parse(body, type, request.params, request.files);
        } else {
            parseForm(new String(body, StandardCharsets.UTF_8), request.params);
        }
        log.add(path);
        Route route = routes.get(path);
        Object reply;
        try {
            reply = route == null ? new Raw(404, "text/plain", ("no route " + path).getBytes(StandardCharsets.UTF_8))
                    : route.handle(request);
        } catch (Exception e) {
            reply = new Raw(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        Raw raw = reply instanceof Raw ? (Raw) reply
                : new Raw(200, "application/json; charset=utf-8", new Gson().toJson(reply).getBytes(StandardCharsets.UTF_8));
        exchange.getResponseHeaders().set("Content-Type", raw.contentType);
        exchange.sendResponseHeaders(raw.status, raw.body.length == 0 ? -1 : raw.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(raw.body);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }

    /** Runs the backend alone: java stub.backend.StubBackend [port] */
    public static void main(String[] args) throws IOException {
        StubBackend backend = new StubBackend().start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("stub backend on " + backend.baseUrl());
    }
}
