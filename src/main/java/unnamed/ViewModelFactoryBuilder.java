/*
 * Adds one InitializerEntry per addInitializer call, keyed by the Java class of the given KClass.
 * build copies the list into an array for a new InitializerFactory, so entries added later do not
 * reach a factory that was already built.
 */
package unnamed;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import kotlin.jvm.JvmClassMappingKt;
import kotlin.jvm.functions.Function1;
import kotlin.reflect.KClass;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/** Collects initializers and builds a factory from them. */
public final class ViewModelFactoryBuilder {

    private final List<InitializerEntry<?>> initializers;

    public final <T extends ViewModel> void addInitializer(KClass<T> clazz,
            Function1<? super CreationArgs, ? extends T> initializer) {
        // The same class can be added more than once; the list keeps every entry in call order.
        initializers.add(new InitializerEntry(JvmClassMappingKt.getJavaClass(clazz), initializer));
    }

    public final ViewModelProvider.Factory build() {
        Object[] initializerArray = ((Collection) initializers).toArray(new InitializerEntry[0]);

        return new InitializerFactory((InitializerEntry<?>[]) Arrays.copyOf((InitializerEntry[]) initializerArray, initializerArray.length));
    }

    public ViewModelFactoryBuilder() {
    }

    {
        // This instance initializer runs before the constructor body, so the list exists before
        // any addInitializer call.
        this.initializers = new ArrayList<>();
    }
}
