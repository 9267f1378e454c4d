package parkserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the parking-server stand-in (see ParkingServer).
 * Berth booking, with the nearby search of lots and the user's plates that the booking and bag
 * screens use. A lot row ("parkings") that takes bookings has canBeBooked 1, its floors
 * ({floorId, floorName}), berths marked bookable (a berth with a lockCode has a lock),
 * bookPackages ({duration in minutes, price in fen}), bookDelFee (kept back on a cancel) and
 * cancelTimeLimit (seconds before the end after which a booking can't be cancelled). A booking
 * ("bookOrders") holds its berth from payment to its end; its order is an order of type 2. A seeded
 * booking gives minutesLeft in place of its times, which start when it is first looked at.
 */
class BookEndpoints {

    static final int ORDER_BOOK = 2;
    /** booking states, as BookOrderInfo.orderState has them */
    static final int BOOK_UNPAID = 0;
    static final int BOOK_ACTIVE = 1;
    static final int BOOK_ENDED = 2;
    static final int BOOK_CANCELED = 3;
    /** businessType of the berth lookups for a booking, as the package chooser's busi_type */
    static final int BUSINESS_BOOK = 4;

    static void register(Routes routes) {
        routes.open("v1/mobile/mapNearbySearchPro", BookEndpoints::nearby);
        routes.user("v1/mobile/getBerthInfo", request -> {
            JsonObject lot = lot(request);
            Map<Integer, JsonObject> floors = new LinkedHashMap<>();
            for (JsonObject floor : list(lot, "floors")) {
                floors.put(floor.get("floorId").getAsInt(), floor.deepCopy());
            }
            for (JsonObject berth : freeBerths(request.store, lot, request.getInt("businessType", 0))) {
                // a lot without floors has its berths on unnamed ones (0: a single level)
                JsonObject floor = floors.computeIfAbsent(berth.get("floorId").getAsInt(), id -> new JsonObject());
                floor.add("floorId", berth.get("floorId"));
                if (!floor.has("berths")) {
                    floor.add("berths", new JsonArray());
                }
                floor.getAsJsonArray("berths").add(berth);
            }
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject floor : floors.values()) {
                if (floor.has("berths")) {
                    list.add(floor);
                }
            }
            return Store.page(list, "floorId", 0, Integer.MAX_VALUE);
        });
        routes.user("v1/mobile/getRecommendBerthInfo", request -> {
            List<JsonObject> free = freeBerths(request.store, lot(request), request.getInt("businessType", 0));
            if (free.isEmpty()) {
                throw new ApiError(10110, "暂无可预订的车位");
            }
            return free.get(0);
        });
        routes.user("v1/mobile/getBookPackageInfo", request ->
                Store.page(list(lot(request), "bookPackages"), "duration", 0, Integer.MAX_VALUE));
        routes.user("v1/mobile/createBookOrder", BookEndpoints::createBooking);
        routes.user("v1/mobile/getBookOrderDetailInfo", request -> detail(request.store, booking(request)));
        routes.user("v1/mobile/previewBookOrderCancelResult", request -> {
            JsonObject booking = booking(request);
            long now = System.currentTimeMillis();
            int refund = refund(booking);
            JsonObject preview = new JsonObject();
            preview.addProperty("isCancelable", cancelable(request.store, booking, now) ? 1 : 0);
            preview.addProperty("refundableDeposit", refund);
            preview.addProperty("explain", String.format("取消预订将扣除手续费%s元，退还%s元至原支付账户；结束前%d分钟内不可取消",
                    yuan(booking.get("bookDelFee").getAsInt()), yuan(refund), booking.get("cancelTimeLimit").getAsInt() / 60));
            preview.addProperty("cancelTime", String.valueOf(now));
            return preview;
        });
        routes.user("v1/mobile/cancelBookOrder", request -> {
            JsonObject booking = booking(request);
            if (state(request.store, booking, System.currentTimeMillis()) != BOOK_ACTIVE) {
                throw new ApiError(10116, "该预订当前不可取消");
            }
            long cancelTime = Long.parseLong(request.required("cancelTime"));
            if (!cancelable(request.store, booking, cancelTime)) {
                throw new ApiError(10117, "已超过可取消时间，无法取消预订");
            }
            booking.addProperty("canceled", true);
            booking.addProperty("cancelTime", String.valueOf(cancelTime));
            JsonObject order = request.store.find("orders", "orderNo", booking.get("orderNo").getAsString());
            if (order.get("payType").getAsInt() == PayEndpoints.PAY_BALANCE) {
                request.user.addProperty("balance", request.user.get("balance").getAsInt() + refund(booking));
            }
            return null;
        });
    }

    /**
     * Lots within radius metres (10 km for 0) of destLat/destLng, nearest first, requestSize of
     * them (all for 0), that match every "key:value" pair of the filter ("|" between pairs; bagable
     * and bookable are the rows' canBeBaged and canBeBooked, staggePeakable their supportStaggerPeak);
     * leftBookSpaceNum counts the free bookable berths; without containsBerth the berths are left out.
     */
    private static Object nearby(Request request) throws ApiError {
        double lat = Double.parseDouble(request.required("destLat"));
        double lng = Double.parseDouble(request.required("destLng"));
        int radius = request.getInt("radius", 0) > 0 ? request.getInt("radius", 0) : 10000;
        List<JsonObject> lots = new ArrayList<>();
        for (JsonObject row : request.store.table("parkings")) {
            JsonObject lot = row.deepCopy();
            int distance = (int) distance(lat, lng, lot.get("latitude").getAsDouble(), lot.get("longitude").getAsDouble());
            lot.addProperty("distance", distance);
            lot.addProperty("leftBookSpaceNum", freeBerths(request.store, row, BUSINESS_BOOK).size());
            if (distance <= radius && matches(lot, request.get("filter"))) {
                if (request.getInt("containsBerth", 0) != 1) {
                    lot.remove("berths");
                }
                lots.add(lot);
            }
        }
        lots.sort(Comparator.comparingInt(lot -> lot.get("distance").getAsInt()));
        // the nearest of all is marked, as the home screen's nearest-lot card reads it
        for (int i = 0; i < lots.size(); i++) {
            lots.get(i).addProperty("isMostNearest", i == 0 ? 1 : 0);
        }
        int size = request.getInt("requestSize", 0);
        return Store.page(size > 0 && size < lots.size() ? lots.subList(0, size) : lots, "parkId", 0, Integer.MAX_VALUE);
    }

    private static boolean matches(JsonObject lot, String filter) {
        if (filter == null || filter.isEmpty()) {
            return true;
        }
        for (String pair : filter.split("\\|")) {
            String[] kv = pair.split(":");
            String field = kv[0].equals("bagable") ? "canBeBaged" : kv[0].equals("bookable") ? "canBeBooked"
                    : kv[0].equals("staggePeakable") ? "supportStaggerPeak" : kv[0];
            if (!lot.has(field) || !lot.get(field).getAsString().equals(kv[1])) {
                return false;
            }
        }
        return true;
    }

    private static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    static JsonObject lot(Request request) throws ApiError {
        JsonObject lot = request.store.find("parkings", "parkId", request.required("parkId"));
        if (lot == null) {
            throw new ApiError(ParkingEndpoints.CODE_NO_PARKING, "停车场不存在");
        }
        return lot;
    }

    static List<JsonObject> list(JsonObject row, String field) {
        List<JsonObject> list = new ArrayList<>();
        if (row.has(field)) {
            for (JsonElement element : row.getAsJsonArray(field)) {
                list.add(element.getAsJsonObject());
            }
        }
        return list;
    }

    /** The user's plate with that number, or null */
    static JsonObject plate(Request request, String plateNo) {
        for (JsonObject plate : request.store.where("plates", "plateNo", plateNo)) {
            if (plate.get("userId").getAsLong() == request.userId()) {
                return plate;
            }
        }
        return null;
    }

    /** Free berths (berthState 0) that no booking holds; for a booking only the bookable ones */
    private static List<JsonObject> freeBerths(Store store, JsonObject lot, int businessType) {
        List<JsonObject> free = new ArrayList<>();
        for (JsonObject berth : list(lot, "berths")) {
            boolean bookable = berth.has("bookable") && berth.get("bookable").getAsBoolean();
            if (berth.get("berthState").getAsInt() == 0 && (businessType != BUSINESS_BOOK || bookable)
                    && holder(store, lot.get("parkId").getAsInt(), berth.get("berthNo").getAsString()) == null) {
                JsonObject copy = berth.deepCopy();
                copy.remove("berthState");
                copy.remove("bookable");
                free.add(copy);
            }
        }
        return free;
    }

    /** The active booking that holds the berth, or null */
    private static JsonObject holder(Store store, int parkId, String berthNo) {
        long now = System.currentTimeMillis();
        for (JsonObject booking : store.where("bookOrders", "berthNo", berthNo)) {
            if (booking.get("parkId").getAsInt() == parkId && state(store, booking, now) == BOOK_ACTIVE) {
                return booking;
            }
        }
        return null;
    }

    private static Object createBooking(Request request) throws ApiError {
        JsonObject lot = lot(request);
        if (!lot.has("canBeBooked") || lot.get("canBeBooked").getAsInt() != 1) {
            throw new ApiError(10111, "该停车场不支持预订");
        }
        JsonObject plate = plate(request, request.required("plateNo"));
        if (plate == null) {
            throw new ApiError(10112, "请选择您名下的车辆");
        }
        for (JsonObject booking : request.store.where("bookOrders", "plateNo", plate.get("plateNo").getAsString())) {
            if (state(request.store, booking, System.currentTimeMillis()) == BOOK_ACTIVE) {
                throw new ApiError(10115, "该车辆已有进行中的预订");
            }
        }
        JsonObject berth = null;
        for (JsonObject free : freeBerths(request.store, lot, BUSINESS_BOOK)) {
            if (free.get("berthNo").getAsString().equals(request.required("berthNo"))) {
                berth = free;
            }
        }
        if (berth == null) {
            throw new ApiError(10113, "该车位已被预订或不可预订，请重新选择");
        }
        JsonObject pkg = null;
        for (JsonObject candidate : list(lot, "bookPackages")) {
            if (candidate.get("duration").getAsString().equals(request.required("duration"))) {
                pkg = candidate;
            }
        }
        if (pkg == null) {
            throw new ApiError(10114, "预订套餐不存在");
        }
        int orderId = (int) request.store.nextId();
        JsonArray items = new JsonArray();
        items.add(berth.get("berthNo"));
        JsonObject order = PayEndpoints.createOrder(request, ORDER_BOOK, pkg.get("price").getAsInt(), orderId, items);
        long now = System.currentTimeMillis();
        JsonObject booking = new JsonObject();
        booking.addProperty("orderId", orderId);
        booking.add("orderNo", order.get("orderNo"));
        booking.addProperty("userId", request.userId());
        booking.add("parkId", lot.get("parkId"));
        booking.add("berthNo", berth.get("berthNo"));
        booking.add("plateNo", plate.get("plateNo"));
        booking.add("plateColor", plate.get("plateColor"));
        booking.add("price", pkg.get("price"));
        booking.add("bookDelFee", lot.get("bookDelFee"));
        booking.add("cancelTimeLimit", lot.get("cancelTimeLimit"));
        booking.addProperty("createTime", String.valueOf(now));
        booking.addProperty("startTime", String.valueOf(now));
        booking.addProperty("endTime", String.valueOf(now + pkg.get("duration").getAsLong() * 60000));
        request.store.table("bookOrders").add(booking);
        return PayEndpoints.answer(order);
    }

    private static JsonObject booking(Request request) throws ApiError {
        for (JsonObject booking : request.store.where("bookOrders", "orderNo", request.required("orderNo"))) {
            if (booking.get("userId").getAsLong() == request.userId()) {
                return booking;
            }
        }
        throw new ApiError(10040, "订单不存在");
    }

    /** Unpaid while its order is; then active until the end, unless canceled */
    static int state(Store store, JsonObject booking, long now) {
        if (booking.has("canceled")) {
            return BOOK_CANCELED;
        }
        JsonObject order = store.find("orders", "orderNo", booking.get("orderNo").getAsString());
        if (order.get("orderState").getAsInt() != PayEndpoints.STATE_PAID) {
            return BOOK_UNPAID;
        }
        return now < endTime(booking) ? BOOK_ACTIVE : BOOK_ENDED;
    }

    static long endTime(JsonObject booking) {
        if (!booking.has("endTime")) {
            long now = System.currentTimeMillis();
            booking.addProperty("createTime", String.valueOf(now));
            booking.addProperty("startTime", String.valueOf(now));
            booking.addProperty("endTime", String.valueOf(now + booking.get("minutesLeft").getAsLong() * 60000));
        }
        return Long.parseLong(booking.get("endTime").getAsString());
    }

    /** Active, with more than cancelTimeLimit seconds left at that time */
    private static boolean cancelable(Store store, JsonObject booking, long time) {
        return state(store, booking, time) == BOOK_ACTIVE
                && endTime(booking) - time > booking.get("cancelTimeLimit").getAsLong() * 1000;
    }

    private static int refund(JsonObject booking) {
        return Math.max(0, booking.get("price").getAsInt() - booking.get("bookDelFee").getAsInt());
    }

    private static String yuan(int fen) {
        return java.math.BigDecimal.valueOf(fen, 2).toPlainString();
    }

    /** The BookOrderInfo answer: the booking with its lot, its berth's lock and the server's time */
    static JsonObject detail(Store store, JsonObject booking) {
        long now = System.currentTimeMillis();
        JsonObject lot = store.find("parkings", "parkId", booking.get("parkId").getAsInt());
        endTime(booking);
        JsonObject info = booking.deepCopy();
        info.remove("userId");
        info.remove("canceled");
        info.remove("minutesLeft");
        info.addProperty("orderState", state(store, booking, now));
        info.addProperty("isCancelable", cancelable(store, booking, now) ? 1 : 0);
        info.addProperty("currSystemTime", String.valueOf(now));
        info.addProperty("berthType", 1);
        info.add("parkingName", lot.get("parkingName"));
        info.add("parkingAddr", lot.get("parkingAddr"));
        info.add("latitude", lot.get("latitude"));
        info.add("longitude", lot.get("longitude"));
        info.addProperty("payType", store.find("orders", "orderNo", booking.get("orderNo").getAsString()).get("payType").getAsString());
        JsonObject berth = ParkingEndpoints.berth(lot, booking.get("berthNo").getAsString());
        if (berth.has("lockCode")) {
            JsonObject lock = new JsonObject();
            lock.add("lockCode", berth.get("lockCode"));
            lock.add("berthNo", berth.get("berthNo"));
            lock.add("parkId", lot.get("parkId"));
            lock.add("parkingName", lot.get("parkingName"));
            info.add("lock", lock);
        }
        return info;
    }
}
