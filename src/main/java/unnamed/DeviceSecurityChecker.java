package unnamed;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

/**
 * Device checks of the start-up screens: connectivity, SIM, developer options, root, installer,
 * blocked apps, the device id sent as imeiNumber and the device IP sent in the request headers.
 */
public class DeviceSecurityChecker {
    /** The bank API host that sendRequest calls (BankApiClient's legacy base URL). */
    private static final String BANK_HOST = "host-four.example";
    private static final int PROBE_TIMEOUT_MS = 5000;
    private static final List<String> PLAY_INSTALLERS = Arrays.asList("com.android.vending", "com.google.android.feedback");

    /** The Android id, sent to the server as imeiNumber. */
    public String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public boolean hasActiveSim(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return telephonyManager != null && telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY;
    }

    /** True when the active network runs over mobile data, Wi-Fi or ethernet. */
    public boolean hasTransportConnection(Context context) {
        ConnectivityManager cm = ContextCompat.getSystemService(context, ConnectivityManager.class);
        NetworkCapabilities caps = cm != null ? cm.getNetworkCapabilities(cm.getActiveNetwork()) : null;
        return caps != null && (caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                || caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                || caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET));
    }

    public boolean isNetworkConnected(Context context) {
        return new AppUtils().isNetworkConnected(context);
    }

    public boolean isDevelopmentSettingsEnabled(Context context) {
        return Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.DEVELOPMENT_SETTINGS_ENABLED, 0) != 0;
    }

    public boolean isDeviceCompromised(Context context) {
        return AppUtils.isDeviceCompromised(context);
    }

    /** Installed by the Play Store or one of AppSecurityConstants.trustedInstallers; null fails. */
    public boolean isFromTrustedInstaller(Context context) {
        String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
        return installer != null && (PLAY_INSTALLERS.contains(installer) || Arrays.asList(AppSecurityConstants.trustedInstallers).contains(installer));
    }

    /** The labels of the given packages that are installed; a null list gives an empty one. */
    public List<String> findInstalledPackages(Context context, List<String> packages) {
        List<String> found = new ArrayList<>();
        if (packages == null) return found;
        PackageManager pm = context.getPackageManager();
        for (String pkg : packages) {
            try {
                ApplicationInfo info = pm.getApplicationInfo(pkg, 0);
                found.add(String.valueOf(pm.getApplicationLabel(info)));
            } catch (PackageManager.NameNotFoundException ignored) {
            }
        }
        return found;
    }

    /**
     * Asks for the permissions ValueChecker.hasRequiredPermissions needs. When all are granted
     * already, only the location setting is missing, so the location settings dialog is shown.
     */
    public void requestPermissions(Context context, int requestCode) {
        List<String> permissions = new ArrayList<>(Arrays.asList(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE));
        if (new ValueChecker().isSimBindingEnabled(context)) permissions.add(Manifest.permission.SEND_SMS);
        boolean allGranted = true;
        for (String permission : permissions) {
            allGranted &= ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
        }
        if (allGranted) {
            LocationHelper.checkLocationSettings(context, (Activity) context);
        } else {
            ActivityCompat.requestPermissions((Activity) context, permissions.toArray(new String[0]), requestCode);
        }
    }

    /**
     * Tries to reach the bank host off the main thread and hands the answer to the callback on
     * the main thread.
     */
    public void runCheckAsync(Consumer<Boolean> callback) {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            boolean reachable;
            try (Socket socket = new Socket()) {
                socket.connect(new InetSocketAddress(BANK_HOST, 443), PROBE_TIMEOUT_MS);
                reachable = true;
            } catch (Exception e) {
                reachable = false;
            }
            boolean result = reachable;
            mainHandler.post(() -> callback.accept(result));
        }).start();
    }

    /** Stores this device's IPv4 address, encrypted with the app key, as the current IP. */
    public static void fetchAndStoreIp(Context context) {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        AppPreferences.setCurrentIp(context, new DisplayFormatter().encryptWithKey(context, address.getHostAddress()));
                        return;
                    }
                }
            }
        } catch (Exception ignored) {
        }
    }
}
