/*
 * Application class that loads a native library for configuration values, runs device-integrity
 * scanning and owns the app-wide inactivity timer. onCreate overrides fonts, starts RootDetector
 * with this class as its listener, initializes SecurityInitializer and registers a callback that
 * checks developer options on each activity resume. Detector callbacks add labels to the static
 * threatList. scheduleRootCheck, called from BA.onCreate, reads that list one second later and
 * either shows the threat dialog or calls AppUtils.triggerResponse. When the timer set by
 * startUserSession fires, it checks whether the app is in the foreground, then either calls the
 * listener's logout or stores a timestamp that BA.onResume consumes.
 */
package com.altetix.cedge.cedge.autologout1;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutionException;

import unnamed.AppSecurityConstants;
import unnamed.AppPreferences;
import unnamed.AppUtils;
import unnamed.DialogUtils;
import unnamed.FontUtils;
import unnamed.RootDetector;
import unnamed.SecurityConfig;
import unnamed.SecurityInitializer;

public class MyApp1 extends Application implements RootDetector.Listener {

    static {
        // Runs when the class loads, before any native method can be called. If the library is
        // missing, class loading fails with UnsatisfiedLinkError.
        System.loadLibrary("MySecureApp");
    }

    private native static String appUsername();

    private native static String appUserPass();

    private static native String keyValue();

    private static native String bankId();

    private static native String algorithm();

    /**
     * Set in onCreate. Until then, getApplication and getAppContext have no instance to return.
     */
    private static Application instance;
    Handler uiHandler;
    private Timer logoutTimer;
    /**
     * Holds the most recently created BA activity, replaced on each setSessionListener call.
     */
    private SessionLogoutListener sessionListener;
    /**
     * Starts as the application context, but startUserSession overwrites it with the calling
     * activity.
     */
    private Context appContext;
    private AppUtils helper;
    /**
     * Shared across the process. The shown code only adds entries, so the list grows for the life
     * of the process.
     */
    public static ArrayList<String> threatList = new ArrayList<String>();

    /**
     * Reports whether this app's process is currently at foreground importance. It does this by
     * scanning the running processes for one named after the package.
     */
    private static class RootCheckTask extends AsyncTask<Context, Void, Boolean> {

        private boolean isAppInForeground(Context context) {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

            List<ActivityManager.RunningAppProcessInfo> runningProcesses = am.getRunningAppProcesses();
            // No process list is treated as not in the foreground.
            if (runningProcesses == null) return false;

            String packageName = context.getPackageName();
            for (ActivityManager.RunningAppProcessInfo process : runningProcesses) {
                // Only IMPORTANCE_FOREGROUND counts, so a visible but non-foreground state takes
                // the background branch.
                if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND &&
                        process.processName.equals(packageName)) {
                    return true;
                }
            }
            return false;
        }

