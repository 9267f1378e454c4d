/*
 * Checks the bill payment result page in its three outcomes, built from bundles the way the pages
 * that pay start it. The first and third orders are created through the API on two seeded bills,
 * the second is a seeded batch order given by number; each wait ends when the finish button shows,
 * and the state text, bill line and result code are then compared.
 */
package com.hikvision.park.park.checkorder;

import static com.hikvision.park.testing.ServerRule.await;
import static com.hikvision.park.testing.ServerRule.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.cloud.api.CloudApiClient;
import com.hikvision.park.jiangmen.R;
import com.hikvision.park.testing.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The payment result polls the bill order's state: paid (a balance order), still processing (the
 * seed's order 178000000000000901) or not paid after three queries (an Alipay order).
 */
@RunWith(RobolectricTestRunner.class)
public class BillOrderCheckTest {

    @Rule
    public ServerRule serverRule = new ServerRule();

    /**
     * Builds the page with the bundle under the intent's bundle extra.
     */
    private Activity open(Bundle bundle) {
        return Robolectric.buildActivity(BillOrderCheckActivity.class, new Intent().putExtra("bundle", bundle)).setup().get();
    }

    private static String text(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void theResultShowsPaidProcessingOrNotPaid() throws Throwable {
        CloudApiClient api = CloudApiClient.getInstance(RuntimeEnvironment.getApplication());
        ServerRule.logIn("13800000001");
        Bundle single = new Bundle();
        single.putString("plate_num", "粤J12345");
        single.putString("park_name", "江门市政府停车场");
        single.putString("pay_success_comment", "缴费成功");
        single.putString("order_no", await(api.createBillPayOrder("U202608010001", 1, 3, "", null, null, 0)).getOrderNo());
        Activity paid = open(single);
        // A single bill's line joins plate and lot name with a full-width space, and a paid result
        // sets RESULT_OK for the page that started it.
        idleUntil(() -> paid.findViewById(R.id.finish_btn).isShown());
        assertEquals("缴费成功", text(paid, R.id.state_tv));
        assertEquals("粤J12345　江门市政府停车场", text(paid, R.id.bill_info_tv));
        assertEquals(Activity.RESULT_OK, shadowOf(paid).getResultCode());

        Bundle batch = new Bundle();
        batch.putString("order_no", "178000000000000901");
        // A batch order shows the pay amount instead, 800 cents as ¥8.00; an order still
        // processing leaves RESULT_CANCELED.
        batch.putInt("pay_amount", 800);
        batch.putBoolean("is_batch_pay", true);
        Activity processing = open(batch);
        idleUntil(() -> processing.findViewById(R.id.finish_btn).isShown());
        assertEquals("支付处理中，请稍后查看缴费结果", text(processing, R.id.state_tv));
        assertEquals("合计：¥8.00", text(processing, R.id.bill_info_tv));
        assertEquals(Activity.RESULT_CANCELED, shadowOf(processing).getResultCode());

        // The single bundle is reused: putString replaces only the order number, so plate and lot
        // name stay as they were.
        single.putString("order_no", await(api.createBillPayOrder("U202607200001", 1, 1, "", null, null, 0)).getOrderNo());
        Activity unpaid = open(single);
        idleUntil(() -> unpaid.findViewById(R.id.finish_btn).isShown());
        assertEquals("支付未完成", text(unpaid, R.id.state_tv));
        // Only the page whose finish button is pressed finishes; the paid page stays open though
        // its button is shown.
        unpaid.findViewById(R.id.finish_btn).performClick();
        assertTrue(unpaid.isFinishing());
        assertFalse(paid.isFinishing());
    }
}
