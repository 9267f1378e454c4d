/*
 * Every endpoint takes the caller's merchantId from the user row and turns away batches and
 * packages that belong to another merchant. give lowers remainingQty and stores a gift dated
 * today. dailyRest sums today's gifts against dailyLimit and never goes below zero, so a limit of
 * 10 with 7 given leaves 3. Orders go through PayEndpoints.createOrder. Only when the returned
 * order is already paid is each item's count added to totalQty, remainingQty and purchasedQty, and
 * a single-batch purchase also lowers purchaseableQty. The purchasable list puts packages before
 * batches and starts a page after the row whose id under the field chosen by isPackage equals
 * lastId. A claim code lasts five minutes and is replaced once it has expired.
 */
package parkserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Part of the parking-server stand-in (see ParkingServer).
 * Merchant coupons: a merchant's coupon batches (merchantCouponBatches: state 1 in issue, 2 ended;
 * remainingQty the merchant's stock to give, dailyLimit the gifts a day, price and purchaseableQty
 * what the park still sells), the packages offered to it (merchantCouponPackages, items of
 * {batchId, count}) and its gifts (merchantCouponGifts). A paid purchase adds the coupons to the
 * batches' stock; orders go through {@link PayEndpoints#createOrder} with order type 6.
 */
class MerchantCouponEndpoints {

    static final int ORDER_MERCHANT_COUPON = 6;
    static final int STATE_ISSUING = 1;
    static final int STATE_ENDED = 2;
    /** minutes a claim code stays valid */
    static final int QR_VALIDITY_MINUTES = 5;
    static final String ENDED_FOOTER = "已结束的批次不能再赠送，剩余的券不再发放";

