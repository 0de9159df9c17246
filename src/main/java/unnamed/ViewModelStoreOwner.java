/*
 * Contract for objects that expose an androidx ViewModelStore.
 */
package unnamed;

public interface ViewModelStoreOwner {
    public abstract androidx.lifecycle.ViewModelStore getViewModelStore();
}
