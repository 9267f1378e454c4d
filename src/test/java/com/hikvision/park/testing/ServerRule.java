package com.hikvision.park.testing;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cloud.api.AppConfigManager;
import com.cloud.api.CloudApiClient;
import com.hikvision.park.common.util.UserSessionManager;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import butterknife.internal.DebouncingOnClickListener;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.Single;
import parkserver.ParkingServer;

/**
 * Starts a fresh server stand-in for each test and drops the app's singletons, which would keep
 * the previous test's context and server address.
 */
public class ServerRule extends ExternalResource {

    public ParkingServer server;

    @Override
    protected void before() throws Throwable {
        for (Class<?> singleton : new Class<?>[]{CloudApiClient.class, AppConfigManager.class, UserSessionManager.class}) {
            Field instance = singleton.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        // ButterKnife turns clicks off until the main thread runs again; a test that ended right
        // after a click would leave them off for the next
        Field clicksEnabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        clicksEnabled.setAccessible(true);
        clicksEnabled.set(null, true);
        server = new ParkingServer();
        server.start();
    }

    @Override
    protected void after() {
        try {
            server.shutdown();
        } catch (Exception ignored) {
            // the next test starts its own
        }
    }

    /**
     * Runs the main looper until the call ends, as the app's main thread would; returns its value
     * or throws its error.
     */
    public static <T> T await(Single<T> single) throws Throwable {
        AtomicReference<T> value = new AtomicReference<>();
        AtomicReference<Throwable> error = new AtomicReference<>();
        single.subscribe(value::set, error::set);
        idleUntil(() -> value.get() != null || error.get() != null);
        if (error.get() != null) {
            throw error.get();
        }
        return value.get();
    }

    /** Runs the main looper until the app has sent no request for half a second */
    public void idleUntilQuiet() throws InterruptedException {
        int seen = -1;
        long quietSince = 0;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
            if (server.requestCount() != seen) {
                seen = server.requestCount();
                quietSince = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - quietSince > 500) {
                return;
            }
        }
    }

    /** Logs a seed user in (password 123456) and keeps the session, as the login page does */
    public static void logIn(String phone) throws Throwable {
        await(CloudApiClient.getInstance(RuntimeEnvironment.getApplication())
                .loginWithCode(phone, "123456", 1, "", 1, "d", "n"));
    }

    public interface Condition {
        boolean met();
    }

    /**
     * Runs the main looper until the condition holds, for at most thirty seconds; the main thread's
     * clock moves 100 ms a round, so the app's delayed tasks come due.
     */
    public static void idleUntil(Condition condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 30000;
        while (!condition.met()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }
}
