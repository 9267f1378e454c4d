package parkserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * Part of the parking-server stand-in (see ParkingServer).
 * Bill complaints (table "complains", one per bill) and the customer service phone (table
 * "customerService"). The bill is the user's row of "parkRecords" with the uniqueId and parkId:
 * its complainState 1 lets it be complained about, with the types in its complainSets ("1,2": 1
 * wrong entry/exit time, 2 no such parking); a complaint sets complainState 2 and hasComplainInfo 1.
 * A new complaint is being handled (complainStatus 1); the detail answers complainStatus 0 while
 * there is none. Photo URLs of the seed are relative ("files/...") and go out absolute.
 */
class ComplainEndpoints {

    static final int CODE_NO_BILL = 10044;
    static final int CODE_NOT_COMPLAINABLE = 10080;
    static final int CODE_COMPLAINED = 10081;
    static final int CODE_TYPE = 10082;
    static final int CODE_CONTENT = 10083;
    static final int CODE_PICS = 10084;
    static final int CODE_TIME = 10085;

    static void register(Routes routes) {
        routes.user("v1/mobile/getBillComplainInfo", request -> {
            JsonObject bill = bill(request);
            JsonObject complain = complain(request, bill);
            JsonObject info = new JsonObject();
            info.addProperty("canbeComplain", complain == null && bill.get("complainState").getAsInt() == 1 ? 1 : 0);
            info.add("complainSets", bill.get("complainSets"));
            info.add("parkStartTime", bill.get("parkStartTime"));
            info.add("parkEndTime", bill.get("parkEndTime"));
            info.addProperty("complainStatus", complain == null ? 0 : complain.get("complainStatus").getAsInt());
            return info;
        });
        routes.user("v1/mobile/submitBillComplain", ComplainEndpoints::submit);
        routes.user("v1/mobile/getBillComplainDetailInfo", request -> {
            JsonObject complain = complain(request, bill(request));
            if (complain == null) {
                JsonObject none = new JsonObject();
                none.addProperty("complainStatus", 0);
                return none;
            }
            JsonObject detail = complain.deepCopy();
            JsonArray pics = new JsonArray();
            for (JsonElement pic : complain.getAsJsonArray("complainPics")) {
                pics.add(pic.getAsString().startsWith(Store.FILES) ? request.store.baseUrl + pic.getAsString() : pic.getAsString());
            }
            detail.add("complainPics", pics);
            return detail;
        });
        routes.open("v1/mobile/getCustomerServiceInfo", request -> {
            List<JsonObject> rows = request.store.table("customerService");
            return rows.isEmpty() ? new JsonObject() : rows.get(0);
        });
    }

    /**
     * Checks the complaint against the bill (type among its complainSets; text; 1-3 photos; for a
     * wrong time, an entry time before the exit time, neither later than now) and keeps it.
     */
    private static Object submit(Request request) throws ApiError {
        JsonObject bill = bill(request);
        if (complain(request, bill) != null) {
            throw new ApiError(CODE_COMPLAINED, "该账单已申诉，请勿重复提交");
        }
        if (bill.get("complainState").getAsInt() != 1) {
            throw new ApiError(CODE_NOT_COMPLAINABLE, "该账单不支持申诉");
        }
        String type = request.required("complainType");
        if (!Arrays.asList(bill.get("complainSets").getAsString().split(",")).contains(type)) {
            throw new ApiError(CODE_TYPE, "该账单不支持此类申诉");
        }
        if (!request.has("complainContent")) {
            throw new ApiError(CODE_CONTENT, "请填写申诉原因");
        }
        List<String> pics = request.getAll("complainPics");
        if (pics.isEmpty() || pics.size() > 3) {
            throw new ApiError(CODE_PICS, "请上传1至3张照片");
        }
        JsonObject complain = new JsonObject();
        complain.addProperty("complainId", request.store.nextId());
        complain.addProperty("userId", request.userId());
        complain.add("uniqueId", bill.get("uniqueId"));
        complain.add("parkId", bill.get("parkId"));
        complain.addProperty("complainType", Integer.parseInt(type));
        if (type.equals("1")) {
            Date start = time(request.get("parkStartTime"));
            Date end = request.has("parkEndTime") ? time(request.get("parkEndTime")) : null;
            Date now = new Date();
            if (start == null || start.after(now) || end != null && (!end.after(start) || end.after(now))) {
                throw new ApiError(CODE_TIME, "停车时间有误，请重新选择");
            }
            SimpleDateFormat shown = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            complain.addProperty("parkStartTime", shown.format(start));
            complain.addProperty("parkEndTime", end == null ? "" : shown.format(end));
        }
        complain.addProperty("complainContent", request.get("complainContent"));
        JsonArray urls = new JsonArray();
        pics.forEach(urls::add);
        complain.add("complainPics", urls);
        complain.addProperty("complainStatus", 1);
        complain.addProperty("complainDesc", "申诉已提交，平台将在3个工作日内处理");
        request.store.table("complains").add(complain);
        bill.addProperty("complainState", 2);
        bill.addProperty("hasComplainInfo", 1);
        return null;
    }

    /** The user's bill with the request's uniqueId and parkId */
    private static JsonObject bill(Request request) throws ApiError {
        for (JsonObject record : request.store.where("parkRecords", "uniqueId", request.required("uniqueId"))) {
            if (record.get("userId").getAsLong() == request.userId()
                    && record.get("parkId").getAsString().equals(request.get("parkId"))) {
                return record;
            }
        }
        throw new ApiError(CODE_NO_BILL, "账单不存在");
    }

    private static JsonObject complain(Request request, JsonObject bill) {
        for (JsonObject complain : request.store.where("complains", "uniqueId", bill.get("uniqueId").getAsString())) {
            if (complain.get("parkId").equals(bill.get("parkId"))) {
                return complain;
            }
        }
        return null;
    }

    /** A time as the app sends it (yyyyMMddHHmm), or null */
    private static Date time(String text) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmm");
            format.setLenient(false);
            return text == null ? null : format.parse(text);
        } catch (ParseException e) {
            return null;
        }
    }
}
