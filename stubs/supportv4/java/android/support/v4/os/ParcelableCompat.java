/*
 * Stand-in for the Android support library (com.android.support:support-v4, pre-AndroidX), which
 * no registry here serves and which com.daimajia.slider 1.1.5 is compiled against. Only the
 * members the slider calls, each doing its work on the platform API.
 */
package android.support.v4.os;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelableCompat {

    private ParcelableCompat() {
    }

    /** A creator that hands the parcel and its class loader to the callbacks. */
    public static <T> Parcelable.Creator<T> newCreator(ParcelableCompatCreatorCallbacks<T> callbacks) {
        return new Parcelable.ClassLoaderCreator<T>() {
            @Override
            public T createFromParcel(Parcel in, ClassLoader loader) {
                return callbacks.createFromParcel(in, loader);
            }

            @Override
            public T createFromParcel(Parcel in) {
                return callbacks.createFromParcel(in, null);
            }

            @Override
            public T[] newArray(int size) {
                return callbacks.newArray(size);
            }
        };
    }
}
