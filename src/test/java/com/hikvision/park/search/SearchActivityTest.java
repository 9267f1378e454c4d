/*
 * Tests the keyword search screen, built by open with a city and an optional business type. The
 * helper search types a keyword, presses search and waits until the adapter count and the empty
 * view's visibility agree. The helper row idles the main looper before reading a view holder. The
 * tests check that a blank keyword sends no request and that results are limited to the city. A
 * plain search opens a lot's detail, while a search with business type 918 started for a result
 * returns the chosen element.
 */
package com.hikvision.park.search;

import static com.hikvision.park.testing.ServerRule.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hikvision.park.common.bean.SearchElement;
import com.hikvision.park.detail.ParkingDetailActivity;
import com.hikvision.park.jiangmen.R;
import com.hikvision.park.testing.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    @Rule
    public ServerRule serverRule = new ServerRule();

    private SearchActivity activity;

    private void open(Intent intent) {
        activity = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
    }

    private RecyclerView results() {
        return activity.findViewById(R.id.search_result_rv);
    }

    private void search(String keyword, int count) throws InterruptedException {
        ((EditText) activity.findViewById(R.id.search_et)).setText(keyword);
        activity.findViewById(R.id.search_btn).performClick();
        // Both conditions are needed: a count of 0 holds before the answer arrives, so the empty
        // view's visibility marks the end, e.g. 3 results need empty_tv GONE and 0 need it
        // VISIBLE.
        idleUntil(() -> results().getAdapter().getItemCount() == count
                && activity.findViewById(R.id.empty_tv).getVisibility() == (count == 0 ? View.VISIBLE : View.GONE));
    }

    private View row(int n) {
        // Idling lets the RecyclerView lay out its rows; findViewHolderForAdapterPosition returns
        // null for a row not yet laid out.
        shadowOf(Looper.getMainLooper()).idle();
        return results().findViewHolderForAdapterPosition(n).itemView;
    }

    @Test
    public void lotsOfTheCityAreFoundByKeywordAndOpenTheirDetail() throws Exception {
        open(new Intent().putExtra("locate_city", "江门市"));
        // The request count taken before the search lets the test show that a keyword of only
        // spaces sends nothing to the server.
        int requests = serverRule.server.requestCount();
        ((EditText) activity.findViewById(R.id.search_et)).setText("  ");
        activity.findViewById(R.id.search_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(requests, serverRule.server.requestCount());

        search("路边", 3);
        assertEquals("胜利路路边停车", ((TextView) row(0).findViewById(R.id.parking_name_tv)).getText().toString());
        row(0).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(ParkingDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The first row is the lot with park_id 2, which the detail screen receives.
        assertEquals(2, detail.getIntExtra("park_id", 0));

        // The same keyword in another city gives no rows and shows the empty view.
        open(new Intent().putExtra("locate_city", "广州市"));
        search("停车", 0);
    }

    @Test
    public void theStaggerPeakSearchKeepsToItsLotsAndACallerGetsTheChosenOne() throws Exception {
        // Business type 918 narrows the results to 4 lots.
        open(new Intent().putExtra("locate_city", "江门市").putExtra("business_type", 918));
        // Setting a calling activity makes the screen one started for a result, so tapping a row
        // is expected to finish with RESULT_OK and the element instead of opening a detail screen.
        shadowOf(activity).setCallingActivity(new ComponentName(activity, "com.hikvision.park.main.MainActivity"));
        search("停车", 4);
        assertEquals("江门汇悦城写字楼停车场", ((TextView) row(0).findViewById(R.id.parking_name_tv)).getText().toString());
        row(0).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        SearchElement element = (SearchElement) shadowOf(activity).getResultIntent().getSerializableExtra("search_element");
        assertEquals("江门汇悦城写字楼停车场", element.getName());
        // Latitude and longitude come back as strings with six decimal places.
        assertEquals("22.595210", element.getLatitude());
        assertEquals("113.086350", element.getLongitude());
    }
}
