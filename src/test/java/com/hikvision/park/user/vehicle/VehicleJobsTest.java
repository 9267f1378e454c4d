/*
 * Walks the seed user through each vehicle screen, from adding and certifying a plate to its
 * detail, deduction and audit pages, and checks both the views and the rows that serverRule's
 * server store ends up holding. The static helpers build an activity and let the looper settle.
 * They also poll through ServerRule.idleUntil until a list, a started intent or a dialog appears,
 * and VehicleRulesTest reuses them. A fresh server comes from the rule for each test, and the
 * @Before method logs in before every test runs.
 */
package com.hikvision.park.user.vehicle;

import static com.hikvision.park.testing.ServerRule.await;
import static com.hikvision.park.testing.ServerRule.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cloud.api.CloudApiClient;
import com.cloud.api.bean.PicInfo;
import com.cloud.api.bean.VehicleInfo;
import com.google.gson.JsonObject;
import com.hikvision.common.util.SPUtils;
import com.hikvision.park.common.activity.LargeImageActivity;
import com.hikvision.park.jiangmen.R;
import com.hikvision.park.testing.ServerRule;
import com.hikvision.park.user.vehicle.binding.PlateBindingActivity;
import com.hikvision.park.user.vehicle.binding.addplateno.PlateNoBindingActivity;
import com.hikvision.park.user.vehicle.deduction.sort.DeductionSortActivity;
import com.hikvision.park.user.vehicle.deduction.sort.DeductionSortFragment;
import com.hikvision.park.user.vehicle.detail.VehicleDetailActivity;
import com.hikvision.park.user.vehicle.detail.auditinfo.AuditInfoActivity;
import com.hikvision.park.user.vehicle.detail.ownerinfo.OwnerInfoActivity;
import com.hikvision.park.user.vehicle.list.PlateListActivity;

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
import java.nio.file.Files;

/**
 * One test per vehicle job, through the screens against the server stand-in, logged in as the
 * seed user (plates 1 certified, 2 not certified, 3 refused; 粤J66666 is certified by another
 * user).
 */
@RunWith(RobolectricTestRunner.class)
public class VehicleJobsTest {

    @Rule
    public ServerRule serverRule = new ServerRule();

    /**
     * The client is built on the Robolectric application, so tests can make API calls such as
     * fetchVehicleInfo directly to prepare the intents the screens expect.
     */
    static CloudApiClient api() {
        return CloudApiClient.getInstance(RuntimeEnvironment.getApplication());
    }

    @Before
    public void logIn() throws Throwable {
        ServerRule.logIn("13800000001");
    }

    /**
     * Reads the current plate row from the server store by plateId, or null when the plate is
     * gone, as after the delete in the detail test.
     */
    JsonObject plate(Object plateId) {
        return serverRule.server.store.find("plates", "plateId", plateId);
    }

    /** Runs the main looper a few rounds, so that layout and posted work are done */
    static void settle() throws InterruptedException {
        // A one-element array lets the lambda change the counter, since a captured local must be
        // effectively final.
        int[] rounds = {0};
        // The condition turns true only on its eleventh check, so the wait does not depend on any
        // app state. It only lets that many rounds of posted work run.
        idleUntil(() -> ++rounds[0] > 10);
    }

    static <T extends Activity> ActivityController<T> open(Class<T> page, Intent intent) throws InterruptedException {
        // setup() runs the activity through create, start and resume, and settle() then lets
        // posted work and the first layout finish before the test looks at views.
        ActivityController<T> controller = Robolectric.buildActivity(page, intent).setup();
        settle();
        return controller;
    }

