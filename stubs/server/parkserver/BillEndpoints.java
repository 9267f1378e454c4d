package parkserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Part of the parking-server stand-in (see ParkingServer).
 * Parking bills (table "parkRecords"): the bill lists, a bill's detail, ending a parking, the
 * arrears-payment agreement and the coupons a bill may use (table "coupons"). A record keeps
 * parkState (0 parking, 1 ended unpaid, 2 paid and ended, 3 paid and parking), shouldPayTotal and
 * shouldPayLeft (fen), and may keep precharge (paid ahead), arrearsId (an ended unpaid bill is an
 * arrears, paid in batches by it), busiType (2 when absent), showAgreement and forcePayAll (its
 * arrears rules), payRecords and complainState. The rest is computed from the store: the parking
 * time, the coupon applied and what is left to pay, the plate's other arrears, whether parking may
 * be ended, and the complaint banner. Bills are anyone's: a user may look up and pay another plate's.
 */
class BillEndpoints {

    static final int CODE_PLATE_INVALID = 10130;
    static final int CODE_REQUEST_TYPE = 10131;
    static final int CODE_NOT_PARKING = 10132;
    static final int CODE_FEE_DUE = 10133;
    static final int CODE_COUPON = 10134;
    static final int CODE_PLATE_MISMATCH = 10135;

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    static void register(Routes routes) {
        routes.user("v1/mobile/getParkRecordList", BillEndpoints::list);
        routes.user("v1/mobile/getParkRecordDetailInfo", request ->
                detail(request, record(request), request.getInt("couponState", 1), request.get("couponCode")));
        routes.user("v1/mobile/getBillUsableCouponList", request -> {
            JsonObject answer = new JsonObject();
            JsonArray coupons = new JsonArray();
            usableCoupons(request, record(request)).forEach(coupons::add);
            answer.add("couponList", coupons);
            return answer;
        });
        routes.user("v1/mobile/endParking", request -> {
            JsonObject record = record(request);
            int state = record.get("parkState").getAsInt();
            if (state != 0 && state != 3) {
                throw new ApiError(CODE_NOT_PARKING, "该停车已结束");
            }
            if (left(record) > 0) {
                throw new ApiError(CODE_FEE_DUE, "请先缴清停车费再结束停车");
            }
            record.addProperty("parkState", 2);
            record.addProperty("parkEndTime", LocalDateTime.now().format(TIME));
            return null;
        });
        routes.user("v1/mobile/agreeToArrearsPayAgreement", request -> {
            JsonObject record = record(request);
            if (!record.get("plateNo").getAsString().equals(request.get("plateNo"))) {
                throw new ApiError(CODE_PLATE_MISMATCH, "车牌与账单不符");
            }
            record.addProperty("showAgreement", 0);
            return null;
        });
    }

    /**
     * requestType 3: the user's finished records, newest first, a page after lastId. requestType 4
     * (the user's plates) and 2 (one plate): the unpaid bills as the bill list reads them, parkState
     * 1 for a parking still going on and 2 for an arrears, parkings first.
     */
    private static Object list(Request request) throws ApiError {
        int type = request.getInt("requestType", 0);
        List<JsonObject> rows = new ArrayList<>();
        if (type == 3) {
            for (JsonObject record : request.store.where("parkRecords", "userId", request.userId())) {
                if (record.get("parkState").getAsInt() == 2) {
                    rows.add(base(record));
                }
            }
            rows.sort(Comparator.comparing((JsonObject row) -> row.get("parkStartTime").getAsString()).reversed());
        } else {
            List<String> plates = new ArrayList<>();
            if (type == 2) {
                String plate = request.required("plateNo");
                if (!VehicleEndpoints.NORMAL_PLATE.matcher(plate).matches()
                        && !VehicleEndpoints.NEW_ENERGY_PLATE.matcher(plate).matches()) {
                    throw new ApiError(CODE_PLATE_INVALID, "车牌号格式不正确");
                }
                plates.add(plate);
            } else if (type == 4) {
                request.store.where("plates", "userId", request.userId()).forEach(p -> plates.add(p.get("plateNo").getAsString()));
            } else {
                throw new ApiError(CODE_REQUEST_TYPE, "不支持的查询类型");
            }
            for (JsonObject record : request.store.table("parkRecords")) {
                int state = record.get("parkState").getAsInt();
                if (!plates.contains(record.get("plateNo").getAsString())) {
                    continue;
                }
                if (unpaid(record)) {
                    JsonObject row = base(record);
                    row.addProperty("parkState", state == 1 ? 2 : 1);
                    // 1 when a lock guards the berth, as the home screen's lock control reads it
                    row.addProperty("hasLock", hasLock(request.store, record) ? 1 : 0);
                    rows.add(row);
                }
            }
            rows.sort(Comparator.comparing((JsonObject row) -> row.get("parkState").getAsInt())
                    .thenComparing(row -> row.get("parkStartTime").getAsString(), Comparator.reverseOrder()));
        }
        return Store.page(rows, "recordId", request.getLong("lastId", 0), request.getInt("pageSize", 20));
    }

