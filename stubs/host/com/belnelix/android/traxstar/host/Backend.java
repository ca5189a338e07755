// Stand-in for the TraxStar server, which commands tracker devices and can't be had: one small
// HTTP server with in-memory state doing the real work of each endpoint the app calls. What the
// app writes is what it reads back; a cookie session is set at login; trackers report only through
// tracker(imei), the door a test or run uses to play a tracker. It also answers the two internet
// names the app reaches (www.google.com, graph.facebook.com), which the JVM settings point here.
package com.belnelix.android.traxstar.host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONObject;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class Backend {

    /** One endpoint: answers a call with the reply's status and data. */
    public interface Endpoint {
        JSONObject handle(Call call) throws Exception;
    }

    /** One request: its JSON body and the user of its session (null without one). */
    public static class Call {
        public final JSONObject request;
        public final User user;
        final Backend backend;
        String session, newSession;

        Call(Backend backend, JSONObject request, String session) {
            this.backend = backend;
            this.request = request;
            this.session = session;
            this.user = sessions.get(session);
        }

        /** The caller's device named by the request's device_id, else null. */
        Device device() {
            Device device = backend.devices.get(request.optString("device_id"));
            return device != null && backend.devicesOf(user).contains(device) ? device : null;
        }

        /** Starts a session for the user; the reply sets its cookie. */
        public void login(User user) {
            newSession = UUID.randomUUID().toString();
            sessions.put(newSession, user);
        }

        public void logout() {
            sessions.remove(session);
        }
    }

    public static class User {
        public int id;
        public String email, password, name = "", address = "", phone = "", countrycode = "", pic = "";
        public final List<JSONObject> pushTokens = new ArrayList<>();
    }

    private static Backend backend;
    private static final Map<String, User> sessions = new HashMap<>();

    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private final Map<String, Endpoint> open = new HashMap<>();
    private final Map<String, byte[]> pictures = new HashMap<>();
    public final Map<String, User> users = new HashMap<>();
    public final Map<String, Device> devices = new LinkedHashMap<>();
    final String url = System.getProperty("api.url", "https://localhost");

    private Backend() {
        AccountApi.register(this);
        DeviceApi.register(this);
        HomeApi.register(this);
        SettingsApi.register(this);
        TrustedAreaApi.register(this);
        HistoryApi.register(this);
    }

    /** Starts the server once; each call hands back the server with empty state. */
    public static synchronized Backend start() throws Exception {
        if (backend == null) {
            URI api = URI.create(System.getProperty("api.url", "https://localhost"));
            HttpServer http = HttpServer.create(new InetSocketAddress(api.getHost(), 80), 0);
            http.createContext("/", exchange -> backend.serve(exchange));
            http.start();
            HttpsServer https = HttpsServer.create(new InetSocketAddress(api.getHost(),
                    api.getPort() == -1 ? 443 : api.getPort()), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(tls()));
            https.createContext("/", exchange -> backend.serve(exchange));
            https.start();
        }
        sessions.clear();
        backend = new Backend();
        return backend;
    }

    /** Adds an endpoint that needs a session. */
    void on(String path, Endpoint endpoint) {
        endpoints.put(path, endpoint);
    }

    /** Adds an endpoint that answers without a session. */
    void onOpen(String path, Endpoint endpoint) {
        open.put(path, endpoint);
    }

    public static JSONObject reply(boolean status, Object data) throws Exception {
        return new JSONObject().put("status", status).put("data", data);
    }

    /** The door through which a tracker reports: the tracker with this IMEI, known from then on. */
    public synchronized Device tracker(String imei) {
        Device device = known(imei);
        if (device == null) {
            device = new Device(String.valueOf(devices.size() + 1), imei);
            devices.put(device.id, device);
        }
        return device;
    }

    /** The tracker with this IMEI if it has reported, else null. */
    synchronized Device known(String imei) {
        for (Device d : devices.values()) if (d.imei.equals(imei)) return d;
        return null;
    }

    /** The devices the user added and may use (a secondary user once approved). */
    synchronized List<Device> devicesOf(User user) {
        List<Device> list = new ArrayList<>();
        for (Device d : devices.values()) {
            Device.Link link = d.link(user);
            if (link != null && "1".equals(link.active)) list.add(d);
        }
        return list;
    }

    /** Keeps a base64 picture the app sent and answers its URL; a blank one is no picture. */
    synchronized String picture(String base64) {
        if (base64 == null || base64.trim().isEmpty()) return "";
        String name = "/pictures/" + (pictures.size() + 1) + ".jpg";
        pictures.put(name, Base64.getDecoder().decode(base64.trim()));
        return url + name;
    }

    private synchronized void serve(HttpExchange exchange) {
        try {
            String path = exchange.getRequestURI().getPath();
            byte[] body = exchange.getRequestBody().readAllBytes();
            if (path.endsWith("/picture")) {
                send(exchange, "image/png", Files.readAllBytes(Paths.get("src/main/res/drawable/user.png")));
            } else if (pictures.containsKey(path)) {
                send(exchange, "image/jpeg", pictures.get(path));
            } else if (open.containsKey(path) || endpoints.containsKey(path)) {
                String text = new String(body, StandardCharsets.ISO_8859_1).trim();
                Call call = new Call(this, text.isEmpty() ? new JSONObject() : new JSONObject(text), cookie(exchange));
                JSONObject reply = open.containsKey(path) ? open.get(path).handle(call)
                        : call.user == null ? reply(false, "Please Login!") : endpoints.get(path).handle(call);
                if (call.newSession != null)
                    exchange.getResponseHeaders().add("Set-Cookie", "PHPSESSID=" + call.newSession + "; Path=/");
                send(exchange, "application/json", (reply + "\n").getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, "text/plain", "ok".getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                exchange.sendResponseHeaders(500, -1);
            } catch (Exception ignored) {
            }
        } finally {
            exchange.close();
        }
    }

    private static String cookie(HttpExchange exchange) {
        for (String header : exchange.getRequestHeaders().getOrDefault("Cookie", new ArrayList<>()))
            for (String pair : header.split(";"))
                if (pair.trim().startsWith("PHPSESSID=")) return pair.trim().substring("PHPSESSID=".length());
        return null;
    }

    private static void send(HttpExchange exchange, String type, byte[] bytes) throws Exception {
        exchange.getResponseHeaders().add("Content-Type", type);
        exchange.sendResponseHeaders(200, bytes.length);
        exchange.getResponseBody().write(bytes);
    }

    /** The certificate the build makes for the internet names, from the trust store. */
    private static SSLContext tls() throws Exception {
        String password = System.getProperty("javax.net.ssl.trustStorePassword", "changeit");
        KeyStore keys = KeyStore.getInstance(KeyStore.getDefaultType());
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            keys.load(in, password.toCharArray());
        }
        KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        factory.init(keys, password.toCharArray());
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(factory.getKeyManagers(), null, null);
        return context;
    }
}
