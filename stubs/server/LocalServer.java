// Stand-in for the app's server (not available here): one local HTTP server for the api, ud, image and mission-image hosts.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executors;

/**
 * Serves every endpoint the app calls from one port: the JSON API (api host), the multipart
 * uploads (ud host), the files under the image domain and the mission images ("di" + path).
 * What is posted is kept in memory in {@link ServerState}; content comes from the data folder.
 */
public class LocalServer {
    public static final String PROPERTY = "pablo.server";

    private static final Gson GSON = new Gson();

    private final HttpServer http;
    private final ServerState state;
    private final File dataDir;

    private LocalServer(int port, File dataDir) throws IOException {
        this.dataDir = dataDir;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        state = new ServerState(dataDir, imageDomainFor(http.getAddress().getPort()));
        http.setExecutor(Executors.newCachedThreadPool());
        http.createContext("/", this::handle);
        http.start();
    }

    /**
     * Starts the server on a free port with the data folder found from the working directory, and
     * points the app's hosts (system property pablo.server) at it.
     */
    public static LocalServer startAndPointApp() throws IOException {
        LocalServer server = new LocalServer(0, findDataDir());
        System.setProperty(PROPERTY, server.baseUrl());
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** e.g. http://127.0.0.1:8765/ (with the trailing slash Retrofit needs). */
    public String baseUrl() {
        return imageDomain() + "/";
    }

    /** The image domain api/ready hands out; the app appends paths that start with "/". */
    public String imageDomain() {
        return imageDomainFor(port());
    }

    public File dataDir() {
        return dataDir;
    }

    /** The stored state, for tests that check what the app posted. */
    public ServerState state() {
        return state;
    }

    /** Lets subscription verify answer paid for this product until the given time (test use only). */
    public void setSubscription(String productId, long expiryTimeMillis) {
        state.setSubscription(productId, expiryTimeMillis);
    }

    public void clearSubscriptions() {
        state.clearSubscriptions();
    }

    private static String imageDomainFor(int port) {
        return "http://127.0.0.1:" + port;
    }

    /** stubs/server/data in the working directory or a parent of it. */
    static File findDataDir() {
        for (File dir = new File(System.getProperty("user.dir")).getAbsoluteFile(); dir != null; dir = dir.getParentFile()) {
            File candidate = new File(dir, "stubs/server/data");
            if (new File(candidate, "catalog.json").isFile()) {
                return candidate;
            }
        }
        throw new IllegalStateException("no stubs/server/data/catalog.json above " + System.getProperty("user.dir"));
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String method = exchange.getRequestMethod();
            String path = exchange.getRequestURI().getPath();
            byte[] body = readAll(exchange.getRequestBody());
            if ("GET".equals(method)) {
                serveFile(exchange, path);
                return;
            }
            String route = path.replaceAll("^/+", "");
            String token = bearer(exchange.getRequestHeaders().getFirst("Authorization"));
            String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            JsonElement answer;
            if (contentType != null && contentType.startsWith("multipart/")) {
                answer = state.upload(route, token, Multipart.parse(contentType, body));
            } else {
                answer = state.post(route, token, parseJson(body));
            }
            if (answer == null) {
                sendJson(exchange, 404, ServerState.failure(404, "no endpoint " + path));
            } else {
                sendJson(exchange, 200, answer);
            }
        } catch (Exception e) {
            sendJson(exchange, 500, ServerState.failure(500, String.valueOf(e)));
        } finally {
            exchange.close();
        }
    }

    private void serveFile(HttpExchange exchange, String path) throws IOException {
        // Mission images are asked for as <server>di<imageFilePath>.
        String filePath = path.startsWith("/di/") ? path.substring(3) : path;
        byte[] data = state.blob(filePath);
        if (data == null) {
            File file = new File(dataDir, filePath).getCanonicalFile();
            if (file.isFile() && file.getPath().startsWith(dataDir.getCanonicalPath() + File.separator)) {
                try (InputStream in = new FileInputStream(file)) {
                    data = readAll(in);
                }
            }
        }
        if (data == null) {
            sendJson(exchange, 404, ServerState.failure(404, "no file " + path));
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", contentTypeOf(filePath));
        exchange.sendResponseHeaders(200, data.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(data);
        }
    }

    private static String contentTypeOf(String path) {
        if (path.endsWith(".png")) return "image/png";
        if (path.endsWith(".zip")) return "application/zip";
        return "application/octet-stream";
    }

    private static void sendJson(HttpExchange exchange, int status, JsonElement json) throws IOException {
        byte[] bytes = GSON.toJson(json).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** "Bearer <token>"; the app sends "Bearer null" or "Bearer " before it has a token. */
    static String bearer(String header) {
        if (header == null || !header.startsWith("Bearer ")) {
            return null;
        }
        String token = header.substring("Bearer ".length()).trim();
        return token.isEmpty() || "null".equals(token) ? null : token;
    }

    private static JsonObject parseJson(byte[] body) {
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (text.isEmpty()) {
            return new JsonObject();
        }
        JsonElement parsed = new JsonParser().parse(text);
        return parsed.isJsonObject() ? parsed.getAsJsonObject() : new JsonObject();
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
