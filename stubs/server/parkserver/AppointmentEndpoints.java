/*
 * Registers user endpoints that run the stagger-peak review, the package sale and the bill views
 * against the shared Store tables. Five of the eight handlers first resolve the lot through
 * staggerPeakLot. Reading presets and creating an order both go through passedAuth, so
 * addStaggerPeakOwnerInfo must have passed before an order can be made. submitOwner and
 * addFetchers both pass people through check, which gives ownerId values from Store.nextId to the
 * person objects, before refusal judges them; addFetchers judges only the newly added people and
 * appends them to the bill's own array. createOrder deep-copies the review fields into the bill,
 * so a later review does not change existing bills, and it lowers leftStaggerPeakNum only when
 * paid already reports the new bill as paid. Bill views work out start and end dates on demand,
 * writing a startDate into a seeded bill the first time it is read, and turn stored face-photo
 * paths into full URLs only on copies.
 */
package parkserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Part of the parking-server stand-in (see ParkingServer).
 * Stagger-peak appointments (错峰预约). A lot with supportStaggerPeak 1 sells, while it has
 * leftStaggerPeakNum spaces, the packages of its staggerPeakPackages ({reservationId, packageType,
 * duration, months, price in fen, staggerPeakTimeList}) to a user whose owner and fetchers (three at
 * most) have passed the review at that lot. The review ("staggerPeakAuths", one row per user and
 * lot) decides at once: it passes when every person's ID number has the right check digit and
 * their face photo was uploaded to this server, else it keeps authResult 2 and the reason. A bill
 * ("staggerPeakBills") is made with its order (type 7) and listed once that is paid; it is valid
 * (orderState 1) up to its end date. A seeded bill gives startOffsetDays (from today) in place of
 * its startDate.
 */
class AppointmentEndpoints {

    static final int ORDER_STAGGER_PEAK = 7;
    /** authResult, as AppointmentInfo has it */
    static final int AUTH_PASS = 1;
    static final int AUTH_FAILED = 2;
    static final int AUTH_NOT = 3;
    static final int MAX_FETCHERS = 3;

    static final int CODE_NOT_STAGGER_PEAK = 10153;
    static final int CODE_NO_PLATE = 10154;
    static final int CODE_INCOMPLETE = 10155;
    static final int CODE_TOO_MANY_FETCHERS = 10156;
    static final int CODE_SAME_ID = 10157;
    static final int CODE_NOT_PASSED = 10158;
    /** the code the app reads for a lot whose spaces are sold out */
    static final int CODE_FULL = 10056;
    static final int CODE_NO_PACKAGE = 10160;
    static final int CODE_NO_BILL = 10161;
    static final int CODE_BILL_INVALID = 10162;
    /** the code the app reads for fetchers whose review failed */
    static final int CODE_FETCHER_REFUSED = 20001;

    private static final String[] PAY_TYPES = {"", "支付宝", "微信", "余额"};

    static void register(Routes routes) {
        routes.user("v1/mobile/getStaggerPeakAuthResultInfo", request -> {
            JsonObject lot = staggerPeakLot(request);
            JsonObject info = lotInfo(lot);
            JsonObject auth = auth(request, lot);
            if (auth == null) {
                info.addProperty("authResult", AUTH_NOT);
                info.addProperty("authResultTitle", "未认证");
                info.addProperty("authResultDetail", "请填写车主和取车人信息并提交审核");
                return info;
            }
            for (String field : new String[]{"authResult", "authResultTitle", "authResultDetail", "plateId",
                    "formatPlateNo", "ownerInfo", "fetcherInfos"}) {
                info.add(field, withUrls(request.store, auth.get(field)));
            }
            return info;
        });
        routes.user("v1/mobile/addStaggerPeakOwnerInfo", AppointmentEndpoints::submitOwner);
        routes.user("v1/mobile/getStaggerPeakPresetInfo", request -> {
            JsonObject lot = staggerPeakLot(request);
            JsonObject auth = passedAuth(request, lot);
            JsonObject info = lotInfo(lot);
            for (String field : new String[]{"plateId", "formatPlateNo", "ownerInfo", "fetcherInfos"}) {
                info.add(field, withUrls(request.store, auth.get(field)));
            }
            JsonObject owner = auth.getAsJsonObject("ownerInfo");
            info.add("ownerId", owner.get("ownerId"));
            info.add("ownerName", owner.get("name"));
            return info;
        });
        routes.user("v1/mobile/getStaggerPeakPackage", request -> {
            JsonObject lot = staggerPeakLot(request);
            if (lot.get("leftStaggerPeakNum").getAsInt() <= 0) {
                throw new ApiError(CODE_FULL, "该停车场的错峰车位已售完");
            }
            LocalDate today = LocalDate.now();
            JsonArray packages = new JsonArray();
            for (JsonObject pkg : BookEndpoints.list(lot, "staggerPeakPackages")) {
                JsonObject item = pkg.deepCopy();
                item.addProperty("defaultStartTime", today.toString());
                item.addProperty("defaultEndTime", today.plusMonths(pkg.get("months").getAsInt()).minusDays(1).toString());
                packages.add(item);
            }
            JsonObject info = lotInfo(lot);
            info.add("packageList", packages);
            info.add("remark", lot.get("staggerPeakRemark"));
            return info;
        });
        routes.user("v1/mobile/createStaggerPeakOrder", AppointmentEndpoints::createOrder);
        routes.user("v1/mobile/getStaggerPeakList", request -> {
            List<JsonObject> bills = new ArrayList<>();
            for (JsonObject bill : request.store.where("staggerPeakBills", "userId", request.userId())) {
                if (paid(request.store, bill)) {
                    bills.add(billView(request.store, bill));
                }
            }
            // the newest first
            bills.sort(Comparator.comparingInt((JsonObject bill) -> bill.get("recordId").getAsInt()).reversed());
            return Store.page(bills, "recordId", request.getLong("lastId", 0), request.getInt("pageSize", 15));
        });
        routes.user("v1/mobile/getStaggerPeakDetailInfo", request -> billView(request.store, bill(request)));
        routes.user("v1/mobile/addStaggerPeakFetcherInfos", AppointmentEndpoints::addFetchers);
    }

