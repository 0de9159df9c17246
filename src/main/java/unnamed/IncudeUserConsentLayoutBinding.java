package unnamed;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/** Binding of the data-binding layout R.layout.incude_user_consent_layout (DataBinderMapperImpl makes it; no screen uses it yet). */
public class IncudeUserConsentLayoutBinding extends ViewDataBinding {

    public IncudeUserConsentLayoutBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
    }
}
