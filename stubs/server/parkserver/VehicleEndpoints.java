package parkserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Part of the parking-server stand-in (see ParkingServer).
 * The user's vehicles (table "plates", one row per user and plate with the PlateInfo/VehicleInfo
 * fields, plus deductionActive and deductionOrder, the plate's deduction settings): bind, owner
 * certification, list, detail, balance auto-deduction, deduction order and unbind. Photo URLs of
 * the seed are relative to the server ("files/...") and go out absolute.
 */
class VehicleEndpoints {

    static final int CODE_PLATE_INVALID = 20001;
    static final int CODE_PLATE_BOUND = 20002;
    static final int CODE_NO_PLATE = 20003;
    static final int CODE_OWNER_INVALID = 20004;
    static final int CODE_NOT_CERTIFIABLE = 20005;
    static final int CODE_ORDER_INVALID = 20006;

    private static final String PROVINCE = "[京津沪渝冀豫云辽黑湘皖鲁新苏浙赣鄂桂甘晋蒙陕吉闽贵粤青藏川宁琼]";
    private static final String ALNUM = "[A-HJ-NP-Z0-9]";
    /** Blue, yellow, black and white plates: 7 characters, or WJ / emergency plates */
    static final Pattern NORMAL_PLATE = Pattern.compile("^(" + PROVINCE + "[A-Z]" + ALNUM + "{4}[A-HJ-NP-Z0-9挂学警港澳]"
            + "|WJ" + PROVINCE + "[0-9A-Z]{5}|" + PROVINCE + "[A-Z]" + ALNUM + "{4}应急)$");
    /** New-energy plates (colour 5): 8 characters */
    static final Pattern NEW_ENERGY_PLATE = Pattern.compile("^" + PROVINCE + "[A-Z]" + ALNUM + "{6}$");
    private static final String[] COLOR_NAMES = {"其他", "蓝牌", "黄牌", "黑牌", "白牌", "新能源"};

    static void register(Routes routes) {
        routes.user("v2/mobile/bindLicensePlate", VehicleEndpoints::bind);
        routes.user("v1/mobile/checkVehicleCertifyStatus", request -> {
            JsonObject plate = plate(request, "plateId", request.required("plateId"));
            String explain = certifyRefusal(request, plate);
            JsonObject status = new JsonObject();
            status.addProperty("certifiable", explain == null ? 1 : 0);
            status.addProperty("explain", explain == null ? "" : explain);
            return status;
        });
        routes.user("v1/mobile/submitVehicleCertification", VehicleEndpoints::certify);
        routes.user("v2/mobile/getAllPlateInfo", request -> {
            JsonObject page = Store.page(request.store.where("plates", "userId", request.userId()), "plateId", 0, Integer.MAX_VALUE);
            JsonArray list = new JsonArray();
            page.getAsJsonArray("list").forEach(row -> list.add(view(request, row.getAsJsonObject())));
            page.add("list", list);
            return page;
        });
        routes.user("v1/mobile/getUserVehicleDetailInfo",
                request -> view(request, plate(request, "plateId", request.required("plateId"))));
        routes.user("v1/mobile/changeBalanceAutoDeductionState", VehicleEndpoints::changeDeduction);
        routes.user("v1/mobile/getOrderedDeductionList", request -> {
            JsonObject plate = plate(request, "plateId", request.required("plateId"));
            JsonArray list = new JsonArray();
            for (String type : plate.get("deductionOrder").getAsString().split(",")) {
                list.add(request.store.find("deductions", "deductionType", type));
            }
            JsonObject sort = new JsonObject();
            sort.addProperty("isActive", plate.get("deductionActive").getAsInt());
            sort.add("list", list);
            return sort;
        });
        routes.user("v1/mobile/setCustomDeductionOrder", request -> {
            JsonObject plate = plate(request, "plateId", request.required("plateId"));
            int isActive = request.getInt("isActive", -1);
            List<String> order = Arrays.asList(request.required("order").split(","));
            List<String> types = new ArrayList<>();
            request.store.table("deductions").forEach(d -> types.add(d.get("deductionType").getAsString()));
            if ((isActive != 0 && isActive != 1) || order.size() != types.size() || !order.containsAll(types)) {
                throw new ApiError(CODE_ORDER_INVALID, "抵扣顺序设置不正确");
            }
            plate.addProperty("deductionActive", isActive);
            plate.addProperty("deductionOrder", String.join(",", order));
            return null;
        });
        routes.user("v2/mobile/deleteLicensePlate", request -> {
            List<JsonObject> plates = new ArrayList<>();
            for (String plateId : request.required("plateIds").split(",")) {
                plates.add(plate(request, "plateId", plateId));
            }
            request.store.table("plates").removeAll(plates);
            return null;
        });
    }

