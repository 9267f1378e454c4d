/*
 * Five user endpoints read and change in-memory store tables. apply checks the title type, the
 * taxpayer id and the phone before it touches any row. It then collects the listed orders and
 * checks each one's owner and invoice link, one shared invoice subject, and that the summed amount
 * equals the request's invoiceAmount. Only after every check passes does it create or reuse the
 * invoice row, mark it issued, write its text file through issue and link the orders to the
 * invoice's id. shown returns a deep copy with the amount held in cents as text (1234 becomes
 * ¥12.34), and first gives an issued row without a file one. The record list is reversed before
 * paging so that later store rows come first.
 */
package parkserver;

import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

/**
 * Part of the parking-server stand-in (see ParkingServer).
 * Invoicing (v1/mobile/ocs/...): the user's paid orders that can still be invoiced (table
 * invoiceOrders, invoiceId 0 until invoiced), applying for an invoice over some of them or issuing
 * one again, the user's invoices (table invoiceRecords), one invoice's detail and sending it again
 * to a phone (table invoiceSends). An invoice's amount is the sum of its orders'; an applied
 * invoice is issued at once (state 2) with its file served at invoiceUrl.
 */
class InvoiceEndpoints {

    static final int STATE_ISSUING = 1;
    static final int STATE_ISSUED = 2;

    private static final String PHONE = "1\\d{10}";

    static void register(Routes routes) {
        routes.user("v1/mobile/ocs/getInvoiceableBillRecord", request -> {
            List<JsonObject> orders = new ArrayList<>();
            for (JsonObject order : request.store.where("invoiceOrders", "userId", request.userId())) {
                if (order.get("invoiceId").getAsLong() == 0) {
                    orders.add(order);
                }
            }
            return Store.page(orders, "billId", request.getLong("lastId", 0), request.getInt("pageSize", 20));
        });
        routes.user("v1/mobile/ocs/invoice", InvoiceEndpoints::apply);
        routes.user("v1/mobile/ocs/getInvoiceRecords", request -> {
            List<JsonObject> invoices = new ArrayList<>();
            for (JsonObject invoice : request.store.where("invoiceRecords", "userId", request.userId())) {
                // the newest first
                invoices.add(0, shown(request.store, invoice));
            }
            return Store.page(invoices, "invoiceId", request.getLong("lastId", 0), request.getInt("pageSize", 20));
        });
        routes.user("v1/mobile/ocs/getInvoiceDetail", request -> shown(request.store, invoice(request)));
        routes.user("v1/mobile/ocs/resendInvoice", request -> {
            JsonObject invoice = invoice(request);
            if (invoice.get("invoiceState").getAsInt() != STATE_ISSUED) {
                throw new ApiError(30005, "发票尚未开具，不能重新发送");
            }
            if (!request.has("phone") || !request.get("phone").matches(PHONE)) {
                throw new ApiError(30001, "手机号码格式不正确");
            }
            JsonObject send = new JsonObject();
            send.addProperty("invoiceId", invoice.get("invoiceId").getAsLong());
            send.addProperty("phone", request.get("phone"));
            send.addProperty("sendTime", now());
            request.store.table("invoiceSends").add(send);
            return null;
        });
    }

