// Stand-in for androidx.databinding.DataBindingComponent of the data binding runtime
// (androidx.databinding:databinding-runtime), which the registry does not serve: only what the
// app's code uses.
package androidx.databinding;

/** Hands binding adapters to the generated bindings; this app's bindings use none. */
public interface DataBindingComponent {
}
