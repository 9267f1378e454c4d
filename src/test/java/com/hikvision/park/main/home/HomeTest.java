/*
 * Drives the home tab inside MainActivity against the fake server's seeded store, checking which
 * panels appear and which activity each tap starts. A test may log in and edit the store or
 * UiConfig, then calls start, and calls resume to make the home show changes to the store or the
 * session made after start. Taps return the next started activity, so notTheFirstOpen turns off
 * the first-run page to keep it from being that activity. UiConfig's static flags are set back in
 * a finally block so later tests see them on.
 */
package com.hikvision.park.main.home;

import static com.hikvision.park.testing.ServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cloud.api.AppConfigManager;
import com.cloud.api.CloudApiClient;
import com.hikvision.common.util.SPUtils;
import com.hikvision.park.common.activity.CommonWebViewActivity;
import com.hikvision.park.common.config.UiConfig;
import com.hikvision.park.controllock.ControlLockActivity;
import com.hikvision.park.jiangmen.R;
import com.hikvision.park.loginregister.login.LoginActivity;
import com.hikvision.park.main.MainActivity;
import com.hikvision.park.main.map.MapNearbyFragment;
import com.hikvision.park.park.ParkRecordDetailActivity;
import com.hikvision.park.parkingregist.input.ParkingRegistActivity;
import com.hikvision.park.testing.ServerRule;
import com.hikvision.park.user.book.BookDetailActivity;
import com.hikvision.park.user.park.pay.ParkingPayListActivity;
import com.hikvision.park.user.park.pay.others.PayForOthersActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The home tab; the seed user's plates have three parkings going on (粤JD12345's on a berth with a
 * lock), five arrears and a booking going on.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Rule
    public ServerRule serverRule = new ServerRule();

    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void notTheFirstOpen() {
        // Without this, MainActivity would start the first-run page on open, and tap would return
        // that intent instead of the one under test.
        SPUtils.put(app, "IS_FIRST_OPEN_APP", false);
    }

    private void logIn() throws Throwable {
        ServerRule.logIn("13800000001");
    }

    private void start() throws InterruptedException {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // Waits for the home's requests to settle so its panels are filled before any check.
        serverRule.idleUntilQuiet();
    }

    private void resume() throws InterruptedException {
        // A full stop and restart cycle, then waiting for the requests, lets the home show what
        // changed in the store or the login since start.
        controller.pause().stop().restart().start().resume();
        serverRule.idleUntilQuiet();
    }

    private String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private boolean shown(int id) {
        View view = activity.findViewById(id);
        // isShown also needs every parent visible, so a view in a hidden panel counts as not
        // shown, and so does a missing view.
        return view != null && view.isShown();
    }

    private List<String> gridNames() {
        GridView grid = activity.findViewById(R.id.main_business_grid_view);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Each grid item is a map; its name entry is read in grid order.
            names.add((String) ((Map<?, ?>) grid.getAdapter().getItem(i)).get("name"));
        }
        return names;
    }

    private Intent tapGrid(String name) throws InterruptedException {
        GridView grid = activity.findViewById(R.id.main_business_grid_view);
        // indexOf gives -1 for a name not in the grid, so callers pass only names it holds; the
        // click is made with no item view.
        int position = gridNames().indexOf(name);
        grid.performItemClick(null, position, position);
        serverRule.idleUntilQuiet();
        return shadowOf(activity).getNextStartedActivity();
    }

    private Intent tap(View view) {
        view.performClick();
        // Runs the main looper once; the returned intent is null if nothing was started.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void theHomeShowsAdvertsTheGridTheNearestLotAndTheUsersPanels() throws Throwable {
        logIn();
        // A stored count of 2 under this key is what makes message_hint_view show below.
        SPUtils.put(app, "MESSAGE_RECEIVED_COUNT_1", 2);
        start();
        Intent advert = tap(activity.findViewById(R.id.banner));
        assertEquals(CommonWebViewActivity.class.getName(), advert.getComponent().getClassName());
        assertEquals("错峰停车，包月更优惠", advert.getStringExtra("web_title"));
        // All six items appear with the default UiConfig, in this order.
        assertEquals(List.of("停车缴费", "停车登记", "代人缴费", "办理包期", "预订车位", "错峰预约"), gridNames());
        assertEquals(ParkingPayListActivity.class.getName(), tapGrid("停车缴费").getComponent().getClassName());
        assertTrue(shown(R.id.message_hint_view));

        // the nearest lot and the nearby count; the map opens the map tab
        assertEquals("江门市民广场AGV智能车库", text(activity.getWindow().getDecorView(), R.id.parking_name_tv));
        assertEquals("空位41·每小时3元，当日最高25元", text(activity.getWindow().getDecorView(), R.id.parking_info_tv));
        assertEquals("查看附近9个停车场", text(activity.getWindow().getDecorView(), R.id.nearby_parking_num_tv));

        // three parkings as a list, the lock control only on the locked berth's card
        assertTrue(!shown(R.id.register_login_stub) && shown(R.id.parking_bill_list_recycler_view));
        RecyclerView bills = activity.findViewById(R.id.parking_bill_list_recycler_view);
        // The three parkings go in the list, and the card at 0 is the locked berth's.
        assertEquals(3, bills.getAdapter().getItemCount());
        View lockedCard = bills.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("粤JD12345", text(lockedCard, R.id.plate_num_tv));
        assertEquals(View.VISIBLE, lockedCard.findViewById(R.id.control_lock_tv).getVisibility());
        assertEquals(View.GONE, bills.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.control_lock_tv).getVisibility());
        Intent lock = tap(lockedCard.findViewById(R.id.control_lock_tv));
        assertEquals(ControlLockActivity.class.getName(), lock.getComponent().getClassName());
        Intent bill = tap(lockedCard.findViewById(R.id.parking_bill_tv));
        assertEquals(ParkRecordDetailActivity.class.getName(), bill.getComponent().getClassName());
        // The bill tap passes the parking's unique_id inside a bundle extra.
        assertEquals("U202608020101", bill.getBundleExtra("bundle").getString("unique_id"));

        // five arrears open the bill list; the booking opens its detail
        assertEquals("您有5笔欠费未缴，请尽快缴纳", text(activity.getWindow().getDecorView(), R.id.parking_arrears_tip_tv));
        Intent arrears = tap(activity.findViewById(R.id.parking_arrears_layout));
        assertEquals(ParkingPayListActivity.class.getName(), arrears.getComponent().getClassName());
        View bookOrder = activity.findViewById(R.id.auto_switch_text);
        Intent booking = tap(bookOrder);
        assertEquals(BookDetailActivity.class.getName(), booking.getComponent().getClassName());
        assertEquals("178000000000000902", booking.getStringExtra("order_no"));

        // A mask over the map takes the tap and switches to the map tab.
        activity.findViewById(R.id.map_click_mask_view).performClick();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.ui_container) instanceof MapNearbyFragment);
    }

    @Test
    public void thePanelsFollowTheParkingStateAndTheLogin() throws Throwable {
        logIn();
        // one parking going on and no arrears: a single card, no arrears panel
        serverRule.server.store.table("parkRecords").removeIf(r -> r.get("recordId").getAsInt() != 6);
        start();
        assertTrue(shown(R.id.parking_bill_single_item_layout) && !shown(R.id.parking_bill_list_recycler_view));
        assertTrue(shown(R.id.control_lock_tv) && !shown(R.id.parking_arrears_tip_tv));
        Intent bill = tap(activity.findViewById(R.id.parking_bill_single_item_layout));
        // The single card's bundle carries record_id as a long.
        assertEquals(6L, bill.getBundleExtra("bundle").getLong("record_id"));

        // the parking ended and paid: the bill panel goes
        serverRule.server.store.table("parkRecords").get(0).addProperty("parkState", 2);
        resume();
        assertTrue(!shown(R.id.parking_bill_single_item_layout) && shown(R.id.auto_switch_text));

        // logged out: the login prompt alone, which opens the login page
        AppConfigManager.getInstance(app).saveUserInfo(null);
        resume();
        assertTrue(!shown(R.id.auto_switch_text) && !shown(R.id.message_hint_view));
        Intent login = tap(activity.findViewById(R.id.register_login_layout));
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
    }

    @Test
    public void theGridFollowsUiConfigAndItsPagesNeedALogin() throws Throwable {
        // Both flags are turned off before start so the grid is built without them, and restored
        // in finally even if start throws, since they are static and outlive the test.
        UiConfig.setRegisterParking(false);
        UiConfig.setParkingBagable(false);
        try {
            start();
        } finally {
            UiConfig.setRegisterParking(true);
            UiConfig.setParkingBagable(true);
        }
        // 停车登记 and 办理包期 drop out, leaving four of the six items.
        assertEquals(List.of("停车缴费", "代人缴费", "预订车位", "错峰预约"), gridNames());
        // Without a login, a grid page opens LoginActivity with the page as target_class, the
        // extra that LoginActivityTest sees handed back after login.
        Intent login = tapGrid("代人缴费");
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(PayForOthersActivity.class, login.getSerializableExtra("target_class"));
    }

    @Test
    public void theRegisterItemOpensTheRegistrationOrTheRegisteredParkingsBill() throws Throwable {
        logIn();
        start();
        assertEquals(ParkingRegistActivity.class.getName(), tapGrid("停车登记").getComponent().getClassName());

        // Parking in through the API at park 2, then resuming, renames the grid's registration
        // item to 停车中; its bill carries park_id 2 and a unique_id beginning with R.
        await(CloudApiClient.getInstance(app).parkIn(2, "JM1001", "粤J12345", 1, 0));
        resume();
        Intent bill = tapGrid("停车中");
        assertEquals(ParkRecordDetailActivity.class.getName(), bill.getComponent().getClassName());
        assertTrue(bill.getBundleExtra("bundle").getString("unique_id").startsWith("R"));
        assertEquals(2, bill.getBundleExtra("bundle").getInt("park_id"));
    }
}
