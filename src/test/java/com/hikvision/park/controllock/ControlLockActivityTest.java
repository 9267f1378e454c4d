/*
 * Drives the parking-lock page against the fake server's lock rows. open builds a HikLock with a
 * type, lot and berth and passes it serialized under "hik_lock" in the "bundle" extra. state reads
 * the status label, and serverState reads lock ZB100002's lockState. For type 2, a command sets
 * targetState on the lock row and a check dialog then polls the server. The tests steer that
 * dialog by removing targetState or setting lockState in the store, and read its private
 * retryCount by reflection to act at a chosen poll.
 */
package com.hikvision.park.controllock;

import static com.hikvision.park.testing.ServerRule.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.cloud.api.bean.HikLock;
import com.google.gson.JsonObject;
import com.hikvision.park.common.dialog.ZigBeeLockStateCheckDialog;
import com.hikvision.park.jiangmen.R;
import com.hikvision.park.testing.ServerRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class ControlLockActivityTest {

    @Rule
    public ServerRule serverRule = new ServerRule();

    @Before
    public void login() throws Throwable {
        ServerRule.logIn("13800000001");
    }

    /** Opens the page as the home screen does for a parking record: lot, name and berth */
    private static ControlLockActivity open(int lockType, int parkId, String berthNo) {
        HikLock lock = new HikLock();
        lock.setLockType(lockType);
        lock.setParkId(parkId);
        lock.setParkingName("江门万达广场地下停车场");
        lock.setBerthNo(berthNo);
        Bundle bundle = new Bundle();
        bundle.putSerializable("hik_lock", lock);
        return Robolectric.buildActivity(ControlLockActivity.class, new Intent().putExtra("bundle", bundle)).setup().get();
    }

    private static String state(ControlLockActivity activity) {
        return ((TextView) activity.findViewById(R.id.lock_state_tv)).getText().toString();
    }

    private int serverState() {
        // In the first test this is 1 after lowering and 0 after raising.
        return serverRule.server.store.find("locks", "lockCode", "ZB100002").get("lockState").getAsInt();
    }

    @Test
    public void loweringAndRaisingAZigbeeLock() throws Exception {
        ControlLockActivity activity = open(2, 1, "B10001");
        // The first state comes from the server, so the test waits for the raised label.
        idleUntil(() -> state(activity).equals("车位锁已升起"));
        assertEquals("泊位号：B10001", ((TextView) activity.findViewById(R.id.berth_no_tv)).getText().toString());
        // Only the command that changes the current state is enabled; raised means raise is off.
        assertFalse(activity.findViewById(R.id.raise_lock_btn).isEnabled());

        // the command sets the lock moving; the check dialog polls until it has come down
        activity.findViewById(R.id.lower_lock_btn).performClick();
        idleUntil(() -> state(activity).equals("车位锁已降下"));
        assertEquals(1, serverState());
        assertTrue(activity.findViewById(R.id.raise_lock_btn).isEnabled());
        assertFalse(activity.findViewById(R.id.lower_lock_btn).isEnabled());

        activity.findViewById(R.id.raise_lock_btn).performClick();
        idleUntil(() -> state(activity).equals("车位锁已升起"));
        assertEquals(0, serverState());
    }

    /**
     * Reads the dialog's private retry counter by reflection. A missing or renamed field is
     * rethrown as an AssertionError, so the test fails instead of passing unchecked.
     */
    private static int retries(ZigBeeLockStateCheckDialog dialog) {
        try {
            Field retryCount = ZigBeeLockStateCheckDialog.class.getDeclaredField("retryCount");
            retryCount.setAccessible(true);
            return retryCount.getInt(dialog);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void theCheckKeepsTheStateOfItsLastPoll() throws Exception {
        ControlLockActivity activity = open(2, 1, "B10001");
        idleUntil(() -> state(activity).equals("车位锁已升起"));
        activity.findViewById(R.id.lower_lock_btn).performClick();
        JsonObject lock = serverRule.server.store.find("locks", "lockCode", "ZB100002");
        // targetState on the lock row shows that the server has taken the lower command.
        idleUntil(() -> lock.has("targetState"));
        // the lock keeps moving through four polls and has come down by the fifth, the last
        lock.remove("targetState");
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof ZigBeeLockStateCheckDialog);
        ZigBeeLockStateCheckDialog check = (ZigBeeLockStateCheckDialog) ShadowDialog.getLatestDialog();
        // lockState becomes 1 only after the fourth retry, so only the last poll sees the lock
        // down. The lowered label then shows that the dialog takes the state of its last poll.
        idleUntil(() -> retries(check) == 4);
        lock.addProperty("lockState", 1);
        idleUntil(() -> !check.isShowing());
        assertEquals("车位锁已降下", state(activity));

        // one that never comes down is reported as failed after the fifth
        activity.findViewById(R.id.raise_lock_btn).performClick();
        idleUntil(() -> lock.has("targetState"));
        // Removing targetState leaves lockState at 1, so every poll sees the lock still down and
        // the raise fails after the fifth poll.
        lock.remove("targetState");
        idleUntil(() -> state(activity).equals("车位锁连接异常，请稍后重试"));
    }

    @Test
    public void aLockThatCannotBeWorkedShowsWhyAndOffersNoCommand() throws Exception {
        // Berth B10003 is seeded so that the page reports a connection error and disables both
        // commands.
        ControlLockActivity offline = open(2, 1, "B10003");
        idleUntil(() -> state(offline).equals("车位锁连接异常，请稍后重试"));
        assertFalse(offline.findViewById(R.id.raise_lock_btn).isEnabled());
        assertFalse(offline.findViewById(R.id.lower_lock_btn).isEnabled());

        // a Bluetooth lock: no lock device is ever connected here
        ControlLockActivity bluetooth = open(1, 3, "JM2001");
        // Type 1 takes the Bluetooth path, whose label is set without a server round trip, so it
        // is asserted without waiting.
        assertEquals("未搜索到蓝牙车位锁信号", state(bluetooth));
        assertFalse(bluetooth.findViewById(R.id.lower_lock_btn).isEnabled());
    }
}
