/*
 * Logs the user in and opens the bill list or the pay-for-others page through an
 * ActivityController. It then waits until the server has seen no requests for half a second before
 * reading rows, the batch-pay bar and the server's store. open must run before list, row or shown,
 * since it replaces the controller and activity fields that they read. balance and left read the
 * server's tables directly, with amounts in cents: 850 there is the ¥8.50 on screen.
 */
package com.hikvision.park.user.park.pay;

import static com.hikvision.park.testing.ServerRule.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.hikvision.common.util.SPUtils;
import com.hikvision.park.common.activity.CommonWebViewActivity;
import com.hikvision.park.jiangmen.R;
import com.hikvision.park.park.ParkRecordDetailActivity;
import com.hikvision.park.park.checkorder.BillOrderCheckActivity;
import com.hikvision.park.testing.ServerRule;
import com.hikvision.park.user.park.pay.others.PayForOthersActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

/**
 * The bill list (own plates or one plate) with batch pay, and paying for others, as the seed
 * user: own bills are three parkings (rows 0-2) and five arrears (rows 3-7: A2001 ¥4.00, A1003
 * ¥5.00, A1004 ¥8.00 with a payment in process, A1002 ¥4.50, A1001 ¥3.00); 粤J66666 is another
 * user's plate with two arrears.
 */
@RunWith(RobolectricTestRunner.class)
public class ParkingPayListTest {

    @Rule
    public ServerRule serverRule = new ServerRule();

    /**
     * Each open call replaces both fields, and the helpers act on the page opened last.
     */
    private ActivityController<? extends Activity> controller;
    private Activity activity;

    @Before
    public void logIn() throws Throwable {
        ServerRule.logIn("13800000001");
    }

    /**
     * Waits for quiet rather than for one response, because opening a page sends several requests.
     */
    private void open(Class<? extends Activity> page, Intent intent) throws InterruptedException {
        controller = Robolectric.buildActivity(page, intent).setup();
        activity = controller.get();
        serverRule.idleUntilQuiet();
    }

    private RecyclerView list() {
        return activity.findViewById(R.id.bill_list_recycler_view);
    }

