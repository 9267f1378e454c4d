package parkserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the parking-server stand-in (see ParkingServer).
 * One call: its form fields, uploaded files and the user of its token.
 */
public class Request {

    final Map<String, List<String>> params = new HashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    public final Store store;
    /** The session's user, set when the call carries a token */
    public JsonObject user;

    Request(Store store) {
        this.store = store;
    }

    void add(String name, String value) {
        params.computeIfAbsent(name, k -> new ArrayList<>()).add(value);
    }

    public boolean has(String name) {
        return params.containsKey(name) && !params.get(name).get(0).isEmpty();
    }

    public String get(String name) {
        return params.containsKey(name) ? params.get(name).get(0) : null;
    }

    public List<String> getAll(String name) {
        return params.getOrDefault(name, new ArrayList<>());
    }

    /** A field that must be there */
    public String required(String name) throws ApiError {
        if (!has(name)) {
            throw new ApiError(10002, "缺少参数" + name);
        }
        return get(name);
    }

    public int getInt(String name, int defaultValue) {
        return has(name) ? Integer.parseInt(get(name)) : defaultValue;
    }

    public long getLong(String name, long defaultValue) {
        return has(name) ? Long.parseLong(get(name)) : defaultValue;
    }

    public byte[] file(String name) {
        return files.get(name);
    }

    public long userId() {
        return user.get("userId").getAsLong();
    }
}
