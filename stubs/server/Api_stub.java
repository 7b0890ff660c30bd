/*
 * Stand-in for the app's server (Config.BaseURL), which can't be had here. It answers the
 * endpoints the app calls from data.json beside it, on a free loopback port, with
 * {"responce":true,"data":...} or {"responce":false,"error":"..."}. Tests and Launch start it.
 */
package server;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Api_stub implements HttpHandler {
    private static final String API = "/index.php/api/";
    private final JsonObject db;

    private Api_stub() throws IOException {
        try (Reader reader = new FileReader("stubs/server/data.json")) {
            db = JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    /**
     * Starts the server once for this JVM and points BaseURL at it through "base_url".
     */
    public static synchronized void start() throws IOException {
        if (System.getProperty("base_url") == null) {
            InetAddress loopback = InetAddress.getLoopbackAddress();
            HttpServer http = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
            http.createContext(API, new Api_stub());
            http.start();
            System.setProperty("base_url", "http://" + loopback.getHostAddress() + ":" + http.getAddress().getPort() + "/");
        }
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), UTF_8), URLDecoder.decode(pair.substring(eq + 1), UTF_8));
            }
        }
        JsonObject answer = new JsonObject();
        try {
            answer.add("data", answer(exchange.getRequestURI().getPath().substring(API.length()), params));
            answer.addProperty("responce", true);
        } catch (IllegalArgumentException e) {
            answer.addProperty("responce", false);
            answer.addProperty("error", e.getMessage());
        }
        byte[] body = answer.toString().getBytes(UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    private synchronized JsonElement answer(String name, Map<String, String> p) {
        switch (name) {
            case "get_city":
                return db.get("cities");
            case "get_categories":
                JsonArray parents = new JsonArray();
                for (JsonObject category : rows("categories", "parent", "0")) {
                    category = category.deepCopy();
                    category.add("category_sub_datas", array(rows("categories", "parent", text(category, "id"))));
                    parents.add(category);
                }
                return parents;
            case "get_business":
            case "favorite":
                List<String> ids = name.equals("favorite") ? Arrays.asList(p.get("bus_ids").split(",")) : null;
                String search = p.getOrDefault("search", "").toLowerCase();
                JsonArray found = new JsonArray();
                for (JsonObject business : rows("businesses", null, null)) {
                    if ((ids == null || ids.contains(text(business, "bus_id")))
                            && (!p.containsKey("cat_id") || p.get("cat_id").equals(text(business, "bus_category")))
                            && (!p.containsKey("city_id") || p.get("city_id").equals(text(business, "city_id")))
                            && (text(business, "bus_title") + "\n" + text(business, "bus_description")).toLowerCase().contains(search)) {
                        found.add(withRatingAndCity(business));
                    }
                }
                return found;
            case "get_review":
                return array(rows("reviews", "bus_id", p.get("bus_id")));
            case "deletereview":
                List<JsonObject> review = rows("reviews", "review_id", p.get("review_id"));
                if (review.isEmpty()) {
                    throw new IllegalArgumentException("Review not found");
                }
                db.getAsJsonArray("reviews").remove(review.get(0));
                return new JsonPrimitive("Review deleted");
            case "get_messagelist":
                return array(rows("messages", "user_id", p.get("user_id")));
            case "get_messagelist_by_business":
                return array(rows("messages", "bus_id", p.get("business_id")));
            case "login":
                for (JsonObject user : rows("users", "user_email", p.get("user_email"))) {
                    if (text(user, "password").equals(p.get("password"))) {
                        user = user.deepCopy();
                        user.remove("password");
                        return user;
                    }
                }
                throw new IllegalArgumentException("Invalid email or password");
        }
        throw new IllegalArgumentException("Unknown request: " + name);
    }

    private JsonObject withRatingAndCity(JsonObject business) {
        business = business.deepCopy();
        double sum = 0;
        List<JsonObject> reviews = rows("reviews", "bus_id", text(business, "bus_id"));
        for (JsonObject review : reviews) {
            sum += Double.parseDouble(text(review, "rating"));
        }
        business.addProperty("avg_rating", String.valueOf(reviews.isEmpty() ? 0 : Math.round(sum / reviews.size())));
        for (JsonObject city : rows("cities", "id", text(business, "city_id"))) {
            business.addProperty("city_name", text(city, "city_name"));
        }
        return business;
    }

    private List<JsonObject> rows(String table, String key, String value) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement row : db.getAsJsonArray(table)) {
            if (key == null || text(row.getAsJsonObject(), key).equals(value)) {
                rows.add(row.getAsJsonObject());
            }
        }
        return rows;
    }

    private static String text(JsonObject row, String key) {
        return row.has(key) ? row.get(key).getAsString() : "";
    }

    private static JsonArray array(List<JsonObject> rows) {
        JsonArray array = new JsonArray();
        rows.forEach(array::add);
        return array;
    }
}
