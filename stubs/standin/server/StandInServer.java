package standin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the SDK's backend: a loopback HTTP server that answers the SDK's requests from its
 * data (server_data.json beside this class, or data a caller hands in). Each answer is computed
 * from the request: the init config by app id, the cross-diversion show by activity point. The
 * placeholder icons beside this class are served under /diversion_v2/.
 */
public class StandInServer {
    public static final String PATH_INIT_CONFIG = "/game_sdk/init/config";
    public static final String PATH_DIVERSION_SHOW = "/game_sdk/diversion/show";
    private static final String PATH_DIVERSION_V2_ICONS = "/diversion_v2/";

    private final HttpServer server;
    private final JSONObject data;
    private final List<Request> requests = new ArrayList<>();

    private StandInServer(int port, JSONObject data) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static StandInServer start(int port) throws Exception {
        return start(port, defaultData());
    }

    public static StandInServer start(int port, JSONObject data) throws IOException {
        return new StandInServer(port, data);
    }

    /**
     * A fresh copy of server_data.json.
     */
    public static JSONObject defaultData() throws Exception {
        try (InputStream in = StandInServer.class.getResourceAsStream("server_data.json")) {
            return new JSONObject(read(in));
        }
    }

    /**
     * The data the answers come from; a caller may change it while the server runs.
     */
    public JSONObject data() {
        return data;
    }

    public synchronized List<Request> requests() {
        return new ArrayList<>(requests);
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = parseForm(read(exchange.getRequestBody()));
        String path = exchange.getRequestURI().getPath();
        synchronized (this) {
            requests.add(new Request(path, params));
        }
        InputStream icon = path.startsWith(PATH_DIVERSION_V2_ICONS) && path.endsWith(".png")
                ? StandInServer.class.getResourceAsStream(path.substring(PATH_DIVERSION_V2_ICONS.length())) : null;
        if (icon != null) {
            try (InputStream in = icon) {
                send(exchange, 200, "image/png", in.readAllBytes());
            }
            return;
        }
        JSONObject answer;
        try {
            answer = answer(path, params);
        } catch (Exception e) {
            answer = error(50000, String.valueOf(e));
        }
        send(exchange, answer == null ? 404 : 200, "application/json; charset=utf-8",
                (answer == null ? "not found" : answer.toString()).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private synchronized JSONObject answer(String path, Map<String, String> params) throws Exception {
        if (PATH_INIT_CONFIG.equals(path)) {
            JSONObject app = data.getJSONObject("apps").optJSONObject(String.valueOf(params.get("app_id")));
            if (app == null) {
                return error(40001, "unknown app id: " + params.get("app_id"));
            }
            return ok(app);
        }
        if (PATH_DIVERSION_SHOW.equals(path)) {
            JSONObject show = data.optJSONObject("diversion_show");
            JSONObject point = show == null ? null : show.optJSONObject(String.valueOf(params.get("activity_point")));
            if (point == null) {
                return error(40002, "unknown activity point: " + params.get("activity_point"));
            }
            return ok(point);
        }
        return null;
    }

    private static JSONObject ok(JSONObject payload) throws Exception {
        return new JSONObject().put("code", 0).put("message", "success").put("data", new JSONObject(payload.toString()));
    }

    private static JSONObject error(int code, String message) {
        try {
            return new JSONObject().put("code", code).put("message", message);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> parseForm(String body) throws IOException {
        Map<String, String> params = new HashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return params;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        return out.toString("UTF-8");
    }

    /**
     * One request the server received: its path and form params.
     */
    public static class Request {
        public final String path;
        public final Map<String, String> params;

        Request(String path, Map<String, String> params) {
            this.path = path;
            this.params = params;
        }
    }
}
