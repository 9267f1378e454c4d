/*
 * Checks the screen that shares the seed user's lock ZB100002 with another phone number. The
 * screen is opened the way the lock pages open it: a serialized HikLock under "hik_lock" in a
 * "bundle" extra, plus an is_show_lock_detail flag that shows or hides the lock header. share()
 * types a number and presses share. The tests then wait for either a toast or the finishing
 * activity, and read the stored beneficiaries array for that lock.
 */
package com.hikvision.park.adminlock.share.sharesetting;

import static com.hikvision.park.testing.ServerRule.idleUntil;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cloud.api.bean.HikLock;
import com.google.gson.JsonArray;
import com.hikvision.park.jiangmen.R;
import com.hikvision.park.testing.ServerRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareSettingActivityTest {

    @Rule
    public ServerRule serverRule = new ServerRule();

    @Before
    public void login() throws Throwable {
        // Logs in as the owner of ZB100002, which is also the number that the self-share case
        // reuses.
        ServerRule.logIn("13800000001");
    }

    /** The seed user's own lock, as the lock pages hand it on */
    private static ShareSettingActivity open(boolean showDetail) {
        // Only code, alias and address are set; the alias is what the detail header is checked
        // against.
        HikLock lock = new HikLock();
        lock.setLockCode("ZB100002");
        lock.setLockAlias("我的车位");
        lock.setLockAddr("负一层A区");
        Bundle bundle = new Bundle();
        bundle.putSerializable("hik_lock", lock);
        return Robolectric.buildActivity(ShareSettingActivity.class, new Intent()
                .putExtra("is_show_lock_detail", showDetail).putExtra("bundle", bundle)).setup().get();
    }

    private static void share(ShareSettingActivity activity, String phone) {
        // Toasts are cleared on each attempt so that each idleUntil match belongs to the number
        // just sent.
        ShadowToast.reset();
        ((EditText) activity.findViewById(R.id.phone_et)).setText(phone);
        activity.findViewById(R.id.share_btn).performClick();
    }

    private JsonArray beneficiaries() {
        // The array is read fresh on each call, so counts reflect every share made so far.
        return serverRule.server.store.find("locks", "lockCode", "ZB100002").getAsJsonArray("beneficiaries");
    }

    @Test
    public void sharingTheLockWithAPhoneNumber() throws Exception {
        ShareSettingActivity activity = open(true);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lock_detail_layout).getVisibility());
        assertEquals("我的车位", ((TextView) activity.findViewById(R.id.lock_alias_tv)).getText().toString());
        share(activity, "13900000002");
        // A successful share closes the page.
        idleUntil(activity::isFinishing);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        assertEquals("13900000002", beneficiaries().get(0).getAsJsonObject().get("phone").getAsString());
    }

    @Test
    public void theServerRefusesAPhoneItCannotShareWith() throws Exception {
        ShareSettingActivity activity = open(false);
        assertEquals(View.GONE, activity.findViewById(R.id.lock_detail_layout).getVisibility());
        // The owner's own number is refused.
        share(activity, "13800000001");
        idleUntil(() -> "不能分享给自己".equals(ShadowToast.getTextOfLatestToast()));
        // A seven-digit number is refused as malformed.
        share(activity, "1390000");
        idleUntil(() -> "手机号格式不正确".equals(ShadowToast.getTextOfLatestToast()));
        // Only this valid number succeeds, and it finishes this page.
        share(activity, "13900000002");
        idleUntil(activity::isFinishing);
        // A new page is opened because the first one has finished; the same number a second time
        // is refused as already shared.
        share(open(false), "13900000002");
        idleUntil(() -> "已分享给该手机号".equals(ShadowToast.getTextOfLatestToast()));
        // Neither a refused attempt nor the duplicate adds a row: one beneficiary remains.
        assertEquals(1, beneficiaries().size());
    }
}
