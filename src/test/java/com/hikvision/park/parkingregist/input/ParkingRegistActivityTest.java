/*
 * Drives the berth-number parking registration screen under Robolectric against the test server
 * held by ServerRule. A user is logged in and a fresh activity is built before each test. The
 * helper type enters a number and waits until the lookup ends in a shown lot, a message dialog or
 * a toast. The helper confirm waits for a message dialog, checks its text and presses confirm, and
 * registration reads the stored row back from the server's store. The tests cover number
 * formatting, the chooser for a berth shared by several lots, the server's result codes, refusal
 * of short or unknown numbers, and the banner link.
 */
package com.hikvision.park.parkingregist.input;

import static com.hikvision.park.testing.ServerRule.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cloud.api.bean.ParkingInfo;
import com.google.gson.JsonObject;
import com.hikvision.park.common.activity.CommonWebViewActivity;
import com.hikvision.park.jiangmen.R;
import com.hikvision.park.testing.ServerRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ParkingRegistActivityTest {

    @Rule
    public ServerRule serverRule = new ServerRule();

    private ParkingRegistActivity activity;

    @Before
    public void open() throws Throwable {
        // Logging in happens before the activity is built, so the screen starts with a logged-in
        // user; registrations for this phone number are later expected to carry userId 1.
        ServerRule.logIn("13800000001");
        activity = Robolectric.buildActivity(ParkingRegistActivity.class, new Intent()).setup().get();
    }

    private EditText berthField() {
        return activity.findViewById(R.id.input_berth_number_et);
    }

    private View parkingInfo() {
        return activity.findViewById(R.id.parking_info_rl);
    }

    /** Types the number and waits for the lookup to end (a lot shown, a dialog or a toast) */
    private void type(String berthNo) throws InterruptedException {
        // Clearing toasts first means the wait below cannot be ended by a toast left over from an
        // earlier step, because getLatestToast is null until a new one appears.
        ShadowToast.reset();
        berthField().setText(berthNo);
        // Each possible outcome ends the wait: the lot panel becoming visible, a message dialog
        // opening, or a toast such as the one for an unknown berth.
        idleUntil(() -> parkingInfo().getVisibility() == View.VISIBLE || openDialog() != null
                || ShadowToast.getLatestToast() != null);
    }

    private static Dialog openDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only a dialog that is still showing and has a message_tv counts, so a dismissed earlier
        // dialog, or one without that view, is not mistaken for the next prompt.
        return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.message_tv) != null ? dialog : null;
    }

    /** Confirms the open dialog after checking its message */
    private static void confirm(String message) throws InterruptedException {
        // The dialog appears only after the server answers, so the helper waits for it before
        // reading the message and pressing confirm_btn to move the flow on.
        idleUntil(() -> openDialog() != null);
        Dialog dialog = openDialog();
        assertEquals(message, ((TextView) dialog.findViewById(R.id.message_tv)).getText().toString());
        dialog.findViewById(R.id.confirm_btn).performClick();
    }

    private JsonObject registration(String berthNo) {
        // where returns every matching row and the first is taken; with no row the result is null.
        List<JsonObject> rows = serverRule.server.store.where("berthRegistrations", "berthNo", berthNo);
        return rows.isEmpty() ? null : rows.get(0);
    }

    @Test
    public void aFreeBerthIsRegisteredAfterConfirming() throws Exception {
        type("jm1001");
        // Lower-case input is shown upper-cased, and the cursor sits after the last of the 6
        // characters of "JM1001", so the selection start is 6.
        assertEquals("JM1001", berthField().getText().toString());
        assertEquals(6, berthField().getSelectionStart());
        // JM1001 resolves to a single lot, so its name shows directly and enter_car is enabled
        // with no chooser step.
        assertEquals("胜利路路边停车", ((TextView) activity.findViewById(R.id.parking_name_tv)).getText().toString());
        assertTrue(activity.findViewById(R.id.enter_car).isEnabled());

        activity.findViewById(R.id.enter_car).performClick();
        confirm("确认在泊位JM1001登记停车？");
        // The screen finishes once registration succeeds, so waiting on isFinishing orders the
        // toast and store checks after the server call.
        idleUntil(activity::isFinishing);
        assertEquals("停车登记成功", ShadowToast.getTextOfLatestToast());
        JsonObject registration = registration("JM1001");
        // parkId 2 is the single lot of JM1001, and userId 1 is the user logged in by open.
        assertEquals(2, registration.get("parkId").getAsInt());
        assertEquals(1, registration.get("userId").getAsInt());
    }

    @Test
    public void aBerthOfSeveralLotsIsRegisteredInTheChosenOne() throws Exception {
        type("JM2001");
        // A berth of several lots opens a dialog instead of the lot panel; confirming it starts
        // ParkingInfoChooseActivity for a result.
        confirm("该泊位号对应多个停车场，请选择您所在的停车场");
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ParkingInfoChooseActivity.class.getName(), chooser.intent.getComponent().getClassName());

        // The chooser is built from the intent the screen started, so it gets the lot list the
        // screen passed, here 2 entries.
        ParkingInfoChooseActivity choose = Robolectric.buildActivity(ParkingInfoChooseActivity.class, chooser.intent).setup().get();
        RecyclerView list = choose.findViewById(R.id.parking_info_list_recycler_view);
        assertEquals(2, list.getAdapter().getItemCount());
        // Tapping position 1, the second lot, finishes the chooser with that lot under
        // "parking_info", whose parkId is 4.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertTrue(choose.isFinishing());
        Intent result = shadowOf(choose).getResultIntent();
        assertEquals(4, ((ParkingInfo) result.getSerializableExtra("parking_info")).getParkId().intValue());

        // Handing the result back through receiveResult stands for returning to the screen, which
        // then shows the chosen lot and registers under parkId 4.
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, result);
        assertEquals("东海路路边停车", ((TextView) activity.findViewById(R.id.parking_name_tv)).getText().toString());
        activity.findViewById(R.id.enter_car).performClick();
        confirm("确认在泊位JM2001登记停车？");
        idleUntil(activity::isFinishing);
        assertEquals(4, registration("JM2001").get("parkId").getAsInt());
    }

    @Test
    public void theServersResultCodeDecidesTheNextStep() throws Exception {
        // 6: the berth is occupied; confirming the server's text registers
        type("JM1002");
        activity.findViewById(R.id.enter_car).performClick();
        confirm("确认在泊位JM1002登记停车？");
        // The occupied-berth code 6 adds a second dialog after the first confirmation; confirming
        // it still registers, and alarmType 6 is stored with the row.
        confirm("泊位JM1002已有车辆登记，确认您的车辆停在该泊位吗？");
        idleUntil(activity::isFinishing);
        assertEquals("停车登记成功", ShadowToast.getTextOfLatestToast());
        assertEquals(6, registration("JM1002").get("alarmType").getAsInt());

        // another code (the berth's state is unknown): the user confirms the number, and the
        // server's answer is shown
        activity = Robolectric.buildActivity(ParkingRegistActivity.class, new Intent()).setup().get();
        // A new activity is needed because the previous one finished after registering.
        type("JM1003");
        activity.findViewById(R.id.enter_car).performClick();
        confirm("确认在泊位JM1003登记停车？");
        idleUntil(() -> openDialog() != null);
        // For this code the dialog's cancel button is relabelled to offer editing the number
        // instead of a plain cancel.
        assertEquals("去修改", ((TextView) openDialog().findViewById(R.id.cancel_btn)).getText().toString());
        confirm("请确认泊位号JM1003是否正确");
        idleUntil(activity::isFinishing);
        assertEquals("停车登记成功，收费员将核实泊位JM1003", ShadowToast.getTextOfLatestToast());
        // Here the success toast names the berth, and alarmType 2 is stored with the registration.
        assertEquals(2, registration("JM1003").get("alarmType").getAsInt());
    }

    @Test
    public void anIncompleteOrUnknownBerthNumberIsRefused() throws Exception {
        type("JM1001");
        // Cutting the number to four characters hides the lot panel and disables enter_car; the
        // checks follow setText with no wait, so no server answer is involved.
        berthField().setText("JM10");
        assertEquals(View.GONE, parkingInfo().getVisibility());
        assertFalse(activity.findViewById(R.id.enter_car).isEnabled());

        type("JM9999");
        // An unknown number gives a toast, clears the field and keeps the lot panel hidden.
        assertEquals("泊位号不存在，请重新输入", ShadowToast.getTextOfLatestToast());
        assertEquals("", berthField().getText().toString());
        assertEquals(View.GONE, parkingInfo().getVisibility());
    }

    @Test
    public void tappingTheBannerOpensTheAdvert() throws Exception {
        View banner = activity.findViewById(R.id.banner);
        // The click is repeated on every poll, because the banner may not have loaded its advert
        // yet; peekNextStartedActivity leaves the intent in place for getNextStartedActivity to
        // take.
        idleUntil(() -> {
            banner.performClick();
            return shadowOf(activity).peekNextStartedActivity() != null;
        });
        Intent advert = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), advert.getComponent().getClassName());
        assertEquals("路边停车登记指南", advert.getStringExtra("web_title"));
        // The URL must point at the local test server on any port with advertId 1.
        assertTrue(advert.getStringExtra("web_url").matches("http://127.0.0.1:\\d+/h5/advert\\?advertId=1"));
    }
}