    static void register(Routes routes) {
        routes.user("v1/mobile/getMerchantCouponBatchList", request -> {
            int state = request.getInt("requestType", 1) == 2 ? STATE_ENDED : STATE_ISSUING;
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject batch : request.store.where("merchantCouponBatches", "merchantId", merchantId(request))) {
                if (batch.get("state").getAsInt() == state) {
                    rows.add(bean(request, batch));
                }
            }
            JsonObject page = Store.page(rows, "batchId", request.getLong("lastId", 0), request.getInt("pageSize", 20));
            if (state == STATE_ENDED) {
                page.addProperty("constraintDesc", ENDED_FOOTER);
            }
            return page;
        });
        routes.user("v2/mobile/getMerchantCouponPurchaseableList", MerchantCouponEndpoints::purchasable);
        routes.user("v1/mobile/getMerchantCouponRemainingQty", request -> quantities(request, batch(request)));
        routes.user("v1/mobile/getMerchantCouponPurchaseableQty", request -> {
            JsonObject batch = issuingBatch(request);
            JsonObject answer = new JsonObject();
            answer.add("batchId", batch.get("batchId"));
            answer.add("purchaseableQty", batch.get("purchaseableQty"));
            return answer;
        });
        routes.user("v1/mobile/giveCoupon", MerchantCouponEndpoints::give);
        routes.user("v1/mobile/getMerchantCouponIssueInfo", MerchantCouponEndpoints::issueInfo);
        routes.user("v1/mobile/getCouponListByPackageId", request -> {
            JsonArray list = new JsonArray();
            for (JsonElement item : pkg(request).getAsJsonArray("items")) {
                JsonObject batch = request.store.find("merchantCouponBatches", "batchId", item.getAsJsonObject().get("batchId"));
                JsonObject coupon = new JsonObject();
                coupon.add("batchId", batch.get("batchId"));
                coupon.add("couponName", batch.get("couponName"));
                coupon.add("typeName", batch.get("typeName"));
                coupon.add("totalQty", item.getAsJsonObject().get("count"));
                list.add(coupon);
            }
            JsonObject answer = new JsonObject();
            answer.add("list", list);
            answer.addProperty("hasNextPage", 0);
            return answer;
        });
        routes.user("v1/mobile/createMerchantCouponOrder", request -> {
            JsonObject batch = issuingBatch(request);
            int count = request.getInt("count", 0);
            if (count < 1 || count > batch.get("purchaseableQty").getAsInt()) {
                throw new ApiError(10056, "购买数量超过可购买数量");
            }
            JsonArray items = new JsonArray();
            items.add(batchItem(batch.get("batchId").getAsLong(), count));
            return order(request, batch.get("price").getAsInt() * count, items, true);
        });
        routes.user("v1/mobile/createMerchantCouponOrderByPackageId", request -> {
            JsonObject pkg = pkg(request);
            return order(request, pkg.get("totalPrice").getAsInt(), pkg.getAsJsonArray("items").deepCopy(), false);
        });
    }

    private static long merchantId(Request request) throws ApiError {
        if (!request.user.has("merchantId")) {
            throw new ApiError(10050, "当前账号不是商户");
        }
        return request.user.get("merchantId").getAsLong();
    }

    /** The merchant's batch of the request's batchId */
    private static JsonObject batch(Request request) throws ApiError {
        JsonObject batch = request.store.find("merchantCouponBatches", "batchId", request.required("batchId"));
        if (batch == null || batch.get("merchantId").getAsLong() != merchantId(request)) {
            throw new ApiError(10053, "优惠券批次不存在");
        }
        return batch;
    }

    private static JsonObject issuingBatch(Request request) throws ApiError {
        JsonObject batch = batch(request);
        if (batch.get("state").getAsInt() != STATE_ISSUING) {
            throw new ApiError(10054, "该批次已结束");
        }
        return batch;
    }

    /** The merchant's package of the request's packageId */
    private static JsonObject pkg(Request request) throws ApiError {
        JsonObject pkg = request.store.find("merchantCouponPackages", "packageId", request.required("packageId"));
        if (pkg == null || pkg.get("merchantId").getAsLong() != merchantId(request)) {
            throw new ApiError(10055, "套餐不存在");
        }
        return pkg;
    }

    /** What is left of the batch's daily limit after today's gifts */
    private static int dailyRest(Request request, JsonObject batch) {
        int given = 0;
        String today = LocalDate.now().toString();
        for (JsonObject gift : request.store.where("merchantCouponGifts", "batchId", batch.get("batchId"))) {
            if (gift.get("giveDate").getAsString().equals(today)) {
                given += gift.get("giveNumber").getAsInt();
            }
        }
        return Math.max(0, batch.get("dailyLimit").getAsInt() - given);
    }

    /** The batch as MerchantCoupon has it, with today's daily rest */
    private static JsonObject bean(Request request, JsonObject batch) {
        JsonObject bean = new JsonObject();
        for (String field : new String[]{"batchId", "couponName", "typeName", "couponType", "couponValue",
                "couponUseValidity", "issuePeriod", "parkId", "parkingName", "price", "totalQty", "remainingQty",
                "usedQty", "purchaseableQty"}) {
            bean.add(field, batch.get(field));
        }
        bean.addProperty("dailyRestQty", dailyRest(request, batch));
        return bean;
    }

    private static JsonObject quantities(Request request, JsonObject batch) {
        JsonObject answer = new JsonObject();
        answer.add("batchId", batch.get("batchId"));
        answer.add("remainingQty", batch.get("remainingQty"));
        answer.addProperty("dailyRestQty", dailyRest(request, batch));
        return answer;
    }

    /**
     * The packages offered to the merchant, then its batches in issue that the park sells (usedQty
     * there is the number bought); a page starts after the package (isPackage 1) or the batch
     * (isPackage 0) whose id is lastId.
     */
    private static Object purchasable(Request request) throws ApiError {
        long merchantId = merchantId(request);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject pkg : request.store.where("merchantCouponPackages", "merchantId", merchantId)) {
            JsonObject bean = new JsonObject();
            int totalQty = 0;
            for (JsonElement item : pkg.getAsJsonArray("items")) {
                totalQty += item.getAsJsonObject().get("count").getAsInt();
            }
            for (String field : new String[]{"packageId", "couponName", "totalPrice", "issuePeriod", "couponUseValidity", "parkId"}) {
                bean.add(field, pkg.get(field));
            }
            bean.addProperty("totalQty", totalQty);
            rows.add(bean);
        }
        for (JsonObject batch : request.store.where("merchantCouponBatches", "merchantId", merchantId)) {
            if (batch.get("state").getAsInt() == STATE_ISSUING && batch.get("price").getAsInt() > 0) {
                JsonObject bean = bean(request, batch);
                bean.add("usedQty", batch.get("purchasedQty"));
                rows.add(bean);
            }
        }
        long lastId = request.getLong("lastId", 0);
        String idField = request.getInt("isPackage", 1) == 1 ? "packageId" : "batchId";
        int from = 0;
        for (int i = 0; lastId > 0 && i < rows.size(); i++) {
            if (rows.get(i).has(idField) && rows.get(i).get(idField).getAsLong() == lastId
                    && (idField.equals("packageId") || !rows.get(i).has("packageId"))) {
                from = i + 1;
            }
        }
        int to = Math.min(rows.size(), from + request.getInt("pageSize", 20));
        JsonArray list = new JsonArray();
        rows.subList(from, to).forEach(list::add);
        JsonObject page = new JsonObject();
        page.add("list", list);
        page.addProperty("hasNextPage", to < rows.size() ? 1 : 0);
        return page;
    }

    /**
     * Gives coupons of a batch in issue to a plate or an 11-digit phone: refused with 10051 when
     * the stock is short (buy first) and 10052 when today's limit is used up.
     */
    private static Object give(Request request) throws ApiError {
        JsonObject batch = issuingBatch(request);
        String target = request.required("giveTarget");
        if (!target.matches("1\\d{10}") && !target.matches("(WJ)?[\\u4e00-\\u9fa5][A-Z][A-Z0-9\\u4e00-\\u9fa5]{5,6}")) {
            throw new ApiError(10002, "请输入正确的车牌号或手机号");
        }
        int number = request.getInt("giveNumber", 0);
        if (number < 1) {
            throw new ApiError(10002, "赠送数量不正确");
        }
        if (batch.get("remainingQty").getAsInt() < number) {
            throw new ApiError(10051, "优惠券剩余数量不足，请先购买");
        }
        if (dailyRest(request, batch) < number) {
            throw new ApiError(10052, "今日可赠送的优惠券已用完");
        }
        batch.addProperty("remainingQty", batch.get("remainingQty").getAsInt() - number);
        JsonObject gift = new JsonObject();
        gift.addProperty("giftId", request.store.nextId());
        gift.add("batchId", batch.get("batchId"));
        gift.addProperty("userId", request.userId());
        gift.addProperty("giveTarget", target);
        gift.addProperty("giveNumber", number);
        gift.addProperty("remark", request.get("remark"));
        gift.addProperty("giveDate", LocalDate.now().toString());
        request.store.table("merchantCouponGifts").add(gift);
        return quantities(request, batch);
    }

    /** The batch's claim code for drivers to scan, renewed when it has run out */
    private static Object issueInfo(Request request) throws ApiError {
        JsonObject batch = issuingBatch(request);
        if (batch.get("remainingQty").getAsInt() <= 0) {
            throw new ApiError(10051, "优惠券剩余数量不足，请先购买");
        }
        long now = System.currentTimeMillis();
        if (!batch.has("qrExpire") || batch.get("qrExpire").getAsLong() <= now) {
            batch.addProperty("qrCode", "MC" + batch.get("batchId").getAsLong() + "-"
                    + UUID.randomUUID().toString().substring(0, 8).toUpperCase());
            batch.addProperty("qrExpire", now + QR_VALIDITY_MINUTES * 60000L);
        }
        JsonObject answer = new JsonObject();
        for (String field : new String[]{"batchId", "couponName", "typeName", "qrCode"}) {
            answer.add(field, batch.get(field));
        }
        answer.addProperty("qrValidity", (int) Math.ceil((batch.get("qrExpire").getAsLong() - now) / 60000.0));
        return answer;
    }

    private static JsonObject batchItem(long batchId, int count) {
        JsonObject item = new JsonObject();
        item.addProperty("batchId", batchId);
        item.addProperty("count", count);
        return item;
    }

    /**
     * A coupon order; when it is paid at once the coupons go to the batches' stock, and coupons
     * bought from a batch (not a package) leave what the park still sells of it.
     */
    private static JsonObject order(Request request, int amount, JsonArray items, boolean fromBatch) throws ApiError {
        JsonObject order = PayEndpoints.createOrder(request, ORDER_MERCHANT_COUPON, amount, (int) request.store.nextId(), items);
        if (order.get("orderState").getAsInt() == PayEndpoints.STATE_PAID) {
            for (JsonElement element : items) {
                JsonObject item = element.getAsJsonObject();
                JsonObject batch = request.store.find("merchantCouponBatches", "batchId", item.get("batchId"));
                int count = item.get("count").getAsInt();
                batch.addProperty("totalQty", batch.get("totalQty").getAsInt() + count);
                batch.addProperty("remainingQty", batch.get("remainingQty").getAsInt() + count);
                batch.addProperty("purchasedQty", batch.get("purchasedQty").getAsInt() + count);
                if (fromBatch) {
                    batch.addProperty("purchaseableQty", batch.get("purchaseableQty").getAsInt() - count);
                }
            }
        }
        return PayEndpoints.answer(order);
    }
}
