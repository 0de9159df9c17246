/*
 * A Robolectric shadow for LocationServices, used where a test lists it among its @Config shadows.
 * Both fused-client factories return a dynamic proxy backed by the platform LocationManager.
 * allowLocation grants both location permissions, enables GPS and sets a last known location, so
 * getLastLocation through the proxy then returns that location. The order of calls does not
 * matter, because the proxy reads the manager each time it is called.
 */
package unnamed;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.Tasks;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.lang.reflect.Proxy;

/**
 * The device's fused location provider (Play services, which Robolectric's device lacks): the last
 * location is the one set on the LocationManager's GPS provider; update requests complete at once.
 */
@Implements(LocationServices.class)
public class ShadowLocationServices {

    /** Location allowed and known on the device: the screens that want one before they work go on. */
    public static void allowLocation() {
        Application application = RuntimeEnvironment.getApplication();
        // Both fine and coarse are granted, so a check for either permission passes.
        shadowOf(application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locations = application.getSystemService(LocationManager.class);
        // The GPS provider is marked enabled for code that checks it before asking for a location.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(28.8);
        here.setLongitude(79.0);
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
    }

    @Implementation
    public static FusedLocationProviderClient getFusedLocationProviderClient(Activity activity) {
        // The Activity overload forwards to the Context one, so both hand out the same kind of
        // proxy.
        return getFusedLocationProviderClient((Context) activity);
    }

    @Implementation
    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        // The manager is captured once per client but queried on every call, so a location set
        // after the client was made is still returned.
        LocationManager manager = context.getSystemService(LocationManager.class);
        return (FusedLocationProviderClient) Proxy.newProxyInstance(FusedLocationProviderClient.class.getClassLoader(),
                new Class<?>[] {FusedLocationProviderClient.class}, (proxy, method, args) -> {
                    if (method.getName().equals("getLastLocation")) {
                        // An already-completed task, so callers get the result without waiting; it
                        // is null if no GPS location was set.
                        return Tasks.forResult(manager.getLastKnownLocation(LocationManager.GPS_PROVIDER));
                    }
                    // Every other method answers with a completed task holding null when its
                    // return type accepts a Task, such as the update requests, and with null
                    // otherwise.
                    return method.getReturnType().isAssignableFrom(com.google.android.gms.tasks.Task.class) ? Tasks.forResult(null) : null;
                });
    }
}
