/*
 * Tests a lot's detail page: its fields, the collect toggle, share, navigation, and the book, bag
 * and appointment buttons, against seeded lots 1 and 6. open launches the page for a lot and waits
 * until the name shows. It stores the activity in the field that text, menu, collectIcon and tap
 * all read, so open must come first, and each reopen points them at the new page. tap returns the
 * intent a click started, or null when it only raised a toast. collected checks the store directly
 * for the seed user's collection row.
 */
package com.hikvision.park.detail;

import static com.hikvision.park.testing.ServerRule.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.hikvision.park.appointment.AppointmentActivity;
import com.hikvision.park.bag.BagOrderCreateActivity;
import com.hikvision.park.book.bookberth.BookOrderCreateActivity;
import com.hikvision.park.common.dialog.ShareDialog;
import com.hikvision.park.jiangmen.R;
import com.hikvision.park.loginregister.login.LoginActivity;
import com.hikvision.park.testing.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * A lot's page: lot 1 (book and bag, seed user's lot not collected), lot 6 (stagger peak,
 * collected by the seed user).
 */
@RunWith(RobolectricTestRunner.class)
public class ParkingDetailTest {

    @Rule
    public ServerRule serverRule = new ServerRule();

    /**
     * Replaced on every open; the helpers always act on the most recently opened page.
     */
    private ParkingDetailActivity activity;

    private static void logIn() throws Throwable {
        ServerRule.logIn("13800000001");
    }

    private void open(int parkId) throws InterruptedException {
        activity = Robolectric.buildActivity(ParkingDetailActivity.class, new Intent().putExtra("park_id", parkId)).setup().get();
        // The name is filled once the lot's detail has arrived, so waiting for it means the other
        // fields are loaded too.
        idleUntil(() -> text(R.id.parking_name_tv).length() > 0);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private MenuItem menu(int id) {
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(id);
    }

    private int collectIcon() {
        // Identifies the icon by the drawable resource it was created from.
        return shadowOf(menu(R.id.collection).getIcon()).getCreatedFromResId();
    }

    private boolean collected(int parkId) {
        // True when any collection row for the lot belongs to user 1, the seed user.
        return serverRule.server.store.where("collections", "parkId", parkId).stream()
                .anyMatch(row -> row.get("userId").getAsInt() == 1);
    }

    /** Taps and waits for the page it opens (returned) or a toast */
    private Intent tap(int id) throws InterruptedException {
        // Clearing toasts first keeps an earlier toast from ending the wait at once, and ensures
        // the toast read afterwards is this tap's.
        ShadowToast.reset();
        activity.findViewById(id).performClick();
        // peek leaves the intent queued so getNextStartedActivity can return it; it yields null
        // when the click only produced a toast.
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null || ShadowToast.getLatestToast() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void theLotShowsItsDetailAndCollectTogglesTheMenu() throws Throwable {
        logIn();
        open(1);
        assertEquals("江门万达广场地下停车场", text(R.id.title));
        assertEquals("152", text(R.id.left_parking_space_num_tv));
        assertEquals("600", text(R.id.total_parking_space_num_tv));
        assertEquals("江门市蓬江区白沙大道西1号", text(R.id.parking_address_tv));
        assertEquals("08:00-23:00", text(R.id.business_time_tv));
        assertEquals("首小时5元，之后每小时2元，当日最高30元", text(R.id.charging_rule_tv));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.book_btn).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.stagger_appointment_btn).getVisibility());
        assertEquals(R.drawable.chk_collect_unchecked, collectIcon());

        // The toolbar's own item is passed straight to the handler. The icon switches only after
        // the server call, hence the wait.
        activity.onOptionsItemSelected(menu(R.id.collection));
        idleUntil(() -> collectIcon() == R.drawable.chk_collect_checked);
        assertTrue(collected(1));
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());

        // A second toggle removes the row again and restores the unchecked icon.
        activity.onOptionsItemSelected(menu(R.id.collection));
        idleUntil(() -> collectIcon() == R.drawable.chk_collect_unchecked);
        assertEquals(false, collected(1));
        assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareNavigateAndTheButtonsOpenTheirFlows() throws Throwable {
        logIn();
        open(6);
        assertEquals(R.drawable.chk_collect_checked, collectIcon());
        activity.onOptionsItemSelected(menu(R.id.share));
        // Runs the pending fragment transaction that shows the share dialog.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment detail = activity.getSupportFragmentManager().findFragmentById(R.id.ui_container);
        // The share dialog is the first child fragment of the detail fragment in ui_container.
        ShareDialog share = (ShareDialog) detail.getChildFragmentManager().getFragments().get(0);
        assertTrue(((TextView) share.requireView().findViewById(R.id.share_title_tv)).getText().toString()
                .contains("江门汇悦城写字楼停车场"));
        share.requireView().findViewById(R.id.share_wechat_tv).performClick();

        Intent navigation = tap(R.id.navi_img_btn);
        assertEquals("baidumap", navigation.getData().getScheme());
        assertTrue(navigation.getData().toString().contains("destination=latlng:22.595210,113.086350"));
        // without a map app the page says so
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertNull(tap(R.id.navi_img_btn));
        assertEquals("未安装百度地图，无法导航", ShadowToast.getTextOfLatestToast());
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);

        Intent appointment = tap(R.id.stagger_appointment_btn);
        assertEquals(AppointmentActivity.class.getName(), appointment.getComponent().getClassName());
        assertEquals(6, appointment.getBundleExtra("bundle").getInt("park_id"));

        // Reopening replaces the activity field, so the following taps act on lot 1.
        open(1);
        Intent book = tap(R.id.book_btn);
        assertEquals(BookOrderCreateActivity.class.getName(), book.getComponent().getClassName());
        assertEquals("江门万达广场地下停车场", book.getBundleExtra("bundle").getString("park_name"));
        Intent bag = tap(R.id.bag_btn);
        assertEquals(BagOrderCreateActivity.class.getName(), bag.getComponent().getClassName());
        assertEquals("粤JD12345", bag.getBundleExtra("bundle").getString("plate_no"));

        // a lot that is not open sends nowhere
        serverRule.server.store.find("parkings", "parkId", 1).addProperty("isOperating", 1);
        open(1);
        assertNull(tap(R.id.book_btn));
        assertEquals("该停车场暂未营业", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void collectingLoggedOutAsksForLogin() throws Throwable {
        // No logIn call here, so the page runs logged out.
        open(1);
        activity.onOptionsItemSelected(menu(R.id.collection));
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // the map's own button goes straight to the presenter, which sends to login too
        ((ParkingDetailFragment) activity.getSupportFragmentManager().findFragmentById(R.id.ui_container)).onCollectClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