    /**
     * Adds a plate to the user's vehicles, not yet certified; its balance deduction starts on
     * when the user has a balance.
     */
    private static Object bind(Request request) throws ApiError {
        String plateNo = request.required("plateNo");
        int color = request.getInt("plateColor", 0);
        Pattern pattern = color == 5 ? NEW_ENERGY_PLATE : NORMAL_PLATE;
        if (color < 1 || color > 5 || !pattern.matcher(plateNo).matches()) {
            throw new ApiError(CODE_PLATE_INVALID, "车牌号格式不正确");
        }
        List<JsonObject> own = request.store.where("plates", "userId", request.userId());
        for (JsonObject row : own) {
            if (row.get("plateNo").getAsString().equals(plateNo)) {
                throw new ApiError(CODE_PLATE_BOUND, "该车牌已添加");
            }
        }
        int deduction = request.user.get("balance").getAsInt() > 0 ? 1 : 2;
        JsonObject plate = new JsonObject();
        plate.addProperty("plateId", request.store.nextId());
        plate.addProperty("userId", request.userId());
        plate.addProperty("plateNo", plateNo);
        plate.addProperty("plateColor", color);
        plate.addProperty("colorName", COLOR_NAMES[color]);
        plate.addProperty("formatPlaceNo", String.join(" ", plateNo.split("")));
        plate.addProperty("isDefault", own.isEmpty() ? 1 : 0);
        plate.addProperty("plateDeductionState", deduction);
        plate.addProperty("auditStatus", 4);
        plate.addProperty("balanceDeductionState", deduction);
        for (String field : new String[]{"name", "phone", "idCardNum", "drivingLicenseFrontUrl",
                "drivingLicenseBackUrl", "carHeadUrl", "auditExplain"}) {
            plate.addProperty(field, "");
        }
        plate.addProperty("deductionActive", 0);
        plate.addProperty("deductionOrder", "1,2,3");
        request.store.table("plates").add(plate);
        return view(request, plate);
    }

    /**
     * Takes the owner's details and photos; the plate then waits for audit (status 2).
     */
    private static Object certify(Request request) throws ApiError {
        JsonObject plate = plate(request, "plateId", request.required("plateId"));
        if (!plate.get("plateNo").getAsString().equals(request.get("plateNo"))
                || plate.get("plateColor").getAsInt() != request.getInt("plateColor", 0)) {
            throw new ApiError(CODE_NO_PLATE, "车辆不存在");
        }
        String refusal = certifyRefusal(request, plate);
        if (refusal != null) {
            throw new ApiError(CODE_NOT_CERTIFIABLE, refusal);
        }
        String phone = request.required("phone");
        String idCardNum = request.required("idCardNum");
        if (!phone.matches("^1\\d{10}$")) {
            throw new ApiError(CODE_OWNER_INVALID, "手机号格式不正确");
        }
        if (!idCardNum.matches("^\\d{17}[\\dXx]$")) {
            throw new ApiError(CODE_OWNER_INVALID, "身份证号格式不正确");
        }
        for (String field : new String[]{"name", "drivingLicenseFrontUrl", "drivingLicenseBackUrl", "carHeadUrl"}) {
            plate.addProperty(field, request.required(field));
        }
        plate.addProperty("phone", phone);
        plate.addProperty("idCardNum", idCardNum.toUpperCase());
        plate.addProperty("auditStatus", 2);
        plate.addProperty("auditExplain", "");
        return view(request, plate);
    }

    /**
     * Turning on needs a certified plate and a balance; turning off always works. Answers the
     * state the plate then has.
     */
    private static Object changeDeduction(Request request) throws ApiError {
        JsonObject plate = plate(request, "plateNo", request.required("plateNo"));
        int wanted = request.getInt("deductionState", 0);
        if (wanted != 1 && wanted != 2) {
            throw new ApiError(10002, "参数deductionState不正确");
        }
        String explain = "";
        if (wanted == 1 && plate.get("auditStatus").getAsInt() != 1) {
            explain = "车辆认证通过后才能开启余额自动抵扣";
        } else if (wanted == 1 && request.user.get("balance").getAsInt() <= 0) {
            explain = "账户余额不足，请先充值";
        } else {
            plate.addProperty("plateDeductionState", wanted);
            plate.addProperty("balanceDeductionState", wanted);
        }
        JsonObject state = new JsonObject();
        state.addProperty("deductionState", plate.get("plateDeductionState").getAsInt());
        state.addProperty("explain", explain);
        return state;
    }

    /** Why the plate can't be certified, or null: it is certified already, here or by another user */
    private static String certifyRefusal(Request request, JsonObject plate) {
        if (plate.get("auditStatus").getAsInt() == 1) {
            return "该车辆已认证";
        }
        for (JsonObject row : request.store.where("plates", "plateNo", plate.get("plateNo").getAsString())) {
            if (row != plate && row.get("auditStatus").getAsInt() == 1) {
                return "该车辆已被其他车主认证，如有疑问请联系客服";
            }
        }
        return null;
    }

    /** The user's plate whose field has the value */
    private static JsonObject plate(Request request, String field, String value) throws ApiError {
        for (JsonObject row : request.store.where("plates", field, value)) {
            if (row.get("userId").getAsLong() == request.userId()) {
                return row;
            }
        }
        throw new ApiError(CODE_NO_PLATE, "车辆不存在");
    }

    /** The row as the client sees it: no owner id or deduction settings, photo URLs absolute */
    private static JsonObject view(Request request, JsonObject row) {
        JsonObject plate = row.deepCopy();
        plate.remove("userId");
        plate.remove("deductionActive");
        plate.remove("deductionOrder");
        for (String field : new String[]{"drivingLicenseFrontUrl", "drivingLicenseBackUrl", "carHeadUrl"}) {
            String url = plate.get(field).getAsString();
            if (url.startsWith(Store.FILES)) {
                plate.addProperty(field, request.store.baseUrl + url);
            }
        }
        return plate;
    }
}
