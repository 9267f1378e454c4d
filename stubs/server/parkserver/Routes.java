package parkserver;

import java.util.HashMap;
import java.util.Map;

/**
 * Part of the parking-server stand-in (see ParkingServer).
 * The server's endpoints by path. open() ones answer anyone; user() ones need a valid token.
 */
public class Routes {

    public interface Endpoint {
        Object handle(Request request) throws ApiError;
    }

    static final class Route {
        final boolean needsLogin;
        final Endpoint endpoint;

        Route(boolean needsLogin, Endpoint endpoint) {
            this.needsLogin = needsLogin;
            this.endpoint = endpoint;
        }
    }

    private final Map<String, Route> routes = new HashMap<>();

    public void open(String path, Endpoint endpoint) {
        routes.put(path, new Route(false, endpoint));
    }

    public void user(String path, Endpoint endpoint) {
        routes.put(path, new Route(true, endpoint));
    }

    Route get(String path) {
        return routes.get(path);
    }
}
