package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the game server, which can't be had: a small HTTP server on 127.0.0.1 that answers
 * the app's JSON requests (by request_type) from a data file of users, games, joined games and
 * visits. It logs users in, lists a user's games with their goals, visited goals and results, records
 * joins, visits and leaves, ranks a player who has visited every goal by the time from the first
 * visit to the last, keeps uploaded photos, and serves a placeholder image for any icon (?thumb=).
 * A refused request is answered 4xx.
 *
 * Run: mvn -q test-compile exec:java -Dexec.args="8080 stubs/server/games.json"
 */
public class GameServer {

    private final HttpServer server;
    private final JsonObject data;
    private final byte[] icon;
    private final List<JsonObject> photos = new ArrayList<JsonObject>();
    private final Map<String, Integer> received = new HashMap<String, Integer>();

    public static void main(String[] args) throws IOException {
        GameServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080,
                args.length > 1 ? args[1] : "stubs/server/games.json");
        System.out.println("Game server stand-in at " + server.getAddress());
    }

    /** Port 0 takes a free port. */
    public static GameServer start(int port, String dataFile) throws IOException {
        return new GameServer(port, new File(dataFile));
    }

    private GameServer(int port, File dataFile) throws IOException {
        data = JsonParser.parseString(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        icon = Files.readAllBytes(new File(dataFile.getParentFile(), "icon.png").toPath());
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The address the app's server setting takes. */
    public String getAddress() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public synchronized List<JsonObject> getPhotos() {
        return new ArrayList<JsonObject>(photos);
    }

    /** How many requests of this request_type have come. */
    public synchronized int received(String type) {
        return received.getOrDefault(type, 0);
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getQuery();
        if ("GET".equals(exchange.getRequestMethod()) && query != null && query.startsWith("thumb=")) {
            send(exchange, 200, "image/png", icon);
            return;
        }
        int status = 200;
        String answer;
        try {
            JsonObject request = JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject();
            synchronized (this) {
                answer = new Gson().toJson(answer(request));
            }
        } catch (RefusedException e) {
            status = e.status;
            answer = "{\"error\":\"" + e.getMessage() + "\"}";
        } catch (RuntimeException e) {
            status = 400;
            answer = "{\"error\":\"bad request\"}";
        }
        send(exchange, status, "application/json", answer.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private JsonElement answer(JsonObject request) {
        String type = text(request, "request_type");
        received.merge(type, 1, Integer::sum);
        JsonObject answer = new JsonObject();
        if ("login".equals(type)) {
            for (JsonElement user : data.getAsJsonArray("users")) {
                JsonObject u = user.getAsJsonObject();
                if (text(u, "username").equals(text(request, "username")) && text(u, "password").equals(text(request, "password"))) {
                    JsonObject copy = u.deepCopy();
                    copy.remove("password");
                    return copy;
                }
            }
            throw new RefusedException(401, "wrong username or password");
        } else if ("games_list".equals(type)) {
            String user = text(request, "user");
            JsonArray games = new JsonArray();
            JsonArray ongoing = new JsonArray();
            JsonArray finished = new JsonArray();
            for (JsonElement g : data.getAsJsonArray("games")) {
                JsonObject game = g.getAsJsonObject();
                String id = text(game, "ID");
                JsonObject listed = game.deepCopy();
                listed.add("visited", visited(user, game));
                JsonObject results = new JsonObject();
                results.add("results", results(game));
                listed.add("results", results);
                games.add(listed);
                if (hasFinished(user, game)) {
                    finished.add(id);
                } else if (hasJoined(user, id)) {
                    ongoing.add(id);
                }
            }
            answer.add("games", games);
            answer.add("idgame", ongoing);
            answer.add("finished", finished);
        } else if ("game_goals".equals(type) || "join_game".equals(type)) {
            JsonObject game = game(text(request, "id"));
            String user = text(request, "userid");
            if ("join_game".equals(type) && !hasJoined(user, text(game, "ID"))) {
                JsonObject joined = new JsonObject();
                joined.addProperty("userid", user);
                joined.addProperty("idgame", text(game, "ID"));
                data.getAsJsonArray("joined").add(joined);
            }
            answer.add("goals", game.get("goals"));
            answer.add("visited", visited(user, game));
        } else if ("leave_game".equals(type)) {
            JsonArray joined = data.getAsJsonArray("joined");
            for (int i = joined.size() - 1; i >= 0; i--) {
                JsonObject j = joined.get(i).getAsJsonObject();
                if (text(j, "userid").equals(text(request, "iduser")) && text(j, "idgame").equals(text(request, "end"))) {
                    joined.remove(i);
                }
            }
            answer.addProperty("left", text(request, "end"));
        } else if ("visit_goal".equals(type)) {
            JsonObject game = game(text(request, "idgame"));
            JsonObject goal = goal(game, text(request, "idgoal"));
            String user = text(request, "userid");
            if (!visited(user, game).contains(goal)) {
                JsonObject visit = new JsonObject();
                visit.addProperty("userid", user);
                visit.addProperty("idgame", text(game, "ID"));
                visit.addProperty("idgoal", text(goal, "idgoal"));
                visit.addProperty("timestamp", text(request, "timestamp"));
                data.getAsJsonArray("visits").add(visit);
            }
            answer.addProperty("visited", text(goal, "idgoal"));
        } else if ("game_results".equals(type)) {
            answer.add("results", results(game(text(request, "idgame"))));
        } else if ("upload_photo".equals(type)) {
            if (user(text(request, "userid")) == null) throw new RefusedException(403, "unknown user");
            photos.add(request);
            answer.addProperty("id", photos.size());
        } else {
            throw new RefusedException(400, "unknown request_type");
        }
        return answer;
    }

    /** The goals of the game that the user has visited, in the order of the visits. */
    private JsonArray visited(String user, JsonObject game) {
        JsonArray visited = new JsonArray();
        for (JsonObject visit : visits(user, text(game, "ID"))) {
            visited.add(goal(game, text(visit, "idgoal")));
        }
        return visited;
    }

    private List<JsonObject> visits(String user, String idgame) {
        List<JsonObject> visits = new ArrayList<JsonObject>();
        for (JsonElement v : data.getAsJsonArray("visits")) {
            JsonObject visit = v.getAsJsonObject();
            if (text(visit, "userid").equals(user) && text(visit, "idgame").equals(idgame)) {
                visits.add(visit);
            }
        }
        visits.sort(Comparator.comparingLong(visit -> Long.parseLong(text(visit, "timestamp"))));
        return visits;
    }

    private boolean hasFinished(String user, JsonObject game) {
        return visits(user, text(game, "ID")).size() == game.getAsJsonArray("goals").size();
    }

    public synchronized boolean hasJoined(String user, String idgame) {
        for (JsonElement j : data.getAsJsonArray("joined")) {
            if (text(j.getAsJsonObject(), "userid").equals(user) && text(j.getAsJsonObject(), "idgame").equals(idgame)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The game's results and those of every user who has visited all its goals, fastest first. A
     * user's time runs from the first visit to the last, the distance along the visited goals.
     */
    private JsonArray results(JsonObject game) {
        List<JsonObject> results = new ArrayList<JsonObject>();
        for (JsonElement r : game.getAsJsonArray("results")) {
            results.add(r.getAsJsonObject());
        }
        for (JsonElement u : data.getAsJsonArray("users")) {
            JsonObject user = u.getAsJsonObject();
            if (!hasFinished(text(user, "id"), game)) continue;
            List<JsonObject> visits = visits(text(user, "id"), text(game, "ID"));
            long seconds = Long.parseLong(text(visits.get(visits.size() - 1), "timestamp")) - Long.parseLong(text(visits.get(0), "timestamp"));
            double metres = 0;
            for (int i = 1; i < visits.size(); i++) {
                metres += metres(goal(game, text(visits.get(i - 1), "idgoal")), goal(game, text(visits.get(i), "idgoal")));
            }
            JsonObject result = new JsonObject();
            result.addProperty("player", text(user, "username"));
            result.addProperty("time", String.format("%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60));
            result.addProperty("icon", text(user, "icon"));
            result.addProperty("distance", Math.round(metres) + " m");
            result.addProperty("seconds", seconds);
            results.add(result);
        }
        results.sort(Comparator.comparingLong(result -> result.get("seconds").getAsLong()));
        JsonArray ranked = new JsonArray();
        results.forEach(ranked::add);
        return ranked;
    }

    /** Metres between two goals on the earth's surface. */
    private static double metres(JsonObject from, JsonObject to) {
        double lat1 = Math.toRadians(Double.parseDouble(text(from, "latitude")));
        double lat2 = Math.toRadians(Double.parseDouble(text(to, "latitude")));
        double dLat = lat2 - lat1;
        double dLon = Math.toRadians(Double.parseDouble(text(to, "longitude")) - Double.parseDouble(text(from, "longitude")));
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLon / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }

    private JsonObject game(String id) {
        for (JsonElement game : data.getAsJsonArray("games")) {
            if (text(game.getAsJsonObject(), "ID").equals(id)) return game.getAsJsonObject();
        }
        throw new RefusedException(404, "unknown game");
    }

    private static JsonObject goal(JsonObject game, String idgoal) {
        for (JsonElement goal : game.getAsJsonArray("goals")) {
            if (text(goal.getAsJsonObject(), "idgoal").equals(idgoal)) return goal.getAsJsonObject();
        }
        throw new RefusedException(404, "unknown goal");
    }

    private JsonObject user(String id) {
        for (JsonElement user : data.getAsJsonArray("users")) {
            if (text(user.getAsJsonObject(), "id").equals(id)) return user.getAsJsonObject();
        }
        return null;
    }

    /** A field as text; a missing field is "". */
    private static String text(JsonObject object, String field) {
        JsonElement value = object.get(field);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static class RefusedException extends RuntimeException {
        final int status;

        RefusedException(int status, String message) {
            super(message);
            this.status = status;
        }
    }
}
