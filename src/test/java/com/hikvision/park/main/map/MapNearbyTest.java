/*
 * Drives the main activity's map tab under Robolectric against the rule's server, covering the
 * nearby lots' markers, the list, filters and sort, the bottom-sheet detail, the collections
 * popup, the search result and the periodic refresh. Every test builds the screen through openMap,
 * which selects tab index 1 and waits on the rule, so the helpers that read markers, rows and the
 * nearby count only hold after it. markers reaches the fragment's private mapController and that
 * object's markers field by reflection, so renaming either field breaks every marker assertion.
 */
package com.hikvision.park.main.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.TextureMapView;
import com.google.android.material.tabs.TabLayout;
import com.hikvision.common.util.SPUtils;
import com.hikvision.park.common.bean.SearchElement;
import com.hikvision.park.common.config.UiConfig;
import com.hikvision.park.detail.ParkingDetailActivity;
import com.hikvision.park.detail.ParkingDetailFragment;
import com.hikvision.park.jiangmen.R;
import com.hikvision.park.loginregister.login.LoginActivity;
import com.hikvision.park.main.MainActivity;
import com.hikvision.park.search.SearchActivity;
import com.hikvision.park.testing.ServerRule;
import com.lcodecore.LabelLayout;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

/**
 * The map tab around the phone's default position, where nine seed lots are within reach.
 */
@RunWith(RobolectricTestRunner.class)
public class MapNearbyTest {

    /**
     * Supplies the server whose store the tests edit and whose requestCount the refresh test
     * compares, along with logIn and idleUntilQuiet.
     */
    @Rule
    public ServerRule serverRule = new ServerRule();

    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private MapNearbyFragment map;

    /**
     * Runs before each test so the first-open flag read through SPUtils is already false when
     * MainActivity is built.
     */
    @Before
    public void notTheFirstOpen() {
        SPUtils.put(app, "IS_FIRST_OPEN_APP", false);
    }

    /**
     * Fully sets up MainActivity and switches to tab index 1. The fragment in R.id.ui_container
     * must then be a MapNearbyFragment or the cast throws. The closing wait on the rule comes
     * before any assertion reads markers or rows.
     */
    private void openMap() throws Exception {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        activity.switchTab(1);
        map = (MapNearbyFragment) activity.getSupportFragmentManager().findFragmentById(R.id.ui_container);
        serverRule.idleUntilQuiet();
    }

    /** the map's markers by lot id */
    @SuppressWarnings("unchecked")
    private Map<Integer, Marker> markers() throws Exception {
        // Two reflective hops: the fragment's private mapController, then that object's own
        // markers field, looked up through getClass so the controller's type is never named here.
        Field controllerField = MapNearbyFragment.class.getDeclaredField("mapController");
        controllerField.setAccessible(true);
        Object mapController = controllerField.get(map);
        Field markers = mapController.getClass().getDeclaredField("markers");
        markers.setAccessible(true);
        // The field's map is returned by reference, so reads after a filter see the same Marker
        // objects with their visibility changed.
        return (Map<Integer, Marker>) markers.get(mapController);
    }

    private RecyclerView list() {
        return activity.findViewById(R.id.parking_list_recycler_view);
    }

    private String row(int position) {
        // Idling the main looper first lets the RecyclerView bind the row; a position with no
        // bound holder makes findViewHolderForAdapterPosition return null and the next call throw.
        shadowOf(Looper.getMainLooper()).idle();
        View item = list().findViewHolderForAdapterPosition(position).itemView;
        return ((TextView) item.findViewById(R.id.parking_name_tv)).getText().toString();
    }

    private String nearbyInfo() {
        return ((TextView) activity.findViewById(R.id.nearby_info_tv)).getText().toString();
    }

