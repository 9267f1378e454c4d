/*
 * Robolectric tests buy a parking bag for a lot near the seed user, paid from the balance.
 * bagFlowFor() opens the list of lots that sell bags, taps the lot with the given name and returns
 * the bundle of the order page it starts, which holds the plate the flow chose. open() builds the
 * order page from that bundle and waits until a package and the balance option are ready. The
 * tests check the chosen plate and the package shown, then the rows written to the bags and users
 * tables.
 */
package com.hikvision.park.bag;

import static com.hikvision.park.testing.ServerRule.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.hikvision.park.common.dialog.ChoosePackageDialog;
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
public class BagTest {

    /**
     * JUnit makes a new instance per test, so each test gets its own rule and server store.
     */
    @Rule
    public ServerRule serverRule = new ServerRule();

    @Before
    public void login() throws Throwable {
        ServerRule.logIn("13800000001");
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static View item(View root, int listId, int n) {
        // Idles first so the list has laid out the row asked for; an unlaid row has no holder.
        shadowOf(Looper.getMainLooper()).idle();
        return ((RecyclerView) root.findViewById(listId)).findViewHolderForAdapterPosition(n).itemView;
    }

    /** Taps the nearby lot with that name; BagPlateFlow then opens the bag order with its extras */
    private static Bundle bagFlowFor(String parkName) throws InterruptedException {
        BagableParkingListActivity list = Robolectric.buildActivity(BagableParkingListActivity.class).setup().get();
        RecyclerView lots = list.findViewById(R.id.parking_list_rv);
        idleUntil(() -> lots.getAdapter().getItemCount() > 0);
        // Exactly two lots sell bags near the seed user.
        assertEquals(2, lots.getAdapter().getItemCount());
        // Both rows are read and only the one whose name matches is clicked; with no match, the
        // wait below never ends.
        for (int i = 0; i < 2; i++) {
            View lot = item(list.getWindow().getDecorView(), R.id.parking_list_rv, i);
            if (text(lot, R.id.parking_name_tv).equals(parkName)) {
                lot.performClick();
            }
        }
        // The order page starts only after the click's plate choice has run, so the wait peeks at
        // the intent without taking it, and the next line takes it.
        idleUntil(() -> shadowOf(list).peekNextStartedActivity() != null);
        Intent started = shadowOf(list).getNextStartedActivity();
        assertEquals(BagOrderCreateActivity.class.getName(), started.getComponent().getClassName());
        // The bundle carries plate_no, plate_color and is_support_multiple, which the asserts
        // read.
        return started.getBundleExtra("bundle");
    }

    private static BagOrderCreateActivity open(Bundle bundle) throws InterruptedException {
        BagOrderCreateActivity activity = Robolectric.buildActivity(BagOrderCreateActivity.class,
                new Intent().putExtra("bundle", bundle)).setup().get();
        // Waiting for both the package text and the balance option keeps pay from being tapped
        // before the page has loaded.
        idleUntil(() -> text(activity.getWindow().getDecorView(), R.id.package_tv).length() > 0
                && activity.findViewById(R.id.balance_rb).isEnabled());
        return activity;
    }

    @Test
    public void aBagIsBoughtForThePlateTheFlowChose() throws Exception {
        Bundle bundle = bagFlowFor("江门万达广场地下停车场");
        // the new-energy plate can buy timed packages here, so it wins over the default blue one
        assertEquals("粤JD12345", bundle.getString("plate_no"));
        assertEquals(5, bundle.getInt("plate_color"));
        assertFalse(bundle.getBoolean("is_support_multiple"));

        BagOrderCreateActivity activity = open(bundle);
        View root = activity.getWindow().getDecorView();
        assertEquals("粤JD12345", text(root, R.id.plate_tv));
        assertEquals("1个月   150.00元", text(root, R.id.package_tv));
        // Opens ChoosePackageDialog; the loop after the idle keeps the view of the last such
        // dialog among the fragments.
        activity.findViewById(R.id.package_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View dialog = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            dialog = fragment instanceof ChoosePackageDialog ? fragment.requireView() : dialog;
        }
        // Row 2 is the yearly package; row 3, clicked next, is the count package of 10 uses.
        assertEquals("1年   1600.00元", text(item(dialog, R.id.package_rv, 2), R.id.package_tv));
        item(dialog, R.id.package_rv, 3).performClick();
        assertEquals("10次   50.00元", text(root, R.id.package_tv));

        // Ten rounds of 50 ms sleep with an idle after each let the calls under way finish and
        // their callbacks run.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        activity.findViewById(R.id.balance_rb).performClick();
        activity.findViewById(R.id.pay_btn).performClick();
        // The page finishes once the purchase succeeds.
        idleUntil(activity::isFinishing);
        assertEquals("车位包购买成功", ShadowToast.getTextOfLatestToast());
        JsonObject bag = serverRule.server.store.find("bags", "parkId", 1);
        // The count package is stored as pkgType 2 with a duration of 10.
        assertEquals(2, bag.get("pkgType").getAsInt());
        assertEquals(10, bag.get("duration").getAsInt());
        assertEquals("[\"粤JD12345\"]", bag.get("plateNoList").toString());
        // The price of 50.00 is taken as 5000 from the balance of 20000, so balances are kept in
        // hundredths of a yuan.
        assertEquals(20000 - 5000, serverRule.server.store.find("users", "userId", 1).get("balance").getAsInt());
    }

    @Test
    public void withoutTimedPackagesTheFirstMonthlyPlateIsTakenAndWithoutPlatesNoneIs() throws Exception {
        // At this lot the flow takes the first plate and lets the order hold several.
        Bundle bundle = bagFlowFor("胜利路路边停车");
        assertEquals("粤J12345", bundle.getString("plate_no"));
        assertTrue(bundle.getBoolean("is_support_multiple"));

        // With the plate table empty the flow has no plate to offer, so plate_no is absent.
        serverRule.server.store.table("plates").clear();
        bundle = bagFlowFor("胜利路路边停车");
        assertNull(bundle.getString("plate_no"));
        BagOrderCreateActivity activity = open(bundle);
        // Paying without a plate stops on the page with a toast, and the bags table stays empty.
        activity.findViewById(R.id.pay_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请选择车牌", ShadowToast.getTextOfLatestToast());
        assertTrue(serverRule.server.store.table("bags").isEmpty());
    }
}
