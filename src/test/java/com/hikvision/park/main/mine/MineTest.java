/*
 * Exercises the main activity's Mine tab, index 2, under Robolectric against the rule's server.
 * The tests cover the rows of the stat, business and mine lists, the page each row opens, the
 * customer-service and share dialogs, and how config flags and a logout change the rows. rows
 * turns each position into a "title value" string. tap finds a row by title prefix in that output,
 * clicks it and returns the next started activity, so tap depends on rows' order and text. Tests
 * log in before openMine so the tab first loads as that user.
 */
package com.hikvision.park.main.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.cloud.api.AppConfigManager;
import com.hikvision.common.util.SPUtils;
import com.hikvision.park.appointment.bill.AppointmentBillActivity;
import com.hikvision.park.common.config.UiConfig;
import com.hikvision.park.common.dialog.ConfirmDialog;
import com.hikvision.park.common.dialog.ShareDialog;
import com.hikvision.park.invoice.ningguoinvoice.NingGuoInvoiceActivity;
import com.hikvision.park.jiangmen.R;
import com.hikvision.park.loginregister.login.LoginActivity;
import com.hikvision.park.main.MainActivity;
import com.hikvision.park.setting.offlinemap.OfflineMapActivity;
import com.hikvision.park.testing.ServerRule;
import com.hikvision.park.user.collection.UserCollectionListActivity;
import com.hikvision.park.user.park.pay.ParkingPayListActivity;
import com.hikvision.park.user.park.record.ParkingPayRecordListActivity;
import com.hikvision.park.user.vehicle.list.PlateListActivity;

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

/**
 * The Mine tab; the seed user has 3 plates, 2 collections, no coupon, 1 lock, 8 unpaid bills and
 * a balance of 200 yuan.
 */
@RunWith(RobolectricTestRunner.class)
public class MineTest {

    @Rule
    public ServerRule serverRule = new ServerRule();

    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void notTheFirstOpen() {
        // Runs before each test so MainActivity is built with the first-open flag already false.
        SPUtils.put(app, "IS_FIRST_OPEN_APP", false);
    }

    private void logIn() throws Throwable {
        ServerRule.logIn("13800000001");
    }

    /**
     * Waits on the rule once after setup and again after switching tabs, so both loads settle
     * before rows are read.
     */
    private void openMine() throws InterruptedException {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        serverRule.idleUntilQuiet();
        activity.switchTab(2);
        serverRule.idleUntilQuiet();
    }

