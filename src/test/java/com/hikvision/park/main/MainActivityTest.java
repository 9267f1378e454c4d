/*
 * Checks MainActivity's start and its tabs: the launcher opens it on HomeFragment, the first open
 * also starts PermissionDescriptionActivity and stores the app config fetched from the server, and
 * the tabs swap fragments in ui_container while keeping the home fragment's instance.
 */
package com.hikvision.park.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.cloud.api.AppConfigManager;
import com.hikvision.park.jiangmen.R;
import com.hikvision.park.main.home.HomeFragment;
import com.hikvision.park.main.map.MapNearbyFragment;
import com.hikvision.park.main.mine.MineFragment;
import com.hikvision.park.permissiondesc.PermissionDescriptionActivity;
import com.hikvision.park.testing.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Rule
    public ServerRule serverRule = new ServerRule();

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The fragment now held by the tab container.
     */
    private static Fragment shown(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.ui_container);
    }

    @Test
    public void theLauncherOpensTheHomeTabWithTheFirstRunPageOnTheFirstOpenOnly() throws Exception {
        // Resolving the launch intent from the manifest checks that MainActivity is the launcher
        // activity.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        assertTrue(shown(activity) instanceof HomeFragment);
        assertEquals(PermissionDescriptionActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // the main screen fetches the app's settings and keeps them
        serverRule.idleUntilQuiet();
        // The stored config's balance flag comes from the seeded server as Integer 1.
        assertEquals(Integer.valueOf(1), AppConfigManager.getInstance(app).getAppConfig().getBalanceEnable());

        // the first-run page clears the first-open flag once it has been in front
        Robolectric.buildActivity(PermissionDescriptionActivity.class).setup().pause();
        // A second launch, after the first-run page has been resumed and paused, starts no other
        // activity.
        MainActivity again = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void theTabsSwitchAndKeepTheirPages() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Fragment home = shown(activity);
        activity.switchTab(1);
        assertTrue(shown(activity) instanceof MapNearbyFragment);
        // Switching away detaches the home fragment rather than removing it, which is why
        // returning later shows the same instance, resumed.
        assertTrue(home.isDetached());
        // The tab radio buttons switch pages the same way switchTab does.
        activity.findViewById(R.id.mine_tab_rb).performClick();
        assertTrue(shown(activity) instanceof MineFragment);
        activity.findViewById(R.id.home_tab_rb).performClick();
        assertSame(home, shown(activity));
        assertTrue(home.isResumed());
    }
}
