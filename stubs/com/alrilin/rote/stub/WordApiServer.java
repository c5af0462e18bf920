/*
 * Keeps word-api.json parsed for the server's whole life and builds each reply from it per
 * request. Every reply is status 200 JSON sent with its exact byte length, even for a word the
 * file lacks, since the lookup only shapes the body.
 */
package com.alrilin.rote.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the online word API, which can't be reached here: a small HTTP server on
 * 127.0.0.1 that answers WordApiClient's two queries (meaning and Collins examples) from the
 * words in word-api.json. The mp3 addresses it gives are built from its own address. A word it
 * doesn't hold gets a reply with no symbols and no message.
 */
public class WordApiServer {
    private final HttpServer server;
    private final JsonObject words;

    /**
     * Port 0 takes a free one.
     */
    public WordApiServer(int port) throws IOException {
        words = JsonParser.parseReader(new InputStreamReader(
                WordApiServer.class.getResourceAsStream("/word-api.json"), StandardCharsets.UTF_8))
                .getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/api/dictionary.php", exchange -> reply(exchange, meaning(word(exchange, "w"))));
        server.createContext("/index.php", exchange -> reply(exchange, example(word(exchange, "word"))));
        server.start();
    }

    public String address() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private JsonObject meaning(String word) {
        final JsonObject reply = new JsonObject();
        reply.addProperty("word_name", word);
        final JsonArray symbols = new JsonArray();
        final JsonObject entry = words.getAsJsonObject(word);
        if (entry != null) {
            final JsonObject symbol = entry.getAsJsonObject("symbol").deepCopy();
            symbol.addProperty("ph_en_mp3", address() + "mp3/" + word + "_en.mp3");
            symbol.addProperty("ph_am_mp3", address() + "mp3/" + word + "_am.mp3");
            symbols.add(symbol);
        }
        reply.add("symbols", symbols);
        return reply;
    }

    private JsonObject example(String word) {
        final JsonObject reply = new JsonObject();
        final JsonObject entry = words.getAsJsonObject(word);
        if (entry != null) {
            final JsonObject message = new JsonObject();
            message.addProperty("word_name", word);
            message.add("collins", entry.get("collins"));
            reply.add("message", message);
        }
        return reply;
    }

    private static String word(HttpExchange exchange, String name) {
        final String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            final String[] kv = pair.split("=", 2);
            if (kv.length == 2 && kv[0].equals(name)) {
                return URLDecoder.decode(kv[1], StandardCharsets.UTF_8);
            }
        }
        return "";
    }

    private static void reply(HttpExchange exchange, JsonObject body) throws IOException {
        final byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(bytes);
        }
    }
}
