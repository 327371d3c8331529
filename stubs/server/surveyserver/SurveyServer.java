/*
 * Stand-in for the survey server that the app talks to (RequestIfaceService), which can't be had
 * here. A small in-memory HTTP server on the JDK's com.sun.net.httpserver: accounts, projects,
 * missions and flights are seeded from seed.json beside this file; tokens, data sets, uploaded
 * files, annotations, attachments and comments live in memory while it runs. The README's start
 * command and the tests start it in-process on a free local port.
 */
package surveyserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class SurveyServer {

    /** An answer that ends a request with an error status. */
    private static class Refused extends Exception {
        final int status;

        Refused(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private final HttpServer http;
    private final JsonObject client;
    private final JsonArray accounts;
    private final JsonArray projects;
    private final JsonArray missions;
    private final JsonArray flights;
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, JsonObject> dataSets = new LinkedHashMap<>();
    private final Map<String, byte[]> uploads = new LinkedHashMap<>();
    private final Map<String, JsonObject> annotations = new LinkedHashMap<>();
    private final List<JsonObject> comments = new ArrayList<>();

    private SurveyServer(int port) throws IOException {
        JsonObject seed;
        try (InputStream in = SurveyServer.class.getResourceAsStream("seed.json")) {
            seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        client = seed.getAsJsonObject("client");
        accounts = seed.getAsJsonArray("accounts");
        projects = seed.getAsJsonArray("projects");
        missions = seed.getAsJsonArray("missions");
        flights = seed.getAsJsonArray("flights");
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
    }

    /** Starts a server on the port given, 0 for a free one. */
    public static SurveyServer start(int port) throws IOException {
        SurveyServer server = new SurveyServer(port);
        server.http.start();
        return server;
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    // State that tests read or change, as an operator of the server would.

    public synchronized List<JsonObject> dataSets() {
        return new ArrayList<>(dataSets.values());
    }

    /** Uploaded bytes by data set id. */
    public synchronized Map<String, byte[]> uploads() {
        return new LinkedHashMap<>(uploads);
    }

    public synchronized List<JsonObject> annotations() {
        return new ArrayList<>(annotations.values());
    }

    /** Adds a project; its "owner" is an account id of seed.json. */
    public synchronized void addProject(JsonObject project) {
        projects.add(project);
    }

    /** Adds a mission; its "project" is a project id. */
    public synchronized void addMission(JsonObject mission) {
        missions.add(mission);
    }

    /** Every token given so far stops being accepted, as after a restart. */
    public synchronized void revokeTokens() {
        tokens.clear();
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        JsonElement answer;
        try {
            answer = route(exchange);
        } catch (Refused refused) {
            status = refused.status;
            JsonObject error = new JsonObject();
            error.addProperty("error", refused.getMessage());
            answer = error;
        } catch (RuntimeException e) {
            status = 400;
            JsonObject error = new JsonObject();
            error.addProperty("error", "bad request: " + e);
            answer = error;
        }
        byte[] bytes = new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonElement route(HttpExchange exchange) throws IOException, Refused {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        if (method.equals("POST") && path.equals("/oauth/token")) {
            return token(body(exchange));
        }
        String account = account(exchange);
        if (method.equals("GET") && path.equals("/users/me")) {
            JsonObject me = find(accounts, "_id", account).deepCopy();
            me.remove("password");
            return me;
        }
        if (method.equals("GET") && path.equals("/projects")) {
            JsonObject answer = new JsonObject();
            answer.add("projects", filter(projects, "owner", account));
            return answer;
        }
        if (method.equals("POST") && path.equals("/missions/search")) {
            String projectId = body(exchange).get("project_id").getAsString();
            ownedProject(account, projectId);
            JsonObject answer = new JsonObject();
            answer.add("missions", filter(missions, "project", projectId));
            return answer;
        }
        if (method.equals("POST") && path.equals("/flights/search")) {
            String missionId = body(exchange).get("mission_id").getAsString();
            ownedProject(account, find(missions, "_id", missionId).get("project").getAsString());
            JsonObject answer = new JsonObject();
            answer.add("flights", filter(flights, "mission", missionId));
            return answer;
        }
        if (method.equals("POST") && path.equals("/datasets")) {
            JsonObject dataSet = body(exchange);
            ownedProject(account, dataSet.get("project").getAsString());
            return store(dataSets, dataSet);
        }
        String[] parts = path.split("/");
        if (method.equals("PUT") && parts.length == 4 && parts[1].equals("datasets") && parts[3].equals("upload")) {
            return upload(exchange, parts[2]);
        }
        if (method.equals("POST") && path.equals("/annotations")) {
            JsonObject annotation = body(exchange);
            ownedProject(account, annotation.get("project").getAsString());
            return store(annotations, annotation);
        }
        if (method.equals("POST") && path.equals("/annotations/attachments")) {
            return attach(body(exchange));
        }
        if (method.equals("POST") && path.equals("/comments")) {
            JsonObject comment = body(exchange);
            comment.addProperty("_id", UUID.randomUUID().toString());
            comments.add(comment);
            return comment;
        }
        throw new Refused(404, "no route " + method + " " + path);
    }

    private JsonObject token(JsonObject request) throws Refused {
        for (String key : new String[]{"client_id", "client_secret", "grant_type"}) {
            if (!client.get(key).equals(request.get(key))) {
                throw new Refused(401, "invalid_client");
            }
        }
        for (JsonElement element : accounts) {
            JsonObject account = element.getAsJsonObject();
            if (account.get("email").equals(request.get("username"))
                    && account.get("password").equals(request.get("password"))) {
                String token = UUID.randomUUID().toString().replace("-", "");
                tokens.put(token, account.get("_id").getAsString());
                JsonObject answer = new JsonObject();
                answer.addProperty("access_token", token);
                answer.addProperty("token_type", "Bearer");
                return answer;
            }
        }
        throw new Refused(401, "invalid_grant");
    }

    /** The account of the request's Bearer token. */
    private String account(HttpExchange exchange) throws Refused {
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        String account = header != null && header.startsWith("Bearer ") ? tokens.get(header.substring(7)) : null;
        if (account == null) {
            throw new Refused(401, "unauthorized");
        }
        return account;
    }

    private JsonObject upload(HttpExchange exchange, String dataSetId) throws IOException, Refused {
        if (!dataSets.containsKey(dataSetId)) {
            throw new Refused(404, "unknown data set " + dataSetId);
        }
        byte[] bytes = exchange.getRequestBody().readAllBytes();
        Map<String, String> query = query(exchange);
        String md5 = md5(bytes);
        if (!md5.equalsIgnoreCase(query.get("md5"))) {
            throw new Refused(400, "checksum mismatch: received " + md5);
        }
        uploads.put(dataSetId, bytes);
        JsonObject answer = new JsonObject();
        answer.addProperty("_id", dataSetId);
        answer.addProperty("component", query.get("component"));
        answer.addProperty("filename", query.get("filename"));
        answer.addProperty("md5", md5);
        answer.addProperty("size", bytes.length);
        return answer;
    }

    private JsonObject attach(JsonObject request) throws Refused {
        JsonObject annotation = annotations.get(request.get("annotation").getAsString());
        if (annotation == null) {
            throw new Refused(404, "unknown annotation");
        }
        JsonArray attachments = request.getAsJsonArray("attachments");
        for (JsonElement id : attachments) {
            if (!dataSets.containsKey(id.getAsString())) {
                throw new Refused(404, "unknown data set " + id.getAsString());
            }
        }
        annotation.add("attachments", attachments);
        return annotation;
    }

    private void ownedProject(String account, String projectId) throws Refused {
        JsonObject project = find(projects, "_id", projectId);
        if (!project.get("owner").getAsString().equals(account)) {
            throw new Refused(403, "project of another account");
        }
    }

    private static JsonObject store(Map<String, JsonObject> into, JsonObject object) {
        String id = UUID.randomUUID().toString();
        object.addProperty("_id", id);
        into.put(id, object);
        return object;
    }

    private static JsonObject find(JsonArray array, String key, String value) throws Refused {
        JsonArray found = filter(array, key, value);
        if (found.size() == 0) {
            throw new Refused(404, "no " + key + " " + value);
        }
        return found.get(0).getAsJsonObject();
    }

    private static JsonArray filter(JsonArray array, String key, String value) {
        JsonArray found = new JsonArray();
        for (JsonElement element : array) {
            JsonElement field = element.getAsJsonObject().get(key);
            if (field != null && !field.isJsonNull() && field.getAsString().equals(value)) {
                found.add(element);
            }
        }
        return found;
    }

    private static JsonObject body(HttpExchange exchange) throws IOException {
        return JsonParser.parseString(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8))
                .getAsJsonObject();
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] keyValue = pair.split("=", 2);
                query.put(URLDecoder.decode(keyValue[0], StandardCharsets.UTF_8),
                        keyValue.length > 1 ? URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8) : "");
            }
        }
        return query;
    }

    private static String md5(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
