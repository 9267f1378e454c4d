package parkserver;

import com.cloud.api.ApiConfig;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.MediaType;
import okhttp3.MultipartReader;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/**
 * Stand-in for the parking server, which can't be had here: an HTTP server on 127.0.0.1 (okhttp's
 * mockwebserver) that answers v1/mobile/... with the envelope BaseApiClient reads
 * ({"code":0,"msg":...,"data":...}). It checks the sign the client makes and the token of the
 * session, and computes every answer from the request and its in-memory Store, seeded from the
 * files in seed/. Each area of the app adds its endpoints in a class of its own (see Routes).
 * Starting it points the app's base URL setting at it.
 */
public class ParkingServer {

    /** The key the client signs with: its package name */
    static final String APP_KEY = "com.hikvision.park.jiangmen";

    public static final int CODE_NOT_LOGGED_IN = 10003;
    public static final int CODE_TOKEN_EXPIRED = 10004;
    public static final int CODE_SIGN_ERROR = 10005;

    private final MockWebServer server = new MockWebServer();
    private final Gson gson = new Gson();
    public final Store store = new Store();
    private final Routes routes = new Routes();

    public ParkingServer() {
        AccountEndpoints.register(routes);
        PayEndpoints.register(routes);
        ParkingEndpoints.register(routes);
        AdvertEndpoints.register(routes);
        AgvEndpoints.register(routes);
        InvoiceEndpoints.register(routes);
        VehicleEndpoints.register(routes);
        MerchantCouponEndpoints.register(routes);
        ComplainEndpoints.register(routes);
        LockEndpoints.register(routes);
        BookEndpoints.register(routes);
        BagEndpoints.register(routes);
        BillEndpoints.register(routes);
        DetailEndpoints.register(routes);
        AppointmentEndpoints.register(routes);
        MainEndpoints.register(routes);
    }

    /**
     * Starts the server and points the app at it; returns the base URL.
     */
    public String start() throws IOException {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                try {
                    return answer(request);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    return new MockResponse().setResponseCode(500);
                }
            }
        });
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        String baseUrl = "http://127.0.0.1:" + server.getPort() + "/";
        store.baseUrl = baseUrl;
        System.setProperty(ApiConfig.BASE_URL_PROPERTY, baseUrl);
        return baseUrl;
    }

    public void shutdown() throws IOException {
        server.shutdown();
    }

    private synchronized MockResponse answer(RecordedRequest recorded) {
        String path = recorded.getPath().substring(1);
        if (path.startsWith(Store.FILES)) {
            byte[] file = store.file(path);
            return file == null ? new MockResponse().setResponseCode(404)
                    : new MockResponse().setBody(new Buffer().write(file));
        }
        Routes.Route route = routes.get(path);
        if (route == null) {
            return new MockResponse().setResponseCode(404);
        }
        JsonObject envelope = new JsonObject();
        try {
            Request request = read(recorded);
            checkSign(request);
            if (route.needsLogin && !request.has("token")) {
                throw new ApiError(CODE_NOT_LOGGED_IN, "请先登录");
            }
            // an open endpoint ignores a stale token, which the client adds whenever it has one
            request.user = store.session(request.get("token"));
            if (route.needsLogin && request.user == null) {
                throw new ApiError(CODE_TOKEN_EXPIRED, "登录已过期，请重新登录");
            }
            Object data = route.endpoint.handle(request);
            envelope.addProperty("code", 0);
            envelope.addProperty("msg", "成功");
            envelope.add("data", data == null ? new JsonObject()
                    : data instanceof JsonElement ? (JsonElement) data : gson.toJsonTree(data));
        } catch (ApiError error) {
            envelope.addProperty("code", error.code);
            envelope.addProperty("msg", error.getMessage());
        } catch (IOException e) {
            return new MockResponse().setResponseCode(400);
        }
        return new MockResponse().setHeader("Content-Type", "application/json; charset=utf-8")
                .setBody(envelope.toString());
    }

    private Request read(RecordedRequest recorded) throws IOException {
        Request request = new Request(store);
        String contentType = recorded.getHeader("Content-Type");
        Buffer body = recorded.getBody();
        if (contentType != null && contentType.startsWith("multipart/")) {
            MultipartReader reader = new MultipartReader(body, MediaType.get(contentType).parameter("boundary"));
            MultipartReader.Part part;
            while ((part = reader.nextPart()) != null) {
                String disposition = part.headers().get("Content-Disposition");
                String name = disposition.replaceAll("^form-data; name=\"([^\"]*)\".*", "$1");
                byte[] bytes = part.body().readByteArray();
                if (disposition.contains("filename=")) {
                    request.files.put(name, bytes);
                } else {
                    request.add(name, new String(bytes, StandardCharsets.UTF_8));
                }
            }
        } else {
            String form = body.readUtf8();
            for (String pair : form.split("&")) {
                if (pair.isEmpty()) {
                    continue;
                }
                int eq = pair.indexOf('=');
                request.add(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return request;
    }

    /**
     * The client signs every field but the sign: sorted "k=v&" pairs (repeated keys joined by ","),
     * then "key=" and the app key, MD5 in upper-case hex.
     */
    private void checkSign(Request request) throws ApiError {
        Map<String, String> fields = new TreeMap<>();
        for (Map.Entry<String, java.util.List<String>> entry : request.params.entrySet()) {
            if (!entry.getKey().equals("sign")) {
                fields.put(entry.getKey(), String.join(",", entry.getValue()));
            }
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : fields.entrySet()) {
            sb.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
        }
        sb.append("key=").append(APP_KEY);
        String expected;
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes(StandardCharsets.UTF_8));
            expected = String.format("%032X", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        if (!expected.equals(request.get("sign"))) {
            throw new ApiError(CODE_SIGN_ERROR, "签名错误");
        }
    }

    /** For tests: how many requests have come in */
    public int requestCount() {
        return server.getRequestCount();
    }

    /** For tests: every session's token stops being valid, as after a server-side expiry. */
    public void expireSessions() {
        store.sessions.clear();
    }
}
