/*
 * Checks the base MVP fragment's requireLogin. When logged out, it starts the login page for a
 * result and holds the callback until the host resumes after a login. When already logged in, it
 * runs the callback immediately. PageFragment is a minimal subclass hosted in a plain
 * AppCompatActivity. Its loggedInCalls counter, bumped by each callback, shows how many times a
 * callback has run.
 */
package com.hikvision.park.common.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.hikvision.park.loginregister.login.LoginActivity;
import com.hikvision.park.testing.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class BaseMvpFragmentTest {

    @Rule
    public ServerRule serverRule = new ServerRule();

    /**
     * Public and static with a no-argument constructor, as fragments need in order to be
     * re-created by the fragment manager.
     */
    public static class PageFragment extends BaseMvpFragment<BasePresenter<Object>> {
        /**
         * Incremented by the callbacks passed to requireLogin; it stays 0 until one of them has
         * run.
         */
        int loggedInCalls;

        @Override
        public BasePresenter<Object> createPresenter() {
            return new BasePresenter<>();
        }

        @Override
        public boolean loadData() {
            return false;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // A bare FrameLayout gives the fragment a view without any layout resource.
            return new FrameLayout(inflater.getContext());
        }
    }

    @Test
    public void requireLoginOpensTheLoginPageAndRunsTheCallbackAfterLogin() throws Throwable {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class).setup();
        PageFragment fragment = new PageFragment();
        // commitNow attaches the fragment synchronously, so it has a host before requireLogin
        // starts an activity.
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        fragment.requireLogin(() -> fragment.loggedInCalls++);
        // The login page is started for a result through the host activity, so the activity's
        // shadow records it.
        ShadowActivity.IntentForResult login = shadowOf(controller.get()).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertTrue(login.intent.getBooleanExtra("has_login", false));
        // Logged out, the callback is held rather than run.
        assertEquals(0, fragment.loggedInCalls);

        ServerRule.logIn("13800000001");
        // Pausing and resuming replays the return from the login page. The held callback runs on
        // this resume, and the count of 1 shows it ran once.
        controller.pause().resume();
        assertEquals(1, fragment.loggedInCalls);
        // logged in, the callback runs at once
        fragment.requireLogin(() -> fragment.loggedInCalls++);
        assertEquals(2, fragment.loggedInCalls);
    }
}
