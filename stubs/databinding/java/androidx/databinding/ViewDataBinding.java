// Stand-in for androidx.databinding.ViewDataBinding of the data binding runtime
// (androidx.databinding:databinding-runtime), which the registry does not serve: only the members
// the app's code calls.
package androidx.databinding;

import android.view.View;

/** Base of the bindings generated for data-binding layouts: holds the layout's root view. */
public abstract class ViewDataBinding {

    private final View root;

    protected ViewDataBinding(Object bindingComponent, View root, int localFieldCount) {
        this.root = root;
    }

    public View getRoot() {
        return root;
    }
}
