package unnamed;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/** Binding of the data-binding layout R.layout.frag_add_simplified_imps_beneficiary (DataBinderMapperImpl makes it; no screen uses it yet). */
public class FragAddSimplifiedImpsBeneficiaryBinding extends ViewDataBinding {

    public FragAddSimplifiedImpsBeneficiaryBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
    }
}
