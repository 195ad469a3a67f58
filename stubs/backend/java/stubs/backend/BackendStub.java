/*
 * Stand-in for the app's backend (the services cloud-account, cloud-goods, cloud-order, cloud-shop and
 * cloud-pay under ApiDefine.getBaseUrl()), for tests and manual runs. Not part of the app.
 *
 * It listens on 127.0.0.1 and answers each METHOD + path from a file under the data directory
 * (stubs/backend/data, or the class path folder backend/, or the folder named by -Dbackend.data):
 *   path a/b/c, GET        ->  a/b/c.GET.json
 *   with query k=v         ->  a/b/c.GET.k=v.json first (when several query values have files, the
 *                               alphabetically first key wins)
 *   a path parameter       ->  a/b/_.GET.json answers a/b/<anything> when a/b/<value>.GET.json is absent
 *   pages and images (GET) ->  a/b/c.html, or the file a/b/c itself (c.png ...), with the same "_" fallback
 * The text "{{base}}" inside a served text file is replaced by this server's base URL.
 * Unknown paths get HTTP 404 with {"status":404,"message":...}. No business logic beyond that.
 *
 * It records every request (method, path, query, multipart part names, the "token" header, body text),
 * and a test may override one endpoint with answer(method, path, json) until reset().
 */
