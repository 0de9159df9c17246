package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the start call of the runtime app self-protection SDK that MyApp1 starts (the SDK
 * is not served by a registry). With checks enabled it scans the device off the main thread for
 * the threats RootDetector.Listener names (root, hooking, emulator, app data bound to another
 * device) and reports each finding to the registered listeners on the main thread.
 */
public final class SecurityInitializer {
    private static final List<RootDetector.Listener> listeners = new CopyOnWriteArrayList<>();
    private static SecurityConfig config;

    private SecurityInitializer() {
    }

    static void register(RootDetector.Listener listener) {
        listeners.add(listener);
    }

    public static void initialize(Context context, SecurityConfig securityConfig) {
        config = securityConfig;
        if (!securityConfig.checksEnabled) return;
        Context appContext = context.getApplicationContext();
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            main.post(() -> { for (RootDetector.Listener l : listeners) l.onScanStarted(); });
            try {
                boolean root = AppUtils.hasRoot() || AppUtils.isDeviceCompromised(appContext);
                boolean hook = AppUtils.isFridaDetected(appContext);
                boolean emulator = isEmulator();
                boolean binding = isBoundElsewhere(appContext);
                main.post(() -> {
                    for (RootDetector.Listener l : listeners) {
                        if (root) l.onRootDetected();
                        if (hook) l.onHookDetected();
                        if (emulator) l.onEmulatorDetected();
                        if (binding) l.onBindingDetected();
                        l.onScanCompleted();
                    }
                });
            } catch (Exception e) {
                main.post(() -> { for (RootDetector.Listener l : listeners) l.onScanFailed(); });
            }
        }).start();
    }

    static boolean isEmulator() {
        String fingerprint = String.valueOf(Build.FINGERPRINT);
        String hardware = String.valueOf(Build.HARDWARE);
        return fingerprint.startsWith("generic") || fingerprint.contains("emulator") || fingerprint.contains("sdk_gphone")
                || hardware.equals("goldfish") || hardware.equals("ranchu")
                || String.valueOf(Build.PRODUCT).contains("sdk") || String.valueOf(Build.MODEL).contains("Emulator");
    }

    /** The app's data first records the device's Android id; another id later means a copied app. */
    private static boolean isBoundElsewhere(Context context) {
        String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        SharedPreferences prefs = context.getSharedPreferences("security_binding", Context.MODE_PRIVATE);
        String bound = prefs.getString("device", null);
        if (bound == null) {
            prefs.edit().putString("device", deviceId).apply();
            return false;
        }
        return !bound.equals(deviceId);
    }
}
