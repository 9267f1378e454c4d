/*
 * Three user endpoints each check the lot with bagLot, which needs canBeBaged 1 on the lot from
 * BookEndpoints.lot. A package's plateColors decide both each plate's canBagMonth and canBagTime
 * flags and, in createBag, which packages every chosen plate's colour may buy; the last one
 * matching pkgType and duration wins. createBag takes one Store.nextId value for both the bag and
 * its order, creates the order through PayEndpoints, then stores the bag.
 */
package parkserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Part of the parking-server stand-in (see ParkingServer).
 * Parking bags: the user's plates that can buy one in a lot, its packages and the bag order. A lot
 * that sells bags has canBeBaged 1 and bagPackages ({pkgType 1 months, 2 times, 3 days; duration;
 * price in fen; plateColors it is sold to}); isSupportMultiple 1 lets several plates share one.
 * A bag ("bags") is kept with its order, of type 1.
 */
class BagEndpoints {

    static final int ORDER_BAG = 1;
    static final int PKG_MONTH = 1;
    static final int PKG_TIMES = 2;

    static void register(Routes routes) {
        routes.user("v1/mobile/getBagPlateSelectionList", request -> {
            JsonObject lot = bagLot(request);
            List<JsonObject> plates = new ArrayList<>();
            for (JsonObject row : request.store.where("plates", "userId", request.userId())) {
                JsonObject plate = row.deepCopy();
                plate.addProperty("canBagMonth", sold(lot, PKG_MONTH, plate.get("plateColor").getAsString()) ? 1 : 0);
                plate.addProperty("canBagTime", sold(lot, PKG_TIMES, plate.get("plateColor").getAsString()) ? 1 : 0);
                plates.add(plate);
            }
            return Store.page(plates, "plateId", 0, Integer.MAX_VALUE);
        });
        routes.user("v2/mobile/getBagPackageInfo", request ->
                Store.page(packages(bagLot(request), request.getAll("plateColorList")), "price", 0, Integer.MAX_VALUE));
        routes.user("v1/mobile/createBagOrder", BagEndpoints::createBag);
    }

    private static JsonObject bagLot(Request request) throws ApiError {
        JsonObject lot = BookEndpoints.lot(request);
        if (!lot.has("canBeBaged") || lot.get("canBeBaged").getAsInt() != 1) {
            throw new ApiError(10120, "该停车场不支持购买车位包");
        }
        return lot;
    }

    private static boolean sold(JsonObject lot, int pkgType, String plateColor) {
        for (JsonObject pkg : BookEndpoints.list(lot, "bagPackages")) {
            if (pkg.get("pkgType").getAsInt() == pkgType && soldTo(pkg, List.of(plateColor))) {
                return true;
            }
        }
        return false;
    }

    private static boolean soldTo(JsonObject pkg, List<String> plateColors) {
        List<String> soldTo = new ArrayList<>();
        pkg.getAsJsonArray("plateColors").forEach(color -> soldTo.add(color.getAsString()));
        return soldTo.containsAll(plateColors);
    }

    /** The lot's packages sold to every one of the colours */
    private static List<JsonObject> packages(JsonObject lot, List<String> plateColors) {
        List<JsonObject> packages = new ArrayList<>();
        for (JsonObject pkg : BookEndpoints.list(lot, "bagPackages")) {
            if (soldTo(pkg, plateColors)) {
                JsonObject copy = pkg.deepCopy();
                copy.remove("plateColors");
                packages.add(copy);
            }
        }
        return packages;
    }

    private static Object createBag(Request request) throws ApiError {
        JsonObject lot = bagLot(request);
        List<String> plateNos = request.getAll("plateNoList");
        if (plateNos.isEmpty()) {
            throw new ApiError(10002, "缺少参数plateNoList");
        }
        if (plateNos.size() > 1 && lot.get("isSupportMultiple").getAsInt() != 1) {
            throw new ApiError(10122, "该停车场的车位包只能绑定一辆车");
        }
        JsonArray plates = new JsonArray();
        List<String> colors = new ArrayList<>();
        for (String plateNo : plateNos) {
            JsonObject plate = BookEndpoints.plate(request, plateNo);
            if (plate == null) {
                throw new ApiError(10121, "车辆" + plateNo + "不在您的名下");
            }
            plates.add(plateNo);
            colors.add(plate.get("plateColor").getAsString());
        }
        JsonObject pkg = null;
        for (JsonObject candidate : packages(lot, colors)) {
            if (candidate.get("pkgType").getAsString().equals(request.required("pkgType"))
                    && candidate.get("duration").getAsString().equals(request.required("duration"))) {
                pkg = candidate;
            }
        }
        if (pkg == null) {
            throw new ApiError(10123, "所选车辆不能购买该套餐");
        }
        int bagId = (int) request.store.nextId();
        JsonObject order = PayEndpoints.createOrder(request, ORDER_BAG, pkg.get("price").getAsInt(), bagId, plates);
        JsonObject bag = pkg.deepCopy();
        bag.addProperty("bagId", bagId);
        bag.add("orderNo", order.get("orderNo"));
        bag.addProperty("userId", request.userId());
        bag.add("parkId", lot.get("parkId"));
        bag.add("plateNoList", plates);
        bag.addProperty("startTime", request.required("startTime"));
        request.store.table("bags").add(bag);
        return PayEndpoints.answer(order);
    }
}
