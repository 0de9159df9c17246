/*
 * Parcelable holding an op code and a meta-data flag in the safe-parcel layout. writeToParcel
 * writes them as fields 1 and 2 inside an object header, and CREATOR reads them back.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/** An op code and a meta-data flag; written with the field ids UiStateParcelCreator reads. */
public final class UiState extends AbstractSafeParcelable {
    /**
     * The creator must use field id 1 for the op code and id 2 for the flag, matching
     * writeToParcel.
     */
    public static final Parcelable.Creator<UiState> CREATOR = new UiStateParcelCreator();
    final int opCode;
    final boolean isMetaData;

    public UiState(int opCode, boolean isMetaData) {
        this.opCode = opCode;
        this.isMetaData = isMetaData;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // beginObjectHeader reserves the header and returns its position; finishObjectHeader then
        // fills in the object's length. The two calls must pair up around the field writes.
        int header = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, opCode);
        SafeParcelWriter.writeBoolean(parcel, 2, isMetaData);
        SafeParcelWriter.finishObjectHeader(parcel, header);
    }
}