package stubs.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class BackendStub {

    /** One request as the stand-in received it. */
    public static final class Request {
        public final String method;
        /** Path with its leading "/", without the query. */
        public final String path;
        /** Decoded query parameters in the order sent (a repeated name keeps its last value). */
        public final Map<String, String> query;
        /** Names of the multipart parts in order; empty for other bodies. */
        public final List<String> parts;
        /** The "token" header, or null. */
        public final String token;
        /** The body as UTF-8 text ("" when none). */
        public final String body;

        Request(String method, String path, Map<String, String> query, List<String> parts, String token, String body) {
            this.method = method;
            this.path = path;
            this.query = Collections.unmodifiableMap(query);
            this.parts = Collections.unmodifiableList(parts);
            this.token = token;
            this.body = body;
        }

        @Override
        public String toString() {
            return method + " " + path + " " + query + (parts.isEmpty() ? "" : " parts=" + parts)
                    + (token == null ? "" : " token=" + token);
        }
    }

    private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)\"?");
    private static final Pattern PART_NAME = Pattern.compile("(?i)content-disposition:[^\\r\\n]*?\\bname=\"([^\"]*)\"");

    private final HttpServer server;
    private final ExecutorService executor;
    private final Path dataDir;
    private final List<Request> requests = new CopyOnWriteArrayList<>();
    private final Map<String, String> overrides = new ConcurrentHashMap<>();

    private BackendStub(int port) throws IOException {
        String dir = System.getProperty("backend.data");
        Path local = Paths.get("stubs", "backend", "data");
        dataDir = dir != null ? Paths.get(dir) : Files.isDirectory(local) ? local : null;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stub");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
        System.setProperty("api.base.url", baseUrl());
    }

    /** Starts on a free port of 127.0.0.1 and points api.base.url at it. */
    public static BackendStub start() {
        return start(0);
    }

    public static BackendStub start(int port) {
        try {
            return new BackendStub(port);
        } catch (IOException e) {
            throw new IllegalStateException("backend stand-in cannot listen on port " + port, e);
        }
    }

    /** "http://127.0.0.1:PORT", no trailing slash. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public List<Request> requests() {
        return new ArrayList<>(requests);
    }

    /** The latest request whose path contains pathPart, or null. */
    public Request last(String pathPart) {
        for (int i = requests.size() - 1; i >= 0; i--) {
            Request r = requests.get(i);
            if (r.path.contains(pathPart)) return r;
        }
        return null;
    }

    /** Answers METHOD path (with or without its leading "/") with json, whatever the query, until reset(). */
    public void answer(String method, String path, String json) {
        overrides.put(key(method, path), json);
    }

    /** Drops the overrides and the recorded requests. */
    public void reset() {
        overrides.clear();
        requests.clear();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    private static String key(String method, String path) {
        return method.toUpperCase() + " " + (path.startsWith("/") ? path.substring(1) : path);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod().toUpperCase();
            String path = ex.getRequestURI().getRawPath();
            Map<String, String> query = parseQuery(ex.getRequestURI().getRawQuery());
            byte[] body = readAll(ex.getRequestBody());
            String contentType = ex.getRequestHeaders().getFirst("Content-Type");
            List<String> parts = partNames(contentType, body);
            String decodedPath = URLDecoder.decode(path.replace("+", "%2B"), StandardCharsets.UTF_8);
            requests.add(new Request(method, decodedPath, query, parts,
                    ex.getRequestHeaders().getFirst("token"), new String(body, StandardCharsets.UTF_8)));

            String override = overrides.get(key(method, decodedPath));
            if (override != null) {
                send(ex, 200, "application/json; charset=utf-8", override.getBytes(StandardCharsets.UTF_8));
                return;
            }
            String rel = decodedPath.replaceAll("^/+", "").replaceAll("/+$", "");
            String[] segs = rel.split("/");
            // the concrete path first, then each segment in turn (last first) as the "_" fallback
            for (int i = segs.length; i >= 0; i--) {
                String[] s = segs.clone();
                if (i < segs.length) {
                    if (s[i].isEmpty()) continue;
                    s[i] = "_";
                }
                String p = String.join("/", s);
                List<String> names = new ArrayList<>();
                for (Map.Entry<String, String> q : new TreeMap<>(query).entrySet()) {
                    names.add(p + "." + method + "." + q.getKey() + "=" + q.getValue() + ".json");
                }
                names.add(p + "." + method + ".json");
                if (method.equals("GET")) {
                    names.add(p + ".html");
                    names.add(p);
                }
                for (String name : names) {
                    byte[] data = load(name);
                    if (data != null) {
                        send(ex, 200, contentType(name), data);
                        return;
                    }
                }
            }
            String msg = "{\"status\":404,\"message\":\"no stand-in data for " + method + " "
                    + decodedPath.replace("\"", "'") + "\"}";
            send(ex, 404, "application/json; charset=utf-8", msg.getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException | IOException e) {
            String msg = "{\"status\":500,\"message\":\"stand-in failed: " + String.valueOf(e).replace("\"", "'") + "\"}";
            send(ex, 500, "application/json; charset=utf-8", msg.getBytes(StandardCharsets.UTF_8));
        }
    }

    private byte[] load(String name) throws IOException {
        if (name.contains("..")) return null;
        byte[] data = null;
        if (dataDir != null) {
            Path f = dataDir.resolve(name);
            if (Files.isRegularFile(f)) data = Files.readAllBytes(f);
        } else {
            InputStream in = BackendStub.class.getClassLoader().getResourceAsStream("backend/" + name);
            if (in != null) {
                try (InputStream i = in) {
                    data = readAll(i);
                }
            }
        }
        if (data != null && isText(name)) {
            data = new String(data, StandardCharsets.UTF_8).replace("{{base}}", baseUrl()).getBytes(StandardCharsets.UTF_8);
        }
        return data;
    }

    private static boolean isText(String name) {
        return name.endsWith(".json") || name.endsWith(".html");
    }

    private static String contentType(String name) {
        if (name.endsWith(".json")) return "application/json; charset=utf-8";
        if (name.endsWith(".html")) return "text/html; charset=utf-8";
        if (name.endsWith(".png")) return "image/png";
        if (name.endsWith(".jpg")) return "image/jpeg";
        return "application/octet-stream";
    }

    /** Decodes "k=v&k2=v2" text: a query string, or a form-encoded body. */
    public static Map<String, String> parseQuery(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return map;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return map;
    }

    private static List<String> partNames(String contentType, byte[] body) {
        List<String> names = new ArrayList<>();
        if (contentType == null || !contentType.toLowerCase().startsWith("multipart/")) return names;
        Matcher b = BOUNDARY.matcher(contentType);
        if (!b.find()) return names;
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + b.group(1);
        int from = text.indexOf(delimiter);
        while (from >= 0) {
            int start = from + delimiter.length();
            if (text.startsWith("--", start)) break;
            int headersEnd = text.indexOf("\r\n\r\n", start);
            if (headersEnd < 0) break;
            Matcher n = PART_NAME.matcher(text.substring(start, headersEnd));
            names.add(n.find() ? n.group(1) : "");
            from = text.indexOf(delimiter, headersEnd);
        }
        return names;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }

    /** Manual runs: java ... stubs.backend.BackendStub [port] (default 8080); Ctrl-C stops it. */
    public static void main(String[] args) {
        BackendStub stub = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("backend stand-in at " + stub.baseUrl()
                + " (data: " + (stub.dataDir != null ? stub.dataDir.toAbsolutePath() : "class path backend/") + ")");
    }
}
