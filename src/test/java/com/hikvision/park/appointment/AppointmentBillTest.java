/*
 * Robolectric tests drive the stagger-peak bill list and bill detail against the server held by
 * ServerRule, logged in as the seed user. Each test builds AppointmentBillActivity and waits with
 * idleUntil for the list adapter to reach a count, then clicks rows. detail() opens a row and
 * waits until the detail fragment shows the expected number of people. top() idles the main looper
 * before reading the fragment in ui_container. The assertions check both the pages and the rows
 * the pages wrote to serverRule.server.store.
 */
package com.hikvision.park.appointment;

import static com.hikvision.park.appointment.AppointmentTest.card;
import static com.hikvision.park.appointment.AppointmentTest.fill;
import static com.hikvision.park.appointment.AppointmentTest.seedFace;
import static com.hikvision.park.testing.ServerRule.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.hikvision.common.util.ActivityUtils;
import com.hikvision.park.appointment.bill.AppointmentBillActivity;
import com.hikvision.park.appointment.bill.detail.AddFetcherInfoFragment;
import com.hikvision.park.appointment.bill.detail.AppointmentBillDetailFragment;
import com.hikvision.park.appointment.widget.AddFetcherView;
import com.hikvision.park.detail.ParkingDetailActivity;
import com.hikvision.park.jiangmen.R;
import com.hikvision.park.testing.ServerRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The seed user's stagger-peak bills: 601 at lot 7, valid, with one fetcher; 602, newer and ended.
 */
@RunWith(RobolectricTestRunner.class)
public class AppointmentBillTest {

    /**
     * JUnit makes a new instance of the class for each test, so each test gets its own rule and
     * reads and edits its own store.
     */
    @Rule
    public ServerRule serverRule = new ServerRule();

    /**
     * Assigned by each test when it builds the page; top(), list() and detail() read it, so they
     * can only run after that.
     */
    private AppointmentBillActivity activity;

    @Before
    public void logIn() throws Throwable {
        ServerRule.logIn("13800000001");
        // Clears the static data bus and FileProvider's cache before any page is built, so nothing
        // entered in an earlier test reaches this one.
        AppointmentTest.resetBus();
    }

    private Fragment top() {
        // Idling first lets pending fragment transactions commit; without it the manager can still
        // report the fragment that was shown before the last click.
        shadowOf(Looper.getMainLooper()).idle();
        return ActivityUtils.getCurrentFragment(activity.getSupportFragmentManager(), R.id.ui_container);
    }

    private RecyclerView list() {
        // This is the bill list; the detail page keeps its people in a separate list,
        // recycler_view_fetcher.
        return activity.findViewById(R.id.recycler_view);
    }

    /** Opens bill n of the list and waits for its people */
    private View detail(int n, int people) throws InterruptedException {
        list().findViewHolderForAdapterPosition(n).itemView.performClick();
        // The wait checks the count as well as the fragment type, because the type alone can match
        // before the people are shown. The count includes the owner: 602 shows 1 and 601, with one
        // fetcher, shows 2.
        idleUntil(() -> top() instanceof AppointmentBillDetailFragment
                && ((RecyclerView) top().requireView().findViewById(R.id.recycler_view_fetcher)).getAdapter().getItemCount() == people);
        // The root view is returned rather than the fragment, so the caller can still check it
        // after the page leaves, as the ended bill's getParent check does.
        return top().requireView();
    }

    @Test
    public void billsPageAndShowTheirDetailWhichTakesFetchersUpToThree() throws Exception {
        activity = Robolectric.buildActivity(AppointmentBillActivity.class).setup().get();
        // Two bills for the seed user; row 0 shows the expired state, so the newer, ended 602
        // comes first and 601 is row 1.
        idleUntil(() -> list().getAdapter().getItemCount() == 2);
        assertEquals("已失效", ((TextView) list().findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.tv_valid_state)).getText().toString());