    /** A parking going on, or an ended one with a fee left: what the bill lists show */
    static boolean unpaid(JsonObject record) {
        int state = record.get("parkState").getAsInt();
        return state == 0 || state == 3 || state == 1 && record.get("shouldPayLeft").getAsInt() > 0;
    }

    private static boolean hasLock(Store store, JsonObject record) {
        if (!record.has("berthNo")) {
            return false;
        }
        for (JsonObject lock : store.where("locks", "berthNo", record.get("berthNo").getAsString())) {
            if (lock.get("parkId").getAsInt() == record.get("parkId").getAsInt()) {
                return true;
            }
        }
        return false;
    }

    /**
     * The bill's detail. couponState 2 or 3 asks for no coupon; otherwise the coupon with the
     * couponCode is applied if the bill may use it, else the largest it may use. The answer's
     * couponState is 1 (a coupon applied), 2 (none, some usable) or 4 (none usable).
     */
    static JsonObject detail(Request request, JsonObject record, int couponState, String couponCode) {
        JsonObject bill = base(record);
        List<JsonObject> usable = usableCoupons(request, record);
        JsonObject coupon = null;
        if (couponState != 2 && couponState != 3 && !usable.isEmpty()) {
            coupon = usable.get(0);
            for (JsonObject c : usable) {
                if (c.get("couponCode").getAsString().equals(couponCode)) {
                    coupon = c;
                }
            }
        }
        int discount = discount(record, coupon);
        bill.addProperty("couponState", coupon != null ? 1 : usable.isEmpty() ? 4 : 2);
        bill.add("couponInfo", coupon);
        bill.addProperty("discount", discount);
        bill.addProperty("discountTotal", discount);
        int state = record.get("parkState").getAsInt();
        bill.addProperty("endParkingable", (state == 0 || state == 3) && left(record) <= 0 ? 1 : 0);
        bill.addProperty("paySucComment", state == 0 ? "缴费成功，请在15分钟内驶离" : "缴费成功");
        List<JsonObject> arrears = arrears(request.store, record);
        if (!arrears.isEmpty()) {
            JsonObject info = new JsonObject();
            JsonArray rows = new JsonArray();
            int money = 0;
            for (JsonObject a : arrears) {
                money += a.get("shouldPayLeft").getAsInt();
                rows.add(base(a));
            }
            info.addProperty("arrearsMoney", money);
            info.add("arrearsRecords", rows);
            info.addProperty("forcePayAll", intField(record, "forcePayAll", 0));
            info.addProperty("showAgreement", intField(record, "showAgreement", 0));
            info.addProperty("reminderContent", String.format("该车辆另有%d笔停车欠费共%s元，可与本次停车费一并缴纳",
                    arrears.size(), BigDecimal.valueOf(money, 2).toPlainString()));
            bill.add("arrearsInfo", info);
        }
        for (JsonObject complain : request.store.where("complains", "uniqueId", record.get("uniqueId").getAsString())) {
            if (complain.get("parkId").equals(record.get("parkId"))) {
                bill.addProperty("commentTitle", complain.get("complainStatus").getAsInt() == 1 ? "账单申诉处理中" : "账单申诉已处理");
                bill.add("comment", complain.get("complainDesc"));
                bill.addProperty("hasComplainInfo", 1);
            }
        }
        return bill;
    }

