/*
 * Exercises the parking bill detail screen on Robolectric: it is opened for seeded records, paid
 * from the balance in several ways, and followed to the pages it starts, with each effect checked
 * on screen and in the ServerRule store. open() builds the screen stage by stage and keeps its
 * controller and activity in fields that shown(), started(), dialogView() and the clicks then act
 * on, so each open replaces the screen later calls see. Payments end with the detail starting the
 * bill order check page; other pages it starts are built from their intents with run() and
 * inspected.
 */
package com.hikvision.park.park;

import static com.hikvision.park.testing.ServerRule.await;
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
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.cloud.api.CloudApiClient;
import com.cloud.api.exception.ApiException;
import com.google.gson.JsonObject;
import com.hikvision.park.jiangmen.R;
import com.hikvision.park.park.checkorder.BillOrderCheckActivity;
import com.hikvision.park.park.complain.BillComplainActivity;
import com.hikvision.park.park.complain.ComplainDetailActivity;
import com.hikvision.park.testing.ServerRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * A bill's detail as the seed user: U202608020101 (record 6, lot 1) is parking with ¥12.00 due
 * and one arrears of ¥4.00 (A2001), and asks for the arrears agreement; U202608010001 (record 1,
 * lot 1) ended with ¥5.00 due; U202608020102 (record 8, lot 3) is paid and still parking;
 * U202607310001 (record 5) has a complaint being handled.
 */
@RunWith(RobolectricTestRunner.class)
public class ParkRecordDetailTest {

    @Rule
    public ServerRule serverRule = new ServerRule();

    /**
     * Controller of the screen opened last, kept so a test can pause and resume it to make the
     * screen reload.
     */
    private ActivityController<ParkRecordDetailActivity> controller;
    /**
     * The same screen as an Activity; shown(), started() and the payment clicks all act on it.
     */
    private Activity activity;

    @Before
    public void logIn() throws Throwable {
        ServerRule.logIn("13800000001");
    }

    /**
     * Client the tests use to call the server directly, past the screens.
     */
    private static CloudApiClient api() {
        return CloudApiClient.getInstance(RuntimeEnvironment.getApplication());
    }

    /**
     * The unique id, lot id and record id go in a bundle under the intent's bundle extra, the form
     * the screen reads.
     */
    private void open(String uniqueId, int parkId, long recordId) throws InterruptedException {
        Bundle bundle = new Bundle();
        bundle.putString("unique_id", uniqueId);
        bundle.putInt("park_id", parkId);
        bundle.putLong("record_id", recordId);
        // shown before it resumes and asks for the record, and its first frame drawn at once, as on
        // a phone, where the menu the record's answer shows is made well before the server answers
        controller = Robolectric.buildActivity(ParkRecordDetailActivity.class, new Intent().putExtra("bundle", bundle))
                .create().start().postCreate(null).visible().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        activity = controller.get();
        // Every test reads the fields right after open(), so it waits here for the server traffic
        // to settle first.
        serverRule.idleUntilQuiet();
    }

    /** Runs the page the detail started */
    private Activity run(Intent intent) throws Exception {
        // The page class is looked up by the name in the intent's component; asSubclass throws a
        // ClassCastException if that name is not an Activity.
        Activity page = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
        serverRule.idleUntilQuiet();
        return page;
    }

