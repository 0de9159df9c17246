/*
 * Reads the device position and stores latitude and longitude, each encrypted separately with
 * DisplayFormatter, through AppPreferences. fetchLocation asks for the last known fix. If that
 * fails, or if encryption fails, it falls back to requestLocationUpdates, which registers a
 * one-shot update handled by the shared static callback. checkLocationSettings is a separate entry
 * point that only checks settings and, when they can be resolved, asks the activity to show the
 * system dialog. The callback reads appContext, which requestLocationUpdates sets before
 * registering, so the context is always in place by the time an update arrives.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Looper;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsStatusCodes;

// Helper for acquiring the device location via Google Location Services
// and storing it encrypted in the app preferences.
public class LocationHelper {
    /**
     * Holds the application context rather than the context that was passed in;
     * requestLocationUpdates is the only code that assigns it.
     */
    private static Context appContext;
    /**
     * One callback instance serves every registration. Any exception, including a null last
     * location, is logged and dropped, so a failed update leaves the stored coordinates unchanged.
     */
    private static final LocationCallback locationUpdateCallback = new LocationCallback() {
        @Override
        public void onLocationResult(LocationResult locationResult) {
            try {
                Location locationObject = locationResult.getLastLocation();
                double s = locationObject.getLatitude();
                double lo = locationObject.getLongitude();
                DisplayFormatter encryptComponent = new DisplayFormatter();
                String latitude = encryptComponent.encryptWithKey(getAppContext(), String.valueOf(s));
                String longtude = encryptComponent.encryptWithKey(getAppContext(), String.valueOf(lo));
                AppPreferences.setCurrentLatitude(getAppContext(),latitude);
                AppPreferences.setCurrentLongitude(getAppContext(),longtude);
            }catch (Exception ex){
                Log.e("Error","Failed to encrypt and save location update", ex);
            }
        }
    };
    static Context getAppContext() {
        return appContext;
    }
    public interface LocationResultCallback {
        void onLocationResult(boolean success, String latitude, String longitude);
    }
    /**
     * connect() is asynchronous and the settings check is queued on the client. Whatever status
     * comes back, the client is disconnected at the end of the callback.
     */
    public static void checkLocationSettings(Context context,Activity activity) {
        GoogleApiClient gs = new GoogleApiClient.Builder(context).addApi(LocationServices.API).build();
        gs.connect();
        LocationRequest locationRequest = setUpNewLocationRequest();
        LocationSettingsRequest.Builder locationSettingsRequestBuilder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
        // Asks for the settings dialog to be shown even when the user could otherwise skip it.
        locationSettingsRequestBuilder.setAlwaysShow(true);
        LocationServices.SettingsApi.checkLocationSettings(gs, locationSettingsRequestBuilder.build()).setResultCallback(activityResult -> {
            Status status = activityResult.getStatus();
            switch (status.getStatusCode()) {
                case LocationSettingsStatusCodes.SUCCESS:
                    Log.i("Permission", "All location settings are satisfied.");
                    break;

                case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                    Log.i("Permission", "Location settings are not satisfied. Show the user a dialog to upgrade location settings ");
                    try {
                        // The user's choice comes back to the activity's onActivityResult under
                        // request code 100.
                        status.startResolutionForResult(activity, 100);
                    } catch (IntentSender.SendIntentException e) {
                        Log.i("Location", "PendingIntent unable to execute request.");
                    }
                    break;

                case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                    Log.i("Location", "Location settings are inadequate, and cannot be fixed here. Dialog not created.");
                    break;
            }
            gs.disconnect();
        });
    }
    /**
     * Reports the last known fix as plain decimal strings. Failure is reported as (false, "", "").
     * When neither fine nor coarse permission is granted, it only requests permissions and makes
     * no callback, so the caller hears nothing until it calls again. A context that is not an
     * Activity throws on the cast, which the outer catch turns into a failure callback.
     */
    public static void requestLocation(Context context, LocationResultCallback callback) {
        FusedLocationProviderClient fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(context);
        try {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, 1001);

            } else {
                fusedLocationProviderClient.getLastLocation()
                        .addOnCompleteListener(task -> {
                            // getLastLocation can succeed with a null result when no cached fix
                            // exists; this is handled the same way as a failed task.
                            Location location = task.isSuccessful() ? (Location) task.getResult() : null;
                            if (location != null) {
                                String latitude = String.valueOf(location.getLatitude());
                                String longitude = String.valueOf(location.getLongitude());
                                if (latitude.isEmpty() || longitude.isEmpty()) {
                                    callback.onLocationResult(false, "", "");
                                } else {
                                    // If the success callback itself throws, the same callback is
                                    // then invoked with failure, so one request can produce two
                                    // calls.
                                    try {
                                        callback.onLocationResult(true, latitude, longitude);
                                    } catch (Exception ex) {
                                        callback.onLocationResult(false, "", "");
                                    }
                                }

                            } else {
                                callback.onLocationResult(false, "", "");
                            }
                        });
            }

        } catch (Exception ex) {
            callback.onLocationResult(false, "", "");
        }
    }

    /**
     * Fire-and-forget: the result is passed straight to saveLocation.
     */
    public static void fetchLocation(Context context) {
        LocationHelper.requestLocation(context, (success, latitude, longitude) -> {
            LocationHelper.saveLocation(context, success, latitude, longitude);
        });
    }
    /**
     * Writes both coordinates on success. A failed lookup or a failed encryption instead starts a
     * single live update, which is saved later by the static callback.
     */
    private static void saveLocation(Context context, boolean success, String latitude, String longitude) {
        if (success) {
            try {
                DisplayFormatter encryptComponent = new DisplayFormatter();
                String latitudeEncr = encryptComponent.encryptWithKey(context,latitude);
                String longitudeEncr = encryptComponent.encryptWithKey(context,longitude);
                AppPreferences.setCurrentLatitude(context,latitudeEncr);
                AppPreferences.setCurrentLongitude(context,longitudeEncr);
            }catch (Exception ex){
                LocationHelper.requestLocationUpdates(context);
                Log.e("Error","Failed to encrypt and save location", ex);
            }
        }else {
            LocationHelper.requestLocationUpdates(context);
        }
    }
    /**
     * Registers for exactly one update, after which the request ends by itself. Priority 100 is
     * the value of PRIORITY_HIGH_ACCURACY. The interval is 5 ms and the fastest interval 0, so the
     * first fix is delivered as soon as it is available. Without either location permission it
     * returns silently. Looper.myLooper() ties delivery to the calling thread's looper.
     */
    public static void requestLocationUpdates(Context context) {
        appContext = context.getApplicationContext();
        LocationServices.getFusedLocationProviderClient(context);
        LocationRequest locationRequest = new LocationRequest();
        locationRequest.setPriority(100);
        locationRequest.setInterval( 5);
        locationRequest.setFastestInterval(0);
        locationRequest.setNumUpdates(1);
        FusedLocationProviderClient fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(context);
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        fusedLocationProviderClient.requestLocationUpdates(locationRequest, locationUpdateCallback,
                Looper.myLooper());
    }
    /**
     * The settings check uses this high-accuracy request, which asks for an update every 10000 ms
     * and accepts updates as often as every 5000 ms.
     */
    private static LocationRequest setUpNewLocationRequest(){

        LocationRequest mLocationRequest = LocationRequest.create();
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        mLocationRequest.setInterval(UPDATE_INTERVAL_IN_MS);
        mLocationRequest.setFastestInterval(FASTEST_UPDATE_INTERVAL_IN_MS);
        return mLocationRequest;
    }
    /**
     * These are compile-time constants, so setUpNewLocationRequest can use them even though they
     * are declared after it; the fastest interval is 10000 / 2 = 5000 ms.
     */
    private static final long UPDATE_INTERVAL_IN_MS = 10000;
    private static final long FASTEST_UPDATE_INTERVAL_IN_MS =
            UPDATE_INTERVAL_IN_MS/2;
}
