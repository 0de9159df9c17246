/*
 * Checks that a factory from ViewModelFactoryBuilder creates a view model through the initializer
 * registered for its class, and rejects a class that has no initializer.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import kotlin.jvm.JvmClassMappingKt;

import org.junit.Test;

public class ViewModelFactoryBuilderTest {
    public static class CounterModel extends ViewModel {
        final int start;

        /**
         * There is no no-argument constructor, so a start value of 5 can only come from the
         * registered initializer.
         */
        CounterModel(int start) {
            this.start = start;
        }
    }

    public static class OtherModel extends ViewModel {
    }

    @Test
    public void factoryRunsTheInitializerOfTheRequestedClassOnly() {
        ViewModelFactoryBuilder builder = new ViewModelFactoryBuilder();
        // Initializers are keyed by Kotlin class, so the Java class is converted. The initializer
        // ignores its arguments.
        builder.addInitializer(JvmClassMappingKt.getKotlinClass(CounterModel.class), args -> new CounterModel(5));
        ViewModelProvider.Factory factory = builder.build();

        assertEquals(5, factory.create(CounterModel.class).start);
        // A class without an initializer is expected to throw, not be built by reflection.
        assertThrows(IllegalArgumentException.class, () -> factory.create(OtherModel.class));
    }
}
