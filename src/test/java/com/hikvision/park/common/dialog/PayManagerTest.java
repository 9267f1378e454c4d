package com.hikvision.park.common.dialog;

import static com.hikvision.park.testing.ServerRule.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.hikvision.park.choosepaymethod.ChoosePayMethodFragment;
import com.hikvision.park.common.pay.core.PurchaseParams;
import com.hikvision.park.jiangmen.R;
import com.hikvision.park.testing.PayTestActivity;
import com.hikvision.park.testing.ServerRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PayManagerTest {

    @Rule
    public ServerRule serverRule = new ServerRule();

    @Before
    public void logIn() throws Throwable {
        ServerRule.logIn("13800000001");
    }

    private PayTestActivity open(String key, String value, int parkId, int fee) throws Exception {
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        bundle.putInt("park_id", parkId);
        bundle.putInt("fee", fee);
        PayTestActivity activity = Robolectric.buildActivity(PayTestActivity.class,
                new Intent().putExtra("bundle", bundle)).setup().get();
        idleUntil(() -> activity.findViewById(R.id.pay_method_rg).findViewById(R.id.alipay_rb).isShown());
        return activity;
    }

    private JsonObject row(String table, String field, Object value) {
        return serverRule.server.store.find(table, field, value);
    }

    private int balance() {
        return row("users", "userId", 1).get("balance").getAsInt();
    }

    private static PurchaseParams bill(String uniqueId) {
        PurchaseParams request = new PurchaseParams();
        request.uniqueId = uniqueId;
        request.parkId = 1;
        request.couponCode = "";
        return request;
    }

    @Test
    public void aBillPaidFromTheBalanceIsPaidAndPollsAsPaid() throws Exception {
        PayTestActivity activity = open("unique_id", "U202608010001", 1, 500);
        assertEquals("应付金额：¥5.00", ((TextView) activity.findViewById(R.id.should_pay_tv)).getText().toString());
        activity.findViewById(R.id.balance_rb).performClick();
        activity.findViewById(R.id.pay_btn).performClick();
        idleUntil(() -> activity.screen.orderResult != null);

        assertEquals("paid", activity.screen.orderResult);
        assertEquals(1, activity.screen.billId);
        assertNull(activity.screen.message);
        assertEquals(19500, balance());
        JsonObject record = row("parkRecords", "uniqueId", "U202608010001");
        assertEquals(0, record.get("shouldPayLeft").getAsInt());
        assertEquals(2, record.get("parkState").getAsInt());
    }

    @Test
    public void aBatchOfArrearsIsPaidInOneOrder() throws Exception {
        PayTestActivity activity = open("arrears_ids", "A1001+A1002", 1, 750);
        activity.findViewById(R.id.balance_rb).performClick();
        activity.findViewById(R.id.pay_btn).performClick();
        idleUntil(() -> activity.screen.orderResult != null);

        assertEquals("paid", activity.screen.orderResult);
        assertEquals(20000 - 750, balance());
        assertEquals(0, row("parkRecords", "arrearsId", "A1002").get("shouldPayLeft").getAsInt());
    }

    @Test
    public void aWechatOrderReportsTheAppMissingAndPollsUnpaidUntilTimeout() throws Exception {
        PayTestActivity activity = open("unique_id", "U202608010001", 1, 500);
        activity.findViewById(R.id.wxpay_rb).performClick();
        activity.findViewById(R.id.pay_btn).performClick();
        idleUntil(() -> activity.screen.message != null);

        assertEquals(PayManager.PayCallback.RESULT_APP_NOT_INSTALLED, activity.screen.messageCode);
        assertEquals("未安装微信，无法完成支付", activity.screen.message);
        assertNull(activity.screen.orderNo);
        List<JsonObject> orders = serverRule.server.store.table("orders");
        JsonObject order = orders.get(orders.size() - 1);
        assertEquals(2, order.get("payType").getAsInt());
        assertEquals(20000, balance());
        // three queries 3 s apart, each answering unpaid
        activity.screen.poll(order.get("orderNo").getAsString());
        idleUntil(() -> activity.screen.orderResult != null);
        assertEquals("timeout", activity.screen.orderResult);
    }

    @Test
    public void tooLittleBalanceReportsTheServersMessage() throws Exception {
        PayTestActivity activity = open("unique_id", "U202608010002", 2, 30000);
        activity.screen.pay(bill("U202608010002"), ChoosePayMethodFragment.PAY_TYPE_BALANCE);
        idleUntil(() -> activity.screen.message != null);

        assertEquals(PayManager.PayCallback.RESULT_ERROR, activity.screen.messageCode);
        assertEquals("账户余额不足，请充值或选择其他支付方式", activity.screen.message);
        assertEquals(20000, balance());
        assertEquals(30000, row("parkRecords", "uniqueId", "U202608010002").get("shouldPayLeft").getAsInt());
    }

    @Test
    public void aBillWithAPaymentInProcessIsDefeatedAndItsOrderPollsAsProcessing() throws Exception {
        PayTestActivity activity = open("unique_id", "U202607310001", 1, 800);
        activity.screen.pay(bill("U202607310001"), ChoosePayMethodFragment.PAY_TYPE_BALANCE);
        idleUntil(() -> activity.screen.message != null);

        assertEquals(PayManager.PayCallback.RESULT_DEFEATED, activity.screen.messageCode);
        assertEquals(activity.getString(R.string.retry_later_for_pay_repeat), activity.screen.message);
        assertEquals(20000, balance());
        activity.screen.poll("178000000000000901");
        idleUntil(() -> activity.screen.orderResult != null);
        assertEquals("processing", activity.screen.orderResult);
    }
}
