package parkserver;

import com.google.gson.JsonObject;

import java.util.HashSet;
import java.util.Set;

/**
 * Part of the parking-server stand-in (see ParkingServer).
 * Login, device registration, the city list, picture upload and the user's counts.
 */
class AccountEndpoints {

    static void register(Routes routes) {
        routes.open("v1/mobile/login", AccountEndpoints::login);
        routes.open("v1/mobile/registerMobileDevice", request -> {
            JsonObject device = new JsonObject();
            device.addProperty("deviceType", request.getInt("deviceType", 0));
            device.addProperty("deviceId", request.required("deviceId"));
            device.addProperty("deviceName", request.get("deviceName"));
            request.store.table("devices").removeIf(d -> d.get("deviceId").getAsString().equals(request.get("deviceId")));
            request.store.table("devices").add(device);
            return null;
        });
        routes.open("v1/mobile/getCityList", request -> Store.page(request.store.table("cities"), "cityId", 0, Integer.MAX_VALUE));
        routes.user("v1/mobile/uploadPicture", request -> {
            byte[] picture = request.file("picture");
            if (picture == null) {
                throw new ApiError(10002, "缺少参数picture");
            }
            JsonObject picInfo = new JsonObject();
            picInfo.addProperty("pictureUrl", request.store.saveFile(picture, "picture.jpg"));
            return picInfo;
        });
        routes.user("v1/mobile/getUserVariousInfo", request -> {
            long userId = request.userId();
            JsonObject info = new JsonObject();
            info.addProperty("amount", request.user.get("balance").getAsInt());
            info.addProperty("vehicleNum", request.store.where("plates", "userId", userId).size());
            info.addProperty("collectionNum", request.store.where("collections", "userId", userId).size());
            info.addProperty("couponNum", request.store.where("coupons", "userId", userId).size());
            info.addProperty("lockNum", request.store.where("locks", "userId", userId).size());
            // the unpaid bills of the user's plates, as the bill list shows them
            Set<String> plates = new HashSet<>();
            request.store.where("plates", "userId", userId).forEach(p -> plates.add(p.get("plateNo").getAsString()));
            int bills = 0;
            for (JsonObject record : request.store.table("parkRecords")) {
                if (plates.contains(record.get("plateNo").getAsString()) && BillEndpoints.unpaid(record)) {
                    bills++;
                }
            }
            info.addProperty("parkingBillNum", bills);
            return info;
        });
    }

    /**
     * Password login (channel 1): the account is the phone number.
     */
    private static Object login(Request request) throws ApiError {
        if (request.getInt("loginChannel", 0) != 1) {
            throw new ApiError(10010, "不支持的登录方式");
        }
        JsonObject user = request.store.find("users", "phone", request.required("account"));
        if (user == null) {
            throw new ApiError(10008, "账号不存在");
        }
        if (!user.get("password").getAsString().equals(request.get("password"))) {
            throw new ApiError(10009, "密码错误");
        }
        JsonObject userInfo = user.deepCopy();
        userInfo.remove("password");
        userInfo.remove("balance");
        // the user's current (default) plate, which the app keeps as UserInfo.plateInfo
        for (JsonObject plate : request.store.where("plates", "userId", user.get("userId").getAsLong())) {
            if (plate.get("isDefault").getAsInt() == 1) {
                userInfo.add("plateInfo", plate.deepCopy());
            }
        }
        JsonObject loginInfo = new JsonObject();
        loginInfo.addProperty("token", request.store.login(user.get("userId").getAsLong()));
        loginInfo.add("userInfo", userInfo);
        return loginInfo;
    }
}
