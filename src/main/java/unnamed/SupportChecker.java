/*
 * Answers isSupported by asking one shared instance for an Availability. The instance's memoizing
 * supplier calls SupportStatusSource on the first get only and returns that same result
 * afterwards.
 */
package unnamed;

/** Reports whether support is available. */
public final class SupportChecker implements com.google.common.base.Supplier {

    private static SupportChecker INSTANCE = new SupportChecker();

    public static boolean isSupported() {
        return ((Availability) INSTANCE.get()).isAvailable();
    }

    private final com.google.common.base.Supplier<Availability> delegate = com.google.common.base.Suppliers.memoize(new SupportStatusSource());

    @Override
    public final Object get() {
        return (Availability) delegate.get();
    }
}
