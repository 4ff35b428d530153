// Stand-in for the app's backend, which can't be had: a small HTTP server on 127.0.0.1 that
// answers the calls of com.zaldalor.wiring.ApiService and ApiClient from in-memory state.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The backend stand-in. Every call is a POST of a JSON body to a path of ApiService (or ApiClient)
 * and every reply is the envelope {status, message, data}, computed from the request and the state,
 * which starts fresh from seed.json each time a server starts.
 *
 * <p>Start: {@code mvn -q -f stubs/server/pom.xml compile exec:java} (port 8089, the port of the app's
 * api_base_url setting; another with {@code -Dport=N} or as the first argument). From a test:
 * {@code StandInServer server = StandInServer.start(8089); ... server.stop();}
 *
 * <p>Settings (system properties): {@code standin.authKeyLifetimeSeconds} (default 1800) how long an
 * auth key holds before member calls answer AUTH_FAIL, until extend-login renews it;
 * {@code standin.seed} another seed file; {@code standin.quiet=true} no request log.
 */
public final class StandInServer {

    public static final int DEFAULT_PORT = 8089;

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final Map<String, Route> routes = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    private final State state;
    private final HttpServer http;
    private final ExecutorService executor;
    private final boolean quiet = Boolean.getBoolean("standin.quiet");
    private volatile boolean down;

    private StandInServer(int port, String seedText) throws IOException {
        long lifetimeSeconds = Long.getLong("standin.authKeyLifetimeSeconds", 1800L);
        state = new State(seedText, lifetimeSeconds * 1000L);
        new AuthRoutes(state).addTo(routes);
        new RewardRoutes(state).addTo(routes);
        new PromotionRoutes(state).addTo(routes);
        new ProfileRoutes(state).addTo(routes);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Builds fresh state from the seed and starts serving on 127.0.0.1:port (0 = any free port). */
    public static StandInServer start(int port) {
        try {
            return new StandInServer(port, readSeed());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** The port actually served. */
    public int port() {
        return http.getAddress().getPort();
    }

    /** The base URL the app's api_base_url must hold to reach this server. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    /** How long keys issued or renewed from now on hold. */
    public void setAuthKeyLifetimeMillis(long millis) {
        synchronized (state) {
            state.authKeyLifetimeMillis = millis;
        }
    }

    /** Lets every auth key issued so far expire now: member calls answer AUTH_FAIL until extend-login. */
    public void expireAuthKeys() {
        synchronized (state) {
            state.expireAuthKeys();
        }
    }

    /** While set, every call answers HTTP 503, as a server that is down does; the state is kept. */
    public void setDown(boolean down) {
        this.down = down;
    }

    /** Every path served. */
    public Set<String> paths() {
        return Collections.unmodifiableSet(routes.keySet());
    }

    public static void main(String[] args) throws InterruptedException {
        int port = Integer.getInteger("port", DEFAULT_PORT);
        if (args.length > 0 && !args[0].trim().isEmpty()) {
            port = Integer.parseInt(args[0].trim());
        }
        final StandInServer server = start(port);
        System.out.println("Backend stand-in serving " + server.paths().size() + " paths at " + server.baseUrl()
                + " (seeded member: phone 5551234567, password secret12). Ctrl-C stops it.");
        final CountDownLatch stopped = new CountDownLatch(1);
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            server.stop();
            stopped.countDown();
        }));
        stopped.await();
    }

    // ---- the seed ----

    private static String readSeed() throws IOException {
        String file = System.getProperty("standin.seed");
        if (file != null) {
            return new String(Files.readAllBytes(new File(file).toPath()), StandardCharsets.UTF_8);
        }
        try (InputStream in = StandInServer.class.getResourceAsStream("/seed.json")) {
            if (in != null) {
                return new String(readAll(in), StandardCharsets.UTF_8);
            }
        }
        // Compiled into another build (the app's tests) without this build's resources.
        for (String path : new String[]{"stubs/server/src/main/resources/seed.json", "src/main/resources/seed.json"}) {
            File f = new File(path);
            if (f.isFile()) {
                return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
            }
        }
        throw new IOException("seed.json not found (class path, standin.seed, stubs/server/src/main/resources)");
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    // ---- one request ----

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
        int code = 200;
        JsonObject reply;
        try {
            byte[] raw = readAll(exchange.getRequestBody());
            if ("GET".equalsIgnoreCase(exchange.getRequestMethod()) && path.startsWith("Merchant/uploads/")) {
                serveUpload(exchange, path.substring("Merchant/uploads".length()));
                return;
            }
            JsonObject body = parseBody(raw, exchange.getRequestHeaders().getFirst("Content-Type"));
            addQuery(body, exchange.getRequestURI().getRawQuery());
            Route route = routes.get(path);
            if (route == null) {
                code = 404;
                reply = Answer.envelope(Answer.FAIL, "No such call: " + path, null);
            } else if (down) {
                code = 503;
                reply = Answer.envelope(Answer.FAIL, "Service unavailable", null);
            } else {
                synchronized (state) {
                    try {
                        reply = route.answer(body);
                    } catch (Answer a) {
                        reply = a.envelope;
                    }
                }
            }
        } catch (JsonSyntaxException | IllegalStateException e) {
            code = 400;
            reply = Answer.envelope(Answer.FAIL, "Bad request body: " + e.getMessage(), null);
        } catch (RuntimeException e) {
            e.printStackTrace();
            code = 500;
            reply = Answer.envelope(Answer.FAIL, "Server error: " + e, null);
        }
        if (!quiet) {
            System.out.println("[stand-in] " + exchange.getRequestMethod() + " /" + path + " -> " + code + " "
                    + reply.get("status").getAsString() + " " + reply.get("message").getAsString());
        }
        byte[] out = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private void serveUpload(HttpExchange exchange, String uploadPath) throws IOException {
        byte[] bytes;
        synchronized (state) {
            bytes = state.uploads.get(uploadPath);
        }
        if (bytes == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", "image/jpeg");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(bytes);
        }
    }

    /** A JSON object body as is; a form body as an object of its fields; anything else under "value". */
    private static JsonObject parseBody(byte[] raw, String contentType) {
        String text = new String(raw, StandardCharsets.UTF_8).trim();
        JsonObject body = new JsonObject();
        if (text.isEmpty()) {
            return body;
        }
        boolean json = text.startsWith("{") || text.startsWith("[") || text.startsWith("\"");
        if (!json && contentType != null && contentType.toLowerCase().startsWith("application/x-www-form-urlencoded")) {
            addQuery(body, text);
            return body;
        }
        JsonElement e = JsonParser.parseString(text);
        if (e.isJsonObject()) {
            return e.getAsJsonObject();
        }
        body.add("value", e);
        return body;
    }

    private static void addQuery(JsonObject body, String query) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = decode(eq < 0 ? pair : pair.substring(0, eq));
            String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
            if (!body.has(key)) {
                body.addProperty(key, value);
            }
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            return s;
        }
    }
}