    private String shown(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Reads a parking record from the store by unique id, used after a payment to see what is left
     * to pay.
     */
    private JsonObject record(String uniqueId) {
        return serverRule.server.store.find("parkRecords", "uniqueId", uniqueId);
    }

    private int balance() {
        return serverRule.server.store.find("users", "userId", 1).get("balance").getAsInt();
    }

    /**
     * Waits for the latest dialog to be showing and to hold the view, since a dialog can open only
     * after a server answer; only the most recent dialog is searched.
     */
    private static View dialogView(int id) throws InterruptedException {
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(id) != null);
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    /**
     * Waits with peek, which leaves the intent queued, then takes it with get, so each call
     * consumes one started page.
     */
    private Intent started() throws InterruptedException {
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Adds an unused coupon of user 1 for lot 1 straight into the store; the name uses integer
     * division, so 300 cents gives 3 and 550 would give 5.
     */
    private void addCoupon(String code, int value) {
        JsonObject coupon = new JsonObject();
        coupon.addProperty("couponCode", code);
        coupon.addProperty("couponName", "停车" + value / 100 + "元券");
        coupon.addProperty("couponValue", value);
        coupon.addProperty("parkId", 1);
        coupon.addProperty("couponState", 1);
        coupon.addProperty("userId", 1);
        serverRule.server.store.table("coupons").add(coupon);
    }

    @Test
    public void aParkingWithArrearsPaysItsFeeAloneOnceTheAgreementIsAccepted() throws Exception {
        open("U202608020101", 1, 6);
        assertEquals("江门万达广场地下停车场", shown(R.id.park_name_tv));
        // The fee of 1200 cents and the arrears of 400 add up to the ¥16.00 on the pay-all button.
        assertEquals("¥12.00", shown(R.id.total_fee_tv));
        assertEquals("¥4.00", shown(R.id.total_arrears_tv));
        assertTrue(activity.findViewById(R.id.pay_arrears_hint_tv).isShown());
        assertEquals("全部缴清 ¥16.00", shown(R.id.tv_pay_all));
        // a reload (each resume, then every 120 s) updates the pay buttons in place
        controller.pause().resume();
        serverRule.idleUntilQuiet();
        // After the reload there is still exactly one child fragment in the pay layout, so reloads
        // do not stack a second set of pay buttons.
        assertEquals(1, ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.ui_container)
                .getChildFragmentManager().getFragments().stream().filter(f -> f.getId() == R.id.pay_layout).count());

        activity.findViewById(R.id.balance_rb).performClick();
        // Paying the fee alone on a bill with arrears first opens an agreement dialog whose page
        // loads in its web view; confirm stays disabled until the agree box is ticked.
        activity.findViewById(R.id.tv_pay_park_fee_only).performClick();
        View confirm = dialogView(R.id.btn_confirm);
        WebView page = ShadowDialog.getLatestDialog().findViewById(R.id.webview);
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("h5/page?type=12&parkId=0"));
        assertFalse(confirm.isEnabled());
        ((CheckBox) ShadowDialog.getLatestDialog().findViewById(R.id.cb_agree)).setChecked(true);
        confirm.performClick();
        idleUntil(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);

        // The check page is started for a result, with the plate number in its bundle.
        ShadowActivity.IntentForResult check = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(BillOrderCheckActivity.class.getName(), check.intent.getComponent().getClassName());
        assertEquals("粤JD12345", check.intent.getBundleExtra("bundle").getString("plate_num"));
        // Accepting clears the record's agreement flag; only the fee is paid, so 1200 cents leave
        // the balance and the arrears record keeps its 400.
        assertEquals(0, record("U202608020101").get("showAgreement").getAsInt());
        assertEquals(0, record("U202608020101").get("shouldPayLeft").getAsInt());
        assertEquals(400, record("U202608010101").get("shouldPayLeft").getAsInt());
        assertEquals(20000 - 1200, balance());
        // the paid check page closes the detail too
        shadowOf(activity).receiveResult(check.intent, Activity.RESULT_OK, null);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void payingAllPaysTheArrearsTooAndAChangedFeeIsShownBeforePaying() throws Exception {
        open("U202608020101", 1, 6);
        activity.findViewById(R.id.balance_rb).performClick();
        // Paying all starts the check page with no agreement dialog and takes 1200 + 400 = 1600
        // cents, clearing the arrears record too.
        activity.findViewById(R.id.btn_pay_all).performClick();
        started();
        assertEquals(20000 - 1600, balance());
        assertEquals(0, record("U202608010101").get("shouldPayLeft").getAsInt());

        // A second open in the same test: the fee is raised to 600 cents in the store after the
        // screen has loaded ¥5.00, so paying meets the changed fee.
        open("U202608010001", 1, 1);
        record("U202608010001").addProperty("shouldPayLeft", 600);
        activity.findViewById(R.id.balance_rb).performClick();
        activity.findViewById(R.id.pay_btn).performClick();
        // The dialog shows the new ¥6.00 before anything is charged; confirming takes those 600
        // cents from the balance.
        assertEquals("¥6.00", ((TextView) dialogView(R.id.fee_tv)).getText().toString());
        // the reload showed the pay methods anew
        serverRule.idleUntilQuiet();
        activity.findViewById(R.id.balance_rb).performClick();
        dialogView(R.id.confirm).performClick();
        started();
        assertEquals(20000 - 1600 - 600, balance());
    }

    @Test
    public void aChosenCouponComesOffTheAmount() throws Exception {
        addCoupon("CP-3", 300);
        addCoupon("CP-5", 500);
        // With coupons of 300 and 500 cents on a ¥5.00 bill, the 500 one leaves ¥0.00 to pay.
        open("U202608010001", 1, 1);
        // the largest coupon the bill may use is applied
        assertEquals("停车5元券", shown(R.id.coupon_name_tv));
        assertEquals("¥5.00", shown(R.id.coupon_discount_tv));
        assertEquals("应付金额：¥0.00", shown(R.id.should_pay_tv));

        activity.findViewById(R.id.coupon_name_tv).performClick();
        // Tapping the coupon name starts the chooser for a result and passes it the applied code
        // CP-5.
        ShadowActivity.IntentForResult choose = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("CP-5", choose.intent.getBundleExtra("bundle").getString("coupon_code"));
        Activity chooser = run(choose.intent);
        RecyclerView coupons = chooser.findViewById(R.id.coupon_list_rv);
        assertEquals(2, coupons.getAdapter().getItemCount());
        // Choosing the row at position 1, CP-3, finishes the chooser with that code in its result
        // intent.
        coupons.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertTrue(chooser.isFinishing());
        assertEquals("CP-3", shadowOf(chooser).getResultIntent().getStringExtra("coupon_code"));

        // The chooser's result is handed back by hand; the bill then costs 500 − 300 = 200 cents,
        // ¥2.00.
        shadowOf(activity).receiveResult(choose.intent, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
        serverRule.idleUntilQuiet();
        assertEquals("停车3元券", shown(R.id.coupon_name_tv));
        assertEquals("应付金额：¥2.00", shown(R.id.should_pay_tv));

        activity.findViewById(R.id.coupon_name_tv).performClick();
        choose = shadowOf(activity).getNextStartedActivityForResult();
        chooser = run(choose.intent);
        // The no-coupon button returns a result too, and the full ¥5.00 is due again.
        chooser.findViewById(R.id.not_use_coupon_btn).performClick();
        shadowOf(activity).receiveResult(choose.intent, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
        serverRule.idleUntilQuiet();
        assertEquals("不使用优惠券", shown(R.id.coupon_name_tv));
        assertEquals("应付金额：¥5.00", shown(R.id.should_pay_tv));
    }

    @Test
    public void aBillTheCouponCoversIsPaidWithoutAPayApp() throws Exception {
        // One 500-cent coupon covers the whole ¥5.00 fee, so confirming the pay dialog goes
        // straight to the check page.
        addCoupon("CP-5", 500);
        open("U202608010001", 1, 1);
        activity.findViewById(R.id.pay_btn).performClick();
        dialogView(R.id.confirm_btn).performClick();
        assertEquals(BillOrderCheckActivity.class.getName(), started().getComponent().getClassName());
        // The coupon's state moves from 1 to 2, and the pay record shows 0 paid and 500 deducted,
        // with the 20000 balance untouched.
        assertEquals(2, serverRule.server.store.find("coupons", "couponCode", "CP-5").get("couponState").getAsInt());
        JsonObject pay = record("U202608010001").getAsJsonArray("payRecords").get(0).getAsJsonObject();
        assertEquals(0, pay.get("payMoney").getAsInt());
        assertEquals(500, pay.get("deductMoney").getAsInt());
        assertEquals(20000, balance());
    }

    @Test
    public void aPaidParkingIsEndedAndOneWithFeeDueIsNot() throws Throwable {
        // Record 8 in lot 3 is already paid, so confirming the end-parking dialog ends it: its
        // state becomes 2, the title changes and the end button hides.
        open("U202608020102", 3, 8);
        activity.findViewById(R.id.end_parking_btn).performClick();
        dialogView(R.id.confirm_btn).performClick();
        serverRule.idleUntilQuiet();
        assertEquals(2, record("U202608020102").get("parkState").getAsInt());
        assertEquals("缴费详情", shown(R.id.title));
        assertFalse(activity.findViewById(R.id.end_parking_btn).isShown());

        try {
            // Ending a record with a fee still due must fail on the server; the AssertionError
            // thrown otherwise is not an ApiException, so the catch lets it through.
            await(api().endParking("U202608010002", 2));
            throw new AssertionError("ended");
        } catch (ApiException e) {
            assertEquals("请先缴清停车费再结束停车", e.getMsg());
        }
    }

    @Test
    public void payRecordsArrearsAndComplaintsOpenFromTheDetail() throws Exception {
        open("U202608020102", 3, 8);
        // The paid total opens the pay records page; 100 ms of looper time pass before its first
        // row is read.
        activity.findViewById(R.id.actual_paid_total_tv).performClick();
        Activity payRecords = run(started());
        RecyclerView rows = payRecords.findViewById(R.id.pay_record_list_recycler_view);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("余额", ((TextView) rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.pay_method_tv)).getText());

        open("U202608020101", 1, 6);
        // The arrears figure opens this record's arrears list, one entry totalling ¥4.00.
        activity.findViewById(R.id.total_arrears_tv).performClick();
        Activity arrears = run(started());
        assertEquals("欠费合计：¥4.00", ((TextView) arrears.findViewById(R.id.total_arrears_tv)).getText().toString());
        assertEquals(1, ((RecyclerView) arrears.findViewById(R.id.arrears_list_rv)).getAdapter().getItemCount());

        // a bill that may be complained about opens the form, one complained about its complaint
        shadowOf(activity).clickMenuItem(R.id.bill_complain);
        assertEquals(BillComplainActivity.class.getName(), started().getComponent().getClassName());
        // Record 5 already has a complaint, so its state line opens that complaint's detail for
        // the same unique id.
        open("U202607310001", 1, 5);
        assertEquals("账单申诉处理中", shown(R.id.record_state_title_tv));
        activity.findViewById(R.id.record_state_content_tv).performClick();
        Intent complaint = started();
        assertEquals(ComplainDetailActivity.class.getName(), complaint.getComponent().getClassName());
        assertEquals("U202607310001", complaint.getBundleExtra("bundle").getString("unique_id"));
    }
}
