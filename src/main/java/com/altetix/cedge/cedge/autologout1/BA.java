/*
 * Base activity that logs the user out after inactivity, routes uncaught crashes to the login
 * screen, applies a saved locale and records the device location. Each subclass registers itself
 * with MyApp1 on creation and restarts the app-level timer. Expiry is detected in three ways: a
 * main-thread handler timer that each touch resets; a timestamp that MyApp1 stores when its timer
 * fires while the app is in the background; and the gap between the pause and resume times saved
 * in preferences. On resume, if location permission is granted, the last known location is
 * encrypted and stored in preferences.
 */
package com.altetix.cedge.cedge.autologout1;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.altetix.cedge.cedge.new_activity.BaseUIActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import unnamed.AppPreferences;
import unnamed.AppUtils;
import unnamed.CryptoHelper;
import unnamed.DateUtils;
import unnamed.ErrorReporter;
import unnamed.LocaleHelper;

public abstract class BA extends AppCompatActivity implements SessionLogoutListener {
    protected Context appContext;

    /**
     * Bound to the main looper, so onSessionTimeout runs on the UI thread.
     * removeCallbacksAndMessages(null) clears every pending post, including the timeout.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set only by resetSessionTimer and cleared only by expireSession. While it is false,
     * expireSession returns at once, so the handler timer starts only after a user interaction.
     */
    private boolean sessionActive = false;

    /**
     * Example: a stored 15 gives 15 × 60 × 1000 = 900000 ms. A stored 0 gives 5 minutes, which is
     * 300000 ms.
     */
    private long getSessionTimeoutInMillis() {
        long minutes = AppPreferences.getSessionTime(appContext);
        Log.d("SESSION_DEBUG", "getSessionTimeoutInMillis: Prefs session time = " + minutes + " minutes");
        if (minutes < 1) {
            Log.w("SESSION_DEBUG", "Session time from prefs is too low. Defaulting to 5 mins.");
            minutes = 5;
        }
        return minutes * 60L * 1000L;
    }

    /**
     * Runs on whichever thread threw. The process is killed even if launching the login screen
     * fails, because the nested catch only logs.
     */
    private void handleCrash (Thread t, Throwable e) {
        try {
            String crashDetails = ErrorReporter.formatEndpointCrashDetails(this, getClass().getSimpleName(), e);
            Log.e("CRASH_HANDLER", "Uncaught exception", e);


            Intent loginIntent = new Intent(this, BaseUIActivity.class);
            loginIntent.putExtra("classType", "LoginScreen");
            loginIntent.putExtra("session_expired", "ERROR_NOT_HANDLED");
            loginIntent.putExtra("error_message", crashDetails);
            // NEW_TASK with CLEAR_TASK replaces the whole back stack, so the user cannot navigate
            // back into the crashed screens.
            loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(loginIntent);
            finishAffinity();
        } catch (Exception nestedException) {
            Log.e("CRASH_HANDLER", "Exception inside crash handler", nestedException);
        }
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(10);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Runs before onCreate, so it reads preferences from newBase directly. When no language
        // has been saved, the empty default is passed to LocaleHelper.wrap.
        SharedPreferences prefs = newBase.getSharedPreferences("Locale Preference", Context.MODE_PRIVATE);
        String language = prefs.getString("Saved Locale", "");
        super.attachBaseContext(LocaleHelper.wrap(newBase, language));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Later methods use appContext, so they depend on this assignment. Each subclass creation
        // replaces the process-wide crash handler, makes this activity MyApp1's logout listener,
        // restarts the app timer and schedules the threat check.
        appContext = this;

        // Global crash handler
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> handleCrash(t, e));

        ((MyApp1) getApplication()).setSessionListener(this);
        ((MyApp1) getApplication()).startUserSession(appContext);
        ((MyApp1) getApplication()).scheduleRootCheck(appContext);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // checkResumeGap parses this stamp with yyyy-MM-dd HH:mm:ss, so DateUtils must produce
        // that format or every resume logs out.
        AppPreferences.setPauseTime(appContext, DateUtils.getTimestamp("logout"));
        Log.d("SESSION_DEBUG", "onPause: Removing session handler callbacks");
        // sessionActive stays true here, so onResume restarts the timer. Time spent away is judged
        // by the gap check and MyApp1's timer instead.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppPreferences.setResumeTime(appContext, DateUtils.getTimestamp("logout"));

        if (!sessionActive) {
            expireSession();
        } else {
            resetSessionTimer();
        }

        // A value above 0 means MyApp1's timer expired while the app was in the background. It is
        // reset to 0 before logging out so the next resume does not repeat the logout.
        long currentTimestampPrefs = AppPreferences.getCurrentTimestamp(appContext);

        if (currentTimestampPrefs > 0) {
            AppPreferences.setCurrentTimestamp(appContext, 0L);
            onSessionLogout();
        } else {
            String pauseTime = AppPreferences.getPauseTime(appContext);
            String resumeTime = AppPreferences.getResumeTime(appContext);

            // The gap check is skipped when either stamp is blank.
            if (!AppUtils.isNullOrBlank(pauseTime) && !AppUtils.isNullOrBlank(resumeTime)) {
                checkResumeGap(pauseTime, resumeTime);
            }
        }