        @Override
        protected Boolean doInBackground(Context... params) {
            // Perform the foreground check in the background
            return isAppInForeground(params[0].getApplicationContext());
        }
    }

    @Override
    public void onScanStarted() {
    }

    @Override
    public void onRootDetected() {
        // Each detection callback adds a fixed label, and scheduleRootCheck reads these later.
        threatList.add("Rooted Device Detected");
    }

    @Override
    public void onBindingDetected() {
        threatList.add("Binding Device Detected");
    }

    @Override
    public void onHookDetected() {
        threatList.add("Hook Device Detected");
    }

    @Override
    public void onEmulatorDetected() {
        threatList.add("Emulator Device Detected");
    }

    @Override
    public void onScanFailed() {
    }

    @Override
    public void onScanCompleted() {
    }

    @Override
    public void onCreate() {
        super.onCreate();

        appContext = getApplicationContext();
        helper = new AppUtils();

        instance = this;

        /*
         * Apply custom font
         */
        FontUtils.overrideFont(this, "DEFAULT", "font/calibrib.ttf");
        FontUtils.overrideFont(this, "MONOSPACE", "font/calibrib.ttf");
        FontUtils.overrideFont(this, "SERIF", "font/calibrib.ttf");
        FontUtils.overrideFont(this, "SANS_SERIF", "font/calibrib.ttf");

        // Security setup runs before the lifecycle callbacks are registered, so scanning starts
        // before the first activity resumes.
        initSecurity();
        // Register lifecycle callbacks
        registerLifecycleCallbacks();

    }

    private void registerLifecycleCallbacks() {
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // The check repeats on every resume of any activity, so the dialog can appear
                // again each time.
                if (isDeveloperOptionsEnabled(appContext)) {
                    DialogUtils.showDeveloperOptionsDialog(activity, helper);
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    private void initSecurity() {
        // Prepare config
        SecurityConfig config = new SecurityConfig(
                AppSecurityConstants.appPackage,
                AppSecurityConstants.certificateHashes,
                AppSecurityConstants.supportEmail,
                AppSecurityConstants.trustedInstallers,
                AppSecurityConstants.checksEnabled
        );

        // The detector reports its findings back to this class through RootDetector.Listener.
        RootDetector detector = new RootDetector(this);

        detector.start(this);

        SecurityInitializer.initialize(this, config);
    }

    /**
     * Each getter calls into native code on every invocation, and none of the values is cached
     * here.
     */
    public static String getAlgorithm() {
        return algorithm();
    }

    public static String getUsername() {
        return appUsername();
    }

    public static String getUserPass() {
        return appUserPass();
    }

    public static Application getApplication() {
        return instance;
    }

    public static String getKeyValue() {
        return keyValue();
    }

    public static String getBankId() {
        return bankId();
    }

    public static Context getAppContext() {
        return MyApp1.getApplication().getApplicationContext();
    }

    /**
     * Reuses whatever context startUserSession last received.
     */
    public void restartSession() {
        startUserSession(appContext);
    }

    public void cancelTimer() {
        // A cancelled Timer cannot schedule again, so startUserSession creates a new one after
        // calling this.
        if (logoutTimer != null)
            logoutTimer.cancel();
    }

    public void scheduleRootCheck(Context context) {
        // new Handler() binds to the calling thread's looper, which is the main thread when called
        // from BA.onCreate. Only threats reported within the 1000 ms delay are counted.
        Handler rootedthread = new Handler();
        uiHandler = rootedthread;
        rootedthread.postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.e("Rooted_List", threatList.toString());
                if (threatList != null && threatList.size() > 0) {
                    DialogUtils.showThreatDialog(appContext, helper);
                } else {
                    // Runs when no threat has been recorded.
                    AppUtils.triggerResponse(appContext, helper);
                }
            }
        }, 1000);


    }

    public void setSessionListener(SessionLogoutListener listener) {
        this.sessionListener = listener;
    }

    /**
     * Any running timer is replaced. As in BA, values below 1 minute fall back to 5. Example: 5 →
     * 60 × 5 × 1000 = 300000 ms, computed in long.
     */
    public void startUserSession(Context context) {
        this.appContext = context;
        long timeoutInterval = AppPreferences.getSessionTime(context);
        if (timeoutInterval < 1) {
            timeoutInterval = 5;
        }
        long milliseconds = 60 * timeoutInterval * 1000;
        Log.d("SESSION_DEBUG", "MyApp1 → startUserSession: Scheduling logout in " + milliseconds + "ms (" + timeoutInterval + " minutes)");

        // Replaces any earlier timer, so only one logout is pending at a time.
        cancelTimer();
        logoutTimer = new Timer();
        logoutTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                try {
                    // Runs on the Timer's own thread. get() blocks that thread until the
                    // foreground check completes.
                    AsyncTask<Context, Void, Boolean> asyncTask = new RootCheckTask().execute(appContext);
                    boolean isAppInForeground = asyncTask.get();
                    if (isAppInForeground) {
                        // Called directly on the Timer thread.
                        sessionListener.onSessionLogout();
                    } else {
                        // In background: remember the expiry so the next resume logs out
                        long currentTimestamp = new Date().getTime();
                        AppPreferences.setCurrentTimestamp(appContext, currentTimestamp);
                    }
                } catch (InterruptedException | ExecutionException e) {
                }
            }
        }, milliseconds);
    }

    public boolean isDeveloperOptionsEnabled(Context context) {
        // Both version branches read the same setting. The method returns true when
        // DEVELOPMENT_SETTINGS_ENABLED is nonzero on API 16 or later, and false on any earlier
        // version.
        if (Integer.valueOf(Build.VERSION.SDK) == 16) {
            if (Settings.Secure.getInt(getApplicationContext().getContentResolver(), Settings.Secure.DEVELOPMENT_SETTINGS_ENABLED, 0) == 0) {
                return false;
            } else {
                return true;
            }
        } else if (Integer.valueOf(Build.VERSION.SDK) >= 17) {
            if (Settings.Secure.getInt(getApplicationContext().getContentResolver(), Settings.Secure.DEVELOPMENT_SETTINGS_ENABLED, 0) == 0) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }
}
