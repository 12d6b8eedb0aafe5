/*
 * Serves POST /api/thirdLogin from memory: the first request for a uType and code pair gets the
 * next uid, counting up from 1001, and is reported with isFirstRegister true. Later requests for
 * that pair return the same user and update only the profile fields they send. A request that is
 * not POST, or that lacks code or uType, gets 400. The handler is synchronized, so concurrent
 * logins never receive the same uid.
 */
package com.galvovex.ynzxb.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Replacement for the app server, which is not available here: answers the third-party login
 * request (POST /api/thirdLogin, form fields code, uType, nickName, userPhoto, owncity, unionid).
 * Users are found or created by uType and code and kept in memory.
 * Run on its own: java stubs/server/com/galvovex/ynzxb/server/AppServer.java [port] (default 8080, on 127.0.0.1).
 */
public class AppServer {
    private final HttpServer server;
    private final Map<String, Map<String, Object>> users = new HashMap<>();
    private int lastUid = 1000;

    public AppServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/thirdLogin", this::thirdLogin);
    }

    public static void main(String[] args) throws IOException {
        AppServer appServer = new AppServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        appServer.start();
        System.out.println("App server on " + appServer.baseUrl());
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private synchronized void thirdLogin(HttpExchange exchange) throws IOException {
        Map<String, String> form = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String code = form.get("code");
        String uType = form.get("uType");
        if (!"POST".equals(exchange.getRequestMethod()) || isBlank(code) || isBlank(uType)) {
            answer(exchange, 400, "{\"isSuccess\":false,\"msg\":\"code and uType are required\"}");
            return;
        }
        Map<String, Object> user = users.get(uType + ":" + code);
        boolean first = user == null;
        if (first) {
            user = new HashMap<>();
            int uid = ++lastUid;
            user.put("uid", uid);
            user.put("userID", String.valueOf(uid));
            user.put("uType", Integer.parseInt(uType));
            user.put("scores", 0);
            user.put("inviteNum", 0);
            user.put("inviteCode", "INV" + uid);
            user.put("mobile", "");
            users.put(uType + ":" + code, user);
        }
        String[][] kept = {{"nickName", "nickName"}, {"userPhoto", "faceUrl"}, {"owncity", "owncity"}, {"unionid", "unionid"}};
        for (String[] field : kept) {
            if (first || form.containsKey(field[0])) {
                user.put(field[1], form.getOrDefault(field[0], ""));
            }
        }
        Map<String, Object> account = new HashMap<>(user);
        account.put("isSuccess", true);
        account.put("isFirstRegister", first);
        answer(exchange, 200, toJson(account));
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    /** JSON of a flat map of numbers, booleans and strings. */
    private static String toJson(Map<String, Object> map) {
        StringBuilder json = new StringBuilder("{");
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            Object value = entry.getValue();
            json.append(json.length() > 1 ? "," : "").append('"').append(entry.getKey()).append("\":")
                    .append(value instanceof String ? "\"" + ((String) value).replace("\\", "\\\\").replace("\"", "\\\"") + "\"" : value);
        }
        return json.append('}').toString();
    }

    private static boolean isBlank(String text) {
        return text == null || text.trim().isEmpty();
    }

    private static void answer(HttpExchange exchange, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
