/*
 * Stand-in for the Android support library (com.android.support:support-v4, pre-AndroidX), which
 * no registry here serves and which com.daimajia.slider 1.1.5 is compiled against. Only the
 * members the slider calls, each doing its work on the platform API.
 */
package android.support.v4.os;

import android.os.Parcel;

public interface ParcelableCompatCreatorCallbacks<T> {

    T createFromParcel(Parcel in, ClassLoader loader);

    T[] newArray(int size);
}
