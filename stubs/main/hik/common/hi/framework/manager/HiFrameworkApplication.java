package hik.common.hi.framework.manager;

import android.app.Application;

/**
 * Stand-in for the host framework's application class (hik.common.hi.framework), which no registry
 * serves: it only keeps the running application for getInstance().
 */
public class HiFrameworkApplication extends Application {

    private static HiFrameworkApplication instance;

    public static HiFrameworkApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
