/*
 * Checks LoginActivity against the fake server: a good login finishes with RESULT_OK, hands back
 * the target class and bundle it was opened with, and saves the password; an empty password is
 * refused by the screen, and a wrong one by the server, which leaves no token.
 */
package com.hikvision.park.loginregister.login;

import static com.hikvision.park.testing.ServerRule.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.cloud.api.AppConfigManager;
import com.hikvision.park.jiangmen.R;
import com.hikvision.park.testing.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Rule
    public ServerRule serverRule = new ServerRule();

    /**
     * Setup creates, starts and resumes the activity, so its fields can be typed into at once.
     */
    private LoginActivity open(Intent intent) {
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    @Test
    public void loginSavesTheSessionAndHandsBackTheTarget() throws Exception {
        Bundle target = new Bundle();
        target.putInt("park_id", 7);
        // target_class and target_fragment_bundle come back unchanged in the result, which park_id
        // 7 shows below.
        Intent intent = new Intent().putExtra("target_class", Activity.class).putExtra("target_fragment_bundle", target);
        LoginActivity activity = open(intent);
        ((EditText) activity.findViewById(R.id.phone_et)).setText("13800000001");
        ((EditText) activity.findViewById(R.id.password_et)).setText("123456");
        activity.findViewById(R.id.login_btn).performClick();
        // Login answers asynchronously; finishing is the sign that it succeeded.
        idleUntil(activity::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(Activity.class, result.getSerializableExtra("target_class"));
        assertEquals(7, result.getBundleExtra("target_fragment_bundle").getInt("park_id"));
        assertEquals("123456", AppConfigManager.getInstance(activity).getUserInfo().getPassword());
    }

    @Test
    public void emptyFieldsAndAWrongPasswordAreRefused() throws Exception {
        LoginActivity activity = open(new Intent());
        ((EditText) activity.findViewById(R.id.phone_et)).setText("13800000001");
        // Only the phone is filled, so the screen refuses before any request and the toast is
        // there without waiting.
        activity.findViewById(R.id.login_btn).performClick();
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.password_et)).setText("000000");
        activity.findViewById(R.id.login_btn).performClick();
        // The wrong password reaches the server, so its toast arrives later and has to be waited
        // for.
        idleUntil(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        assertTrue(AppConfigManager.getInstance(activity).getToken() == null);
    }
}
