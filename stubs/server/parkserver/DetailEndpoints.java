package parkserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Part of the parking-server stand-in (see ParkingServer).
 * A lot's detail, the user's collected lots ("collections": collectionId, userId, parkId) and the
 * search of lots by keyword. A lot's pics hold seed files as "files/..." paths; the city of a lot
 * is the one its address starts with.
 */
class DetailEndpoints {

    static final int CODE_NO_PARKING = 10150;
    static final int CODE_COLLECTED = 10151;
    static final int CODE_NOT_COLLECTED = 10152;

    static void register(Routes routes) {
        // open: anyone may look at a lot; a logged-in user also learns whether it is collected
        routes.open("v1/mobile/getParkingDetailInfo", request -> {
            JsonObject lot = view(request.store, lot(request, request.required("parkId")), false);
            lot.addProperty("isCollected", request.user != null && collection(request, lot.get("parkId").getAsString()) != null ? 1 : 0);
            return lot;
        });
        routes.user("v1/mobile/collectParkingLot", request -> {
            String parkId = lot(request, request.required("parkId")).get("parkId").getAsString();
            if (collection(request, parkId) != null) {
                throw new ApiError(CODE_COLLECTED, "已收藏该停车场");
            }
            JsonObject row = new JsonObject();
            row.addProperty("collectionId", request.store.nextId());
            row.addProperty("userId", request.userId());
            row.addProperty("parkId", Integer.parseInt(parkId));
            request.store.table("collections").add(row);
            return null;
        });
        routes.user("v1/mobile/deleteParkingLotCollection", request -> {
            for (String parkId : request.required("parkIds").split(",")) {
                JsonObject row = collection(request, parkId.trim());
                if (row == null) {
                    throw new ApiError(CODE_NOT_COLLECTED, "未收藏该停车场");
                }
                request.store.table("collections").remove(row);
            }
            return null;
        });
        routes.user("v1/mobile/getParkingLotCollectionList", request -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject row : request.store.where("collections", "userId", request.userId())) {
                JsonObject lot = request.store.find("parkings", "parkId", row.get("parkId"));
                JsonObject item = new JsonObject();
                item.add("collectionId", row.get("collectionId"));
                for (String field : new String[]{"parkId", "parkingName", "parkingType", "totalParkingSpaceNum",
                        "leftParkingSpaceNum", "parkingAddr", "canBeCharge", "canBeBooked", "canBeBaged", "isOnline",
                        "chargingRule", "supportStaggerPeak"}) {
                    item.add(field, lot.get(field));
                }
                item.addProperty("isDelete", 0);
                rows.add(item);
            }
            // the newest first
            rows.sort(Comparator.comparingLong((JsonObject row) -> row.get("collectionId").getAsLong()).reversed());
            return Store.page(rows, "collectionId", request.getLong("lastId", 0), request.getInt("pageSize", 15));
        });
        routes.open("v1/mobile/searchParkingListByKeyword", request -> {
            String keyword = request.required("keyword");
            String city = request.get("cityName");
            List<JsonObject> lots = new ArrayList<>();
            for (JsonObject lot : request.store.table("parkings")) {
                String addr = lot.get("parkingAddr").getAsString();
                if ((lot.get("parkingName").getAsString().contains(keyword) || addr.contains(keyword))
                        && (city == null || city.isEmpty() || addr.startsWith(city))
                        // 918: stagger-peak parking, the business type the appointment search gives
                        && (!"918".equals(request.get("requestType")) || lot.get("supportStaggerPeak").getAsInt() == 1)) {
                    lots.add(view(request.store, lot, request.getInt("containsBerth", 0) == 1));
                }
            }
            int size = request.getInt("requestSize", 0);
            return Store.page(size > 0 && size < lots.size() ? lots.subList(0, size) : lots, "parkId", 0, Integer.MAX_VALUE);
        });
    }

    static JsonObject lot(Request request, String parkId) throws ApiError {
        JsonObject lot = request.store.find("parkings", "parkId", parkId);
        if (lot == null) {
            throw new ApiError(CODE_NO_PARKING, "停车场不存在");
        }
        return lot;
    }

    private static JsonObject collection(Request request, String parkId) {
        for (JsonObject row : request.store.where("collections", "parkId", parkId)) {
            if (row.get("userId").getAsLong() == request.userId()) {
                return row;
            }
        }
        return null;
    }

    /** A copy of the lot for the app: pics as full URLs, berths only when asked for */
    private static JsonObject view(Store store, JsonObject lot, boolean withBerths) {
        JsonObject copy = lot.deepCopy();
        if (!withBerths) {
            copy.remove("berths");
        }
        JsonArray pics = new JsonArray();
        for (JsonElement pic : lot.has("pics") ? lot.getAsJsonArray("pics") : new JsonArray()) {
            JsonObject item = pic.getAsJsonObject().deepCopy();
            String url = item.get("picUrl").getAsString();
            item.addProperty("picUrl", url.startsWith(Store.FILES) ? store.baseUrl + url : url);
            pics.add(item);
        }
        copy.add("pics", pics);
        return copy;
    }
}
