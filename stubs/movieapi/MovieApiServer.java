// Stand-in: the movie API server that the app's string resources point at, on this machine. It
// answers the list and search requests from catalogue.tsv as {"kalbe":[...]}, a page at a time and
// sorted as asked, and refuses a request that does not carry the app's key.
package movieapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.zendavex.hdmoviehotfree.ApiKeyConfig;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MovieApiServer {
    public static final int PORT = 18731;
    /** The catalogue's columns, in the file's order. */
    private static final String[] KEYS = {"unid", "unmee", "ratun", "contun", "unthum", "descun", "detum", "yago"};
    private static final int RATING = 2, YEAR = 7, VIEWS = 8, LISTS = 9, GENRES = 10;
    /** Every request it was sent, path and query, in order. */
    public static final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    private static HttpServer server;
    private static List<String[]> catalogue;

    public static synchronized void start() throws IOException {
        if (server == null) {
            catalogue = readCatalogue();
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
            server.createContext("/", MovieApiServer::handle);
            server.start();
        }
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
        requests.clear();
    }

    private static void handle(HttpExchange exchange) throws IOException {
        requests.add(exchange.getRequestURI().toString());
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            // Only the first of a repeated parameter counts.
            query.putIfAbsent(kv[0], kv.length < 2 ? "" : URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
        }
        int status = 200;
        String body;
        try {
            if (!ApiKeyConfig.getKey().equals(query.get("key"))) {
                status = 403;
                body = "{\"error\":\"unknown key\"}";
            } else {
                body = answer(exchange.getRequestURI().getPath(), query);
            }
        } catch (RuntimeException | JSONException e) {
            status = 400;
            body = "{\"error\":\"bad request\"}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String answer(String path, Map<String, String> query) throws JSONException {
        String list = query.get("name");
        String which = query.getOrDefault("which", "").toLowerCase();
        List<String[]> found = new ArrayList<>();
        for (String[] movie : catalogue) {
            boolean match = path.equals("/list")
                    ? Arrays.asList(movie[LISTS].split(",")).contains(list)
                    : path.equals("/search") && !which.isEmpty()
                    && (Arrays.asList(movie[GENRES].toLowerCase().split(",")).contains(which)
                    || movie[1].toLowerCase().contains(which));
            if (match) {
                found.add(movie);
            }
        }
        Comparator<String[]> order;
        switch (query.getOrDefault("srt", "")) {
            case "viewed": order = Comparator.comparingLong(m -> Long.parseLong(m[VIEWS])); break;
            case "rating": order = Comparator.comparingDouble(m -> Double.parseDouble(m[RATING])); break;
            case "years": order = Comparator.comparingInt(m -> Integer.parseInt(m[YEAR])); break;
            default: order = null;
        }
        if (order != null) {
            found.sort(order.reversed());
        }
        String p = query.getOrDefault("p", "");
        int count = Integer.parseInt(query.get("c"));
        int from = (p.isEmpty() ? 0 : Integer.parseInt(p)) * count;
        JSONArray page = new JSONArray();
        for (String[] movie : found.subList(Math.min(from, found.size()), Math.min(from + count, found.size()))) {
            JSONObject entry = new JSONObject();
            for (int i = 0; i < KEYS.length; i++) {
                entry.put(KEYS[i], movie[i]);
            }
            page.put(entry);
        }
        return new JSONObject().put("kalbe", page).toString();
    }

    private static List<String[]> readCatalogue() throws IOException {
        List<String[]> movies = new ArrayList<>();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                MovieApiServer.class.getResourceAsStream("catalogue.tsv"), StandardCharsets.UTF_8))) {
            for (String line; (line = in.readLine()) != null; ) {
                if (!line.startsWith("#") && !line.isBlank()) {
                    movies.add(line.split("\t"));
                }
            }
        }
        return movies;
    }
}
