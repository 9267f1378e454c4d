/*
 * Tests the bill complaint form and the complaint detail page on Robolectric, checking screens,
 * toasts and the complaint rows in the ServerRule store. open() builds a page and keeps its
 * controller and activity in fields that view(), pics(), cell() and the other helpers read, so
 * each call after an open acts on that page. Photos go through the page's own request flow:
 * addPhoto taps the empty tile, picks the album in the dialog and answers the album and crop
 * requests with a temporary picture made before each test. Times are set with pickTime, which
 * finds the picker's number wheels in its view tree and confirms them.
 */
package com.hikvision.park.park.complain;

import static com.hikvision.park.testing.ServerRule.await;
import static com.hikvision.park.testing.ServerRule.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cloud.api.CloudApiClient;
import com.cloud.api.bean.PicInfo;
import com.google.gson.JsonObject;
import com.hikvision.park.common.activity.LargeImageActivity;
import com.hikvision.park.jiangmen.R;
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
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Complaining about a bill and following the complaint, logged in as the seed user: bill
 * U202608010001 (lot 1, 08:30-10:45) may be complained about, U202607310001 has a complaint being
 * handled.
 */
@RunWith(RobolectricTestRunner.class)
public class ComplainTest {

    static final String BILL = "U202608010001";
    static final String COMPLAINED = "U202607310001";

    @Rule
    public ServerRule serverRule = new ServerRule();

    /**
     * Controller of the page opened last; addPhoto pauses and resumes it around each answered
     * request.
     */
    private ActivityController<? extends Activity> controller;
    private Activity activity;
    /**
     * Temporary .png file returned as the picked picture and copied into each crop output.
     */
    private File picture;

    static CloudApiClient api() {
        return CloudApiClient.getInstance(RuntimeEnvironment.getApplication());
    }

