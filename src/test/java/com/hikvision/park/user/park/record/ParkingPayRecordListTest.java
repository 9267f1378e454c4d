/*
 * Drives the finished-record list as the seed user logged in by phone number: it opens the list,
 * checks the first page and its newest row, scrolls to the end to load the rest, and taps the
 * newest row to check the detail it starts. Each check waits first, by idling the main looper and
 * calling serverRule.idleUntilQuiet, because the rows arrive only after the server answers and
 * layout runs.
 */
package com.hikvision.park.user.park.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hikvision.park.jiangmen.R;
import com.hikvision.park.park.ParkRecordDetailActivity;
import com.hikvision.park.testing.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * The seed user's finished records: 22, newest first, 20 a page.
 */
@RunWith(RobolectricTestRunner.class)
public class ParkingPayRecordListTest {

    @Rule
    public ServerRule serverRule = new ServerRule();

    @Test
    public void finishedRecordsComeTwentyAPageAndOpenTheirDetail() throws Throwable {
        ServerRule.logIn("13800000001");
        Activity activity = Robolectric.buildActivity(ParkingPayRecordListActivity.class).setup().get();
        serverRule.idleUntilQuiet();
        RecyclerView list = activity.findViewById(R.id.parking_record_list_rv);
        // the rows and the load-more footer
        assertEquals(21, list.getAdapter().getItemCount());
        // A view holder exists only once layout has placed it; without this pause
        // findViewHolderForAdapterPosition(0) could return null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View newest = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("胜利路路边停车", ((TextView) newest.findViewById(R.id.park_name_tv)).getText().toString());
        assertEquals("¥4.00", ((TextView) newest.findViewById(R.id.fee_tv)).getText().toString());
        assertEquals("停车时长：2小时15分钟", ((TextView) newest.findViewById(R.id.park_total_time_tv)).getText().toString());

        // The first pass loads page two, so 20 rows plus the footer (21) become 22 rows plus the
        // footer (23). The second pass scrolls past the last page, and the count must still be 23.
        for (int page = 0; page < 2; page++) {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            serverRule.idleUntilQuiet();
        }
        assertEquals(23, list.getAdapter().getItemCount());
        assertEquals("没有更多了", ((TextView) activity.findViewById(R.id.load_more_tv)).getText().toString());

        // After the scroll to the end, the holder at position 0 may be off screen or recycled, so
        // the list goes back to the top and lays out again before the click.
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(ParkRecordDetailActivity.class.getName(), detail.getComponent().getClassName());
        Bundle bundle = detail.getBundleExtra("bundle");
        // 122 is the id the seed data gives the newest finished record, which is the first row.
        assertEquals(122, bundle.getLong("record_id"));
        assertTrue(bundle.getBoolean("is_finished"));
    }
}
