package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/** Collects initializers and builds a factory from them. */
public final class ViewModelFactoryBuilder {

    /**
     * Kept in insertion order. Nothing here rejects a class that is added twice.
     */
    private final List<InitializerEntry<?>> initializers;

    public final <T extends androidx.lifecycle.p> void addInitializer(KotlinClassRef<T> clazz,
            SingleArgFunction<? super CreationArgs, ? extends T> initializer) {
        initializers.add(new InitializerEntry(ClassMappings.toJavaClass(clazz), initializer));
    }

    public final androidx.lifecycle.q.b build() {
        // The factory receives a copied array, so initializers added after build do not reach it.
        Object[] initializerArray = ((Collection) initializers).toArray(new InitializerEntry[0]);

        return new InitializerFactory((InitializerEntry<?>[]) Arrays.copyOf((InitializerEntry[]) initializerArray, initializerArray.length));
    }

    public ViewModelFactoryBuilder() {
    }

    {
        this.initializers = new ArrayList<>();
    }
}
