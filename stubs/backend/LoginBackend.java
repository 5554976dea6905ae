package backend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Small working replacement of the site's backend login endpoint (the real one can't be had here).
 * POST {base}/login with {"token": idToken} opens a session for that id token and answers
 * {"token": sessionToken, "values": ["session=sessionToken"]}; a report without a token is 400.
 * Start: {@code java backend.LoginBackend [port]}, then point the app at it with
 * {@code -Dapp.backend.url=http://127.0.0.1:PORT/api/}.
 */
public final class LoginBackend {
    public final HttpServer server;
    /** Session token to the id token that opened it. */
    public final Map<String, String> sessions = new ConcurrentHashMap<>();

    public LoginBackend(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/api/login", exchange -> {
            JsonObject report = new Gson().fromJson(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8), JsonObject.class);
            byte[] body;
            int code;
            if ("POST".equals(exchange.getRequestMethod()) && report != null && report.has("token")) {
                String session = UUID.randomUUID().toString();
                sessions.put(session, report.get("token").getAsString());
                JsonObject answer = new JsonObject();
                answer.addProperty("token", session);
                answer.add("values", new Gson().toJsonTree(Collections.singletonList("session=" + session)));
                body = answer.toString().getBytes(StandardCharsets.UTF_8);
                code = 200;
            } else {
                body = "{}".getBytes(StandardCharsets.UTF_8);
                code = 400;
            }
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(code, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    /** The base URL the app's backend setting takes. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/api/";
    }

    public static void main(String[] args) throws IOException {
        LoginBackend backend = new LoginBackend(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Login backend at " + backend.baseUrl());
    }
}
