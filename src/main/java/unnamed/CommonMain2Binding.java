/*
 * Holds the marker variable of the common_main2 layout binding; the setter only stores the value
 * and the getter returns it.
 */
package unnamed;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/** Binding of the data-binding layout R.layout.common_main2 (variable marker). */
public class CommonMain2Binding extends ViewDataBinding {

    private SerializableMarker marker;

    public CommonMain2Binding(DataBindingComponent component, View root) {
        // The 0 is the count of observable local fields this binding tracks.
        super(component, root, 0);
    }

    public void setMarker(SerializableMarker marker) {
        this.marker = marker;
    }

    public SerializableMarker getMarker() {
        return marker;
    }
}
