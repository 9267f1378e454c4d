/*
 * Robolectric tests cover booking a berth at lot 1 as the seed user: the nearby list, berth and
 * package choice, payment from the balance, the result page, and the detail page that cancels.
 * openBooking() builds the booking page and waits until the recommended berth, a package and the
 * balance option have loaded. chooseBerth() and the package dialog are driven through shown() and
 * find(), which look for a fragment among the activity's fragments and their children. The detail
 * tests use the seeded booking SEEDED and edit its server row to set the time left. Balances and
 * prices are compared in hundredths of a yuan: 9.00 is 900.
 */
package com.hikvision.park.book;

import static com.hikvision.park.testing.ServerRule.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.hikvision.park.book.bookberth.BookOrderCreateActivity;
import com.hikvision.park.book.checkorder.BookDetailCommonFragment;
import com.hikvision.park.book.checkorder.BookOrderCheckActivity;
import com.hikvision.park.common.dialog.ChooseBerthDialog;
import com.hikvision.park.common.dialog.ChoosePackageDialog;
import com.hikvision.park.common.dialog.OrderCancelPreviewDialog;
import com.hikvision.park.jiangmen.R;
import com.hikvision.park.testing.ServerRule;
import com.hikvision.park.user.book.BookDetailActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class BookBerthTest {

    /** the seeded booking: berth B10001 of lot 1, 20 minutes left, 5 yuan paid from the balance */
    private static final String SEEDED = "178000000000000902";

    /**
     * JUnit makes a new instance per test, so each test gets its own rule and server store.
     */
    @Rule
    public ServerRule serverRule = new ServerRule();

    @Before
    public void login() throws Throwable {
        ServerRule.logIn("13800000001");
    }

    private JsonObject row(String table, String field, Object value) {
        // Returns the first row of the table whose field equals the value; edits to the returned
        // object change what the server later serves.
        return serverRule.server.store.find(table, field, value);
    }

    private int balance() {
        // The seed user's balance, starting at 20000.
        return row("users", "userId", 1).get("balance").getAsInt();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Clicks and lets the main thread run: a ButterKnife click turns clicks off until the main
     * thread turns them on again, for every later test too
     */
    private static void tap(View view) {
        // Used for the pay, cancel and confirm buttons, whose handlers need the idle that follows.
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Row n of a list, laid out first */
    private static View item(View root, int listId, int n) {
        // Idles first so the row has been laid out and has a holder.
        shadowOf(Looper.getMainLooper()).idle();
        return ((RecyclerView) root.findViewById(listId)).findViewHolderForAdapterPosition(n).itemView;
    }

    /** The shown fragment of that type, among the activity's and their children */
    private static <T extends Fragment> T shown(FragmentActivity activity, Class<T> type) {
        shadowOf(Looper.getMainLooper()).idle();
        return find(activity.getSupportFragmentManager(), type);
    }

    private static <T extends Fragment> T find(FragmentManager manager, Class<T> type) {
        for (Fragment fragment : manager.getFragments()) {
            // Depth first: a fragment of the type is returned at once; otherwise its child
            // fragments are searched. Null when none matches.
            T found = type.isInstance(fragment) ? type.cast(fragment) : find(fragment.getChildFragmentManager(), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Lets the calls under way end */
    private static void settle() throws InterruptedException {
        // About half a second of real time, enough for the requests started so far to finish and
        // their callbacks to run on the main thread.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private BookOrderCreateActivity openBooking() throws InterruptedException {
        Bundle bundle = new Bundle();
        bundle.putInt("park_id", 1);
        bundle.putString("park_name", "江门万达广场地下停车场");
        bundle.putString("park_addr", "江门市蓬江区白沙大道西1号");
        BookOrderCreateActivity activity = Robolectric.buildActivity(BookOrderCreateActivity.class,
                new Intent().putExtra("bundle", bundle)).setup().get();
        TextView berth = activity.findViewById(R.id.berth_tv);
        // The hint carries the recommended berth; the wait also needs a package and the balance
        // option, so the page is fully loaded before use.
        idleUntil(() -> berth.getHint() != null && text(activity, R.id.package_tv).length() > 0
                && activity.findViewById(R.id.balance_rb).isEnabled());
        return activity;
    }

    /** Opens the berth chooser and taps berth n of floor f */
    private static void chooseBerth(BookOrderCreateActivity activity, int floor, int berth) {
        // The berth layout opens ChooseBerthDialog, and the floor is tapped before the berth,
        // because the berth list shows the chosen floor's berths.
        activity.findViewById(R.id.berth_layout).performClick();
        View dialog = shown(activity, ChooseBerthDialog.class).requireView();
        item(dialog, R.id.floor_rv, floor).performClick();
        item(dialog, R.id.berth_rv, berth).performClick();
    }

    @Test
    public void theBookableLotsNearbyAreListedAndOpenTheirBooking() throws Exception {
        BookParkingListActivity activity = Robolectric.buildActivity(BookParkingListActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.parking_list_rv);
        idleUntil(() -> list.getAdapter().getItemCount() > 0);

        // Lot 1 is the only bookable lot nearby.
        assertEquals(1, list.getAdapter().getItemCount());
        View lot = item(activity.getWindow().getDecorView(), R.id.parking_list_rv, 0);
        assertEquals("江门万达广场地下停车场", ((TextView) lot.findViewById(R.id.parking_name_tv)).getText().toString());
        // B10002 and B20002: B10001 is booked, B10003 not bookable, B20001 taken
        assertTrue(((TextView) lot.findViewById(R.id.parking_desc_tv)).getText().toString().startsWith("可预订车位2个"));
        // Clicking the lot starts the booking page with park_id 1 in its bundle.
        lot.performClick();
        Intent booking = shadowOf(activity).getNextStartedActivity();
        assertEquals(BookOrderCreateActivity.class.getName(), booking.getComponent().getClassName());
        assertEquals(1, booking.getBundleExtra("bundle").getInt("park_id"));
    }

    @Test
    public void aBerthIsBookedAndPaidThenTheResultShowsItAndNavigates() throws Exception {
        BookOrderCreateActivity activity = openBooking();
        // B10001 is held by the seeded booking, so B10002 is recommended; the user takes floor 2's
        assertEquals("请选择车位（推荐B10002）", ((TextView) activity.findViewById(R.id.berth_tv)).getHint().toString());
        // The plate loads separately from the hint, so it has its own wait.
        idleUntil(() -> text(activity, R.id.plate_tv).length() > 0);
        assertEquals("粤J12345", text(activity, R.id.plate_tv));
        // Floor index 1 is the second floor and berth 0 on it is B20002.
        chooseBerth(activity, 1, 0);
        assertEquals("B20002", text(activity, R.id.berth_tv));
        activity.findViewById(R.id.package_layout).performClick();
        // Package row 2 is 2 hours for 9.00, which also sets the amount to pay.
        item(shown(activity, ChoosePackageDialog.class).requireView(), R.id.package_rv, 2).performClick();
        assertEquals("2小时   9.00元", text(activity, R.id.package_tv));
        assertEquals("应付金额：¥9.00", text(activity, R.id.should_pay_tv));
        settle();

        activity.findViewById(R.id.balance_rb).performClick();
        // tap() rather than performClick, so ButterKnife turns clicks on again for the tests after
        // this one.
        tap(activity.findViewById(R.id.pay_btn));
        // The booking page finishes and starts the result page, whose bundle holds the new order
        // number.
        idleUntil(activity::isFinishing);
        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(BookOrderCheckActivity.class.getName(), result.getComponent().getClassName());
        String orderNo = result.getBundleExtra("bundle").getString("order_no");
        JsonObject booking = row("bookOrders", "orderNo", orderNo);
        assertEquals("B20002", booking.get("berthNo").getAsString());
        // 2 hours is 120 × 60000 ms between start and end.
        assertEquals(120 * 60000, booking.get("endTime").getAsLong() - booking.get("startTime").getAsLong());
        // 9.00 paid is 900 taken from 20000.
        assertEquals(20000 - 900, balance());

        // the result page polls the order, then shows the booking (B20002 has no lock)
        BookOrderCheckActivity check = Robolectric.buildActivity(BookOrderCheckActivity.class, result).setup().get();
        // The countdown shows once polling the order has returned the booking.
        idleUntil(() -> check.findViewById(R.id.count_down_tv) != null
                && check.findViewById(R.id.count_down_tv).getVisibility() == View.VISIBLE);
        assertEquals("车位预订成功", text(check, R.id.state_tv));
        assertEquals("车位号：无锁车位", text(check, R.id.berth_no_tv));
        // The countdown shows hours and minutes: the 2-hour booking reads 02:00.
        assertEquals("02:00", text(check, R.id.count_down_tv));
        assertEquals(View.INVISIBLE, check.findViewById(R.id.cancel_btn).getVisibility());
        // The navigation button starts an activity whose data URI holds the lot's coordinates and
        // name.
        check.findViewById(R.id.navi_img_btn).performClick();
        String navigation = shadowOf(check).getNextStartedActivity().getDataString();
        assertTrue(navigation, navigation.contains("destination=latlng:22.590512,113.074836|name:江门万达广场地下停车场"));
    }

    @Test
    public void bookingIsRefusedWithoutABerthOrAPlateOrWhenTheBerthIsTaken() throws Exception {
        BookOrderCreateActivity activity = openBooking();
        // Paying with no berth chosen stops on the page with a toast.
        tap(activity.findViewById(R.id.pay_btn));
        assertEquals("请选择车位", ShadowToast.getTextOfLatestToast());

        // the berth chosen is taken before paying: the server refuses and the choice is cleared
        chooseBerth(activity, 0, 0);
        // Floor 0, berth 0 is B10002, because B10001 is held by the seeded booking.
        assertEquals("B10002", text(activity, R.id.berth_tv));
        // berths[1] is the B10002 just chosen; setting its berthState to 1 on the server makes it
        // taken before paying.
        row("parkings", "parkId", 1).getAsJsonArray("berths").get(1).getAsJsonObject().addProperty("berthState", 1);
        activity.findViewById(R.id.balance_rb).performClick();
        tap(activity.findViewById(R.id.pay_btn));
        idleUntil(() -> "该车位已被预订或不可预订，请重新选择".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal the choice is cleared and the hint recommends the next free berth,
        // B20002.
        idleUntil(() -> ((TextView) activity.findViewById(R.id.berth_tv)).getHint().toString().contains("B20002"));
        assertEquals("", text(activity, R.id.berth_tv));

        // a user without plates
        serverRule.server.store.table("plates").clear();
        // A new booking page for the same user, who now has no plates.
        BookOrderCreateActivity noPlate = openBooking();
        chooseBerth(noPlate, 0, 0);
        tap(noPlate.findViewById(R.id.pay_btn));
        assertEquals("请选择车牌", ShadowToast.getTextOfLatestToast());
        // Only the seeded booking remains, since neither refused attempt stored an order.
        assertEquals(1, serverRule.server.store.table("bookOrders").size());
    }

    private ActivityController<BookDetailActivity> openDetail() throws InterruptedException {
        // The detail page is opened by order number, here the seeded booking.
        ActivityController<BookDetailActivity> controller = Robolectric.buildActivity(BookDetailActivity.class,
                new Intent().putExtra("order_no", SEEDED)).setup();
        idleUntil(() -> controller.get().findViewById(R.id.count_down_tv) != null
                && controller.get().findViewById(R.id.count_down_tv).getVisibility() == View.VISIBLE);
        return controller;
    }

    @Test
    public void theDetailShowsTheRefundBeforeCancelling() throws Exception {
        BookDetailActivity activity = openDetail().get();
        assertEquals("车位号：B10001", text(activity, R.id.berth_no_tv));
        // 20 minutes left shows as 00:20.
        assertEquals("00:20", text(activity, R.id.count_down_tv));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cancel_btn).getVisibility());

        tap(activity.findViewById(R.id.cancel_btn));
        // Cancelling first shows a preview dialog with the refund, and the wait lets it load.
        idleUntil(() -> shown(activity, OrderCancelPreviewDialog.class) != null);
        View preview = shown(activity, OrderCancelPreviewDialog.class).requireView();
        // The preview trace: 5.00 paid less the 1.00 fee leaves 4.00 to refund.
        assertEquals("可退还4.00元", ((TextView) preview.findViewById(R.id.message_tv)).getText().toString());
        assertEquals("取消预订将扣除手续费1.00元，退还4.00元至原支付账户；结束前5分钟内不可取消",
                ((TextView) preview.findViewById(R.id.sub_message_tv)).getText().toString());
        tap(preview.findViewById(R.id.confirm_btn));
        idleUntil(activity::isFinishing);
        assertEquals("预订已取消", ShadowToast.getTextOfLatestToast());
        // The 4.00 refund comes back to the balance as 400.
        assertEquals(20000 + 400, balance());
        assertTrue(row("bookOrders", "orderNo", SEEDED).has("canceled"));
    }

    @Test
    public void theCountdownHidesCancelWithinTheLimitAndGoesOnAfterAPause() throws Exception {
        // Six minutes left, just over the 300 s limit, so cancelling is still offered at first.
        row("bookOrders", "orderNo", SEEDED).addProperty("minutesLeft", 6);
        ActivityController<BookDetailActivity> controller = openDetail();
        BookDetailActivity activity = controller.get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cancel_btn).getVisibility());

        // a pause stops the countdown; resuming starts it again
        controller.pause().resume();
        // Right after the resume the countdown is hidden until the order has been loaded again.
        assertEquals(View.GONE, activity.findViewById(R.id.count_down_tv).getVisibility());
        idleUntil(() -> activity.findViewById(R.id.count_down_tv).getVisibility() == View.VISIBLE);

        // with 300 s (the cancel limit) or less left, cancelling is not offered
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        // Six minutes less 61 s is 299 s, which shows as 00:04 with the minutes rounded down, and
        // that is within the 300 s limit, so cancel is hidden.
        assertEquals("00:04", text(activity, R.id.count_down_tv));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.cancel_btn).getVisibility());
        // asked anyway once the server's clock agrees, the booking is not offered for cancelling
        row("bookOrders", "orderNo", SEEDED).addProperty("endTime", String.valueOf(System.currentTimeMillis() + 240000));
        // The button is hidden, so its handler is called directly; the server row now ends 240 s
        // from now.
        shown(activity, BookDetailCommonFragment.class).onCancelBtnClicked();
        idleUntil(() -> "该预订当前不可取消".equals(ShadowToast.getTextOfLatestToast()));
        // No cancel preview opens after the refusal.
        assertNull(shown(activity, OrderCancelPreviewDialog.class));
    }
}
