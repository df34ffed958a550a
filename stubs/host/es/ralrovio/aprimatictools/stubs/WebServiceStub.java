package es.ralrovio.aprimatictools.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.net.ssl.SSLContext;

/**
 * Stands in for the users web service (www.webservice.example and www.service-host.example, port
 * 3000), which cannot be had here: a small working HTTPS server on 127.0.0.1:3000 that does the
 * work of the three endpoints the app calls, with users in memory:
 * <ul>
 * <li>POST /api/Users/insertsFromApp (sign up): stores the user and a Firebase password made for it,
 * answers {"id","firebase"}; an e-mail already registered gets {"errors":[{"code":0}]}.</li>
 * <li>POST /api/Users/loginFromApp (log in): checks e-mail and password, answers {"version","user":
 * {"id","firstname","secondname","firebase"}}; an unknown e-mail gets code 2, a wrong password 9.</li>
 * <li>POST /api/users/resetpasswordfromapp (reset): answers {} for a known e-mail and
 * {"message":[{"code":2}]} for an unknown one.</li>
 * </ul>
 * The real service's device rules (device limits and bindings) are its own policy and stay out.
 * The host names resolve to 127.0.0.1 through stubs/hosts (-Djdk.net.hosts.file). The server's key
 * and certificate (both host names) are in stubs/webservice.p12, which the tests' JVM also trusts
 * (surefire's -Djavax.net.ssl.keyStore and -Djavax.net.ssl.trustStore).
 */
public final class WebServiceStub {

    /** The version the service reports at login: the app's versionName 1.9 with build 0 (any). */
    private static final String VERSION = "1.9.0";

    private static HttpsServer server;

    /** E-mail to {id, password, firstname, secondname, firebase}. */
    private static final Map<String, String[]> users = new HashMap<>();

    private WebServiceStub() {}

    /**
     * Starts the server on port 3000 unless it is already running (in this or in another
     * Robolectric sandbox of the same JVM, which already holds the port).
     */
    public static synchronized void start() throws IOException {
        if (server != null) return;
        try {
            server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 3000), 0);
        } catch (BindException alreadyRunning) {
            return;
        }
        try {
            // The JVM's default TLS context holds the key of javax.net.ssl.keyStore.
            server.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
        } catch (NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
        server.createContext("/api/Users/insertsFromApp", new Endpoint() {
            @Override
            JSONObject answer(Map<String, String> form) throws JSONException {
                synchronized (users) {
                    if (users.containsKey(form.get("email"))) return error("errors", 0, "Email already registered");
                    String[] user = {String.valueOf(users.size() + 1), form.get("password"), form.get("firstname"), form.get("secondname"), UUID.randomUUID().toString()};
                    users.put(form.get("email"), user);
                    return new JSONObject().put("id", Integer.parseInt(user[0])).put("firebase", user[4]);
                }
            }
        });
        server.createContext("/api/Users/loginFromApp", new Endpoint() {
            @Override
            JSONObject answer(Map<String, String> form) throws JSONException {
                String[] user;
                synchronized (users) { user = users.get(form.get("email")); }
                if (user == null) return error("errors", 2, "User not found");
                if (!user[1].equals(form.get("password"))) return error("errors", 9, "Wrong password");
                JSONObject answer = new JSONObject().put("id", Integer.parseInt(user[0]))
                        .put("firstname", user[2] != null ? user[2] : "").put("secondname", user[3] != null ? user[3] : "")
                        .put("firebase", user[4]);
                return new JSONObject().put("version", VERSION).put("user", answer);
            }
        });
        server.createContext("/api/users/resetpasswordfromapp", new Endpoint() {
            @Override
            JSONObject answer(Map<String, String> form) throws JSONException {
                synchronized (users) {
                    return users.containsKey(form.get("email")) ? new JSONObject() : error("message", 2, "User not found");
                }
            }
        });
        server.start();
    }

    private static JSONObject error(String key, int code, String message) throws JSONException {
        return new JSONObject().put(key, new JSONArray().put(new JSONObject().put("code", code).put("message", message)));
    }

    /** Reads a POSTed form and writes the endpoint's JSON answer with HTTP 200. */
    private abstract static class Endpoint implements HttpHandler {

        abstract JSONObject answer(Map<String, String> form) throws JSONException;

        @Override
        public void handle(HttpExchange exchange) throws IOException {
            Map<String, String> form = new HashMap<>();
            try (InputStream body = exchange.getRequestBody()) {
                for (String pair : new String(body.readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                    String[] field = pair.split("=", 2);
                    if (field.length == 2) form.put(URLDecoder.decode(field[0], "UTF-8"), URLDecoder.decode(field[1], "UTF-8"));
                }
            }
            byte[] answer;
            try {
                answer = answer(form).toString().getBytes(StandardCharsets.UTF_8);
            } catch (JSONException e) {
                throw new IOException(e);
            }
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        }
    }
}
