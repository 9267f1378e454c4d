/*
 * Pays from the record detail page against the fake server and checks both the message the user
 * sees and the store afterwards. open loads a lot-1 record and waits for quiet, pay taps a method
 * and then the pay button, and balance reads the seed user's balance from the store. Each test
 * waits with idleUntil for the toast or dialog that ends the flow. It then checks the balance is
 * unchanged (20000, or the edited 300) to show no money moved.
 */
package com.hikvision.park.common.dialog;

import static com.hikvision.park.testing.ServerRule.idleUntil;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.hikvision.park.jiangmen.R;
import com.hikvision.park.park.ParkRecordDetailActivity;
import com.hikvision.park.testing.ServerRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * PayManager as the bill detail pays with it, as the seed user: U202608010001 (record 1, lot 1)
 * has ¥5.00 due; U202607310001 (record 5) has a payment being processed.
 */
@RunWith(RobolectricTestRunner.class)
public class PayManagerTest {

    @Rule
    public ServerRule serverRule = new ServerRule();

    @Before
    public void logIn() throws Throwable {
        ServerRule.logIn("13800000001");
    }

    /**
     * park_id is fixed at 1; record 5 is opened under lot 1 as well.
     */
    private Activity open(String uniqueId, long recordId) throws InterruptedException {
        Bundle bundle = new Bundle();
        bundle.putString("unique_id", uniqueId);
        bundle.putInt("park_id", 1);
        bundle.putLong("record_id", recordId);
        Activity activity = Robolectric.buildActivity(ParkRecordDetailActivity.class,
                new Intent().putExtra("bundle", bundle)).setup().get();
        serverRule.idleUntilQuiet();
        return activity;
    }

    /** Taps the pay method, then pay */
    private static void pay(Activity activity, int payMethod) {
        // The method must be tapped before pay, since the pay button acts on the current
        // selection.
        activity.findViewById(payMethod).performClick();
        activity.findViewById(R.id.pay_btn).performClick();
    }

    private int balance() {
        // Uses the store's units, in which 500 is the ¥5.00 due and 20000 is the seed balance.
        return serverRule.server.store.find("users", "userId", 1).get("balance").getAsInt();
    }

    @Test
    public void aWechatOrderReportsTheAppMissing() throws Exception {
        pay(open("U202608010001", 1), R.id.wxpay_rb);
        // The order request is asynchronous, so this waits for any toast before reading it.
        idleUntil(() -> ShadowToast.getLatestToast() != null);

        assertEquals("未安装微信，无法完成支付", ShadowToast.getTextOfLatestToast());
        // The newest order row is the one this payment created, and its payType is 2 for the
        // WeChat choice.
        List<JsonObject> orders = serverRule.server.store.table("orders");
        assertEquals(2, orders.get(orders.size() - 1).get("payType").getAsInt());
        assertEquals(20000, balance());
    }

    @Test
    public void tooLittleBalanceReportsTheServersMessage() throws Exception {
        Activity activity = open("U202608010001", 1);
        // the balance is spent elsewhere after the page showed it
        serverRule.server.store.find("users", "userId", 1).addProperty("balance", 300);
        // The page read the 20000 balance, so the balance button is still enabled and the request
        // reaches the server, which refuses it.
        pay(activity, R.id.balance_rb);
        idleUntil(() -> ShadowToast.getLatestToast() != null);

        assertEquals("账户余额不足，请充值或选择其他支付方式", ShadowToast.getTextOfLatestToast());
        assertEquals(300, balance());
        // shouldPayLeft is still 500, so the bill stayed unpaid.
        assertEquals(500, serverRule.server.store.find("parkRecords", "uniqueId", "U202608010001").get("shouldPayLeft").getAsInt());
    }

    @Test
    public void aBillWithAPaymentInProcessGetsTheRetryTip() throws Exception {
        Activity activity = open("U202607310001", 5);
        pay(activity, R.id.balance_rb);
        // Waits until the latest dialog is showing and has its message view. A dialog that exists
        // but is not yet laid out would otherwise fail the lookup below.
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.message_tv) != null);

        assertEquals(activity.getString(R.string.retry_later_for_pay_repeat),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message_tv)).getText().toString());
        assertEquals(20000, balance());
    }
}
