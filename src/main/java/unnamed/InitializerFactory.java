/*
 * Scans the registered entries in order and runs the first whose class is exactly the requested
 * one; subclasses do not match.
 */
package unnamed;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

/** Creates a view model by running the initializer registered for its class. */
public final class InitializerFactory implements ViewModelProvider.Factory {
    private final InitializerEntry<?>[] initializers;

    public InitializerFactory(InitializerEntry<?>... initializers) {
        this.initializers = initializers;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        for (InitializerEntry<?> entry : initializers) {
            if (entry.clazz == modelClass) {
                // Each call gets a fresh CreationArgs; cast throws ClassCastException if the
                // initializer returned another type.
                return modelClass.cast(entry.initializer.invoke(new CreationArgs()));
            }
        }
        // Also reached when the factory was built with no entries.
        throw new IllegalArgumentException("No initializer set for given class " + modelClass.getName());
    }
}