    /**
     * Index 0 is the "all" label and 1 the "bookable only" label in these tests; the idle lets the
     * list, the count text and the markers update before the caller asserts.
     */
    private void check(LabelLayout labels, int index) {
        labels.getChildAt(index).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void lotsAroundTheUserAreMarkedListedFilteredSortedAndOpenTheirDetail() throws Exception {
        openMap();
        // Nine seed lots give nine markers and a count text of 9, and row 0 is the first lot in
        // the default order.
        assertEquals(9, markers().size());
        assertEquals("附近共有9个停车场", nearbyInfo());
        assertEquals("江门市民广场AGV智能车库", row(0));
        // the guide over the list, once: a tap closes it
        View guide = findGuide();
        guide.performClick();
        assertNull(findGuide());

        // bookable only: lot 1 listed, the others' markers hidden; "all" brings them back
        LabelLayout labels = activity.findViewById(R.id.label_layout);
        // With label 1 the count drops from 9 to 1, yet markers().get(5) still returns a marker,
        // only an invisible one: filtering hides markers and keeps them in the map.
        check(labels, 1);
        assertEquals("附近共有1个停车场", nearbyInfo());
        assertEquals("江门万达广场地下停车场", row(0));
        assertFalse(markers().get(5).isVisible());
        assertTrue(markers().get(1).isVisible());
        // Tapping "all" also unchecks label 1, so the two labels behave as a single choice.
        check(labels, 0);
        assertTrue(((CheckBox) labels.getChildAt(0)).isChecked() && !((CheckBox) labels.getChildAt(1)).isChecked());
        assertEquals("附近共有9个停车场", nearbyInfo());
        assertTrue(markers().get(5).isVisible());

        // most free spaces first
        ((TabLayout) activity.findViewById(R.id.sort_tab_layout)).getTabAt(1).select();
        // After sort tab 1 the bookable lot rises to row 0, so in the seed it has the most free
        // spaces.
        assertEquals("江门万达广场地下停车场", row(0));

        // a lot's detail in the bottom sheet; back closes it, then leaves
        list().findViewHolderForAdapterPosition(0).itemView.performClick();
        serverRule.idleUntilQuiet();
        // Looked up in the map fragment's child manager, because the detail sits in the map's own
        // bottom-sheet container rather than in the activity's.
        ParkingDetailFragment detail = (ParkingDetailFragment) map.getChildFragmentManager()
                .findFragmentById(R.id.parking_detail_ui_container);
        assertTrue(detail.requireArguments().getBoolean("from_map"));
        // park_id 1 is the bookable lot that the sort placed in row 0.
        assertEquals(1, detail.requireArguments().getInt("park_id"));
        assertTrue(activity.findViewById(R.id.parking_detail_bottom_sheet).isShown());
        // the map's own buttons, not the detail page's
        assertFalse(detail.requireView().findViewById(R.id.bottom_btn_layout).isShown());
        assertTrue(activity.findViewById(R.id.parking_detail_bottom_btn_layout).findViewById(R.id.book_btn).isShown());
        // The first back only closes the sheet and leaves the activity running; the second back
        // finishes it.
        activity.onBackPressed();
        serverRule.idleUntilQuiet();
        assertFalse(activity.findViewById(R.id.parking_detail_bottom_sheet).isShown());
        // Under the default parking type the lot-or-roadside filter stays hidden, unlike in the
        // next test.
        assertFalse(activity.findViewById(R.id.parking_type_filter_layout).isShown());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theLotOrRoadsideFilterShowsWithTheSpecialParkingType() throws Exception {
        // UiConfig is shared static state, so the type is set before the build and restored in
        // finally even if openMap throws. The assertions after the restore show the screen keeps
        // what it read when it was built.
        UiConfig.setParkingType("3");
        try {
            openMap();
        } finally {
            UiConfig.setParkingType("1");
        }
        assertEquals(View.VISIBLE, activity.findViewById(R.id.parking_type_filter_layout).getVisibility());
        // Roadside alone leaves 3 of the 9. Checking the lot box unchecks roadside and leaves the
        // other 6, and 3 + 6 make up all nine. A second tap on the checked lot box clears it, and
        // all 9 return.
        activity.findViewById(R.id.roadside_parking_chk).performClick();
        assertEquals("附近共有3个停车场", nearbyInfo());
        assertEquals("胜利路路边停车", row(0));
        activity.findViewById(R.id.parking_lot_chk).performClick();
        assertFalse(((CheckBox) activity.findViewById(R.id.roadside_parking_chk)).isChecked());
        assertEquals("附近共有6个停车场", nearbyInfo());
        activity.findViewById(R.id.parking_lot_chk).performClick();
        assertEquals("附近共有9个停车场", nearbyInfo());
    }

    @Test
    public void collectionsNeedALoginAndOpenTheLot() throws Throwable {
        openMap();
        // With no user logged in, the collection button starts LoginActivity instead of showing
        // the popup.
        activity.findViewById(R.id.collection_bt).performClick();
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

        ServerRule.logIn("13800000001");
        activity.findViewById(R.id.collection_bt).performClick();
        serverRule.idleUntilQuiet();
        // After logIn the same button shows a PopupWindow, taken as the latest one recorded on the
        // application's shadow.
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        RecyclerView collections = popup.getContentView().findViewById(R.id.collection_list_recycler_view);
        assertEquals(2, collections.getAdapter().getItemCount());
        // Nothing lays out the popup's list here, so it is measured and laid out by hand at 600 by
        // 600 to give position 0 a view holder.
        collections.measure(0, 0);
        collections.layout(0, 0, 600, 600);
        // A collection row opens the full ParkingDetailActivity for lot 6 and dismisses the popup,
        // whereas a list row opens the bottom sheet.
        collections.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent lot = shadowOf(activity).getNextStartedActivity();
        assertEquals(ParkingDetailActivity.class.getName(), lot.getComponent().getClassName());
        assertEquals(6, lot.getIntExtra("park_id", 0));
        assertFalse(popup.isShowing());
    }

    @Test
    public void searchCentresTheMapOnThePickedPlace() throws Exception {
        openMap();
        activity.findViewById(R.id.search_tv).performClick();
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        // The search page receives the current city as locate_city.
        assertEquals("江门市", search.getStringExtra("locate_city"));

        // The picked place's latitude is the string "22.583160". After the pause and resume cycle
        // it must become the map centre, 22.58316 within 1e-6, and the search box shows the place
        // name.
        shadowOf(activity).receiveResult(search, Activity.RESULT_OK,
                new Intent().putExtra("search_element", new SearchElement("江门市中心医院停车场", "22.583160", "113.074520")));
        controller.pause().resume();
        serverRule.idleUntilQuiet();
        assertEquals("江门市中心医院停车场", ((TextView) activity.findViewById(R.id.search_tv)).getText().toString());
        assertEquals(22.58316, ((TextureMapView) activity.findViewById(R.id.mapview)).getMap().getMapStatus().target.latitude, 1e-6);
    }

    @Test
    public void theListRefreshesOnlyWhileShownAndTheGuideShowsOnce() throws Exception {
        openMap();
        // Lot 5's free-space count is changed only in the store. One REFRESH_PERIOD of looper time
        // then passes, so the marker's left_space_num reads 7 only if the presenter polled again.
        serverRule.server.store.find("parkings", "parkId", 5).addProperty("leftParkingSpaceNum", 7);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(MapNearbyPresenter.REFRESH_PERIOD));
        serverRule.idleUntilQuiet();
        assertEquals(7, markers().get(5).getExtraInfo().getInt("left_space_num"));

        // With tab 0 shown, twice the period passes and the request count must not grow, so
        // polling stops while the map is hidden.
        activity.switchTab(0);
        serverRule.idleUntilQuiet();
        int requests = serverRule.server.requestCount();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(MapNearbyPresenter.REFRESH_PERIOD * 2));
        serverRule.idleUntilQuiet();
        assertEquals(requests, serverRule.server.requestCount());

        // the next start shows no guide
        assertNotNull(findGuide());
        openMap();
        assertNull(findGuide());
    }

    /** the guide overlay laid over the page, or null */
    private View findGuide() {
        // Scans only the decor view's direct children and returns the first FrameLayout that has a
        // click listener; any other child matching both conditions would be returned the same way.
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (decor.getChildAt(i) instanceof FrameLayout && decor.getChildAt(i).hasOnClickListeners()) {
                return decor.getChildAt(i);
            }
        }
        return null;
    }
}