        if (hasLocationPermission()) {
            requestLocationUpdates();
        }
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        Log.d("SESSION_DEBUG", "onUserInteraction: User touched screen. Resetting timer.");
        ((MyApp1) getApplication()).restartSession();
        resetSessionTimer();
    }

    @Override
    public void onSessionLogout() {
        Log.w("SESSION_DEBUG", "onSessionLogout: Logging out the user now.");
        Intent i;
        if (AppPreferences.getCifNumber(appContext) != null && !"1".equalsIgnoreCase(AppPreferences.getUserStatus(appContext))) {
            AppPreferences.setFingerPrintPopup(appContext, "1");
            i = new Intent(appContext, BaseUIActivity.class);
            i.putExtra("classType", "LoginScreen");
        } else {
            i = new Intent(appContext, BaseUIActivity.class);
            i.putExtra("classType", "WelcomeScreen");
        }
        i.putExtra("session", "autologout1");
        i.putExtra("session_expired", "SESSION_TIMEOUT");
        i.putExtra("status", "fromothers");
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
        finish();
    }

    private void resetSessionTimer() {
        // Clearing first keeps at most one timeout pending.
        handler.removeCallbacksAndMessages(null);
        long timeoutInMillis = getSessionTimeoutInMillis();
        Log.d("SESSION_DEBUG", "resetSessionTimer: Handler set for " + timeoutInMillis + " ms");
        handler.postDelayed(this::onSessionTimeout, timeoutInMillis);
        sessionActive = true;
    }

    private void onSessionTimeout() {
        // Guards against a timeout that was already posted when the session ended by another
        // route.
        if (!sessionActive) {
            Log.d("SESSION_DEBUG", "Handler fired, but session already inactive");
            return;
        }
        Log.w("SESSION_DEBUG", "Handler timeout → calling expireSession()");
        expireSession();
    }

    private void expireSession() {
        if (!sessionActive) {
            Log.d("SESSION_DEBUG", "expireSession: Already inactive. Skipping logout.");
            return;
        }
        // The flag is cleared before logout is posted, so a second call returns early instead of
        // starting another login screen.
        sessionActive = false;
        handler.removeCallbacksAndMessages(null);
        Log.w("SESSION_DEBUG", "expireSession: Triggered → logging out");
        runOnUiThread(this::onSessionLogout);
    }

    private void checkResumeGap(String pauseTime, String resumeTime) {
        try {
            // Values below 1 minute fall back to 5, as for the timer. Example: 5
            // minutes → 300 s allowed, and a gap of exactly 300 s logs out. A parse failure also
            // logs out.
            long timeoutSeconds = getSessionTimeoutInMillis() / 1000L;
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            Date pauseDate = sdf.parse(pauseTime);
            Date resumeDate = sdf.parse(resumeTime);

            // Example: pause at 10:00:00 and resume at 10:04:59 give 299 s, below the 300 s
            // allowed, so the session stays valid.
            long gapSeconds = (resumeDate.getTime() - pauseDate.getTime()) / 1000;
            Log.d("SESSION_DEBUG", "checkResumeGap: Pause=" + pauseTime + ", Resume=" + resumeTime + ", Elapsed=" + gapSeconds + "s, Allowed=" + timeoutSeconds + "s");

            if (gapSeconds >= timeoutSeconds) {
                Log.w("SESSION_DEBUG", "Session expired due to inactivity — logging out");
                onSessionLogout();
            } else {
                Log.d("SESSION_DEBUG", "Session still valid — no logout");
            }
        } catch (Exception e) {
            Log.e("SESSION_DEBUG", "Error parsing pause/resume time. Forcing logout.", e);
            onSessionLogout();
        }
    }

    /**
     * Created lazily on the first location request and then reused.
     */
    private FusedLocationProviderClient locationClient;

    /**
     * Requires both fine and coarse permission. requestLocationUpdates stops only when both are
     * denied, but it is called only after this check passes.
     */
    private boolean hasLocationPermission() {
        return ContextCompat.checkSelfPermission(appContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(appContext, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    private void requestLocationUpdates() {
        if (locationClient == null) {
            locationClient = LocationServices.getFusedLocationProviderClient(this);
        }

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        // Asks for a single last-known fix and registers no continuous updates. A null result is
        // ignored by onLocationReceived.
        locationClient.getLastLocation()
                .addOnSuccessListener(this::onLocationReceived);
    }

    private void onLocationReceived(Location location) {
        if (location != null) {
            storeEncryptedLocation(location);
        }
    }

    private void storeEncryptedLocation(Location location) {
        try {
            String latitude = String.valueOf(location.getLatitude());
            String longitude = String.valueOf(location.getLongitude());

            CryptoHelper crypto = new CryptoHelper();
            // The key is rebuilt on each call from the Android ID and a value derived from the
            // app's signature hash. Stored coordinates are therefore tied to this device and this
            // signing certificate.
            String symmetricKey = CryptoHelper.deriveKey(
                    AppPreferences.getAndroidId(appContext),
                    AppUtils.deriveKeyFromHash(AppUtils.getSignatureHash(appContext)));

            String encLatitude = crypto.encrypt(latitude, symmetricKey);
            String encLongitude = crypto.encrypt(longitude, symmetricKey);

            AppPreferences.setCurrentLatitude(appContext, encLatitude);
            AppPreferences.setCurrentLongitude(appContext, encLongitude);

        } catch (Exception e) {
            // On failure, only a log entry is written and the previously stored coordinates remain
            // unchanged.
            Log.e("BA", "Error encrypting location", e);
        }
    }
}