    private static JsonObject staggerPeakLot(Request request) throws ApiError {
        JsonObject lot = DetailEndpoints.lot(request, request.required("parkId"));
        if (lot.get("supportStaggerPeak").getAsInt() != 1) {
            throw new ApiError(CODE_NOT_STAGGER_PEAK, "该停车场不支持错峰预约");
        }
        return lot;
    }

    private static JsonObject lotInfo(JsonObject lot) {
        JsonObject info = new JsonObject();
        info.add("parkId", lot.get("parkId"));
        info.add("parkingName", lot.get("parkingName"));
        info.add("parkingAddr", lot.get("parkingAddr"));
        info.addProperty("leftStaggerPeakNum", lot.get("leftStaggerPeakNum").getAsString());
        return info;
    }

    /** The user's review at the lot, or null */
    private static JsonObject auth(Request request, JsonObject lot) {
        for (JsonObject auth : request.store.where("staggerPeakAuths", "userId", request.userId())) {
            if (auth.get("parkId").getAsInt() == lot.get("parkId").getAsInt()) {
                return auth;
            }
        }
        return null;
    }

    private static JsonObject passedAuth(Request request, JsonObject lot) throws ApiError {
        JsonObject auth = auth(request, lot);
        if (auth == null || auth.get("authResult").getAsInt() != AUTH_PASS) {
            throw new ApiError(CODE_NOT_PASSED, "车主和取车人信息尚未审核通过");
        }
        return auth;
    }

    private static Object submitOwner(Request request) throws ApiError {
        JsonObject lot = staggerPeakLot(request);
        JsonObject plate = request.store.find("plates", "plateId", request.required("plateId"));
        if (plate == null || plate.get("userId").getAsLong() != request.userId()) {
            throw new ApiError(CODE_NO_PLATE, "请选择您名下的车辆");
        }
        JsonElement ownerJson = JsonParser.parseString(request.required("ownerInfo"));
        if (!ownerJson.isJsonObject()) {
            throw new ApiError(CODE_INCOMPLETE, "请填写完整的车主信息");
        }
        JsonObject owner = ownerJson.getAsJsonObject();
        List<JsonObject> fetchers = people(request.get("fetcherInfos"));
        if (fetchers.size() > MAX_FETCHERS) {
            throw new ApiError(CODE_TOO_MANY_FETCHERS, "取车人最多" + MAX_FETCHERS + "位");
        }
        List<JsonObject> people = new ArrayList<>();
        people.add(owner);
        people.addAll(fetchers);
        check(request.store, people);
        String refusal = refusal(request.store, people);

        JsonObject auth = auth(request, lot);
        if (auth == null) {
            auth = new JsonObject();
            auth.addProperty("userId", request.userId());
            auth.add("parkId", lot.get("parkId"));
            request.store.table("staggerPeakAuths").add(auth);
        }
        auth.add("plateId", plate.get("plateId"));
        auth.add("formatPlateNo", plate.get("plateNo"));
        auth.add("ownerInfo", owner);
        JsonArray fetcherArray = new JsonArray();
        fetchers.forEach(fetcherArray::add);
        auth.add("fetcherInfos", fetcherArray);
        auth.addProperty("authResult", refusal == null ? AUTH_PASS : AUTH_FAILED);
        auth.addProperty("authResultTitle", refusal == null ? "审核通过" : "审核未通过");
        auth.addProperty("authResultDetail", refusal == null ? "" : refusal);

        JsonObject answer = lotInfo(lot);
        for (String field : new String[]{"authResult", "authResultTitle", "authResultDetail"}) {
            answer.add(field, auth.get(field));
        }
        return answer;
    }

