/*
 * Tests the continue and skip actions of the permission description screen against the ServerRule
 * test server. Before each test, setUpPhone gives Robolectric a fixed ANDROID_ID and grants the
 * location, phone-state and storage permissions. Each test also stores a phone number and password
 * through SPUtils before building the activity. Continuing is expected to register the device
 * under that id, store the located city, and log in again with the saved credentials. Skipping
 * only finishes the screen.
 */
package com.hikvision.park.permissiondesc;

import static com.hikvision.park.testing.ServerRule.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.provider.Settings;

import com.cloud.api.AppConfigManager;
import com.hikvision.common.util.SPUtils;
import com.hikvision.park.testing.ServerRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PermissionDescriptionActivityTest {

    @Rule
    public ServerRule serverRule = new ServerRule();

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUpPhone() {
        // The tests look up the device row by this same "device-1" id.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void firstRunRegistersTheDeviceStoresTheCityAndLogsInAgain() throws Exception {
        // The saved phone number and password are what the repeated login uses; with the right
        // password, user 1 ends up stored along with that password.
        SPUtils.put(app, "PHONE_NUM", "13800000001");
        SPUtils.put(app, "LOGIN_PWD", "123456");
        PermissionDescriptionActivity activity = Robolectric.setupActivity(PermissionDescriptionActivity.class);
        // continues is called directly with a null argument, and the test waits because its
        // requests finish asynchronously.
        activity.continues(null);
        idleUntil(activity::isFinishing);

        assertNotNull(serverRule.server.store.find("devices", "deviceId", "device-1"));
        // The registered flag reads 0 when absent and is expected to be 1 after continuing.
        assertEquals(1, SPUtils.get(app, "MOBILE_DEVICE_REGISTERED", 0));
        assertEquals("江门市", AppConfigManager.getInstance(app).getLocateCity());
        assertEquals(Long.valueOf(1), AppConfigManager.getInstance(app).getUserInfo().getUserId());
        assertEquals("123456", AppConfigManager.getInstance(app).getUserInfo().getPassword());
    }

    @Test
    public void skippingDoesNothingAndAWrongSavedPasswordClearsTheSession() throws Exception {
        SPUtils.put(app, "PHONE_NUM", "13800000001");
        SPUtils.put(app, "LOGIN_PWD", "654321");
        PermissionDescriptionActivity skipped = Robolectric.setupActivity(PermissionDescriptionActivity.class);
        // Skipping finishes at once, so it is checked without a wait, and the empty devices table
        // shows that no registration was sent.
        skipped.leapfrog(null);
        assertTrue(skipped.isFinishing());
        assertTrue(serverRule.server.store.table("devices").isEmpty());

        PermissionDescriptionActivity activity = Robolectric.setupActivity(PermissionDescriptionActivity.class);
        activity.continues(null);
        idleUntil(activity::isFinishing);
        // With the wrong saved password no token remains, yet the device row exists, so device
        // registration does not depend on the login succeeding.
        assertNull(AppConfigManager.getInstance(app).getToken());
        assertNotNull(serverRule.server.store.find("devices", "deviceId", "device-1"));
    }
}
