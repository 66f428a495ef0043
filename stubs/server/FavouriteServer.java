/*
 * Stand-in for the app's server: a small working replacement for POST /api/user/favourite on
 * 127.0.0.1 at a free port. It answers from the users it was given, by bearer token: 200 with
 * {"status":"true","data":<the user's favourites>} for a known user ({"status":"false"} while the
 * user has none stored), 403 for a banned user, 401 for an unknown token.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class FavouriteServer {
    private final HttpServer http;
    private final Map<String, String> favourites = new HashMap<>();
    private final Set<String> banned = new HashSet<>();

    public FavouriteServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/api/user/favourite", this::favourite);
        http.start();
    }

    /**
     * The address to give the app, e.g. http://127.0.0.1:40123.
     */
    public String getUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /**
     * Stores a user: data is a JSON object with the arrays favourite_leagues,
     * favourite_catigories and favourite_matches, or null for a user with nothing stored.
     */
    public synchronized void putUser(String token, boolean isBanned, String data) {
        favourites.put(token, data);
        if (isBanned) {
            banned.add(token);
        } else {
            banned.remove(token);
        }
    }

    public void stop() {
        http.stop(0);
    }

    private synchronized void favourite(HttpExchange exchange) throws IOException {
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        String token = auth != null && auth.startsWith("Bearer ") ? auth.substring(7) : null;
        if (token == null || !favourites.containsKey(token)) {
            answer(exchange, 401, "{\"status\":\"false\"}");
        } else if (banned.contains(token)) {
            answer(exchange, 403, "{\"status\":\"false\"}");
        } else if (favourites.get(token) == null) {
            answer(exchange, 200, "{\"status\":\"false\"}");
        } else {
            answer(exchange, 200, "{\"status\":\"true\",\"data\":" + favourites.get(token) + "}");
        }
    }

    private static void answer(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
