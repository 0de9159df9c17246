/*
 * Registers a lifecycle callback on the application that adds FLAG_SECURE to one activity's window
 * when that activity is created. The callback then removes itself. It ignores events from every
 * other activity. If the created event never arrives for this activity, the destroy event removes
 * the callback instead, so it does not outlive the activity.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.WindowManager;

/**
 * Keeps a screen's content out of screenshots, screen recordings and the recent-apps preview.
 * Called from attachBaseContext, before the window exists: the flag is set once the activity is
 * created.
 */
public final class ActivityGuard {

    private ActivityGuard() {
    }

    /**
     * Must run before this activity's creation callbacks are dispatched. Otherwise
     * onActivityCreated has already passed for it and the flag is never set.
     */
    public static void protect(Activity activity) {
        // Assumes the application context is the Application instance, since the cast would
        // otherwise fail.
        Application application = (Application) activity.getApplicationContext();
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity created, Bundle savedInstanceState) {
                // Compares by identity, because an application-wide callback sees every activity
                // in the app.
                if (created != activity) return;
                created.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
                application.unregisterActivityLifecycleCallbacks(this);
            }

            @Override
            public void onActivityStarted(Activity started) {
            }

            @Override
            public void onActivityResumed(Activity resumed) {
            }

            @Override
            public void onActivityPaused(Activity paused) {
            }

            @Override
            public void onActivityStopped(Activity stopped) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity saved, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity destroyed) {
                if (destroyed == activity) application.unregisterActivityLifecycleCallbacks(this);
            }
        });
    }
}
