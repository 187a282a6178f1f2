/*
 * Stand-in for the platform HTTP API (api.php) that GetProjectDataService calls, which can't be had
 * here. It keeps its data (users, projects with their rooms, issues and checklists, devices) from
 * platform.json beside it, answers every call at POST /api.php from that data and changes it where
 * a call changes it; a call that its data can't serve gets status 500. Start by hand:
 * mvn test-compile exec:java -Dexec.args=8080
 */
package platform;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

public class PlatformServer {

    public static final File DATA = new File("stubs/platform/platform/platform.json");

    private final HttpServer server;
    private final File uploads;
    private JsonObject data;

    public PlatformServer(int port, File uploads) throws IOException {
        this.uploads = uploads;
        reset();
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/api.php", this::handle);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        new PlatformServer(port, new File("target/uploads"));
        System.out.println("platform stand-in on http://localhost:" + port + "/api.php");
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public File getUploads() {
        return uploads;
    }

    /** The live data, so that a caller can look at it or change it between calls. */
    public synchronized JsonObject getData() {
        return data;
    }

    /** Loads the data from platform.json again, dropping every change. */
    public synchronized void reset() throws IOException {
        try (Reader reader = new InputStreamReader(Files.newInputStream(DATA.toPath()), StandardCharsets.UTF_8)) {
            data = new JsonParser().parse(reader).getAsJsonObject();
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        readParams(exchange.getRequestURI().getRawQuery(), params);
        readParams(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
        JsonObject answer;
        try {
            synchronized (this) {
                answer = answer(params);
            }
        } catch (IOException | RuntimeException e) {
            // data that can't serve the call is a server error, answered without a body
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
            return;
        }
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static void readParams(String text, Map<String, String> params) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private JsonObject answer(Map<String, String> p) throws IOException {
        JsonObject answer = new JsonObject();
        answer.addProperty("success", "false");
        JsonObject user = find(data.getAsJsonArray("users"), "login", p.get("login"));
        if (user == null || !user.get("pw").getAsString().equals(p.get("pw"))) {
            return answer;
        }
        JsonArray results = new JsonArray();
        String function = p.getOrDefault("function", "");
        if (function.equals("login")) {
            JsonObject login = user.deepCopy();
            login.remove("pw");
            results.add(login);
        } else if (function.equals("getDataSets")) {
            for (JsonElement project : data.getAsJsonArray("projects")) {
                if (project.getAsJsonObject().getAsJsonArray("users").contains(user.get("id"))) {
                    JsonObject entry = new JsonObject();
                    entry.add("id", project.getAsJsonObject().get("id"));
                    entry.add("name", project.getAsJsonObject().get("name"));
                    results.add(entry);
                }
            }
        } else {
            JsonObject project = find(data.getAsJsonArray("projects"), "id", p.get("projekt_id"));
            if (project == null || !project.getAsJsonArray("users").contains(user.get("id"))) {
                return answer;
            }
            switch (function) {
                case "insertDevice":
                    results.add(device(project, p.get("guid")));
                    break;
                case "getRoomsForCleaner":
                    results = project.getAsJsonArray("rooms");
                    break;
                case "getRoomIssues":
                    results = project.getAsJsonArray("issues");
                    break;
                case "getChecklists":
                    results = project.getAsJsonArray("checklists");
                    break;
                case "updateRoomStatus":
                    boolean found = false;
                    for (JsonElement room : project.getAsJsonArray("rooms")) {
                        if (room.getAsJsonObject().get("baid").getAsString().equals(p.get("zrc_baid"))) {
                            room.getAsJsonObject().addProperty("zrc_cleaning_status", p.get("zrc_cleaning_status"));
                            found = true;
                        }
                    }
                    if (!found) {
                        return answer;
                    }
                    break;
                case "insertDataSet":
                    JsonObject quality = new JsonParser().parse(p.get("quality")).getAsJsonObject();
                    for (Map.Entry<String, JsonElement> entry : quality.entrySet()) {
                        if (entry.getKey().startsWith("quality")) {
                            JsonObject issue = entry.getValue().getAsJsonObject().deepCopy();
                            issue.add("item_id", issue.get("defaults_id"));
                            issue.addProperty("status", "0");
                            project.getAsJsonArray("issues").add(issue);
                        }
                    }
                    break;
                case "fileUpload":
                    File folder = new File(uploads, new File(p.get("foldername")).getName());
                    folder.mkdirs();
                    Files.write(new File(folder, new File(p.get("filename")).getName()).toPath(),
                            Base64.getMimeDecoder().decode(p.get("b64file")));
                    break;
                default:
                    return answer;
            }
        }
        answer.addProperty("success", "true");
        answer.add("results", results);
        return answer;
    }

    /** The device id of that guid in the project, registered anew when the guid is new. */
    private JsonObject device(JsonObject project, String guid) {
        JsonArray devices = data.getAsJsonArray("devices");
        for (JsonElement device : devices) {
            JsonObject known = device.getAsJsonObject();
            if (known.get("projekt_id").equals(project.get("id")) && String.valueOf(guid).equals(known.get("guid").getAsString())) {
                return known;
            }
        }
        JsonObject device = new JsonObject();
        device.addProperty("guid", String.valueOf(guid));
        device.add("projekt_id", project.get("id"));
        device.addProperty("device_id", String.valueOf(devices.size() + 1));
        devices.add(device);
        return device;
    }

    private static JsonObject find(JsonArray array, String key, String value) {
        for (JsonElement element : array) {
            if (element.getAsJsonObject().get(key).getAsString().equals(value)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    public void stop() {
        server.stop(0);
    }
}
