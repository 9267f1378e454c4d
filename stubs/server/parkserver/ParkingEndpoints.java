package parkserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

/**
 * Part of the parking-server stand-in (see ParkingServer).
 * Parking lots and berth registration: finding the lots by a berth number, and registering the
 * user's parking on a berth. A lot row ("parkings") holds its berths, each with berthState
 * 0 free, 1 occupied, 2 unknown (the berth's detector reports nothing); registrations go to
 * "berthRegistrations", each with the bill of its parking in "parkRecords" (same recordId).
 */
class ParkingEndpoints {

    static final int CODE_NO_PARKING = 10021;
    static final int CODE_NO_BERTH = 10022;

    /** Answers of registerBerthByInput: registered, berth occupied, berth state unknown */
    static final int RESULT_REGISTERED = 0;
    static final int RESULT_OCCUPIED = 6;
    static final int RESULT_STATE_UNKNOWN = 2;

    static void register(Routes routes) {
        routes.open("v1/mobile/getParkingListByBerthNum", request -> {
            String berthNo = request.required("berthNo");
            List<JsonObject> lots = new ArrayList<>();
            for (JsonObject lot : request.store.table("parkings")) {
                if (berth(lot, berthNo) != null) {
                    lots.add(lot);
                }
            }
            return Store.page(lots, "parkId", 0, Integer.MAX_VALUE);
        });
        routes.user("v1/mobile/registerBerthByInput", ParkingEndpoints::registerBerth);
    }

    static JsonObject berth(JsonObject lot, String berthNo) {
        JsonArray berths = lot.has("berths") ? lot.getAsJsonArray("berths") : new JsonArray();
        for (JsonElement berth : berths) {
            if (berth.getAsJsonObject().get("berthNo").getAsString().equals(berthNo)) {
                return berth.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * alarmType is the result code of the answer the user confirms: 0 on the first try, the berth
     * is registered when free. Confirming an occupied berth (6) takes it over; confirming the
     * number of a berth whose state is unknown registers it for the attendant to check.
     */
    private static Object registerBerth(Request request) throws ApiError {
        JsonObject lot = request.store.find("parkings", "parkId", request.required("parkId"));
        if (lot == null) {
            throw new ApiError(CODE_NO_PARKING, "停车场不存在");
        }
        String berthNo = request.required("berthNo");
        JsonObject berth = berth(lot, berthNo);
        if (berth == null) {
            throw new ApiError(CODE_NO_BERTH, "泊位号不存在");
        }
        int confirmed = request.getInt("alarmType", 0);
        int state = berth.get("berthState").getAsInt();
        JsonObject result = new JsonObject();
        if (confirmed == 0 && state == 1) {
            result.addProperty("result", RESULT_OCCUPIED);
            result.addProperty("action", "泊位" + berthNo + "已有车辆登记，确认您的车辆停在该泊位吗？");
            return result;
        }
        if (confirmed == 0 && state == 2) {
            result.addProperty("result", RESULT_STATE_UNKNOWN);
            result.addProperty("action", "");
            return result;
        }
        for (JsonObject old : request.store.where("berthRegistrations", "berthNo", berthNo)) {
            if (old.get("parkId").getAsInt() == lot.get("parkId").getAsInt()) {
                old.addProperty("state", 2);
            }
        }
        JsonObject registration = new JsonObject();
        registration.addProperty("recordId", request.store.nextId());
        registration.addProperty("userId", request.userId());
        registration.addProperty("parkId", lot.get("parkId").getAsInt());
        registration.addProperty("berthNo", berthNo);
        registration.addProperty("alarmType", confirmed);
        registration.addProperty("enterTime", System.currentTimeMillis());
        registration.addProperty("state", 1);
        request.store.table("berthRegistrations").add(registration);
        // the registered parking is a parking going on, whose bill the home screen opens
        JsonObject bill = new JsonObject();
        bill.add("recordId", registration.get("recordId"));
        bill.addProperty("uniqueId", "R" + registration.get("recordId").getAsLong());
        bill.addProperty("userId", request.userId());
        bill.add("parkId", lot.get("parkId"));
        bill.add("parkingName", lot.get("parkingName"));
        bill.addProperty("plateNo", request.has("plateNo") ? request.get("plateNo") : "");
        bill.addProperty("berthNo", berthNo);
        bill.addProperty("parkState", 0);
        bill.addProperty("shouldPayTotal", 0);
        bill.addProperty("shouldPayLeft", 0);
        bill.addProperty("parkStartTime", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")));
        bill.addProperty("parkEndTime", "");
        request.store.table("parkRecords").add(bill);
        berth.addProperty("berthState", 1);
        result.addProperty("result", RESULT_REGISTERED);
        result.addProperty("action", confirmed == RESULT_STATE_UNKNOWN
                ? "停车登记成功，收费员将核实泊位" + berthNo : "停车登记成功");
        return result;
    }
}
