/*
 * Tests the QR scanner screen by building ScanQRCodeActivity with an optional "bundle" extra and
 * handing decoded text straight to its ZXingView through setCodeText. Before each test, camera
 * permission is granted and a user is logged in. The outcome depends on the server's answer: a
 * fragment placed in ui_container, a toast followed by finishing, or a new row in the server's
 * store such as a coupon or an AGV parking. The helpers scan and shown are static and hold no test
 * state.
 */
package com.hikvision.park.qrcode;

import static com.hikvision.park.testing.ServerRule.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.cloud.api.bean.HikLock;
import com.google.gson.JsonObject;
import com.hikvision.park.adminlock.add.ConfirmAddLockFragment;
import com.hikvision.park.agv.launchagv.ConfirmParkingFragment;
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
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import cn.bingoogolapple.qrcode.zxing.ZXingView;

@RunWith(RobolectricTestRunner.class)
public class ScanQRCodeTest {

    @Rule
    public ServerRule serverRule = new ServerRule();

    @Before
    public void login() throws Throwable {
        // Granting the camera before any activity exists lets the scanner start without asking;
        // the permission test denies it again itself.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ServerRule.logIn("13800000001");
    }

    /** Opens the scanner as the home screen does (no bundle) and puts a code in front of it */
    static ScanQRCodeActivity scan(Bundle bundle, String text) {
        ScanQRCodeActivity activity = Robolectric.buildActivity(ScanQRCodeActivity.class,
                new Intent().putExtra("bundle", bundle)).setup().get();
        // Toasts are reset after setup and before the code is fed, so later toast checks see only
        // this scan's result.
        ShadowToast.reset();
        ((ZXingView) activity.findViewById(R.id.zxingview)).setCodeText(text);
        return activity;
    }

    static Fragment shown(ScanQRCodeActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.ui_container);
    }

    private List<JsonObject> coupons() {
        // Coupons are counted for userId 1, the user logged in before each test.
        return serverRule.server.store.where("coupons", "userId", 1);
    }

    @Test
    public void scanningTheAgvGarageCodeConfirmsParkingThere() throws Exception {
        // Emptying the table first means the later find proves this scan created the parking row.
        serverRule.server.store.table("agvParkings").clear();
        ScanQRCodeActivity activity = scan(null, "AGV-GARAGE-5");
        idleUntil(() -> shown(activity) instanceof ConfirmParkingFragment);
        // The confirm fragment receives parkId 5 for this garage code.
        assertEquals(5, shown(activity).getArguments().getInt("parkId"));
        activity.findViewById(R.id.confirm_btn).performClick();
        idleUntil(activity::isFinishing);
        assertNotNull(serverRule.server.store.find("agvParkings", "parkId", 5));
    }

    @Test
    public void theServersBusinessTypeRoutesTheScan() throws Exception {
        // 1: a coupon, issued to the user, told by a full-screen toast
        ScanQRCodeActivity coupon = scan(null, "CP-WANDA-5");
        idleUntil(coupon::isFinishing);
        ArrayList<View> told = new ArrayList<>();
        // The full-screen toast uses its own view, so its text is searched with findViewsWithText,
        // expecting exactly one match.
        ShadowToast.getLatestToast().getView().findViewsWithText(told, "领券成功", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, told.size());
        assertEquals(1, coupons().size());
        assertEquals("万达广场停车5元券", coupons().get(0).get("couponName").getAsString());

        // 3: a parking lock, looked up by the code and offered to add
        ScanQRCodeActivity lock = scan(null, "ZB100001");
        idleUntil(() -> shown(lock) instanceof ConfirmAddLockFragment);
        HikLock hikLock = (HikLock) shown(lock).getArguments().getSerializable("hik_lock");
        assertEquals("ZB100001", hikLock.getLockCode());
        assertEquals(1, (int) hikLock.getRoleType());
        // scan_business_type is -1 here, where the scanner was given no bundle.
        assertEquals(-1, shown(lock).getArguments().getInt("scan_business_type"));

        // any other type is no code of this app's
        ScanQRCodeActivity other = scan(null, "POS-SIGNIN-01");
        idleUntil(other::isFinishing);
        // A business type the app does not handle ends in a type-error toast and the screen
        // finishing.
        assertEquals("二维码类型错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCameraAllowedWhenAskedScansAgainAfterAPause() throws Exception {
        // With the camera denied at setup the screen has to ask; the grant is then delivered to
        // the shown fragment under request code 2.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        ActivityController<ScanQRCodeActivity> controller = Robolectric.buildActivity(ScanQRCodeActivity.class).setup();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        shown(controller.get()).onRequestPermissionsResult(2, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_GRANTED});
        // Pausing and resuming after the grant is what lets scanning run again, after which a
        // coupon code is issued as usual.
        controller.pause().resume();
        ((ZXingView) controller.get().findViewById(R.id.zxingview)).setCodeText("CP-WANDA-5");
        idleUntil(controller.get()::isFinishing);
        assertEquals(1, coupons().size());
    }

    @Test
    public void anUnknownOrSpentCodeShowsTheServersMessageAndCloses() throws Exception {
        ScanQRCodeActivity unknown = scan(null, "NO-SUCH-CODE");
        idleUntil(unknown::isFinishing);
        assertEquals("无法识别该二维码", ShadowToast.getTextOfLatestToast());

        // The first scan claims the coupon, so the second gets the server's already-claimed
        // message and the count stays at 1.
        idleUntil(scan(null, "CP-WANDA-5")::isFinishing);
        ScanQRCodeActivity again = scan(null, "CP-WANDA-5");
        idleUntil(again::isFinishing);
        assertEquals("您已领取过该优惠券", ShadowToast.getTextOfLatestToast());
        assertEquals(1, coupons().size());
    }
}
