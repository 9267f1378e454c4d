/*
 * Checks the logged-in user's collected parking-lot list against the test server. Two lots load,
 * and the first row opens ParkingDetailActivity with its lot id in the park_id extra. After lot
 * 6's collection is deleted directly through CloudApiClient, taking the activity through stop and
 * restart reloads the list down to one row. The client is fetched inside the test because
 * ServerRule drops the app's singletons before each test.
 */
package com.hikvision.park.user.collection;

import static com.hikvision.park.testing.ServerRule.await;
import static com.hikvision.park.testing.ServerRule.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cloud.api.CloudApiClient;
import com.hikvision.park.detail.ParkingDetailActivity;
import com.hikvision.park.jiangmen.R;
import com.hikvision.park.testing.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class UserCollectionListActivityTest {

    @Rule
    public ServerRule serverRule = new ServerRule();

    @Test
    public void theCollectedLotsAreListedNewestFirstAndOpenTheirDetail() throws Throwable {
        CloudApiClient api = CloudApiClient.getInstance(RuntimeEnvironment.getApplication());
        // Logging in first keeps a session, so the list request made during setup is for this
        // user.
        ServerRule.logIn("13800000001");
        ActivityController<UserCollectionListActivity> controller =
                Robolectric.buildActivity(UserCollectionListActivity.class).setup();
        UserCollectionListActivity activity = controller.get();
        RecyclerView list = activity.findViewById(R.id.collection_list_rv);
        idleUntil(() -> list.getAdapter().getItemCount() == 2);
        // Idling after the count reaches two lets the rows bind, so a view holder exists for
        // position 0.
        shadowOf(Looper.getMainLooper()).idle();
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("江门汇悦城写字楼停车场", ((TextView) first.findViewById(R.id.parking_name_tv)).getText().toString());

        first.performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(ParkingDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(6, detail.getIntExtra("park_id", 0));

        // uncollected on the lot's page: the list is loaded again on coming back
        await(api.deleteParkingLotCollection(6));
        // restart and start run onRestart and onStart, the path a return from the lot's page would
        // take. The following wait passes only if that path loads the list again.
        controller.pause().stop().restart().start().resume();
        idleUntil(() -> list.getAdapter().getItemCount() == 1);
    }
}