    /** "title value" of each row of a list */
    private List<String> rows(int listId) {
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(listId);
        List<String> rows = new ArrayList<>();
        // Every adapter position must already have a bound holder, so a list longer than its
        // laid-out area would fail here.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View item = list.findViewHolderForAdapterPosition(i).itemView;
            TextView valueTv = item.findViewById(listId == R.id.business_item_rv ? R.id.count_tv : R.id.value_tv);
            rows.add((((TextView) item.findViewById(R.id.title_tv)).getText() + " "
                    + (valueTv.getVisibility() == View.VISIBLE ? valueTv.getText() : "")).trim());
        }
        return rows;
    }

    /** taps the row with that title; the page it opens, or null */
    private Intent tap(int listId, String title) throws InterruptedException {
        RecyclerView list = activity.findViewById(listId);
        int position = -1;
        for (String row : rows(listId)) {
            position++;
            if (row.startsWith(title)) {
                break;
            }
        }
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        serverRule.idleUntilQuiet();
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String page(Intent intent) {
        // Passes null through, so page(tap(...)) can be compared with a class name or checked with
        // assertNull.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void theCountsAndItemsOfALoggedInUserOpenTheirScreens() throws Throwable {
        logIn();
        openMine();
        // Rows without a figure, such as 停车记录, have a hidden value view. The balance is shown with
        // a yuan sign and two decimals.
        assertEquals(List.of("车辆 3", "收藏 2", "优惠券 0", "车位锁 1"), rows(R.id.stat_item_rv));
        assertEquals(List.of("停车缴费 8", "停车记录", "预订订单", "包期管理", "错峰订单"), rows(R.id.business_item_rv));
        assertEquals(List.of("账户余额 ¥200.00", "开通代扣", "车位锁控制", "发票管理", "客服电话", "推荐给好友", "系统设置"),
                rows(R.id.mine_item_rv));
        // back on the tab from another page: the values stay
        controller.pause().stop().restart().resume();
        // After the stop and restart the lists must still show the loaded figures, not reset ones.
        serverRule.idleUntilQuiet();
        assertEquals("账户余额 ¥200.00", rows(R.id.mine_item_rv).get(0));
        assertEquals("停车缴费 8", rows(R.id.business_item_rv).get(0));

        // getNextStartedActivity removes the intent it returns, so each tap sees only what its own
        // click started.
        assertEquals(PlateListActivity.class.getName(), page(tap(R.id.stat_item_rv, "车辆")));
        assertEquals(UserCollectionListActivity.class.getName(), page(tap(R.id.stat_item_rv, "收藏")));
        assertEquals(ParkingPayListActivity.class.getName(), page(tap(R.id.business_item_rv, "停车缴费")));
        assertEquals(ParkingPayRecordListActivity.class.getName(), page(tap(R.id.business_item_rv, "停车记录")));
        assertEquals(AppointmentBillActivity.class.getName(), page(tap(R.id.business_item_rv, "错峰订单")));
        assertEquals(NingGuoInvoiceActivity.class.getName(), page(tap(R.id.mine_item_rv, "发票管理")));
        assertEquals(OfflineMapActivity.class.getName(), page(tap(R.id.mine_item_rv, "系统设置")));
        // no screen in the app for these
        for (String title : new String[]{"优惠券", "车位锁"}) {
            assertNull(tap(R.id.stat_item_rv, title));
        }
        for (String title : new String[]{"预订订单", "包期管理"}) {
            assertNull(tap(R.id.business_item_rv, title));
        }
        for (String title : new String[]{"账户余额", "开通代扣", "车位锁控制"}) {
            assertNull(tap(R.id.mine_item_rv, title));
        }

        // customer service: dialled after a confirm
        assertNull(tap(R.id.mine_item_rv, "客服电话"));
        Fragment mine = activity.getSupportFragmentManager().findFragmentById(R.id.ui_container);
        // Taken as the first child fragment, so any dialog added before it would break this cast.
        ConfirmDialog confirm = (ConfirmDialog) mine.getChildFragmentManager().getFragments().get(0);
        assertTrue(((TextView) confirm.requireView().findViewById(R.id.message_tv)).getText().toString().contains("0750-1234567"));
        confirm.requireView().findViewById(R.id.confirm_btn).performClick();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0750-1234567", dial.getDataString());

        // The share row's result is ignored, because it adds a ShareDialog among the child
        // fragments instead of starting a page.
        tap(R.id.mine_item_rv, "推荐给好友");
        assertTrue(mine.getChildFragmentManager().getFragments().stream().anyMatch(f -> f instanceof ShareDialog));
    }

    @Test
    public void theItemsFollowTheConfigsAndALogoutResetsTheCounts() throws Throwable {
        // icbcEnable set to 0 in the server's app config, together with coupons and locks switched
        // off in UiConfig, drops 优惠券 and 车位锁 from the stats and 开通代扣 and 车位锁控制 from the mine list.
        serverRule.server.store.table("appConfig").get(0).addProperty("icbcEnable", 0);
        UiConfig.setParkingCoupon(false);
        UiConfig.setParkingLock(false);
        try {
            logIn();
            openMine();
            assertEquals(List.of("车辆 3", "收藏 2"), rows(R.id.stat_item_rv));
            assertEquals(List.of("账户余额 ¥200.00", "发票管理", "客服电话", "推荐给好友", "系统设置"), rows(R.id.mine_item_rv));
        } finally {
            UiConfig.setParkingCoupon(true);
            UiConfig.setParkingLock(true);
        }

        // Clearing the saved user and resuming sets both counts to 0 and hides the unpaid count
        // and the balance value, with no server wait in between.
        AppConfigManager.getInstance(app).saveUserInfo(null);
        controller.pause().resume();
        assertEquals(List.of("车辆 0", "收藏 0"), rows(R.id.stat_item_rv));
        assertEquals("停车缴费", rows(R.id.business_item_rv).get(0));
        assertEquals("账户余额", rows(R.id.mine_item_rv).get(0));
        // Logged out, a row tap starts LoginActivity and passes the page that row would have
        // opened as target_class.
        Intent login = tap(R.id.stat_item_rv, "车辆");
        assertEquals(LoginActivity.class.getName(), page(login));
        assertEquals(PlateListActivity.class, login.getSerializableExtra("target_class"));
    }
}
