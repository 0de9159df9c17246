/*
 * Rebuilds a TextBlock from a parcel in the safe-parcel layout. It reads the object header, then
 * walks field headers up to the object's end offset. Each known field id goes into its local, and
 * any other id is skipped. The five locals are then passed to the TextBlock constructor, so a
 * field absent from the parcel stays null.
 */
package unnamed;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import java.util.List;

/** Reads a TextBlock back from field ids 1 to 5 as TextBlock.writeToParcel writes them. */
public final class TextBlockCreator implements Parcelable.Creator<TextBlock> {
    @Override
    public TextBlock createFromParcel(Parcel parcel) {
        // Returns the offset where this object's data ends; the loop below reads fields only up to
        // that offset.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        String title = null;
        Rect bounds = null;
        List<TextBlock> lines = null;
        String subtitle = null;
        List<TextBlock> tags = null;
        // Each field header holds its id and its length, so fields may arrive in any order and
        // each read consumes exactly one field.
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    title = SafeParcelReader.createString(parcel, header);
                    break;
                case 2:
                    bounds = SafeParcelReader.createParcelable(parcel, header, Rect.CREATOR);
                    break;
                case 3:
                    // Lines and tags are lists of nested TextBlocks, each read through
                    // TextBlock.CREATOR and so through this same method.
                    lines = SafeParcelReader.createTypedList(parcel, header, TextBlock.CREATOR);
                    break;
                case 4:
                    subtitle = SafeParcelReader.createString(parcel, header);
                    break;
                case 5:
                    tags = SafeParcelReader.createTypedList(parcel, header, TextBlock.CREATOR);
                    break;
                default:
                    // An unknown id is skipped by the length in its header, so a parcel written
                    // with extra fields still reads.
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        // Fails if the last field did not end exactly at the object's end offset.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new TextBlock(title, bounds, lines, subtitle, tags);
    }

    @Override
    public TextBlock[] newArray(int size) {
        return new TextBlock[size];
    }
}
