package unnamed;

import androidx.lifecycle.ViewModel;

import kotlin.jvm.functions.Function1;

/** A view model class and the function that creates it. */
public final class InitializerEntry<T extends ViewModel> {
    final Class<T> clazz;
    final Function1<? super CreationArgs, ? extends T> initializer;

    public InitializerEntry(Class<T> clazz, Function1<? super CreationArgs, ? extends T> initializer) {
        this.clazz = clazz;
        this.initializer = initializer;
    }
}