    /**
     * A new invoice over the orders in billNo (invoiceId 0), or the issued invoice invoiceId issued
     * again with new title details over its own orders. Nothing changes unless every check passes.
     */
    private static Object apply(Request request) throws ApiError {
        int titleType = request.getInt("invoiceTitleType", 0);
        if (titleType != 1 && titleType != 2) {
            throw new ApiError(30001, "发票抬头类型不正确");
        }
        if (!request.has("invoiceTitle")) {
            throw new ApiError(30001, "请输入发票抬头");
        }
        String taxpayerId = request.has("taxpayerId") ? request.get("taxpayerId") : "";
        if (titleType == 1 && taxpayerId.isEmpty()) {
            throw new ApiError(30001, "企业抬头须填写纳税人识别号");
        }
        if (titleType == 2 && !taxpayerId.matches("\\d{17}[\\dX]")) {
            throw new ApiError(30001, "身份证号格式不正确");
        }
        if (!request.has("phone") || !request.get("phone").matches(PHONE)) {
            throw new ApiError(30001, "手机号码格式不正确");
        }
        long invoiceId = request.getLong("invoiceId", 0);
        JsonObject invoice = invoiceId > 0 ? invoice(request) : null;
        if (invoice != null && invoice.get("invoiceState").getAsInt() != STATE_ISSUED) {
            throw new ApiError(30005, "该发票不能重新开具");
        }
        List<JsonObject> orders = new ArrayList<>();
        int amount = 0;
        for (String billNo : request.required("billNo").split(",")) {
            JsonObject order = request.store.find("invoiceOrders", "billNo", billNo);
            if (order == null || order.get("userId").getAsLong() != request.userId()) {
                throw new ApiError(30002, "订单" + billNo + "不存在");
            }
            if (order.get("invoiceId").getAsLong() != invoiceId) {
                throw new ApiError(30002, invoiceId == 0 ? "订单" + billNo + "已开票" : "订单" + billNo + "不属于该发票");
            }
            if (!orders.isEmpty() && orders.get(0).get("invoiceSubjectId").getAsLong() != order.get("invoiceSubjectId").getAsLong()) {
                throw new ApiError(30002, "所选订单不属于同一开票方");
            }
            orders.add(order);
            amount += order.get("invoiceAmount").getAsInt();
        }
        if (request.getInt("invoiceAmount", -1) != amount) {
            throw new ApiError(30003, "开票金额与订单金额不符");
        }
        if (invoice == null) {
            invoice = new JsonObject();
            invoiceId = request.store.nextId();
            invoice.addProperty("invoiceId", invoiceId);
            invoice.addProperty("userId", request.userId());
            request.store.table("invoiceRecords").add(invoice);
        }
        JsonObject first = orders.get(0);
        invoice.addProperty("billNo", request.get("billNo"));
        invoice.addProperty("invoiceAmount", amount);
        invoice.addProperty("invoiceTitleType", titleType);
        invoice.addProperty("invoiceTitle", request.get("invoiceTitle"));
        invoice.addProperty("taxpayerId", taxpayerId);
        invoice.addProperty("phone", request.get("phone"));
        invoice.addProperty("taxpayerAddr", request.get("taxpayerAddr"));
        invoice.addProperty("taxpayerAccount", request.get("taxpayerAccount"));
        invoice.addProperty("remark", request.get("remark"));
        invoice.add("invoiceSubject", first.get("invoiceSubject"));
        invoice.add("invoiceSubjectId", first.get("invoiceSubjectId"));
        invoice.add("rate", first.get("rate"));
        invoice.addProperty("applyTime", now());
        invoice.addProperty("invoiceTime", now());
        invoice.addProperty("invoiceState", STATE_ISSUED);
        invoice.addProperty("supportAnewInvoice", 1);
        invoice.addProperty("invoiceUrl", issue(request.store, invoice));
        for (JsonObject order : orders) {
            order.addProperty("invoiceId", invoiceId);
        }
        JsonObject invoiceUrl = new JsonObject();
        invoiceUrl.addProperty("invoiceURL", invoice.get("invoiceUrl").getAsString());
        return invoiceUrl;
    }

    /** The user's invoice named by the request's invoiceId */
    private static JsonObject invoice(Request request) throws ApiError {
        JsonObject invoice = request.store.find("invoiceRecords", "invoiceId", request.getLong("invoiceId", 0));
        if (invoice == null || invoice.get("userId").getAsLong() != request.userId()) {
            throw new ApiError(30004, "发票不存在");
        }
        return invoice;
    }

    /** The invoice as the app shows it: its amount and state as text; an issued one has its file */
    private static JsonObject shown(Store store, JsonObject invoice) {
        int state = invoice.get("invoiceState").getAsInt();
        if (state == STATE_ISSUED && !invoice.has("invoiceUrl")) {
            invoice.addProperty("invoiceUrl", issue(store, invoice));
        }
        JsonObject shown = invoice.deepCopy();
        shown.addProperty("invoiceAmountText", "¥" + BigDecimal.valueOf(invoice.get("invoiceAmount").getAsInt(), 2));
        shown.addProperty("invoiceStateText", state == STATE_ISSUED ? "已开票" : state == STATE_ISSUING ? "开票中" : "开票失败");
        return shown;
    }

    /** Saves the invoice's file and returns its URL */
    private static String issue(Store store, JsonObject invoice) {
        String text = "电子发票 " + invoice.get("invoiceId").getAsLong() + "\n抬头：" + invoice.get("invoiceTitle").getAsString()
                + "\n金额：" + BigDecimal.valueOf(invoice.get("invoiceAmount").getAsInt(), 2) + "元\n";
        return store.saveFile(text.getBytes(StandardCharsets.UTF_8), "invoice.txt");
    }

    private static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }
}
