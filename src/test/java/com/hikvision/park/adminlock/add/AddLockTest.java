/*
 * Drives the add-lock flow under Robolectric against the fake server in ServerRule, logged in as
 * the seed user with camera access granted. Each test enters a code by typing it or by scanning
 * it. It then waits with idleUntil for the page in ui_container to change and checks both the
 * views and the stored "locks" rows through lock(). An owner code leads to an alias form and then
 * a share offer. A share code leads to a read-only beneficiary view and a success dialog. A
 * refused code leaves a toast while the entry page stays shown.
 */
package com.hikvision.park.adminlock.add;

import static com.hikvision.park.testing.ServerRule.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.cloud.api.bean.HikLock;
import com.google.gson.JsonObject;
import com.hikvision.park.adminlock.share.sharesetting.ShareSettingActivity;
import com.hikvision.park.common.dialog.ConfirmDialog;
import com.hikvision.park.jiangmen.R;
import com.hikvision.park.qrcode.ScanQRCodeActivity;
import com.hikvision.park.testing.ServerRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.bingoogolapple.qrcode.zxing.ZXingView;

@RunWith(RobolectricTestRunner.class)
public class AddLockTest {

    /**
     * JUnit requires rule fields to be public; its server.store is what lock() reads.
     */
    @Rule
    public ServerRule serverRule = new ServerRule();

    @Before
    public void login() throws Throwable {
        // Granted on the shadow application before each test, since one test opens the scanning
        // screen from the add-lock page.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The assertions on userId expect the user behind this phone number to have id 1.
        ServerRule.logIn("13800000001");
    }

