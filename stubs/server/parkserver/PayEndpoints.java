package parkserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Orders and payment: the pay channels a park allows, bill and batch bill orders, top-up orders
 * and an order's state. An order paid from the balance (payType 3) takes the amount off the
 * user's balance (users.balance, in fen) and is paid at once; an Alipay (1) or WeChat (2) order
 * waits for the pay app and stays unpaid here. Other areas create their orders through
 * {@link #createOrder}.
 */
public class PayEndpoints {

    public static final int PAY_ALIPAY = 1;
    public static final int PAY_WXPAY = 2;
    public static final int PAY_BALANCE = 3;
    /** order states, as OrderState has them */
    public static final int STATE_PAID = 1;
    public static final int STATE_UNPAID = 2;
    public static final int STATE_PROCESSING = 3;
    /**
     * order types, as getPaymentCapacity and isOrderEffect take them: the check pages poll 2 for a
     * booking, 5 a bill, 6 merchant coupons, 7 a stagger-peak package; 8 is a top-up here
     */
    public static final int ORDER_BILL = 5;
    public static final int ORDER_RECHARGE = 8;

    static void register(Routes routes) {
        routes.user("v2/mobile/getPaymentCapacity", PayEndpoints::paymentCapacity);
        routes.user("v1/mobile/isOrderEffect", request -> {
            JsonObject order = null;
            for (JsonObject row : request.store.where("orders", "orderNo", request.required("orderNo"))) {
                if (row.get("userId").getAsLong() == request.userId()
                        && row.get("orderType").getAsInt() == request.getInt("orderType", row.get("orderType").getAsInt())) {
                    order = row;
                }
            }
            if (order == null) {
                throw new ApiError(10040, "订单不存在");
            }
            JsonObject state = new JsonObject();
            state.addProperty("orderState", order.get("orderState").getAsInt());
            return state;
        });
        routes.user("v1/mobile/createBillPayOrder", request -> {
            JsonObject record = bill(request, "uniqueId", request.required("uniqueId"));
            return payBills(request, record.get("recordId").getAsInt(), List.of(record));
        });
        routes.user("v1/mobile/createBatchBillPayOrder", request -> {
            List<JsonObject> records = new ArrayList<>();
            for (String arrearsId : request.getAll("arrearsIds")) {
                records.add(bill(request, "arrearsId", arrearsId));
            }
            if (records.isEmpty()) {
                throw new ApiError(10002, "缺少参数arrearsIds");
            }
            return payBills(request, (int) request.store.nextId(), records);
        });
        routes.user("v1/mobile/rechargeOrder", request -> {
            int amount = Integer.parseInt(request.required("amount"));
            if (amount <= 0 || request.getInt("payType", 0) == PAY_BALANCE) {
                throw new ApiError(10002, "充值金额或支付方式不正确");
            }
            return answer(createOrder(request, ORDER_RECHARGE, amount, (int) request.store.nextId(), new JsonArray()));
        });
    }

    /**
     * The channel codes (1 Alipay, 2 balance, 3 WeChat) of the park's row for the order type in
     * payChannels, else of the row for the order type without a park, and the user's balance.
     */
    private static Object paymentCapacity(Request request) {
        String capacity = "";
        for (JsonObject row : request.store.where("payChannels", "orderType", request.getInt("orderType", 0))) {
            if (!row.has("parkId")) {
                capacity = capacity.isEmpty() ? row.get("capacity").getAsString() : capacity;
            } else if (row.get("parkId").getAsString().equals(request.get("parkId"))) {
                capacity = row.get("capacity").getAsString();
                break;
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("capacity", capacity);
        answer.addProperty("balance", request.user.get("balance").getAsInt());
        return answer;
    }

    /** The user's parking record whose field has the value */
    private static JsonObject bill(Request request, String field, String value) throws ApiError {
        for (JsonObject record : request.store.where("parkRecords", field, value)) {
            if (record.get("userId").getAsLong() == request.userId()) {
                return record;
            }
        }
        throw new ApiError(10044, "账单不存在");
    }

    /**
     * One order for what is left to pay on the records; once it is paid nothing is left on them.
     * A record with an order still being processed is refused with 10042.
     */
    private static JsonObject payBills(Request request, int billId, List<JsonObject> records) throws ApiError {
        int amount = 0;
        JsonArray items = new JsonArray();
        for (JsonObject record : records) {
            for (JsonObject order : request.store.where("orders", "orderState", STATE_PROCESSING)) {
                if (order.get("items").getAsJsonArray().contains(record.get("uniqueId"))) {
                    throw new ApiError(10042, "该账单有正在处理的支付，请勿重复支付");
                }
            }
            if (record.get("shouldPayLeft").getAsInt() <= 0) {
                throw new ApiError(10043, "该账单已缴清");
            }
            amount += record.get("shouldPayLeft").getAsInt();
            items.add(record.get("uniqueId"));
        }
        JsonObject order = createOrder(request, ORDER_BILL, amount, billId, items);
        if (order.get("orderState").getAsInt() == STATE_PAID) {
            for (JsonObject record : records) {
                record.addProperty("shouldPayLeft", 0);
                // 0 parking -> 3 paid and parking, 1 ended unpaid -> 2 paid and ended
                record.addProperty("parkState", record.get("parkState").getAsInt() == 0 ? 3 : 2);
            }
        }
        return answer(order);
    }

    /**
     * Creates the user's order with the request's payType and keeps it in "orders": paid from the
     * balance at once (too little balance is refused), or left unpaid for the pay app. Returns the
     * stored row; {@link #answer} turns it into the OrderBean answer.
     */
    public static JsonObject createOrder(Request request, int orderType, int amount, int billId, JsonArray items) throws ApiError {
        int payType = request.getInt("payType", 0);
        if (payType != PAY_ALIPAY && payType != PAY_WXPAY && payType != PAY_BALANCE) {
            throw new ApiError(10002, "不支持的支付方式");
        }
        JsonObject order = new JsonObject();
        order.addProperty("orderNo", String.format("%d%08d", System.currentTimeMillis() / 1000, request.store.nextId()));
        order.addProperty("billId", billId);
        order.addProperty("userId", request.userId());
        order.addProperty("orderType", orderType);
        order.addProperty("amount", amount);
        order.addProperty("payType", payType);
        order.add("items", items);
        if (payType == PAY_BALANCE) {
            int balance = request.user.get("balance").getAsInt();
            if (balance < amount) {
                throw new ApiError(10041, "账户余额不足，请充值或选择其他支付方式");
            }
            request.user.addProperty("balance", balance - amount);
        }
        order.addProperty("orderState", payType == PAY_BALANCE ? STATE_PAID : STATE_UNPAID);
        request.store.table("orders").add(order);
        return order;
    }

    /** The OrderBean answer for a stored order: the pay app's order string for Alipay or WeChat */
    public static JsonObject answer(JsonObject order) {
        JsonObject bean = new JsonObject();
        bean.add("orderNo", order.get("orderNo"));
        bean.add("billId", order.get("billId"));
        String orderNo = order.get("orderNo").getAsString();
        if (order.get("payType").getAsInt() == PAY_ALIPAY) {
            bean.addProperty("alipayOrderStr", "out_trade_no=" + orderNo + "&total_amount="
                    + BigDecimal.valueOf(order.get("amount").getAsInt(), 2).toPlainString());
        } else if (order.get("payType").getAsInt() == PAY_WXPAY) {
            JsonObject wx = new JsonObject();
            wx.addProperty("prepayId", "wx" + orderNo);
            bean.add("wxOrderStr", wx);
        }
        return bean;
    }
}
