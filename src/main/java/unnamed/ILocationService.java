/*
 * Binder interface (IInterface) for a location service, so every call can fail with
 * RemoteException. It covers one-off and continuous location requests, removing updates, a
 * package-scoped settings request and a last-known-location read. Results come back through the
 * callback objects passed in rather than through return values, except for getLastLocation.
 */
package unnamed;

import android.location.Location;
import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.common.api.internal.IStatusCallback;
import com.google.android.gms.location.LocationRequest;

public interface ILocationService extends IInterface {
  @Deprecated
  void requestLocationLegacy(LegacyLocationRequest settingsRequest, LegacyLocationListener callback) throws RemoteException;
  @Deprecated
  void removeUpdatesLegacy(LegacyUpdatesCallback callback) throws RemoteException;
  void requestLocationForPackage(com.google.android.gms.location.LocationSettingsRequest settingsRequest, LocationSettingsCallback callback, String packageName)
      throws RemoteException;
  /**
   * Takes the same LocationReceiver that was passed to requestLocationUpdates and reports the
   * outcome through IStatusCallback.
   */
  void removeLocationUpdates(LocationReceiver callback, IStatusCallback statusCallback)
      throws RemoteException;
  void requestLocationUpdates(LocationReceiver callback, LocationRequest request, IStatusCallback statusCallback)
      throws RemoteException;
  @Deprecated
  Location getLastLocation() throws RemoteException;
}