    /**
     * Returns whichever fragment sits in ui_container, or null if there is none; the tests compare
     * its type to tell which page is up.
     */
    private static Fragment shown(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.ui_container);
    }

    /** Types the code on the add-lock screen and confirms it; returns the screen */
    private static AddLockActivity typeCode(String code) {
        // Each call builds a new activity, so calling it again later in a test starts over from
        // the entry page.
        AddLockActivity activity = Robolectric.buildActivity(AddLockActivity.class, new Intent()).setup().get();
        // Toasts are cleared so that a later getTextOfLatestToast match can only come from this
        // submission and not from an earlier one.
        ShadowToast.reset();
        ((EditText) activity.findViewById(R.id.code_et)).setText(code);
        // The click only starts the lookup; callers must idleUntil for the result, since it
        // arrives asynchronously from the server.
        activity.findViewById(R.id.confirm_btn).performClick();
        return activity;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The row is looked up again on each call, so assertions see the store as it is after the last
     * request.
     */
    private JsonObject lock(String lockCode) {
        return serverRule.server.store.find("locks", "lockCode", lockCode);
    }

    /**
     * ZB100001 starts with no owner in the seed data (see the null userId check in the scanner
     * test), so the logged-in user claims it as owner.
     */
    @Test
    public void addingALockByItsCodeAsOwnerThenOfferingToShareIt() throws Exception {
        AddLockActivity activity = typeCode("ZB100001");
        idleUntil(() -> shown(activity) instanceof ConfirmAddLockFragment);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.owner_layout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.lock_beneficiary_layout).getVisibility());
        assertEquals("ZB100001", text(activity, R.id.lock_number_tv));
        // the alias is needed
        assertFalse(activity.findViewById(R.id.confirm_add_lock_btn).isEnabled());
        ((EditText) activity.findViewById(R.id.lock_alias_et)).setText(" 家门口车位 ");
        ((EditText) activity.findViewById(R.id.lock_address_et)).setText("胜利路12号旁");
        // The alias is typed with a leading and a trailing space to check that it is trimmed
        // before it is sent.
        activity.findViewById(R.id.confirm_add_lock_btn).performClick();

        // The confirm page is captured here because the share offer arrives as a child fragment of
        // it, not of the activity.
        Fragment confirm = shown(activity);
        // The share ConfirmDialog is only added after the server accepts the add, so an empty
        // child list means it is still pending.
        idleUntil(() -> !confirm.getChildFragmentManager().getFragments().isEmpty());
        // Id 1 is the logged-in user, who is now the owner.
        assertEquals(1, lock("ZB100001").get("userId").getAsInt());
        // " 家门口车位 " was stored as "家门口车位": the surrounding spaces were trimmed.
        assertEquals("家门口车位", lock("ZB100001").get("lockAlias").getAsString());
        assertEquals("胜利路12号旁", lock("ZB100001").get("lockAddr").getAsString());
        ConfirmDialog share = (ConfirmDialog) confirm.getChildFragmentManager().getFragments().get(0);
        // Accepting the offer hands the new lock to the share-setting screen.
        share.getView().findViewById(R.id.confirm_btn).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareSettingActivity.class.getName(), next.getComponent().getClassName());
        // The extra's default here is true, so a false result proves that the page passed false
        // explicitly.
        assertFalse(next.getBooleanExtra("is_show_lock_detail", true));
        // The HikLock travels serialized under "hik_lock" in the "bundle" extra and carries the
        // trimmed alias.
        assertEquals("家门口车位", ((HikLock) next.getBundleExtra("bundle").getSerializable("hik_lock")).getLockAlias());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void turningThePhoneKeepsTheShownPage() throws Exception {
        // Uses the controller rather than get() alone so that the same activity can be recreated
        // below.
        ActivityController<AddLockActivity> controller = Robolectric.buildActivity(AddLockActivity.class).setup();
        ((EditText) controller.get().findViewById(R.id.code_et)).setText("ZB100001");
        controller.get().findViewById(R.id.confirm_btn).performClick();
        idleUntil(() -> shown(controller.get()) instanceof ConfirmAddLockFragment);
        // recreate() tears the activity down and rebuilds it as a configuration change would.
        controller.recreate();
        // The fragment manager restores the confirm page rather than falling back to the entry
        // page.
        assertTrue(shown(controller.get()) instanceof ConfirmAddLockFragment);
        // Exactly two fragments remain after recreation, so rebuilding did not stack another page
        // on top.
        assertEquals(2, controller.get().getSupportFragmentManager().getFragments().size());
    }

    /**
     * SH200003 is a share code for lock ZB100003, which user 2 owns.
     */
    @Test
    public void aShareCodeAddsTheLockAsBeneficiaryWithTheOwnersFields() throws Exception {
        AddLockActivity activity = typeCode("SH200003");
        idleUntil(() -> shown(activity) instanceof ConfirmAddLockFragment);
        // A beneficiary gets no editable owner fields; the alias, address, owner name and validity
        // all come from the owner's record.
        assertEquals(View.GONE, activity.findViewById(R.id.owner_layout).getVisibility());
        assertEquals("李家车位", text(activity, R.id.lock_alias_beneficiary_tv));
        assertEquals("负一层B区", text(activity, R.id.lock_address_beneficiary_tv));
        assertEquals("李先生", text(activity, R.id.lock_owner_alias_tv));
        assertEquals("2026-12-31", text(activity, R.id.lock_share_validity_tv));
        activity.findViewById(R.id.confirm_add_lock_btn).performClick();

        // no sharing for a beneficiary: the success dialog, then the page closes
        idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.prompt_tv) != null);
        // The latest dialog is read only once the wait above has seen its prompt view.
        Dialog success = ShadowDialog.getLatestDialog();
        assertEquals("恭喜您，添加车位锁成功！", ((TextView) success.findViewById(R.id.prompt_tv)).getText().toString());
        // The logged-in user is appended to the lock's beneficiaries array.
        JsonObject beneficiary = lock("ZB100003").getAsJsonArray("beneficiaries").get(0).getAsJsonObject();
        assertEquals(1, beneficiary.get("userId").getAsInt());
        // Ownership stays with user 2.
        assertEquals(2, lock("ZB100003").get("userId").getAsInt());
        // The page closes after the success dialog.
        idleUntil(activity::isFinishing);

        // a second time the server refuses
        typeCode("SH200003");
        // typeCode reset the toasts, so this match comes from the repeat attempt.
        idleUntil(() -> "您已添加过该车位锁".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Scanning in lock mode only looks the lock up; claiming it still needs the confirm page.
     */
    @Test
    public void theScannerInLockModeLooksTheCodeUpAndItsMenuOpensTyping() throws Exception {
        AddLockActivity add = Robolectric.buildActivity(AddLockActivity.class, new Intent()).setup().get();
        // Tapping scan starts the scanner and closes the add page.
        add.findViewById(R.id.scan_layout).performClick();
        Intent scanIntent = shadowOf(add).getNextStartedActivity();
        // Business type 1 is what puts the scanner into lock mode.
        assertEquals(1, scanIntent.getBundleExtra("bundle").getInt("scan_business_type"));
        assertTrue(add.isFinishing());

        // The scanner is started with the exact intent that the add page sent.
        ScanQRCodeActivity scanner = Robolectric.buildActivity(ScanQRCodeActivity.class, scanIntent).setup().get();
        Toolbar toolbar = scanner.findViewById(R.id.toolbar);
        // The type-by-hand menu item is present in lock mode.
        assertNotNull(toolbar.getMenu().findItem(R.id.add_lock_by_hand));
        // in lock mode the text goes straight to the lock lookup
        ((ZXingView) scanner.findViewById(R.id.zxingview)).setCodeText("ZB100001");
        // In lock mode the scanned text opens the confirm page in the scanner itself.
        idleUntil(() -> shown(scanner) instanceof ConfirmAddLockFragment);
        // The business type is passed on to the confirm page as an argument.
        assertEquals(1, shown(scanner).getArguments().getInt("scan_business_type"));
        // The lookup alone does not claim the lock: it still has no userId.
        assertNull(lock("ZB100001").get("userId"));

        // A second scanner is built from the same intent because the first one now shows the
        // confirm page.
        ScanQRCodeActivity again = Robolectric.buildActivity(ScanQRCodeActivity.class, scanIntent).setup().get();
        shadowOf(again).clickMenuItem(R.id.add_lock_by_hand);
        // The menu item returns to the typing page and closes the scanner.
        assertEquals(AddLockActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertTrue(again.isFinishing());
    }

    /**
     * ZB100003 is owned by user 2, and ZB999999 is not in the store at all.
     */
    @Test
    public void aLockSomeoneElseOwnsOrNoLockIsRefused() throws Exception {
        typeCode("ZB100003");
        idleUntil(() -> "该车位锁已被他人添加".equals(ShadowToast.getTextOfLatestToast()));
        AddLockActivity none = typeCode("ZB999999");
        idleUntil(() -> "车位锁不存在".equals(ShadowToast.getTextOfLatestToast()));
        // After a refusal the entry page stays shown, so the code can be typed again.
        assertTrue(shown(none) instanceof AddLockFragment);
    }
}
