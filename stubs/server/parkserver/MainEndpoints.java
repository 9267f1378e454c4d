package parkserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Part of the parking-server stand-in (see ParkingServer).
 * What the main screen's tabs ask besides the other areas' endpoints: the app's settings (table
 * "appConfig", one row), the user's registered parking (the newest active row of
 * "berthRegistrations" with the bill of that parking) and the user's bookings going on.
 */
class MainEndpoints {

    static final int CODE_REQUEST_TYPE = 10180;

    /** registerStatus of hasRegisteredBerth: registered, none */
    static final int REGISTERED = 0;
    static final int NOT_REGISTERED = -1;

    /** requestType of getBookOrderList: the bookings going on */
    static final int BOOKS_ACTIVE = 1;

    static void register(Routes routes) {
        routes.open("v1/mobile/getAppConfigInfo", request -> {
            List<JsonObject> rows = request.store.table("appConfig");
            return rows.isEmpty() ? new JsonObject() : rows.get(0);
        });
        routes.user("v1/mobile/hasRegisteredBerth", MainEndpoints::registeredBerth);
        routes.user("v1/mobile/getBookOrderList", request -> {
            if (request.getInt("requestType", 0) != BOOKS_ACTIVE) {
                throw new ApiError(CODE_REQUEST_TYPE, "不支持的查询类型");
            }
            long now = System.currentTimeMillis();
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject booking : request.store.where("bookOrders", "userId", request.userId())) {
                if (BookEndpoints.state(request.store, booking, now) == BookEndpoints.BOOK_ACTIVE) {
                    rows.add(BookEndpoints.detail(request.store, booking));
                }
            }
            return Store.page(rows, "orderId", request.getLong("lastId", 0), request.getInt("pageSize", 20));
        });
    }

    /**
     * The user's newest registration still in force (state 1) and its bill, with what was paid
     * ahead as the preset amount; registerStatus -1 when there is none.
     */
    private static Object registeredBerth(Request request) {
        JsonObject info = new JsonObject();
        JsonObject registration = null;
        for (JsonObject row : request.store.where("berthRegistrations", "userId", request.userId())) {
            if (row.get("state").getAsInt() == 1) {
                registration = row;
            }
        }
        JsonObject bill = registration == null ? null
                : request.store.find("parkRecords", "recordId", registration.get("recordId").getAsLong());
        if (bill == null) {
            info.addProperty("registerStatus", NOT_REGISTERED);
            return info;
        }
        info.addProperty("registerStatus", REGISTERED);
        info.add("parkId", bill.get("parkId"));
        info.add("recordId", bill.get("recordId"));
        info.add("uniqueId", bill.get("uniqueId"));
        info.addProperty("presetAmount", bill.has("precharge") ? bill.get("precharge").getAsInt() : 0);
        return info;
    }
}
