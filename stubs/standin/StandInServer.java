// Stand-in for the app's own server (settings, countries, connect, speed test) and for ip-api.com.
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.valtavo.proxyfree.ultimate.ipchanger.utils.EncryptData;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * An HTTP server on 127.0.0.1 that answers from the files in stubs/data (relative to the working
 * directory): the two settings files, the countries and servers of servers.json, connect and
 * disconnect of clients, N bytes for the speed test, and, as an HTTP proxy, http://ip-api.com/json
 * from ipinfo.json.
 */
public class StandInServer {
    private static final long MAX_SPEEDTEST_BYTES = 100L * 1024 * 1024;
    private final Path data;
    private final Gson gson = new Gson();
    private final Map<String, String> clients = new ConcurrentHashMap<>();
    private final HttpServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool();

    private StandInServer(Path data) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.setExecutor(executor);
        server.start();
    }

    public static StandInServer start() {
        return start(Paths.get("stubs", "data"));
    }

    /**
     * Serves from another folder laid out like stubs/data.
     */
    public static StandInServer start(Path data) {
        try {
            return new StandInServer(data);
        } catch (IOException e) {
            throw new IllegalStateException("Stand-in server did not start", e);
        }
    }

    public String url() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public boolean hasClient(String uuid) {
        return uuid != null && clients.containsKey(uuid);
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /**
     * A request line with an absolute URI is a proxy request; only http://ip-api.com/json is served
     * that way.
     */
    private void handle(HttpExchange exchange) throws IOException {
        try {
            URI uri = exchange.getRequestURI();
            String path = uri.getPath();
            String method = exchange.getRequestMethod();
            String host = uri.getHost();
            if (host != null) {
                if (host.equals("ip-api.com") && path.equals("/json") && method.equals("GET")) {
                    ipInfo(exchange);
                } else {
                    send(exchange, 404, "{}");
                }
            } else if (method.equals("GET") && (path.equals("/ads/app_config.json") || path.equals("/in_app/app_config.json"))) {
                send(exchange, 200, read(path.substring(1)));
            } else if (method.equals("GET") && path.equals("/api/countries")) {
                countries(exchange);
            } else if (method.equals("POST") && path.equals("/api/connect")) {
                connect(exchange);
            } else if (method.equals("POST") && path.equals("/api/disconnect")) {
                JsonObject body = body(exchange);
                if (body == null || !body.has("uuid")) {
                    send(exchange, 400, "{}");
                } else {
                    clients.remove(body.get("uuid").getAsString());
                    send(exchange, 200, "{}");
                }
            } else if (method.equals("GET") && path.equals("/speedtest")) {
                speedTest(exchange, uri.getQuery());
            } else {
                send(exchange, 404, "{}");
            }
        } catch (Exception e) {
            if (exchange.getResponseCode() == -1) {
                send(exchange, 500, "{}");
            }
        } finally {
            exchange.close();
        }
    }

    private void countries(HttpExchange exchange) throws IOException {
        JsonArray result = new JsonArray();
        Set<String> seen = new LinkedHashSet<>();
        for (JsonElement element : servers()) {
            JsonObject server = element.getAsJsonObject();
            String code = server.get("countryCode").getAsString();
            if (seen.add(code)) {
                JsonObject country = new JsonObject();
                country.addProperty("id", seen.size());
                country.addProperty("countryCode", code);
                country.addProperty("name", server.get("country").getAsString());
                result.add(country);
            }
        }
        send(exchange, 200, gson.toJson(result));
    }

    /**
     * Picks the server of the country with the fewest connected clients (the first one on a tie).
     */
    private void connect(HttpExchange exchange) throws Exception {
        JsonObject body = body(exchange);
        if (body == null || !body.has("uuid") || !body.has("countryShort")) {
            send(exchange, 400, "{}");
            return;
        }
        JsonObject chosen = null;
        long chosenLoad = Long.MAX_VALUE;
        for (JsonElement element : servers()) {
            JsonObject server = element.getAsJsonObject();
            if (server.get("countryCode").getAsString().equals(body.get("countryShort").getAsString())) {
                String ip = server.get("ip").getAsString();
                long load = clients.values().stream().filter(ip::equals).count();
                if (load < chosenLoad) {
                    chosen = server;
                    chosenLoad = load;
                }
            }
        }
        if (chosen == null) {
            send(exchange, 404, "{}");
            return;
        }
        clients.put(body.get("uuid").getAsString(), chosen.get("ip").getAsString());
        JsonArray configs = new JsonArray();
        configs.add(encrypt(read(chosen.get("config").getAsString())));
        JsonObject answer = new JsonObject();
        answer.add("id", chosen.get("id"));
        answer.add("ip", chosen.get("ip"));
        answer.add("configDatas", configs);
        answer.add("userName", chosen.get("userName"));
        answer.add("password", chosen.get("password"));
        send(exchange, 200, gson.toJson(answer));
    }

    private void speedTest(HttpExchange exchange, String query) throws IOException {
        long bytes = -1;
        try {
            bytes = query != null && query.startsWith("bytes=") ? Long.parseLong(query.substring(6)) : -1;
        } catch (NumberFormatException e) {
            // stays -1: refused below
        }
        if (bytes < 0 || bytes > MAX_SPEEDTEST_BYTES) {
            send(exchange, 400, "{}");
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
        exchange.sendResponseHeaders(200, bytes == 0 ? -1 : bytes);
        byte[] chunk = new byte[64 * 1024];
        try (OutputStream out = exchange.getResponseBody()) {
            for (long left = bytes; left > 0; left -= chunk.length) {
                out.write(chunk, 0, (int) Math.min(chunk.length, left));
            }
        }
    }

    private void ipInfo(HttpExchange exchange) throws IOException {
        String address = exchange.getRemoteAddress().getAddress().getHostAddress();
        JsonObject answer = new JsonObject();
        // Always "success" here, even for a loopback address, which ip-api.com answers with "fail"
        // and "private range"; other fields come only from ipinfo.json.
        answer.addProperty("status", "success");
        answer.addProperty("query", address);
        JsonObject table = JsonParser.parseString(read("ipinfo.json")).getAsJsonObject();
        if (table.has(address)) {
            for (Map.Entry<String, JsonElement> field : table.getAsJsonObject(address).entrySet()) {
                answer.add(field.getKey(), field.getValue());
            }
        }
        send(exchange, 200, gson.toJson(answer));
    }

    private JsonArray servers() throws IOException {
        return JsonParser.parseString(read("servers.json")).getAsJsonArray();
    }

    private String read(String file) throws IOException {
        return new String(Files.readAllBytes(data.resolve(file)), StandardCharsets.UTF_8);
    }

    /**
     * The request's JSON object, or null when the body is not one.
     */
    private JsonObject body(HttpExchange exchange) {
        try {
            JsonElement element = JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8));
            return element.isJsonObject() ? element.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * What EncryptData.decrypt reverses: AES/ECB/PKCS5Padding under EncryptData.KEY, then Base64.
     */
    private static String encrypt(String text) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(EncryptData.KEY.getBytes(StandardCharsets.UTF_8), "AES"));
        return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }

    private static void send(HttpExchange exchange, int code, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
