package parkserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

/**
 * Part of the parking-server stand-in (see ParkingServer).
 * The server's data, in memory: tables of JSON objects, each seeded from seed/<table>.json on
 * first use, the sessions by token and the uploaded files.
 */
public class Store {

    static final String FILES = "files/";

    private final Map<String, List<JsonObject>> tables = new HashMap<>();
    final Map<String, Long> sessions = new HashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    String baseUrl;
    private long nextId = 1000;

    public synchronized List<JsonObject> table(String name) {
        return tables.computeIfAbsent(name, key -> {
            InputStream in = Store.class.getResourceAsStream("seed/" + key + ".json");
            if (in == null) {
                return new ArrayList<>();
            }
            return new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8),
                    new TypeToken<List<JsonObject>>() { }.getType());
        });
    }

    /** The first row whose field has the value (compared as text), or null */
    public JsonObject find(String table, String field, Object value) {
        List<JsonObject> rows = where(table, field, value);
        return rows.isEmpty() ? null : rows.get(0);
    }

    public List<JsonObject> where(String table, String field, Object value) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : table(table)) {
            if (row.has(field) && !row.get(field).isJsonNull()
                    && Objects.equals(row.get(field).getAsString(), String.valueOf(value))) {
                rows.add(row);
            }
        }
        return rows;
    }

    public synchronized long nextId() {
        return ++nextId;
    }

    /** Opens a session for the user and returns its token */
    public synchronized String login(long userId) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, userId);
        return token;
    }

    synchronized JsonObject session(String token) {
        Long userId = token == null ? null : sessions.get(token);
        return userId == null ? null : find("users", "userId", userId);
    }

    /** Keeps an uploaded file and returns the URL it is served at */
    public synchronized String saveFile(byte[] bytes, String name) {
        String path = FILES + nextId() + "_" + name;
        files.put(path, bytes);
        return baseUrl + path;
    }

    /** An uploaded file, or one of the seed's files (seed/files/...), or null */
    synchronized byte[] file(String path) {
        byte[] file = files.get(path);
        if (file == null) {
            try (InputStream in = Store.class.getResourceAsStream("seed/" + path)) {
                file = in == null ? null : in.readAllBytes();
            } catch (java.io.IOException e) {
                return null;
            }
        }
        return file;
    }

    /**
     * One page of rows: those after the row whose idField is lastId (from the start when lastId
     * is not found or not positive), at most pageSize, as {"list":[...],"hasNextPage":0|1}.
     */
    public static JsonObject page(List<JsonObject> rows, String idField, long lastId, int pageSize) {
        int from = 0;
        if (lastId > 0) {
            for (int i = 0; i < rows.size(); i++) {
                if (rows.get(i).get(idField).getAsLong() == lastId) {
                    from = i + 1;
                }
            }
        }
        int to = Math.min(rows.size(), from + pageSize);
        JsonArray list = new JsonArray();
        for (JsonObject row : rows.subList(from, to)) {
            list.add(row);
        }
        JsonObject page = new JsonObject();
        page.add("list", list);
        page.addProperty("hasNextPage", to < rows.size() ? 1 : 0);
        return page;
    }
}
