package parkserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Part of the parking-server stand-in (see ParkingServer).
 * Adverts by the business type of the screen that shows them ("adverts", field busiType: 1 the
 * home page, 5 the parking registration page, 6 paying for others).
 */
class AdvertEndpoints {

    static void register(Routes routes) {
        routes.open("v1/mobile/getAdvertsByBusiType", request -> {
            List<JsonObject> adverts = new ArrayList<>();
            for (JsonObject row : request.store.where("adverts", "busiType", request.required("busiType"))) {
                // the page an advert opens is the server's own, at its address
                JsonObject advert = row.deepCopy();
                advert.addProperty("advertUrl", request.store.baseUrl + row.get("advertUrl").getAsString());
                adverts.add(advert);
            }
            return Store.page(adverts, "advertId", 0, Integer.MAX_VALUE);
        });
    }
}