    private static Object createOrder(Request request) throws ApiError {
        JsonObject lot = staggerPeakLot(request);
        JsonObject auth = passedAuth(request, lot);
        if (!auth.get("plateId").getAsString().equals(request.required("plateId"))) {
            throw new ApiError(CODE_NO_PLATE, "请选择您名下的车辆");
        }
        if (lot.get("leftStaggerPeakNum").getAsInt() <= 0) {
            throw new ApiError(CODE_FULL, "该停车场的错峰车位已售完");
        }
        JsonObject pkg = null;
        for (JsonObject candidate : BookEndpoints.list(lot, "staggerPeakPackages")) {
            if (candidate.get("reservationId").getAsString().equals(request.required("reservationId"))) {
                pkg = candidate;
            }
        }
        if (pkg == null) {
            throw new ApiError(CODE_NO_PACKAGE, "错峰套餐不存在");
        }
        int billId = (int) request.store.nextId();
        JsonArray items = new JsonArray();
        items.add(pkg.get("reservationId"));
        JsonObject order = PayEndpoints.createOrder(request, ORDER_STAGGER_PEAK, pkg.get("price").getAsInt(), billId, items);
        JsonObject bill = new JsonObject();
        bill.addProperty("billId", billId);
        bill.addProperty("recordId", billId);
        bill.addProperty("userId", request.userId());
        bill.add("parkId", lot.get("parkId"));
        for (String field : new String[]{"plateId", "formatPlateNo", "ownerInfo", "fetcherInfos"}) {
            bill.add(field, auth.get(field).deepCopy());
        }
        for (String field : new String[]{"reservationId", "price", "months", "staggerPeakTimeList"}) {
            bill.add(field, pkg.get(field));
        }
        bill.add("orderNo", order.get("orderNo"));
        bill.add("payType", order.get("payType"));
        bill.addProperty("payTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        bill.addProperty("startDate", LocalDate.now().toString());
        request.store.table("staggerPeakBills").add(bill);
        if (paid(request.store, bill)) {
            lot.addProperty("leftStaggerPeakNum", lot.get("leftStaggerPeakNum").getAsInt() - 1);
        }
        return PayEndpoints.answer(order);
    }

    private static Object addFetchers(Request request) throws ApiError {
        JsonObject bill = bill(request);
        if (state(bill) != 1) {
            throw new ApiError(CODE_BILL_INVALID, "该错峰订单已失效，不能添加取车人");
        }
        List<JsonObject> added = people(request.get("fetcherInfos"));
        JsonArray fetchers = bill.getAsJsonArray("fetcherInfos");
        if (fetchers.size() + added.size() > MAX_FETCHERS) {
            throw new ApiError(CODE_TOO_MANY_FETCHERS, "取车人最多" + MAX_FETCHERS + "位");
        }
        List<JsonObject> people = new ArrayList<>();
        people.add(bill.getAsJsonObject("ownerInfo"));
        fetchers.forEach(fetcher -> people.add(fetcher.getAsJsonObject()));
        people.addAll(added);
        check(request.store, people);
        String refusal = refusal(request.store, added);
        if (refusal != null) {
            throw new ApiError(CODE_FETCHER_REFUSED, "取车人审核未通过：" + refusal);
        }
        added.forEach(fetchers::add);
        return null;
    }

    /** The people of a JSON array (null or "null" for none) */
    private static List<JsonObject> people(String json) throws ApiError {
        List<JsonObject> people = new ArrayList<>();
        JsonElement element = json == null ? null : JsonParser.parseString(json);
        if (element != null && element.isJsonArray()) {
            for (JsonElement person : element.getAsJsonArray()) {
                if (!person.isJsonObject()) {
                    throw new ApiError(CODE_INCOMPLETE, "请填写完整的取车人信息");
                }
                people.add(person.getAsJsonObject());
            }
        }
        return people;
    }

    /**
     * Every person has a name, an ID number, a phone and a face photo, and no two the same ID
     * number; a new person gets an ownerId, the one they keep from then on.
     */
    private static void check(Store store, List<JsonObject> people) throws ApiError {
        Set<String> ids = new HashSet<>();
        for (JsonObject person : people) {
            for (String field : new String[]{"name", "idCardNum", "phone", "facePicUrl"}) {
                if (!person.has(field) || person.get(field).isJsonNull() || person.get(field).getAsString().isEmpty()) {
                    throw new ApiError(CODE_INCOMPLETE, "请填写完整的车主和取车人信息");
                }
            }
            if (!ids.add(person.get("idCardNum").getAsString().toUpperCase())) {
                throw new ApiError(CODE_SAME_ID, "车主和取车人的身份证号不能重复");
            }
        }
        for (JsonObject person : people) {
            person.remove("type");
            if (!person.has("ownerId") || person.get("ownerId").isJsonNull()) {
                person.addProperty("ownerId", store.nextId());
            }
        }
    }

    /** Why the review refuses these people, or null when it passes them */
    private static String refusal(Store store, List<JsonObject> people) {
        for (JsonObject person : people) {
            String name = person.get("name").getAsString();
            if (!validId(person.get("idCardNum").getAsString())) {
                return name + "的身份证号有误";
            }
            String url = person.get("facePicUrl").getAsString();
            if (!url.startsWith(store.baseUrl + Store.FILES) || store.file(url.substring(store.baseUrl.length())) == null) {
                return name + "的人脸照片无法识别，请重新上传";
            }
        }
        return null;
    }

    /** An 18-character ID number whose last character is the check digit of the first 17 */
    static boolean validId(String id) {
        if (!id.matches("\\d{17}[\\dXx]")) {
            return false;
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * weights[i];
        }
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
    }

    /** A copy as the app gets it: the face photos of people kept as "files/..." as full URLs */
    private static JsonElement withUrls(Store store, JsonElement element) {
        JsonElement copy = element.deepCopy();
        JsonArray people = new JsonArray();
        if (copy.isJsonArray()) {
            people = copy.getAsJsonArray();
        } else if (copy.isJsonObject()) {
            people.add(copy);
        }
        for (JsonElement person : people) {
            JsonObject row = person.getAsJsonObject();
            if (row.has("facePicUrl") && row.get("facePicUrl").getAsString().startsWith(Store.FILES)) {
                row.addProperty("facePicUrl", store.baseUrl + row.get("facePicUrl").getAsString());
            }
        }
        return copy;
    }

    /** The user's paid bill of the request's billId */
    private static JsonObject bill(Request request) throws ApiError {
        JsonObject bill = request.store.find("staggerPeakBills", "billId", request.required("billId"));
        if (bill == null || bill.get("userId").getAsLong() != request.userId() || !paid(request.store, bill)) {
            throw new ApiError(CODE_NO_BILL, "错峰订单不存在");
        }
        return bill;
    }

    /** A seeded bill has no order and counts as paid */
    private static boolean paid(Store store, JsonObject bill) {
        JsonObject order = bill.has("orderNo") ? store.find("orders", "orderNo", bill.get("orderNo").getAsString()) : null;
        return order == null || order.get("orderState").getAsInt() == PayEndpoints.STATE_PAID;
    }

    private static LocalDate startDate(JsonObject bill) {
        if (!bill.has("startDate")) {
            bill.addProperty("startDate", LocalDate.now().plusDays(bill.get("startOffsetDays").getAsInt()).toString());
        }
        return LocalDate.parse(bill.get("startDate").getAsString());
    }

    private static LocalDate endDate(JsonObject bill) {
        return startDate(bill).plusMonths(bill.get("months").getAsInt()).minusDays(1);
    }

    /** 1 valid up to the end date, 2 invalid after it */
    private static int state(JsonObject bill) {
        return LocalDate.now().isAfter(endDate(bill)) ? 2 : 1;
    }

    private static JsonObject billView(Store store, JsonObject bill) {
        JsonObject lot = store.find("parkings", "parkId", bill.get("parkId"));
        JsonObject view = lotInfo(lot);
        for (String field : new String[]{"billId", "recordId", "plateId", "formatPlateNo", "ownerInfo", "fetcherInfos",
                "price", "orderNo", "staggerPeakTimeList"}) {
            view.add(field, withUrls(store, bill.get(field)));
        }
        view.addProperty("payTime", bill.has("payTime") ? bill.get("payTime").getAsString() : startDate(bill) + " 09:30");
        view.addProperty("payTypeValue", PAY_TYPES[bill.get("payType").getAsInt()]);
        view.addProperty("validTime", startDate(bill) + " 至 " + endDate(bill));
        view.addProperty("orderState", state(bill));
        view.add("remark", lot.get("staggerPeakRemark"));
        return view;
    }
}