    /** A copy of the record with the defaults the app needs and the parking time */
    private static JsonObject base(JsonObject record) {
        JsonObject bill = record.deepCopy();
        bill.remove("userId");
        for (String field : new String[]{"precharge", "cardDeductMoney", "complainState"}) {
            bill.addProperty(field, intField(record, field, 0));
        }
        bill.addProperty("busiType", intField(record, "busiType", 2));
        int state = record.get("parkState").getAsInt();
        bill.addProperty("isFinished", state == 2 ? 1 : 0);
        bill.addProperty("isSupportPayment", record.get("shouldPayLeft").getAsInt() > 0 ? 1 : 0);
        if (!record.has("payRecords")) {
            bill.add("payRecords", new JsonArray());
        }
        int paid = 0;
        for (JsonElement pay : bill.getAsJsonArray("payRecords")) {
            paid += pay.getAsJsonObject().get("payMoney").getAsInt();
        }
        bill.addProperty("actualPaidTotal", paid);
        LocalDateTime start = LocalDateTime.parse(record.get("parkStartTime").getAsString(), TIME);
        String endTime = record.has("parkEndTime") ? record.get("parkEndTime").getAsString() : "";
        LocalDateTime end = endTime.isEmpty() ? LocalDateTime.now() : LocalDateTime.parse(endTime, TIME);
        long minutes = Math.max(0, Duration.between(start, end).toMinutes());
        bill.addProperty("parkTime", minutes * 60);
        bill.addProperty("parkPeriodTime", (minutes >= 1440 ? minutes / 1440 + "天" : "")
                + (minutes >= 60 ? minutes % 1440 / 60 + "小时" : "") + minutes % 60 + "分钟");
        return bill;
    }

    /** The bill with the request's uniqueId and parkId */
    private static JsonObject record(Request request) throws ApiError {
        for (JsonObject record : request.store.where("parkRecords", "uniqueId", request.required("uniqueId"))) {
            if (record.get("parkId").getAsString().equals(request.get("parkId"))) {
                return record;
            }
        }
        throw new ApiError(PayEndpoints.CODE_NO_BILL, "账单不存在");
    }

    /** What is left to pay after what was paid ahead */
    static int left(JsonObject record) {
        return record.get("shouldPayLeft").getAsInt() - intField(record, "precharge", 0);
    }

    /** The coupon's value, at most what is left to pay */
    static int discount(JsonObject record, JsonObject coupon) {
        return coupon == null ? 0 : Math.min(coupon.get("couponValue").getAsInt(), Math.max(0, left(record)));
    }

    /** The plate's other arrears: ended unpaid records with an arrearsId */
    static List<JsonObject> arrears(Store store, JsonObject record) {
        List<JsonObject> arrears = new ArrayList<>();
        for (JsonObject other : store.where("parkRecords", "plateNo", record.get("plateNo").getAsString())) {
            if (other != record && other.has("arrearsId") && other.get("parkState").getAsInt() == 1
                    && other.get("shouldPayLeft").getAsInt() > 0) {
                arrears.add(other);
            }
        }
        return arrears;
    }

    /**
     * The caller's unused coupons (couponState 1) of the bill's park or of no park, largest first;
     * none while nothing is left to pay.
     */
    static List<JsonObject> usableCoupons(Request request, JsonObject record) {
        List<JsonObject> coupons = new ArrayList<>();
        if (left(record) > 0) {
            for (JsonObject coupon : request.store.where("coupons", "userId", request.userId())) {
                if (coupon.get("couponState").getAsInt() == 1
                        && (!coupon.has("parkId") || coupon.get("parkId").equals(record.get("parkId")))) {
                    coupons.add(coupon);
                }
            }
        }
        coupons.sort(Comparator.comparing((JsonObject c) -> c.get("couponValue").getAsInt()).reversed());
        return coupons;
    }

    /** The coupon with the code, which the bill must be able to use; null for no code */
    static JsonObject chosenCoupon(Request request, JsonObject record, String couponCode) throws ApiError {
        if (couponCode == null || couponCode.isEmpty()) {
            return null;
        }
        for (JsonObject coupon : usableCoupons(request, record)) {
            if (coupon.get("couponCode").getAsString().equals(couponCode)) {
                return coupon;
            }
        }
        throw new ApiError(CODE_COUPON, "该优惠券不可用于本账单");
    }

    private static int intField(JsonObject row, String field, int defaultValue) {
        return row.has(field) && !row.get(field).isJsonNull() ? row.get(field).getAsInt() : defaultValue;
    }
}