        // an ended bill takes no more fetchers
        View ended = detail(0, 1);
        // iv_invalid marks the bill as ended, and the add-fetcher entry is hidden for it.
        assertEquals(View.VISIBLE, ended.findViewById(R.id.iv_invalid).getVisibility());
        assertEquals(View.GONE, ended.findViewById(R.id.layout_add_fetcher).getVisibility());
        activity.onBackPressed();
        // the page leaves after its fade
        idleUntil(() -> ended.getParent() == null);

        // Row 1 is bill 601: the owner plus its one fetcher make 2.
        View detail = detail(1, 2);
        assertEquals("粤J12345", ((TextView) detail.findViewById(R.id.tiv_appointment_car)
                .findViewById(R.id.input_content_et)).getText().toString());
        // Tapping the title of the parking card starts the lot's detail page for lot 7, the lot of
        // bill 601.
        detail.findViewById(R.id.card_parking_info).findViewById(R.id.title_layout).performClick();
        // Robolectric only records the intent and does not start the page, so the bill detail
        // stays on top for the steps below.
        Intent lot = shadowOf(activity).getNextStartedActivity();
        assertEquals(ParkingDetailActivity.class.getName(), lot.getComponent().getClassName());
        assertEquals(7, lot.getIntExtra("park_id", 0));

        detail.findViewById(R.id.layout_add_fetcher).performClick();
        idleUntil(() -> top() instanceof AddFetcherInfoFragment);
        AddFetcherView fetchers = top().requireView().findViewById(R.id.add_fetcher_view);
        // The add page opens with one empty card and this click adds a second, so cards 0 and 1
        // exist below. With the fetcher already on the bill that makes three, and the button
        // hides.
        fetchers.addFetcherButton.performClick();
        // one on the bill and two new ones make three: no room for another
        assertEquals(View.GONE, fetchers.addFetcherButton.getVisibility());
        fill(card(fetchers, 0), "张伟", "440703199511203580", "13700000004");
        fill(card(fetchers, 1), "赵敏", "440703198808084717", "13700000005");
        // Setting the server's seed face URL gives each card a photo without going through the
        // photo page.
        fetchers.getTakePhotoViewAt(0).setPhoto(seedFace());
        fetchers.getTakePhotoViewAt(1).setPhoto(seedFace());
        top().requireView().findViewById(R.id.btn_review).performClick();

        // The wait reads the root captured before adding, so it only passes if that same detail
        // view is shown again. Four rows are the owner plus three fetchers.
        idleUntil(() -> top() instanceof AppointmentBillDetailFragment
                && ((RecyclerView) detail.findViewById(R.id.recycler_view_fetcher)).getChildCount() == 4);
        assertEquals(View.GONE, detail.findViewById(R.id.layout_add_fetcher).getVisibility());
        // The server now holds all three fetchers on bill 601: the one it had and the two
        // submitted.
        assertEquals(3, serverRule.server.store.find("staggerPeakBills", "billId", 601).getAsJsonArray("fetcherInfos").size());
    }

    @Test
    public void theListLoadsTheNextPageAtItsEnd() throws Exception {
        // Bill 601 is copied 15 times with ids 611 to 625, which gives 17 bills in all.
        JsonObject seeded = serverRule.server.store.find("staggerPeakBills", "billId", 601);
        for (int i = 1; i <= 15; i++) {
            // deepCopy keeps each new row separate; adding properties to a shared object would
            // also rewrite 601.
            JsonObject bill = seeded.deepCopy();
            bill.addProperty("billId", 610 + i);
            bill.addProperty("recordId", 610 + i);
            serverRule.server.store.table("staggerPeakBills").add(bill);
        }
        activity = Robolectric.buildActivity(AppointmentBillActivity.class).setup().get();
        // The first page holds 15 of the 17 bills.
        idleUntil(() -> list().getAdapter().getItemCount() == 15);
        // Scrolling to row 14, the last loaded row, makes the list fetch the next page, which
        // brings in the remaining 2 for a total of 17.
        list().scrollToPosition(14);
        idleUntil(() -> list().getAdapter().getItemCount() == 17);
    }
}
