package parkserver;

import com.google.gson.JsonObject;

/**
 * Part of the parking-server stand-in (see ParkingServer).
 * The AGV (robot) garages, lots of parkingType 1: launching the robot to take the user's car in,
 * and the progress of fetching it out. "agvParkings" holds the cars in a garage by user, with the
 * fetching step (0 not started, 1 queue, 2 search, 3 found, 4 transport, 5 arrived); each poll
 * of the progress moves it one step on.
 */
class AgvEndpoints {

    static final int CODE_NOT_AGV = 10023;

    static void register(Routes routes) {
        routes.user("v1/mobile/launchAGV", request -> {
            JsonObject lot = request.store.find("parkings", "parkId", request.required("parkId"));
            if (lot == null) {
                throw new ApiError(ParkingEndpoints.CODE_NO_PARKING, "停车场不存在");
            }
            if (lot.get("parkingType").getAsInt() != 1) {
                throw new ApiError(CODE_NOT_AGV, "该停车场不是AGV车库");
            }
            JsonObject car = car(request);
            if (car == null) {
                car = new JsonObject();
                car.addProperty("userId", request.userId());
                car.addProperty("parkId", lot.get("parkId").getAsInt());
                request.store.table("agvParkings").add(car);
            }
            car.addProperty("process", 0);
            return null;
        });
        routes.user("v1/mobile/getAGVFetchingProcessInfo", request -> {
            JsonObject car = car(request);
            JsonObject info = new JsonObject();
            if (car != null) {
                car.addProperty("process", Math.min(5, car.get("process").getAsInt() + 1));
                info.addProperty("process", car.get("process").getAsInt());
            }
            return info;
        });
    }

    private static JsonObject car(Request request) throws ApiError {
        String parkId = request.required("parkId");
        for (JsonObject car : request.store.where("agvParkings", "userId", request.userId())) {
            if (car.get("parkId").getAsString().equals(parkId)) {
                return car;
            }
        }
        return null;
    }
}
