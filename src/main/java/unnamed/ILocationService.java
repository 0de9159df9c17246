package unnamed;

import android.location.Location;
import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.location.LocationRequest;

/**
 * Binder interface for location calls. Every method can throw RemoteException when the remote side
 * fails.
 */
public interface ILocationService extends IInterface {
  @Deprecated
  void requestLocationLegacy(LegacyLocationRequest settingsRequest, LegacyLocationListener callback) throws RemoteException;
  @Deprecated
  void removeUpdatesLegacy(LegacyUpdatesCallback callback) throws RemoteException;
  /**
   * Takes the caller's package name explicitly, alongside the request and the callback.
   */
  void requestLocationForPackage(LocationSettingsRequestData settingsRequest, LocationSettingsCallback callback, String packageName)
      throws RemoteException;
  void removeLocationUpdates(LocationReceiver callback, StatusCallback statusCallback)
      throws RemoteException;
  void requestLocationUpdates(LocationReceiver callback, LocationRequest request, StatusCallback statusCallback)
      throws RemoteException;
  @Deprecated
  Location getLastLocation() throws RemoteException;
}
