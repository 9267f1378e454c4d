/*
 * Exercises the AGV garage screens against ServerRule's fake server. Confirming parking in a lot
 * should create an agvParkings row for the user. The fetching-progress page polls the server on a
 * timer and colours each step's label finished or unfinished. The confirm page is hosted in a
 * plain AppCompatActivity with a parkId argument, while the progress page is opened through
 * FetchingProcessActivity with parkId in a "bundle" extra. The progress tests read the presenter's
 * private timer by reflection to check when polling stops and when it is restarted.
 */
package com.hikvision.park.agv;

import static com.hikvision.park.testing.ServerRule.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.hikvision.park.agv.fetchingprocess.FetchingProcessActivity;
import com.hikvision.park.agv.fetchingprocess.FetchingProcessFragment;
import com.hikvision.park.agv.launchagv.ConfirmParkingFragment;
import com.hikvision.park.common.activity.CommonWebViewActivity;
import com.hikvision.park.common.base.BaseMvpFragment;
import com.hikvision.park.jiangmen.R;
import com.hikvision.park.testing.ServerRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Timer;
import java.util.TimerTask;

@RunWith(RobolectricTestRunner.class)
public class AgvGarageTest {

    @Rule
    public ServerRule serverRule = new ServerRule();

    @Before
    public void login() throws Throwable {
        ServerRule.logIn("13800000001");
    }

    /** The page as the QR scan screen hosts it: in the activity's container, with the lot's id */
    private AppCompatActivity hostConfirmParking(int parkId) {
        // A bare AppCompatActivity is enough: the fragment itself supplies the toolbar that is
        // read below.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Fragment fragment = new ConfirmParkingFragment();
        Bundle args = new Bundle();
        args.putInt("parkId", parkId);
        fragment.setArguments(args);
        // commitNow attaches the fragment synchronously, so its views exist on return.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Idling the main looper runs anything the fragment posted while starting, before the test
        // reads its toolbar.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return host;
    }

    private JsonObject car(int parkId) {
        // Returns the logged-in user's (id 1) first row for the lot, or null; null means the car
        // is not parked there.
        for (JsonObject car : serverRule.server.store.where("agvParkings", "userId", 1)) {
            if (car.get("parkId").getAsInt() == parkId) {
                return car;
            }
        }
        return null;
    }

