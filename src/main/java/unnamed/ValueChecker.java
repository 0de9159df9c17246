/*
 * Gathers yes/no checks. They cover age and birthday from a dd-MM-yyyy date, whether a service is
 * allowed or listed in stored preference strings decrypted by a DisplayFormatter, SIM binding and
 * active-SIM matching, and permission, GPS, cellular and biometric availability. There are also
 * emptiness and numeric-limit tests. Several methods catch their exceptions and return false or 0,
 * so a failed parse or lookup looks the same as a negative answer. hasRequiredPermissions combines
 * several of the others, including canSendSms, which reads the SIM binding string resource.
 */
package unnamed;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.util.Log;

import androidx.biometric.BiometricManager;
import androidx.core.content.ContextCompat;

import com.altetix.mzrb.mzrb.R;

import java.lang.reflect.Array;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class ValueChecker {
    /**
     * The stored service lists are decrypted with this before they are searched.
     */
    private final DisplayFormatter serviceUtils = new DisplayFormatter();

    /**
     * This is true whenever SIM binding is off; otherwise it is true only if SEND_SMS is granted.
     */
    private final boolean canSendSms(Context context) {
        return !isSimBindingEnabled(context) || ContextCompat.checkSelfPermission(context, Manifest.permission.SEND_SMS) == PackageManager.PERMISSION_GRANTED;
    }

    public final int calculateAge(String dob) {
        Intrinsics.checkNotNullParameter(dob, "dob");
        int year = 0;
        try {
            // The date must be two-digit day, month and four-digit year joined by dashes. For
            // example, 05-03-2000 checked on 04-03-2024 gives 23 whole years, because the birthday
            // has not yet come that year. A date in the future gives a negative count.
            String pattern = "dd-MM-yyyy";
            DateTimeFormatter formatter = DateTimeFormatter.ofPattern(pattern);
            LocalDate date = LocalDate.parse(dob, formatter);
            LocalDate currentDate = LocalDate.now();
            Period period = Period.between(date, currentDate);
            year = period.getYears();
            Log.i("DOBDATE : AGE", String.valueOf(year));
        } catch (Exception e) {
            // Any text that does not parse in that form yields 0, the same answer as a birth date
            // within the last year.
            year = 0;
        }
        return year;
    }

    public final boolean isServiceAllowed(Context context, String service) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(service, "service");
        boolean flag = false;
        try {
            String disableOptions = AppPreferences.getBankDisableOptionsList(context);
            Intrinsics.checkNotNullExpressionValue(disableOptions, "getBankDisableOptionsList(...)");
            // A service is allowed when its name does not appear as a case-sensitive substring of
            // the decrypted disable list. For example, list "PAY,BILL" with service "BILL" gives
            // false. Any failure, including one while reading or decrypting the list, also gives
            // false.
            flag = !StringsKt.contains(this.serviceUtils.decryptWithKey(context, disableOptions), service, false);

        } catch (Exception ignored) {
        }
        return flag;
    }

    public final boolean isServiceListed(Context context, String service) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(service, "service");
        boolean flag = false;
        try {
            String userServices = AppPreferences.getAllUserService(context);
            Intrinsics.checkNotNullExpressionValue(userServices, "getAllUserService(...)");
            // A service is listed when the decrypted user service string contains its name as a
            // case-sensitive substring. Failures give false, so a list that cannot be read counts
            // as not listed.
            flag = StringsKt.contains(this.serviceUtils.decryptWithKey(context, userServices), service, false);
        } catch (Exception ignored) {
        }
        return flag;
    }

    public final boolean hasAnyServiceActive(Context context, int category) {
        Intrinsics.checkNotNullParameter(context, "context");
        boolean flag = false;
        try {
            List<ServiceType> services = ServiceType.getServicesByCategory(category);
            Intrinsics.checkNotNull(services);
            Iterable serviceIterable = (Iterable) services;
            // An empty category gives false at once. Otherwise the loop stops at the first service
            // that isServiceListed reports. An exception anywhere prints a stack trace and also
            // gives false.
            boolean flag2 = serviceIterable instanceof Collection && ((Collection) serviceIterable).isEmpty();
            if (flag2) {
                return flag;
            }
            for (Object element : serviceIterable) {
                ServiceType serviceType = (ServiceType) element;
                String service = serviceType.getService();
                Intrinsics.checkNotNullExpressionValue(service, "getService(...)");
                if (isServiceListed(context, service)) {
                    flag = true;
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    public final boolean isVersionAtMost(String currentVersion, int requiredVersion) {
        boolean result = true;
        try {
            // A null version counts as within the limit and returns true. Non-numeric text such as
            // "1.2" makes parseInt throw, which returns false. For example, "5" with 7 gives true
            // and "9" with 7 gives false.
            if (currentVersion != null) {
                result = Integer.parseInt(currentVersion) <= requiredVersion;
            }
            return result;
        } catch (Exception e) {
            return false;
        }
    }

    public final boolean isDefaultSimActive(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        boolean flag = AppPreferences.isSimBindingStatus(context);
        boolean flag2 = false;

        // Matching is attempted only when SIM binding status is stored as on and a non-empty SIM
        // id is saved. A missing READ_PHONE_STATE permission, a missing SubscriptionManager, a
        // null list or no active subscriptions all leave the result false.
        if (flag) {
            CharSequence charSequence = AppPreferences.getSimId(context);
            boolean flag3 = (charSequence == null || charSequence.length() == 0);

            if (!flag3) {
                SubscriptionManager subscriptionManager = ContextCompat.getSystemService(context, SubscriptionManager.class);
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                    List<SubscriptionInfo> simCards = subscriptionManager != null ? subscriptionManager.getActiveSubscriptionInfoList() : null;
                    if (simCards != null) {
                        Iterable simIterable = (Iterable) simCards;
                        boolean flag4 = simIterable instanceof Collection && ((Collection) simIterable).isEmpty();

                        if (!flag4) {
                            for (Object element : simIterable) {
                                SubscriptionInfo simCard = (SubscriptionInfo) element;
                                // Each active subscription id is compared as decimal text with the
                                // saved id; subscription 3 matches a saved "3". The saved id is
                                // read again on every pass of the loop.
                                if (Intrinsics.areEqual(String.valueOf(simCard.getSubscriptionId()), AppPreferences.getSimId(context))) {
                                    flag2 = true;
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }
        return flag2;
    }

    public final String getCurrentYear(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        Calendar calendar = Calendar.getInstance();
        // The year comes from a calendar in the device's default time zone and locale, returned as
        // text. The context is only null-checked.
        return String.valueOf(calendar.get(Calendar.YEAR));
    }

    public final boolean isBiometricAvailable(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        BiometricManager biometricManager = BiometricManager.from(context);
        Intrinsics.checkNotNullExpressionValue(biometricManager, "from(...)");
        // From Android R onward the check asks explicitly for strong biometrics; earlier versions
        // use the no-argument canAuthenticate. Only BIOMETRIC_SUCCESS counts as available, so
        // missing hardware and no enrolled biometrics both give false.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ? biometricManager.canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG) == BiometricManager.BIOMETRIC_SUCCESS : biometricManager.canAuthenticate() == BiometricManager.BIOMETRIC_SUCCESS;
    }

    public final boolean isDobToday(String dobString) {
        Intrinsics.checkNotNullParameter(dobString, "dobString");
        boolean flag = false;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
            Date dob = sdf.parse(dobString);
            Calendar today = Calendar.getInstance();
            Calendar dobCal = Calendar.getInstance();
            Intrinsics.checkNotNull(dob);
            dobCal.setTime(dob);
            // Only the day of month and month are compared, ignoring the year, so 15-08-1990 is
            // true on every 15 August. A parse failure prints a stack trace and returns false.
            flag = dobCal.get(Calendar.DAY_OF_MONTH) == today.get(Calendar.DAY_OF_MONTH) && dobCal.get(Calendar.MONTH) == today.get(Calendar.MONTH);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    public final boolean isGpsEnabled(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        LocationManager lm = ContextCompat.getSystemService(context, LocationManager.class);
        // This is true only when a LocationManager exists and its "gps" provider is enabled.
        return lm != null && lm.isProviderEnabled("gps");
    }

    public final boolean hasCellularTransport(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        ConnectivityManager connectivityManager = ContextCompat.getSystemService(context, ConnectivityManager.class);
        Network network = connectivityManager != null ? connectivityManager.getActiveNetwork() : null;
        NetworkCapabilities capabilities = connectivityManager != null ? connectivityManager.getNetworkCapabilities(network) : null;
        // Without a ConnectivityManager the capabilities stay null and the answer is false.
        // Otherwise the answer depends only on whether the active network's capabilities include
        // the cellular transport.
        return capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR);
    }

    public final boolean isNotEmpty(Object obj) {
        if (obj == null) return false;
        // Text counts as non-empty only after trimming whitespace, so "  " is empty while " a " is
        // not.
        if (obj instanceof CharSequence) return StringsKt.trim((CharSequence) obj).toString().length() > 0;
        if (obj instanceof Collection) return !((Collection) obj).isEmpty();
        if (obj instanceof Map) return !((Map) obj).isEmpty();
        // Arrays count as non-empty only when they have elements; any other object counts as non-empty
        return !obj.getClass().isArray() || Array.getLength(obj) > 0;
    }

    /**
     * A whole number no greater than limit; "" or text that is not a number counts as 0.
     */
    public final boolean isWithinLimit(String value, int limit) {
        int number;
        try {
            // Whitespace around the number is ignored. " 12 " with limit 10 gives false, and "abc"
            // with limit 0 gives true because it counts as 0. A null value is not caught here,
            // because trim throws a NullPointerException before parsing.
            number = Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            number = 0;
        }
        return number <= limit;
    }

    public final boolean hasRequiredPermissions(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Coarse location, fine location and phone state must all be granted, GPS must be on, and
        // canSendSms must hold. The && chain stops at the first failing check, so the GPS and SMS
        // checks run only after all three permissions pass.
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED &&
                isGpsEnabled(context) &&
                canSendSms(context);
    }

    public final boolean isSimBindingEnabled(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // The string resource is compared with "Yes" ignoring case, so "yes" or "YES" also turn
        // SIM binding on.
        return StringsKt.equals(context.getString(R.string.sim_binding), "Yes", true);
    }
}