    static RecyclerView awaitItems(Activity activity, int listId, int count) throws InterruptedException {
        RecyclerView list = activity.findViewById(listId);
        // Waits for the exact count and for the last holder to be bound, so a caller can click any
        // position up to count - 1 without a null holder.
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count
                && list.findViewHolderForAdapterPosition(count - 1) != null);
        return list;
    }

    static Intent withVehicle(VehicleInfo vehicle) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("vehicleInfo", vehicle);
        // The screens read the vehicle from a Bundle stored under "bundle" with the key
        // "vehicleInfo", so the VehicleInfo has to be wrapped twice.
        return new Intent().putExtra("bundle", bundle);
    }

    static Intent nextStarted(Activity activity) throws InterruptedException {
        Intent[] started = new Intent[1];
        // getNextStartedActivity takes the intent off the queue, so the assignment inside the
        // condition keeps it. A second call would return the next intent or null.
        idleUntil(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }

    static void clickItem(Activity activity, int listId, int position) {
        RecyclerView list = activity.findViewById(listId);
        // The holder must already be bound, for example after awaitItems, or this throws a
        // NullPointerException.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** The view of a dialog that the page shows (not the loading dialog of a request) */
    static View dialogView(int viewId) throws InterruptedException {
        // Requiring viewId in a dialog that is showing skips the loading dialog a request puts up,
        // and waits until the page's own dialog is the latest one.
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(viewId) != null);
        return ShadowDialog.getLatestDialog().findViewById(viewId);
    }

    @Test
    public void addPlateKeepsColourAndPagerInStepAndOpensTheCertification() throws Throwable {
        PlateBindingActivity activity = open(PlateBindingActivity.class, new Intent()).get();
        RadioGroup colours = activity.findViewById(R.id.plate_type_name_rg);
        ViewPager pager = activity.findViewById(R.id.plate_board_view_pager);
        assertEquals(R.id.blue_plate_rb, colours.getCheckedRadioButtonId());
        pager.setCurrentItem(2);
        assertEquals(R.id.new_energy_plate_rb, colours.getCheckedRadioButtonId());
        colours.check(R.id.blue_plate_rb);
        assertEquals(1, pager.getCurrentItem());

        EditText plateNo = activity.findViewById(R.id.plate_num_et);
        View add = activity.findViewById(R.id.add_btn);
        // With six characters the add button stays disabled, and with seven it can be pressed.
        plateNo.setText("粤J2345");
        assertFalse(add.isEnabled());
        plateNo.setText("粤J23456");
        add.performClick();

        Intent certify = nextStarted(activity);
        assertEquals(PlateNoBindingActivity.class.getName(), certify.getComponent().getClassName());
        VehicleInfo vehicle = (VehicleInfo) certify.getBundleExtra("bundle").getSerializable("vehicleInfo");
        JsonObject row = serverRule.server.store.find("plates", "plateNo", "粤J23456");
        assertEquals(row.get("plateId").getAsInt(), (int) vehicle.getPlateId());
        // Colour 1 comes from the blue button that was checked just before the plate was typed.
        assertEquals(Integer.valueOf(1), vehicle.getPlateColor());
        // A newly bound plate is stored with audit status 4, which is not the status 2 a certify
        // submission leaves.
        assertEquals(4, row.get("auditStatus").getAsInt());
        assertEquals("车牌绑定成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPlateThatCannotBeCertifiedGetsTheTipThatClosesTheScreen() throws Throwable {
        PlateBindingActivity activity = open(PlateBindingActivity.class, new Intent()).get();
        ((EditText) activity.findViewById(R.id.plate_num_et)).setText("粤J66666");
        activity.findViewById(R.id.add_btn).performClick();
        TextView tip = (TextView) dialogView(R.id.message_tv);
        assertEquals("该车辆已被其他车主认证，如有疑问请联系客服", tip.getText().toString());
        dialogView(R.id.confirm_btn).performClick();
        assertTrue(activity.isFinishing());

        // on first login "skip" leaves without a plate
        Bundle firstLogin = new Bundle();
        // With is_first_login set the page offers the skip menu item, and clicking it finishes
        // without binding any plate.
        firstLogin.putBoolean("is_first_login", true);
        PlateBindingActivity skipping = open(PlateBindingActivity.class, new Intent().putExtra("bundle", firstLogin)).get();
        shadowOf(skipping).clickMenuItem(R.id.skip);
        assertTrue(skipping.isFinishing());
    }

    @Test
    public void certifyingUploadsThreePhotosSubmitsAndClosesTheFlow() throws Throwable {
        // Plate 2 is the seed plate that is not yet certified, so the certify form starts empty.
        VehicleInfo vehicle = await(api().fetchVehicleInfo(2));
        ActivityController<PlateNoBindingActivity> controller = open(PlateNoBindingActivity.class, withVehicle(vehicle));
        PlateNoBindingActivity activity = controller.get();
        ((EditText) activity.findViewById(R.id.name_et)).setText("王小明");
        ((EditText) activity.findViewById(R.id.phone_et)).setText("13800000001");
        ((EditText) activity.findViewById(R.id.id_card_num_et)).setText("44070319900101123x");
        // One small temp .png file serves as the picture for all three photo slots.
        File picture = File.createTempFile("licence", ".png");
        Files.write(picture.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        BaseQuickAdapter<?, ?> pics = (BaseQuickAdapter<?, ?>) awaitItems(activity, R.id.pic_grid_rv, 3).getAdapter();
        for (int slot = 0; slot < 3; slot++) {
            // The confirm button stays disabled until every slot holds an uploaded photo, so it is
            // checked before each slot is filled.
            assertFalse(activity.findViewById(R.id.confirm_btn).isEnabled());
            clickItem(activity, R.id.pic_grid_rv, slot);
            // the camera for the second photo, the album for the others
            dialogView(slot == 1 ? R.id.camera_tv : R.id.album_tv).performClick();
            ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
            Intent result = new Intent();
            if (slot == 1) {
                // The camera request brings no data back. The picture is written to the
                // EXTRA_OUTPUT uri the app supplied, and the result intent stays empty.
                assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.intent.getAction());
                Uri output = request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
                try (OutputStream out = activity.getContentResolver().openOutputStream(output)) {
                    Files.copy(picture.toPath(), out);
                }
            } else {
                assertEquals(Intent.ACTION_PICK, request.intent.getAction());
                // The album answers with the file's uri as the result data.
                result.setData(Uri.fromFile(picture));
            }
            // Pausing before receiveResult and resuming after it matches the order a real return
            // from another activity follows.
            controller.pause();
            shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, result);
            controller.resume();
            // The loop variable changes each pass, so it is copied to an effectively final local
            // for the lambda.
            int uploaded = slot;
            // Each slot waits until its PicInfo has a URL, which means the upload finished before
            // the next slot is tapped.
            idleUntil(() -> ((PicInfo) pics.getItem(uploaded)).hasUrl());
        }
        activity.findViewById(R.id.confirm_btn).performClick();
        idleUntil(activity::isFinishing);

        JsonObject row = plate(2);
        // After the submission the row's auditStatus becomes 2, and its carHeadUrl points at the
        // local test server that stored the upload.
        assertEquals(2, row.get("auditStatus").getAsInt());
        assertEquals("44070319900101123X", row.get("idCardNum").getAsString());
        assertTrue(row.get("carHeadUrl").getAsString().startsWith("http://127.0.0.1:"));
        assertEquals("已提交审核，审核通过后将开启余额自动抵扣", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void plateListOpensTheDetailAndHandsBackTheChosenPlate() throws Throwable {
        PlateListActivity list = open(PlateListActivity.class, new Intent()).get();
        awaitItems(list, R.id.plate_list_rv, 3);
        clickItem(list, R.id.plate_list_rv, 0);
        Intent detail = nextStarted(list);
        assertEquals(VehicleDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(1, detail.getIntExtra("plate_id", 0));

        Bundle choose = new Bundle();
        choose.putBoolean("choose_mode", true);
        PlateListActivity chooser = open(PlateListActivity.class, new Intent().putExtra("bundle", choose)).get();
        awaitItems(chooser, R.id.plate_list_rv, 3);
        clickItem(chooser, R.id.plate_list_rv, 1);
        assertTrue(chooser.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
        // Row 1, the second plate, carries 粤JD12345.
        assertEquals("粤JD12345", PlateListActivity.getPlateInfo(shadowOf(chooser).getResultIntent()).getPlateNo());
    }

    @Test
    public void detailAsksBeforeTurningDeductionOffAndDeletesFromTheMenu() throws Throwable {
        // The deduction switch is shown only when the stored app config turns on both balance and
        // deduction. commit() writes synchronously, before the activity reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences(SPUtils.FILE_NAME, 0).edit()
                .putString("APP_CONFIG", "{\"balanceEnable\":1,\"deductionEnable\":1}").commit();
        VehicleDetailActivity activity = open(VehicleDetailActivity.class, new Intent().putExtra("plate_id", 1)).get();
        TextView auditStatus = activity.findViewById(R.id.audit_status_tv);
        idleUntil(() -> auditStatus.getText().length() > 0);
        assertEquals("已认证", auditStatus.getText().toString());
        ImageView deduction = activity.findViewById(R.id.balance_deduction_chk_img);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.balance_auto_deduction_layout).getVisibility());
        // The image's tag holds the switch state: 1 for on and 0 for off.
        assertEquals(1, deduction.getTag());

        deduction.performClick();
        View confirm = dialogView(R.id.confirm_btn);
        // Before the dialog is confirmed nothing has been sent, so the server still has state 1.
        assertEquals(1, plate(1).get("plateDeductionState").getAsInt());
        confirm.performClick();
        idleUntil(() -> Integer.valueOf(0).equals(deduction.getTag()));
        // Once confirmed the screen shows 0 while the server stores 2, so the off value differs
        // between the view tag and the server row.
        assertEquals(2, plate(1).get("plateDeductionState").getAsInt());
        // turning it on without a balance is refused with the server's reason
        serverRule.server.store.find("users", "userId", 1).addProperty("balance", 0);
        deduction.performClick();
        idleUntil(() -> "账户余额不足，请先充值".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, deduction.getTag());
        // The balance is restored so the next attempt can succeed.
        serverRule.server.store.find("users", "userId", 1).addProperty("balance", 20000);
        // turning it on again asks nothing
        deduction.performClick();
        idleUntil(() -> Integer.valueOf(1).equals(deduction.getTag()));
        assertEquals(1, plate(1).get("plateDeductionState").getAsInt());

        // Deleting goes through a confirm dialog, then removes the plate row and finishes the
        // screen.
        shadowOf(activity).clickMenuItem(R.id.delete_vehicle);
        dialogView(R.id.confirm_btn).performClick();
        idleUntil(activity::isFinishing);
        assertEquals(null, plate(1));
        assertEquals("车辆已删除", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deductionOrderIsReorderedByDragAndSavedOnBack() throws Throwable {
        DeductionSortActivity activity = open(DeductionSortActivity.class, new Intent().putExtra("plate_id", 1)).get();
        RecyclerView list = awaitItems(activity, R.id.deduction_list_recycler_view, 3);
        assertTrue(((CheckBox) activity.findViewById(R.id.on_off_chk)).isChecked());
        // a drag moves the item one place at a time
        DeductionSortFragment fragment = (DeductionSortFragment) activity.getSupportFragmentManager().findFragmentById(R.id.ui_container);
        // onItemMove is called on the fragment directly, in place of a touch drag.
        fragment.onItemMove(0, 1);
        fragment.onItemMove(1, 2);
        // The adapter's changes are laid out before the first row is read.
        settle();
        TextView first = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.deduction_name_tv);
        assertEquals("停车优惠券", first.getText().toString());
        // Going back is what sends the order, and the activity finishes only after the save has
        // been answered.
        activity.onBackPressed();
        idleUntil(activity::isFinishing);
        assertEquals("2,3,1", plate(1).get("deductionOrder").getAsString());
    }

    @Test
    public void auditAndOwnerInfoShowTheRecordAndOpenPhotos() throws Throwable {
        // Plate 3 is the refused seed plate, so the audit page shows the refusal and its reason.
        AuditInfoActivity audit = open(AuditInfoActivity.class, withVehicle(await(api().fetchVehicleInfo(3)))).get();
        awaitItems(audit, R.id.pic_grid_rv, 3);
        assertEquals("审核未通过", ((TextView) audit.findViewById(R.id.audit_state_tv)).getText().toString());
        assertEquals("行驶证照片不清晰，请重新上传", ((TextView) audit.findViewById(R.id.audit_refuse_explain_tv)).getText().toString());
        EditText phone = audit.findViewById(R.id.phone_et);
        // The phone number is masked and the field is disabled, so the audit page shows the record
        // without editing it.
        assertEquals("138****0001", phone.getText().toString());
        assertFalse(phone.isEnabled());
        clickItem(audit, R.id.pic_grid_rv, 0);
        Intent large = nextStarted(audit);
        assertEquals(LargeImageActivity.class.getName(), large.getComponent().getClassName());
        // Tapping the first photo opens the large image of the seeded licence front.
        assertTrue(((PicInfo) large.getSerializableExtra("pic")).getPictureUrl().endsWith("seed_license_front.png"));
        audit.findViewById(R.id.modify_btn).performClick();
        Intent modify = nextStarted(audit);
        assertEquals(PlateNoBindingActivity.class.getName(), modify.getComponent().getClassName());
        // Opening the modify form from the audit page hides its skip option.
        assertFalse(modify.getBundleExtra("bundle").getBoolean("isShowSkip"));

        // Plate 1 is certified, so its owner page shows the stored name and a masked id card
        // number.
        OwnerInfoActivity owner = open(OwnerInfoActivity.class, withVehicle(await(api().fetchVehicleInfo(1)))).get();
        awaitItems(owner, R.id.pic_grid_rv, 3);
        assertEquals("王小明", ((TextView) owner.findViewById(R.id.name_tv)).getText().toString());
        assertEquals("4407**********1234", ((TextView) owner.findViewById(R.id.id_card_num_tv)).getText().toString());
        clickItem(owner, R.id.pic_grid_rv, 2);
        // The third slot, at index 2, holds the car-head photo.
        assertTrue(((PicInfo) nextStarted(owner).getSerializableExtra("pic")).getPictureUrl().endsWith("seed_car_head.png"));
    }
}