    @Test
    public void confirmingParkingLaunchesTheRobotAndShowsSuccess() throws Exception {
        // The table is emptied so that car(5) can only become non-null through the confirm below.
        serverRule.server.store.table("agvParkings").clear();
        AppCompatActivity host = hostConfirmParking(5);
        Toolbar toolbar = host.findViewById(R.id.toolbar);
        assertEquals("确认停车", ((TextView) toolbar.findViewById(R.id.title)).getText().toString());
        assertNotNull(toolbar.getMenu().findItem(R.id.parking_notice));
        shadowOf(host).clickMenuItem(R.id.parking_notice);
        Intent notice = shadowOf(host).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), notice.getComponent().getClassName());
        // The notice URL ends with the lot's id, here 5.
        assertTrue(notice.getStringExtra("web_url").endsWith("h5/page?type=7&parkId=5"));
        assertEquals("停车须知", notice.getStringExtra("web_title"));

        host.findViewById(R.id.confirm_btn).performClick();
        // Waits until both the stored row and the success prompt exist, since they appear at
        // different moments.
        idleUntil(() -> car(5) != null && ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.prompt_tv) != null);
        Dialog success = ShadowDialog.getLatestDialog();
        assertEquals("恭喜您，停车成功！", ((TextView) success.findViewById(R.id.prompt_tv)).getText().toString());
        // A newly launched parking starts at process 0.
        assertEquals(0, car(5).get("process").getAsInt());
        // the dialog closes by itself, and the page with it
        idleUntil(host::isFinishing);
    }

    @Test
    public void aLotThatIsNoAgvGarageRefusesTheLaunch() throws Exception {
        // Lot 2 exists but is not an AGV garage.
        AppCompatActivity host = hostConfirmParking(2);
        host.findViewById(R.id.confirm_btn).performClick();
        idleUntil(() -> "该停车场不是AGV车库".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(car(2));
        // After a refusal the page stays open so that the user can retry.
        assertFalse(host.isFinishing());
    }

    private static ActivityController<FetchingProcessActivity> openFetching(int parkId) {
        Bundle bundle = new Bundle();
        bundle.putInt("parkId", parkId);
        return Robolectric.buildActivity(FetchingProcessActivity.class,
                new Intent().putExtra("bundle", bundle)).setup();
    }

    /**
     * The text colour is the only state the steps show, so the tests read it to tell done from
     * pending.
     */
    private static int color(FetchingProcessActivity activity, int textId) {
        return ((TextView) activity.findViewById(textId)).getCurrentTextColor();
    }

    /**
     * getDeclaredField does not search superclasses, so the caller names the class that declares
     * the field.
     */
    private static Object field(Object owner, Class<?> declaring, String name) throws Exception {
        Field field = declaring.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    @Test
    public void fetchingShowsTheStepsAndPollingStopsAtTheLast() throws Exception {
        ActivityController<FetchingProcessActivity> controller = openFetching(5);
        FetchingProcessActivity activity = controller.get();
        // These two colours are the finished and unfinished marks for each step's label.
        int finished = activity.getResources().getColor(R.color.agv_process_finish_tv_color);
        int unfinished = activity.getResources().getColor(R.color.agv_process_unfinish_tv_color);
        // the first poll goes at once
        idleUntil(() -> color(activity, R.id.fetch_process_queue_tv) == finished);
        // After the first poll only the queue step counts as done.
        assertEquals(unfinished, color(activity, R.id.fetch_process_search_tv));

        // the timer's later ticks, each a poll that moves the robot one step on
        FetchingProcessFragment page = (FetchingProcessFragment) activity.getSupportFragmentManager().findFragmentById(R.id.ui_container);
        // Each forced poll moves the robot on by one step: from 2 up to 5.
        for (int step = 2; step <= 5; step++) {
            page.requestProcess();
            int shown = step;
            // The check uses >= rather than == because the page's own timer may poll in between
            // and move the robot further.
            idleUntil(() -> car(5).get("process").getAsInt() >= shown);
        }
        // the page's own 20 s timer polls too, and two answers may come back out of order: one
        // more poll at the last step shows it
        serverRule.idleUntilQuiet();
        page.requestProcess();
        idleUntil(() -> color(activity, R.id.fetch_process_car_reach_tv) == finished);
        // Further polls do not move the robot past step 5.
        assertEquals(5, car(5).get("process").getAsInt());

        // The presenter field is declared on BaseMvpFragment, while timer is declared on the
        // presenter's own class.
        Object presenter = field(page, BaseMvpFragment.class, "presenter");
        Timer timer = (Timer) field(presenter, presenter.getClass(), "timer");
        // cancelled at step 5, and not started again when the page comes back
        controller.pause().resume();
        // Resuming reuses the same Timer object, so no new polling starts.
        assertEquals(timer, field(presenter, presenter.getClass(), "timer"));
        // java.util.Timer throws IllegalStateException when scheduling on a timer that has been
        // cancelled, which proves that polling really stopped.
        assertThrows(IllegalStateException.class, () -> timer.schedule(new TimerTask() {
            @Override
            public void run() {
            }
        }, 0));
        // The activity is fully torn down so that no timer outlives the test.
        controller.pause().stop().destroy();
    }

    @Test
    public void aReplyWithoutProgressShowsAnErrorAndPollingGoesOn() throws Exception {
        // no car of the user's in lot 1: the server tells no progress
        ActivityController<FetchingProcessActivity> controller = openFetching(1);
        // The error toast is the visible result of a reply without progress.
        idleUntil(() -> "服务器或网络异常，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        Object page = controller.get().getSupportFragmentManager().findFragmentById(R.id.ui_container);
        Object presenter = field(page, BaseMvpFragment.class, "presenter");
        Timer first = (Timer) field(presenter, presenter.getClass(), "timer");
        // Because polling never reached the last step, pause and resume replace the timer with a
        // new one.
        controller.pause().resume();
        Timer second = (Timer) field(presenter, presenter.getClass(), "timer");
        assertTrue(first != second);
        controller.pause().stop().destroy();
    }
}
