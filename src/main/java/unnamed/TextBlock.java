/*
 * An immutable holder for a text block with a title, bounds, lines, subtitle and tags, sent as a
 * Google Play services safe parcel. Each field is set once in the constructor and read through
 * getters. writeToParcel stores the fields under ids 1 to 5, and CREATOR is the Parcelable hook
 * used to rebuild instances.
 */
package unnamed;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import java.util.List;

public final class TextBlock
	    extends AbstractSafeParcelable {
	    
	public TextBlock(String title0, Rect bounds0, List lines0, String subtitle0, List tags0) {
	    title = title0;
	    bounds = bounds0;
	    lines = lines0;
	    subtitle = subtitle0;
	    tags = tags0;
	}
	
	public final List getTags() {
	    return tags;
	}
	
	public final Rect getBounds() {
	    return bounds;
	}
		
	public final String getSubtitle() {
	    return subtitle;
	}
	
	public final String getTitle() {
	    return title;
	}
	
	@Override
	public final void writeToParcel(Parcel parcel, int flags) {
	    String string = title;
	    // The index returned here must be passed to finishObjectHeader after the last field so the
	    // header can record the object's size. The ids 1 to 5 must stay stable for anything that
	    // reads the parcel.
	    int i = SafeParcelWriter.beginObjectHeader(parcel);
	    SafeParcelWriter.writeString(parcel, 1, string, false);
	    SafeParcelWriter.writeParcelable(parcel, 2, bounds, flags, false);
	    // writeTypedList needs Parcelable elements, and the raw List fields leave that unchecked
	    // at compile time.
	    SafeParcelWriter.writeTypedList(parcel, 3, lines, false);
	    SafeParcelWriter.writeString(parcel, 4, subtitle, false);
	    SafeParcelWriter.writeTypedList(parcel, 5, tags, false);
	    SafeParcelWriter.finishObjectHeader(parcel, i);
	}
	
	public final List getLines() {
	    return lines;
	}
	
	public static final Parcelable.Creator<TextBlock> CREATOR = new TextBlockCreator();
	private final String title;
	private final Rect bounds;
	private final List lines;
	private final String subtitle;
	private final List tags;
}
