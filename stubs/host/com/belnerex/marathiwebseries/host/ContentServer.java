package com.belnerex.marathiwebseries.host;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the content server that the app posts to under fixed http://*.example names; the
 * hosts file stubs/hosts, given to the JVM, points those names at 127.0.0.1. It listens on port 80
 * and answers from a data folder (stubs/data holds the sample):
 * - .../allweb/(id).json and .../move/(id).json: page 1 of that playlist file, and
 *   /getWebSeriesData and /getHDMoviesVideo with the id and page parameters: that page of
 *   WebSerese/allweb/(id).json or WebSerese/move/(id).json; both as {"count": pages, "data": rows};
 * - .../random/video/(page)/... and .../all/(page)/...: that page of funny/random.json or
 *   funny/all.json as an array, counted from 0 and empty past the end;
 * - any other path: the file at that path, whole (the category lists), else 404 with a JSON error.
 */
public class ContentServer {
    static final int PAGE_SIZE = 10;
    static final Pattern PLAYLIST = Pattern.compile(".*/(allweb|move)/([^/]+)\\.json");
    static final Pattern FUNNY = Pattern.compile(".*/(random/video|all)/(\\d+)/.*");

    /** Serves the folder on port 80, once a JVM: each Robolectric sandbox loads this class anew. */
    public static void start(File data) throws IOException {
        if (System.getProperties().putIfAbsent("content.server", data.getPath()) != null) {
            return;
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(80), 0);
        server.createContext("/", exchange -> {
            byte[] body = answer(data, exchange);
            int status = body == null ? 404 : 200;
            if (body == null) {
                body = "{\"error\":\"not found\"}".getBytes(StandardCharsets.UTF_8);
            }
            exchange.sendResponseHeaders(status, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
    }

    static byte[] answer(File data, HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) {
                form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
            }
        }
        Matcher m;
        if ((m = PLAYLIST.matcher(path)).matches()) {
            return playlist(new File(data, "WebSerese/" + m.group(1) + "/" + m.group(2) + ".json"), 1);
        } else if (path.equals("/getWebSeriesData") || path.equals("/getHDMoviesVideo")) {
            String folder = path.equals("/getWebSeriesData") ? "allweb" : "move";
            return playlist(new File(data, "WebSerese/" + folder + "/" + form.get("id") + ".json"), Integer.parseInt(form.get("page")));
        } else if ((m = FUNNY.matcher(path)).matches()) {
            File file = new File(data, "funny/" + (m.group(1).equals("all") ? "all" : "random") + ".json");
            return file.isFile() ? slice(rows(file), Integer.parseInt(m.group(2)) * PAGE_SIZE).toString().getBytes(StandardCharsets.UTF_8) : null;
        }
        File file = new File(data, path);
        return file.isFile() ? Files.readAllBytes(file.toPath()) : null;
    }

    static byte[] playlist(File file, int page) throws IOException {
        if (!file.isFile()) {
            return null;
        }
        JsonArray rows = rows(file);
        JsonObject answer = new JsonObject();
        answer.addProperty("count", (rows.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        answer.add("data", slice(rows, (page - 1) * PAGE_SIZE));
        return answer.toString().getBytes(StandardCharsets.UTF_8);
    }

    static JsonArray rows(File file) throws IOException {
        return JsonParser.parseString(Files.readString(file.toPath())).getAsJsonArray();
    }

    static JsonArray slice(JsonArray rows, int from) {
        JsonArray page = new JsonArray();
        for (int i = Math.max(from, 0); i < Math.min(rows.size(), from + PAGE_SIZE); i++) {
            page.add(rows.get(i));
        }
        return page;
    }
}