    /**
     * Scrolls first and lets 100 ms pass so the row is laid out and bound, since an unlaid
     * position has no view holder.
     */
    private View row(int position) {
        list().scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return list().findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Searches the whole window, which takes in the bottom pay bar and the title as well as the
     * list.
     */
    private String shown(int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private int balance() {
        return serverRule.server.store.find("users", "userId", 1).get("balance").getAsInt();
    }

    private int left(String arrearsId) {
        return serverRule.server.store.find("parkRecords", "arrearsId", arrearsId).get("shouldPayLeft").getAsInt();
    }

    /** Pays the batch the way the pay-method dialog offers (alipay_rb or balance_rb) */
    private void payBatch(int payMethod) throws InterruptedException {
        // Waits until the chosen radio button is shown in the dialog before clicking it, then
        // confirms. The pay method is picked before the confirm click.
        activity.findViewById(R.id.batch_pay_btn).performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(payMethod) != null
                && ShadowDialog.getLatestDialog().findViewById(payMethod).isShown());
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(payMethod).performClick();
        dialog.findViewById(R.id.pay_confirm_btn).performClick();
    }

    @Test
    public void ownBillsOpenTheirDetailAndTickedArrearsArePaidInOneBatch() throws Exception {
        open(ParkingPayListActivity.class, new Intent());
        // 8 rows are 3 parkings and 5 arrears. Parking rows show no tick box.
        assertEquals(8, list().getAdapter().getItemCount());
        View parking = row(0);
        assertEquals("未完成停车", text(parking, R.id.title_tv));
        assertEquals("粤JD12345", text(parking, R.id.plate_num_tv));
        assertEquals("停车中", text(parking, R.id.park_state_tv));
        assertFalse(parking.findViewById(R.id.item_check_layout).isShown());
        View arrears = row(3);
        assertEquals("欠费账单", text(arrears, R.id.title_tv));
        assertEquals("欠费金额：¥4.00", text(arrears, R.id.fee_tv));

        // Rows 3 and 6 are A2001 ¥4.00 and A1002 ¥4.50, so 2 bills totalling ¥8.50.
        row(3).findViewById(R.id.item_check_layout).performClick();
        row(6).findViewById(R.id.item_check_layout).performClick();
        assertEquals("已选 2 笔", shown(R.id.bill_count_tv));
        assertEquals("合计：¥8.50", shown(R.id.pay_amount_tv));
        payBatch(R.id.balance_rb);
        // The check page is started only after the batch payment's response arrives.
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent check = shadowOf(activity).getNextStartedActivity();
        assertEquals(BillOrderCheckActivity.class.getName(), check.getComponent().getClassName());
        Bundle bundle = check.getBundleExtra("bundle");
        assertEquals(850, bundle.getInt("pay_amount"));
        assertTrue(bundle.getBoolean("is_batch_pay"));
        // The balance falls from 20000 to 19150, both paid arrears drop to 0, and the unticked
        // A1003 keeps 500.
        assertEquals(20000 - 850, balance());
        assertEquals(0, left("A2001"));
        assertEquals(0, left("A1002"));
        assertEquals(500, left("A1003"));

        // back from the result, the list shows the bills as they now stand
        controller.pause().stop().restart().resume();
        serverRule.idleUntilQuiet();
        // 6 rows are the 8 minus the 2 paid arrears. With nothing ticked after the reload, the pay
        // bar is hidden.
        assertEquals(6, list().getAdapter().getItemCount());
        assertFalse(activity.findViewById(R.id.bottom_pay_layout).isShown());

        // a bill opens its detail, where it is paid alone
        row(0).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(ParkRecordDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("U202608020101", detail.getBundleExtra("bundle").getString("unique_id"));
        assertEquals(6, detail.getBundleExtra("bundle").getLong("record_id"));
    }

    @Test
    public void onlyArrearsAreTickedTwoMakeABatchAndTheGroupTicksAll() throws Exception {
        open(ParkingPayListActivity.class, new Intent());
        // Row 4 is A1003. One tick shows the bar but keeps the button disabled with the two-bill
        // hint.
        row(4).findViewById(R.id.item_check_layout).performClick();
        assertTrue(activity.findViewById(R.id.bottom_pay_layout).isShown());
        assertEquals("已选 1 笔", shown(R.id.bill_count_tv));
        assertEquals("至少选择两笔", shown(R.id.batch_pay_btn));
        assertFalse(activity.findViewById(R.id.batch_pay_btn).isEnabled());

        // the group's title ticks every arrears; one has a payment in process, so the batch is refused
        row(3).findViewById(R.id.title_tv).performClick();
        assertEquals("已选 5 笔", shown(R.id.bill_count_tv));
        assertEquals("合计：¥24.50", shown(R.id.pay_amount_tv));
        assertEquals("批量缴费", shown(R.id.batch_pay_btn));
        payBatch(R.id.balance_rb);
        idleUntil(() -> ShadowToast.getLatestToast() != null);
        // A1004's payment in process makes the server refuse the whole batch, so the balance stays
        // 20000.
        assertEquals(activity.getString(R.string.retry_later_for_pay_repeat), ShadowToast.getTextOfLatestToast());
        assertEquals(20000, balance());

        // A second tap on the group title unticks all of them, and the bar hides.
        row(3).findViewById(R.id.title_tv).performClick();
        assertFalse(activity.findViewById(R.id.bottom_pay_layout).isShown());
    }

    @Test
    public void anotherPlatesBillsAreLookedUpWithAdvertsAndPaid() throws Exception {
        open(PayForOthersActivity.class, new Intent());
        // the advert of the pay-for-others page opens its page
        activity.findViewById(R.id.banner).performClick();
        Intent advert = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), advert.getComponent().getClassName());
        assertEquals("帮亲友缴纳停车费", advert.getStringExtra("web_title"));
        assertTrue(advert.getStringExtra("web_url").endsWith("h5/advert?advertId=3"));

        ((EditText) activity.findViewById(R.id.plate_num_et)).setText("粤J66666");
        // A query starts the bill list with the plate in the plate_no extra, and it adds the plate
        // to the history shown on the page.
        activity.findViewById(R.id.query_btn).performClick();
        Intent bills = shadowOf(activity).getNextStartedActivity();
        assertEquals("粤J66666", bills.getStringExtra("plate_no"));
        assertTrue(activity.findViewById(R.id.query_history_layout).isShown());

        // The recorded intent is reopened as the bill list, which titles itself 代人缴费 when given
        // another user's plate.
        open(ParkingPayListActivity.class, bills);
        assertEquals("代人缴费", shown(R.id.title));
        assertEquals(2, list().getAdapter().getItemCount());
        // the lot takes no balance: an Alipay order for both, which the phone cannot pay
        row(0).findViewById(R.id.title_tv).performClick();
        payBatch(R.id.alipay_rb);
        idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("未安装支付宝，无法完成支付", ShadowToast.getTextOfLatestToast());
        List<JsonObject> orders = serverRule.server.store.table("orders");
        // The newest order carries 1400 cents for both arrears, even though the Alipay payment
        // itself fails on the phone.
        assertEquals(1400, orders.get(orders.size() - 1).get("amount").getAsInt());
    }

    @Test
    public void theLastThreePlatesAreKeptAndAMalformedPlateIsRefused() throws Exception {
        open(PayForOthersActivity.class, new Intent());
        EditText plate = activity.findViewById(R.id.plate_num_et);
        // 粤J123 is too short to be a plate, so the query button stays disabled.
        plate.setText("粤J123");
        assertFalse(activity.findViewById(R.id.query_btn).isEnabled());
        // Trace: after J66666, A11111, B22222 and C33333 the newest three are C, B, A. Querying
        // A11111 again moves it to the front, giving A, C, B, and J66666 has already dropped out.
        for (String plateNo : new String[]{"粤J66666", "粤A11111", "粤B22222", "粤C33333", "粤A11111"}) {
            plate.setText(plateNo);
            activity.findViewById(R.id.query_btn).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // newest first, each once
        assertEquals(3, ((RecyclerView) activity.findViewById(R.id.plate_no_list_rv)).getAdapter().getItemCount());
        assertEquals("粤A11111;粤C33333;粤B22222", SPUtils.get(activity, "PARKING_BILL_QUERY_HISTORY", ""));

        // A malformed plate arriving in the intent is refused with a toast.
        open(ParkingPayListActivity.class, new Intent().putExtra("plate_no", "ABC1234"));
        assertEquals("车牌号格式不正确", ShadowToast.getTextOfLatestToast());
    }
}
