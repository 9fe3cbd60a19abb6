/*
 * Serves a loopback login endpoint and opens listening sockets for the configured VPN servers, all
 * from one JSON data file loaded by start(). The HTTP port is picked by the system at
 * construction, so pointApp() must run after start() to store the current base URL where the app
 * reads it. stop() shuts the HTTP server and closes each socket, which ends its accept loop.
 */
package com.lornevik.stubs;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.lornevik.vpn.Clients.SQLiteClient;
import com.lornevik.vpn.Crypto;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's API server, which can't be had: a small HTTP server on 127.0.0.1 that
 * answers POST login4 (form fields username, password) from its own data file (stubs/api-data.json):
 * 200 with the account's token, the operators and the servers, each server's "data" encoded with
 * the app's own Crypto.encrypt_gcm; 404 for an unknown user and 401 for a wrong password, each
 * with a "message". It also listens on the port of each server's "ipport" (the VPN servers, which
 * only need to accept a TCP connection), except for servers marked "down".
 */
public final class ApiStandIn {
    public final JSONObject data;
    public final HttpServer server;
    public final List<ServerSocket> vpnServers = new ArrayList<>();

    private ApiStandIn(JSONObject data) throws Exception {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/login4", this::login);
        server.start();
        JSONArray servers = data.getJSONArray("servers");
        for (int i = 0; i < servers.length(); i++) {
            if (!servers.getJSONObject(i).optBoolean("down")) {
                String ipport = servers.getJSONObject(i).getJSONObject("server").getString("ipport");
                listen(Integer.parseInt(ipport.substring(ipport.lastIndexOf(':') + 1)));
            }
        }
    }

    /** Starts the stand-in with the data file stubs/api-data.json. */
    public static ApiStandIn start() throws Exception {
        try (InputStream in = ApiStandIn.class.getResourceAsStream("/api-data.json")) {
            return new ApiStandIn(new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)));
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /**
     * The setting that points the app at this stand-in: a row of the app's url table, in the form
     * SQLiteClient.get_urls() reads.
     */
    public void pointApp(Context context) {
        SQLiteDatabase db = new SQLiteClient(context).getWritableDatabase();
        ContentValues row = new ContentValues();
        row.put("hsjadsdk52lfhjkfds", Crypto.encrypt_gcm(baseUrl()));
        db.insertWithOnConflict("h23sjadklfhjkfhhds", null, row, SQLiteDatabase.CONFLICT_REPLACE);
        db.close();
    }

    public void stop() throws IOException {
        server.stop(0);
        for (ServerSocket socket : vpnServers) {
            socket.close();
        }
    }

    private void listen(int port) throws IOException {
        ServerSocket socket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        vpnServers.add(socket);
        Thread thread = new Thread(() -> {
            while (!socket.isClosed()) {
                try (Socket client = socket.accept()) {
                    client.getOutputStream().flush();
                } catch (IOException ignored) {
                }
            }
        });
        thread.setDaemon(true);
        thread.start();
    }

    private void login(HttpExchange exchange) throws IOException {
        int status;
        JSONObject answer = new JSONObject();
        try {
            Map<String, String> form = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            JSONObject account = findAccount(form.get("username"));
            if (!"POST".equals(exchange.getRequestMethod())) {
                status = 405;
                answer.put("message", "Use POST");
            } else if (account == null) {
                status = 404;
                answer.put("message", "User not found");
            } else if (!account.getString("password").equals(form.get("password"))) {
                status = 401;
                answer.put("message", "Wrong password");
            } else {
                status = 200;
                answer.put("token", account.getString("token"));
                answer.put("operators", data.getJSONArray("operators"));
                JSONArray servers = new JSONArray();
                JSONArray entries = data.getJSONArray("servers");
                for (int i = 0; i < entries.length(); i++) {
                    JSONObject entry = entries.getJSONObject(i);
                    servers.put(new JSONObject()
                            .put("title", entry.getString("title"))
                            .put("photo", entry.getString("photo"))
                            .put("operators", entry.getString("operators"))
                            .put("data", Crypto.encrypt_gcm(entry.getJSONObject("server").toString())));
                }
                answer.put("servers", servers);
            }
        } catch (Exception e) {
            status = 500;
            answer = new JSONObject(Map.of("message", e.toString()));
        }
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JSONObject findAccount(String username) throws Exception {
        JSONArray accounts = data.getJSONArray("accounts");
        for (int i = 0; i < accounts.length(); i++) {
            if (accounts.getJSONObject(i).getString("username").equals(username)) {
                return accounts.getJSONObject(i);
            }
        }
        return null;
    }

    private static Map<String, String> parseForm(String body) throws Exception {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }
}
