package parkserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

/**
 * Part of the parking-server stand-in (see ParkingServer).
 * Orders and payment: the pay channels a park allows, bill and batch bill orders, top-up orders
 * and an order's state. An order paid from the balance (payType 3) takes the amount off the
 * user's balance (users.balance, in fen) and is paid at once; an Alipay (1) or WeChat (2) order
 * waits for the pay app and stays unpaid here; an order with nothing to pay (the coupon covers the
 * bill, payType 3 or 99) is paid at once. Other areas create their orders through
 * {@link #createOrder}. A bill order pays what is left on the bill after what was paid ahead and
 * the coupon (see BillEndpoints), with the plate's arrears when isPayArrears is 1.
 */
public class PayEndpoints {

    public static final int PAY_ALIPAY = 1;
    public static final int PAY_WXPAY = 2;
    public static final int PAY_BALANCE = 3;
    /** a bill the coupon covers, with no pay app */
    public static final int PAY_COUPON = 99;
    static final int CODE_NO_BILL = 10044;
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

    /** how a pay record names the payType: 1 Alipay, 2 WeChat, 3 balance, else the coupon */
    private static final String[] PAY_TYPE_NAMES = {"", "支付宝", "微信", "余额", "优惠券抵扣"};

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
            List<JsonObject> records = new ArrayList<>(List.of(record));
            if (request.getInt("isPayArrears", 0) == 1) {
                records.addAll(BillEndpoints.arrears(request.store, record));
            }
            JsonObject coupon = BillEndpoints.chosenCoupon(request, record, request.get("couponCode"));
            return payBills(request, record.get("recordId").getAsInt(), records, coupon);
        });
        routes.user("v1/mobile/createBatchBillPayOrder", request -> {
            List<JsonObject> records = new ArrayList<>();
            for (String arrearsId : request.getAll("arrearsIds")) {
                records.add(bill(request, "arrearsId", arrearsId));
            }
            if (records.isEmpty()) {
                throw new ApiError(10002, "缺少参数arrearsIds");
            }
            return payBills(request, (int) request.store.nextId(), records, null);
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

    /** The parking record whose field has the value: anyone's, as bills are paid for others too */
    private static JsonObject bill(Request request, String field, String value) throws ApiError {
        JsonObject record = request.store.find("parkRecords", field, value);
        if (record == null) {
            throw new ApiError(CODE_NO_BILL, "账单不存在");
        }
        return record;
    }

    /**
     * One order for what is left to pay on the records, the first less what was paid ahead and the
     * coupon's discount; once it is paid nothing is left on them, each has a pay record and the
     * coupon is used. A record with an order still being processed is refused with 10042.
     */
    private static JsonObject payBills(Request request, int billId, List<JsonObject> records, JsonObject coupon) throws ApiError {
        JsonObject bill = records.get(0);
        int discount = BillEndpoints.discount(bill, coupon);
        // the loop adds each shouldPayLeft: the first is paid less what was paid ahead and the discount
        int amount = BillEndpoints.left(bill) - bill.get("shouldPayLeft").getAsInt() - discount;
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
                JsonObject pay = new JsonObject();
                pay.addProperty("payTime", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
                pay.addProperty("payMoney", record == bill ? BillEndpoints.left(record) - discount : record.get("shouldPayLeft").getAsInt());
                pay.addProperty("deductMoney", record == bill ? discount : 0);
                pay.addProperty("payTypeValue", PAY_TYPE_NAMES[Math.min(order.get("payType").getAsInt(), 4)]);
                pay.add("tradeNo", order.get("orderNo"));
                if (!record.has("payRecords")) {
                    record.add("payRecords", new JsonArray());
                }
                record.getAsJsonArray("payRecords").add(pay);
                record.addProperty("shouldPayLeft", 0);
                // 0 parking -> 3 paid and parking, 1 ended unpaid -> 2 paid and ended
                record.addProperty("parkState", record.get("parkState").getAsInt() == 0 ? 3 : 2);
            }
            if (coupon != null) {
                coupon.addProperty("couponState", 2);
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
        boolean free = amount == 0 && (payType == PAY_BALANCE || payType == PAY_COUPON);
        if (!free && payType != PAY_ALIPAY && payType != PAY_WXPAY && payType != PAY_BALANCE) {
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
        order.addProperty("orderState", payType == PAY_BALANCE || free ? STATE_PAID : STATE_UNPAID);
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
