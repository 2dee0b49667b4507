// Stand-in for the game's backend (AppConfig GAME_CONFIG baseUrl): serves every path of backend/api/Api.java on 127.0.0.1 from stubs/server/gamedata.json and in-memory users.
package stubserver;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Users, sessions, found locations, tracked categories and notes live in memory. Users it creates
 * are never premium; only {@link #setPremium} (a test's own call) makes one premium. Verify-purchase
 * always refuses. Files are read relative to the project dir (system property basedir, else ".").
 */
public class StubBackend {

    /** The game whose data this server holds (AppConfig GAME_CONFIG gameId). */
    public static final int GAME_ID = 14;

    private static final File ROOT = new File(System.getProperty("basedir", "."));
    private static final JsonAdapter<Object> JSON = new Moshi.Builder().build().adapter(Object.class).serializeNulls();

    private static class User {
        String password;
        boolean premium;
        Set<Integer> found = new LinkedHashSet<>();
        Set<Integer> tracked = new LinkedHashSet<>();
        Map<String, Map<String, Object>> notes = new LinkedHashMap<>();
    }

    private static class Loc {
        final int categoryId;
        final List<Integer> tags;
        final String title;

        Loc(int categoryId, List<Integer> tags, String title) {
            this.categoryId = categoryId;
            this.tags = tags;
            this.title = title;
        }
    }

    public final String baseUrl;
    private final HttpServer server;
    private final String gameData;
    private final Map<Integer, Loc> locations = new LinkedHashMap<>();
    private final Map<String, User> users = new HashMap<>();
    private final Map<String, String> sessions = new HashMap<>();
    private int lastNoteId = 0;
    private int requests = 0;
    private boolean noMaps = false;

    private StubBackend(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
        gameData = new String(Files.readAllBytes(new File(ROOT, "stubs/server/gamedata.json").toPath()), StandardCharsets.UTF_8)
                .replace("{{base_url}}", baseUrl);
        for (Object map : list(((Map<?, ?>) JSON.fromJson(gameData)).get("maps"))) {
            for (Object group : list(((Map<?, ?>) map).get("groups"))) {
                for (Object category : list(((Map<?, ?>) group).get("categories"))) {
                    for (Object l : list(((Map<?, ?>) category).get("locations"))) {
                        Map<?, ?> location = (Map<?, ?>) l;
                        List<Integer> tags = new ArrayList<>();
                        for (Object tag : list(location.get("tags"))) tags.add(((Number) tag).intValue());
                        locations.put(((Number) location.get("id")).intValue(),
                                new Loc(((Number) location.get("category_id")).intValue(), tags, (String) location.get("title")));
                    }
                }
            }
        }
        server.createContext("/", exchange -> {
            try {
                handle(exchange);
            } catch (RuntimeException e) {
                send(exchange, 400, e.toString());
            }
        });
        server.start();
    }

    /** Starts a server on a free port of 127.0.0.1. */
    public static StubBackend start() throws IOException {
        return new StubBackend(0);
    }

    /** Starts the server on the port given (default: a free one) and prints its base URL. */
    public static void main(String[] args) throws IOException {
        System.out.println(new StubBackend(args.length > 0 ? Integer.parseInt(args[0]) : 0).baseUrl);
    }

    public void stop() {
        server.stop(0);
    }

    /** Creates a user, as the register path does; false when the email is taken. */
    public synchronized boolean addUser(String email, String password) {
        if (users.containsKey(email)) return false;
        User user = new User();
        user.password = password;
        users.put(email, user);
        return true;
    }

    public synchronized void setPremium(String email, boolean premium) {
        users.get(email).premium = premium;
    }

    /** Serves an empty map list as the game data (tests only). */
    public synchronized void setNoMaps(boolean noMaps) {
        this.noMaps = noMaps;
    }

    /** How many requests this server has handled. */
    public synchronized int requests() {
        return requests;
    }

    private static List<?> list(Object value) {
        return value == null ? Collections.emptyList() : (List<?>) value;
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        requests++;
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getRawPath();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> form = parseForm(body);

        if (path.startsWith("/markers/") && method.equals("GET")) {
            String name = path.substring("/markers/".length());
            File file = new File(ROOT, "src/main/assets/markers/" + name);
            if (!file.isFile()) file = new File(ROOT, "stubs/server/markers/" + name);
            if (!name.matches("[A-Za-z0-9._-]+") || !file.isFile()) {
                send(exchange, 404, "no such icon");
                return;
            }
            exchange.getResponseHeaders().set("Content-Type", "image/png");
            send(exchange, 200, Files.readAllBytes(file.toPath()));
            return;
        }
        if (path.equals("/api/v1/game/full") && method.equals("GET")) {
            sendJson(exchange, noMaps ? "{\"maps\": []}" : gameData);
            return;
        }
        if (path.equals("/api/v1/locations") && method.equals("GET")) {
            String query = parseForm(exchange.getRequestURI().getRawQuery()).getOrDefault("query", "").toLowerCase();
            List<Integer> ids = new ArrayList<>();
            for (Map.Entry<Integer, Loc> entry : locations.entrySet()) {
                if (entry.getValue().title.toLowerCase().contains(query)) ids.add(entry.getKey());
            }
            sendJson(exchange, JSON.toJson(ids));
            return;
        }
        if (path.equals("/api/v1/register") && method.equals("POST")) {
            if (!addUser(form.get("email"), form.get("password"))) {
                send(exchange, 409, "email taken");
                return;
            }
            startSession(exchange, form.get("email"));
            return;
        }
        if (path.equals("/api/v1/login") && method.equals("POST")) {
            User user = users.get(form.get("email"));
            if (user == null || !user.password.equals(form.get("password"))) {
                send(exchange, 401, "wrong email or password");
                return;
            }
            startSession(exchange, form.get("email"));
            return;
        }

        User user = users.get(sessions.get(sessionId(exchange)));
        if (user == null) {
            send(exchange, 401, "not logged in");
            return;
        }
        String[] parts = path.split("/");
        String id = parts.length == 6 ? URLDecoder.decode(parts[5], StandardCharsets.UTF_8) : null;
        String route = method + " " + (id == null ? path : path.substring(0, path.lastIndexOf('/')) + "/{id}");
        switch (route) {
            case "GET /api/v1/user/full":
                sendJson(exchange, userJson(user));
                return;
            case "PUT /api/v1/user/locations/{id}":
                user.found.add(Integer.parseInt(id));
                send(exchange, 204, "");
                return;
            case "DELETE /api/v1/user/locations/{id}":
                user.found.remove(Integer.parseInt(id));
                send(exchange, 204, "");
                return;
            case "POST /api/v1/user/locations":
                // The body lists the user's found locations: {"locations":[1,2]}.
                user.found.clear();
                for (Object l : list(((Map<?, ?>) JSON.fromJson(body)).get("locations"))) user.found.add(((Number) l).intValue());
                send(exchange, 204, "");
                return;
            case "POST /api/v1/user/categories":
                user.tracked.add(Integer.parseInt(form.get("category")));
                send(exchange, 204, "");
                return;
            case "DELETE /api/v1/user/categories/{id}":
                user.tracked.remove(Integer.parseInt(id));
                send(exchange, 204, "");
                return;
            case "POST /api/v1/user/notes":
                id = "n" + (++lastNoteId);
                // fall through: a new note is written like an update of its new id
            case "PUT /api/v1/user/notes/{id}":
                if (method.equals("PUT") && !user.notes.containsKey(id)) {
                    send(exchange, 404, "no such note");
                    return;
                }
                Map<String, Object> note = new LinkedHashMap<>();
                note.put("id", id);
                note.put("title", form.get("title"));
                note.put("description", form.get("description"));
                note.put("latitude", Double.parseDouble(form.get("latitude")));
                note.put("longitude", Double.parseDouble(form.get("longitude")));
                note.put("map_id", Integer.parseInt(form.get("map_id")));
                note.put("color", form.get("color"));
                user.notes.put(id, note);
                sendJson(exchange, JSON.toJson(note));
                return;
            case "DELETE /api/v1/user/notes/{id}":
                send(exchange, user.notes.remove(id) == null ? 404 : 204, "");
                return;
            case "POST /api/v1/account/reset":
                // Removes the found locations of the given categories or tags (all when neither is
                // given) of this game; another game id removes nothing.
                Set<Integer> categoryIds = ids(form.get("category_ids"));
                Set<Integer> tagIds = ids(form.get("tag_ids"));
                if (Integer.parseInt(form.get("game_id")) == GAME_ID) {
                    user.found.removeIf(locationId -> {
                        Loc loc = locations.get(locationId);
                        return loc != null && ((form.get("category_ids") == null && form.get("tag_ids") == null)
                                || categoryIds.contains(loc.categoryId) || !Collections.disjoint(tagIds, loc.tags));
                    });
                }
                send(exchange, 204, "");
                return;
            case "POST /api/v1/verify-purchase/google-play":
                send(exchange, 403, "purchase not verified");
                return;
            default:
                send(exchange, 404, "no such path");
        }
    }

    private void startSession(HttpExchange exchange, String email) throws IOException {
        String session = UUID.randomUUID().toString();
        sessions.put(session, email);
        exchange.getResponseHeaders().add("Set-Cookie", "session=" + session + "; Path=/; HttpOnly");
        sendJson(exchange, userJson(users.get(email)));
    }

    private static String sessionId(HttpExchange exchange) {
        for (String header : exchange.getRequestHeaders().getOrDefault("Cookie", Collections.emptyList())) {
            for (String cookie : header.split(";")) {
                String[] pair = cookie.trim().split("=", 2);
                if (pair.length == 2 && pair[0].equals("session")) return pair[1];
            }
        }
        return null;
    }

    private static String userJson(User user) {
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("is_premium", user.premium);
        json.put("found_locations", new ArrayList<>(user.found));
        json.put("tracked_categories", new ArrayList<>(user.tracked));
        json.put("notes", new ArrayList<>(user.notes.values()));
        return JSON.toJson(json);
    }

    private static Set<Integer> ids(String commaSeparated) {
        Set<Integer> ids = new LinkedHashSet<>();
        if (commaSeparated != null) {
            for (String id : commaSeparated.split(",")) {
                if (!id.trim().isEmpty()) ids.add(Integer.parseInt(id.trim()));
            }
        }
        return ids;
    }

    private static Map<String, String> parseForm(String encoded) {
        Map<String, String> form = new HashMap<>();
        if (encoded == null || encoded.isEmpty() || encoded.startsWith("{")) return form;
        for (String pair : encoded.split("&")) {
            String[] kv = pair.split("=", 2);
            form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                    kv.length == 2 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return form;
    }

    private static void sendJson(HttpExchange exchange, String json) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        send(exchange, 200, json.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String text) throws IOException {
        send(exchange, status, text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, byte[] bytes) throws IOException {
        exchange.sendResponseHeaders(status, status == 204 || bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (bytes.length > 0) out.write(bytes);
        }
    }
}