    @Before
    public void logIn() throws Throwable {
        ServerRule.logIn("13800000001");
        // FileProvider keeps the first test's data folder as its root
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // A new temporary file for each test, written before any photo is added.
        picture = File.createTempFile("complain", ".png");
        Files.write(picture.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
    }

    /**
     * Bundle naming a bill in lot 1; the form and the detail page both read it, under different
     * intent extras.
     */
    private static Bundle bill(String uniqueId) {
        Bundle bundle = new Bundle();
        bundle.putInt("park_id", 1);
        bundle.putString("unique_id", uniqueId);
        return bundle;
    }

    private void open(Class<? extends Activity> page, Intent intent) throws InterruptedException {
        controller = Robolectric.buildActivity(page, intent).setup();
        activity = controller.get();
        idle();
    }

    /** The complaint form of the bill, once its complaint info has come */
    private void form(String uniqueId) throws InterruptedException {
        open(BillComplainActivity.class, new Intent().putExtra("bill_complain_bundle", bill(uniqueId)));
        // Waits for either outcome of the form's complaint info: a toast when the bill is refused,
        // or the root layout turning visible.
        idleUntil(() -> ShadowToast.getLatestToast() != null || view(R.id.root_layout).getVisibility() == View.VISIBLE);
    }

    private static void idle() throws InterruptedException {
        // The counter sits in an array so the lambda can change it; the condition is false on its
        // first five checks and true on the sixth, so idle() runs a fixed number of rounds instead
        // of waiting on a state.
        int[] rounds = {0};
        idleUntil(() -> ++rounds[0] > 5);
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T view(int id) {
        return (T) activity.findViewById(id);
    }

    private BaseQuickAdapter<PicInfo, ?> pics() {
        // The photo grid's adapter; in these tests its data holds the photos plus an add tile
        // while fewer than three photos are present.
        return (BaseQuickAdapter<PicInfo, ?>) ((RecyclerView) view(R.id.pic_grid_rv)).getAdapter();
    }

    private View cell(int position) {
        // findViewHolderForAdapterPosition returns null for a position with no laid-out holder,
        // which would throw here.
        return ((RecyclerView) view(R.id.pic_grid_rv)).findViewHolderForAdapterPosition(position).itemView;
    }

    private static View dialogView(int id) throws InterruptedException {
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(id) != null);
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    /** Taps the empty cell, chooses the album and answers it and the crop that follows */
    private void addPhoto(int position) throws Exception {
        // Size before adding: the tile being filled is the last item, at index count - 1, whose
        // url the wait below checks.
        int count = pics().getData().size();
        cell(position).performClick();
        dialogView(R.id.album_tv).performClick();
        // Two requests follow the album choice, the album pick and then the crop, each answered
        // with the picture's file uri.
        for (int answer = 0; answer < 2; answer++) {
            ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
            Intent result = new Intent().setData(Uri.fromFile(picture));
            Uri output = request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            // Only a request naming an output uri, the crop, gets the picture written there
            // through the content resolver.
            if (output != null) {
                try (OutputStream out = activity.getContentResolver().openOutputStream(output)) {
                    Files.copy(picture.toPath(), out);
                }
            }
            // Pausing before and resuming after the result follows the lifecycle of coming back
            // from another app.
            controller.pause();
            shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, result);
            controller.resume();
        }
        // Waits until the upload gave the filled item a url, then idles a few more rounds before
        // the next tap.
        idleUntil(() -> pics().getData().get(count - 1).hasUrl());
        idle();
    }

    /** Opens the field's time picker (unless it is open) and confirms the time on its wheels */
    private static void pickTime(TextView field, String time) throws InterruptedException {
        Dialog picker = ShadowDialog.getLatestDialog();
        List<NumberPicker> wheels = new ArrayList<>();
        // A picker still open, such as one that refused a time, is reused; otherwise the field is
        // tapped to open it.
        if (picker != null && picker.isShowing()) {
            wheels(picker.getWindow().getDecorView(), wheels);
        }
        if (wheels.isEmpty()) {
            field.performClick();
            idle();
            picker = ShadowDialog.getLatestDialog();
            wheels(picker.getWindow().getDecorView(), wheels);
        }
        // Splits on dash, space and colon into wheel values in order, year first: a Y-M-D h:m text
        // gives five numbers, and a leading zero as in 09 parses to 9.
        String[] values = time.split("[- :]");
        for (int i = 0; i < values.length; i++) {
            wheels.get(i).setValue(Integer.parseInt(values[i]));
        }
        // Confirm is pressed on the picker itself; whether the time is taken or refused is the
        // form's decision.
        picker.findViewById(R.id.confirm_btn).performClick();
        idle();
    }

    /** The picker's wheels: year, month, day, hour, minute */
    private static void wheels(View view, List<NumberPicker> wheels) {
        // Collects NumberPickers depth first in child order, the order pickTime sets them in.
        if (view instanceof NumberPicker) {
            wheels.add((NumberPicker) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                wheels(((ViewGroup) view).getChildAt(i), wheels);
            }
        }
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private JsonObject complaint(String uniqueId) {
        return serverRule.server.store.find("complains", "uniqueId", uniqueId);
    }

    @Test
    public void submitsAWrongTimeComplaintWithTextAndAPhoto() throws Exception {
        form(BILL);
        // The no-parking reason is ticked at first with the time fields hidden; choosing the time
        // reason unticks it and shows them with the recorded times.
        CheckBox noParking = view(R.id.no_parking_chk);
        assertTrue(noParking.isChecked());
        assertEquals(View.GONE, view(R.id.complain_park_time_set_layout).getVisibility());
        view(R.id.complain_time_chk).performClick();
        idle();
        assertFalse(noParking.isChecked());
        assertEquals(View.VISIBLE, view(R.id.complain_park_time_set_layout).getVisibility());
        assertEquals("2026-08-01 10:45", text(R.id.park_leave_time_tv));
        pickTime(view(R.id.park_leave_time_tv), "2026-08-01 09:50");
        assertEquals("2026-08-01 09:50", text(R.id.park_leave_time_tv));
        ((EditText) view(R.id.content_et)).setText("9点50已出场，出场时间记录有误");
        // The counter shows the text's length: these 16 characters out of 100.
        assertEquals("16/100", text(R.id.input_len_tv));
        addPhoto(0);
        // One photo plus the add tile makes two grid items.
        assertEquals(2, pics().getItemCount());

        view(R.id.submit_btn).performClick();
        // A successful submit finishes the form; the store then holds the complaint with the
        // chosen times, the text and one picture url on the local server, and the bill's complaint
        // state is 2.
        idleUntil(activity::isFinishing);
        assertEquals("申诉提交成功", ShadowToast.getTextOfLatestToast());
        JsonObject complaint = complaint(BILL);
        assertEquals(1, complaint.get("complainType").getAsInt());
        assertEquals("2026-08-01 08:30", complaint.get("parkStartTime").getAsString());
        assertEquals("2026-08-01 09:50", complaint.get("parkEndTime").getAsString());
        assertEquals("9点50已出场，出场时间记录有误", complaint.get("complainContent").getAsString());
        assertEquals(1, complaint.getAsJsonArray("complainPics").size());
        assertTrue(complaint.getAsJsonArray("complainPics").get(0).getAsString().startsWith("http://127.0.0.1:"));
        assertEquals(2, serverRule.server.store.find("parkRecords", "uniqueId", BILL).get("complainState").getAsInt());
    }

    @Test
    public void detailShowsTheComplaintItsPhotoAndCallsCustomerServiceAfterAConfirm() throws Exception {
        open(ComplainDetailActivity.class, new Intent().putExtra("bundle", bill(COMPLAINED)));
        idleUntil(() -> view(R.id.root_layout).getVisibility() == View.VISIBLE);
        assertEquals("申诉处理中", text(R.id.complain_state_title_tv));
        assertEquals("申诉类型：停车时间有误", text(R.id.complain_type_tv));
        assertEquals("出场时间：2026-07-31 10:30", text(R.id.complain_parking_leave_tv));
        assertEquals("如有疑问可联系客服，或耐心等待处理结果", text(R.id.call_tip));
        // The complaint's pictures load into the grid after the page; tapping one opens the large
        // image page with that picture.
        idleUntil(() -> pics().getItemCount() == 1);
        idle();
        cell(0).performClick();
        Intent large = shadowOf(activity).getNextStartedActivity();
        assertEquals(LargeImageActivity.class.getName(), large.getComponent().getClassName());
        assertTrue(((PicInfo) large.getSerializableExtra("pic")).getPictureUrl().endsWith("files/seed_car_head.png"));

        idle();
        // The service number is first shown in a dialog and nothing is started until its confirm,
        // which starts a dial intent with a tel: uri for that number.
        view(R.id.call_customer_service_number_layout).performClick();
        assertEquals("0750-1234567", ((TextView) dialogView(R.id.message_tv)).getText().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());
        dialogView(R.id.confirm_btn).performClick();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0750-1234567", dial.getDataString());
    }

    @Test
    public void entryMustStayBeforeExitAndNotBeforeTheRecordedEntry() throws Exception {
        form(BILL);
        view(R.id.complain_time_chk).performClick();
        idle();
        TextView start = view(R.id.park_start_time_tv);
        TextView leave = view(R.id.park_leave_time_tv);
        // An entry later than the exit is refused with a toast and the field keeps its recorded
        // value; the picker stays open, so the next pickTime reuses it.
        pickTime(start, "2026-08-01 11:00");
        assertEquals("入场时间不能晚于出场时间", ShadowToast.getTextOfLatestToast());
        assertEquals("2026-08-01 08:30", start.getText().toString());
        // the refused picker stays open for another choice
        pickTime(start, "2026-08-01 09:00");
        assertEquals("2026-08-01 09:00", start.getText().toString());

        // An exit equal to the entry is refused as well, since it must be strictly later;
        // cancelling keeps the recorded exit.
        pickTime(leave, "2026-08-01 09:00");
        assertEquals("出场时间须晚于入场时间", ShadowToast.getTextOfLatestToast());
        dialogView(R.id.cancel_btn).performClick();
        idle();
        assertEquals("2026-08-01 10:45", leave.getText().toString());
        // the picker offers nothing before the recorded entry
        pickTime(start, "2026-07-31 23:00");
        assertEquals("2026-08-01 08:30", start.getText().toString());
    }

    @Test
    public void atMostThreePhotosAndTheTileComesBackWhenOneIsRemoved() throws Exception {
        form(BILL);
        // Three photos fill the grid with no add tile, the last one uploaded.
        for (int i = 0; i < 3; i++) {
            addPhoto(i);
        }
        List<PicInfo> shown = pics().getData();
        assertEquals(3, shown.size());
        assertTrue(shown.get(2).hasUrl());
        // Removing one keeps three items: the last becomes an empty tile again.
        cell(1).findViewById(R.id.iv_clear).performClick();
        idle();
        assertEquals(3, pics().getData().size());
        assertFalse(pics().getData().get(2).hasPics());
    }

    @Test
    public void textAndAPhotoAreRequiredOnTheScreen() throws Exception {
        form(BILL);
        View submit = view(R.id.submit_btn);
        assertFalse(submit.isEnabled());
        ((EditText) view(R.id.content_et)).setText("   ");
        addPhoto(0);
        assertTrue(submit.isEnabled());
        submit.performClick();
        idle();
        assertEquals("请填写申诉原因", ShadowToast.getTextOfLatestToast());

        ((EditText) view(R.id.content_et)).setText("没有在此停车");
        cell(0).findViewById(R.id.iv_clear).performClick();
        idle();
        assertFalse(submit.isEnabled());
        // performClick calls the listener even on a disabled view, so the click-time photo check
        // is reached and nothing is stored.
        submit.performClick();
        idle();
        assertEquals("请至少上传一张照片", ShadowToast.getTextOfLatestToast());
        assertNull(complaint(BILL));
    }

    @Test
    public void aRefusedSubmitKeepsTheAddPhotoTile() throws Throwable {
        form(BILL);
        ((EditText) view(R.id.content_et)).setText("没有在此停车");
        addPhoto(0);
        // the same bill is complained about meanwhile
        await(api().submitBillComplain(BILL, 1, 2, null, "", "另一台手机提交",
                Collections.singletonList(new PicInfo().setPictureUrl("http://127.0.0.1/files/x.png"))));
        view(R.id.submit_btn).performClick();
        idleUntil(() -> "该账单已申诉，请勿重复提交".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal the form stays, keeping the photo and the add tile, and another photo
        // can still be added.
        assertFalse(activity.isFinishing());
        assertEquals(2, pics().getData().size());
        assertFalse(pics().getData().get(1).hasPics());
        addPhoto(1);
        assertEquals(3, pics().getData().size());
    }

    @Test
    public void aComplainedBillIsNotOfferedAgainAndABillWithoutComplaintHasNoDetail() throws Exception {
        form(COMPLAINED);
        // A bill that already has a complaint gets a toast and the form stays hidden.
        assertEquals("该账单暂不支持申诉", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, view(R.id.root_layout).getVisibility());

        // Clearing the toasts makes the next wait depend on a new toast, not the one above.
        ShadowToast.reset();
        open(ComplainDetailActivity.class, new Intent().putExtra("bundle", bill(BILL)));
        idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("暂无申诉信息", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, view(R.id.root_layout).getVisibility());

        // Without a customer service row the call layout only shows a toast.
        serverRule.server.store.table("customerService").clear();
        open(ComplainDetailActivity.class, new Intent().putExtra("bundle", bill(COMPLAINED)));
        idleUntil(() -> view(R.id.root_layout).getVisibility() == View.VISIBLE);
        view(R.id.call_customer_service_number_layout).performClick();
        idleUntil(() -> "暂未配置客服电话".equals(ShadowToast.getTextOfLatestToast()));
    }
}
