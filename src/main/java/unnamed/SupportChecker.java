package unnamed;

/** Reports whether support is available. */
public final class SupportChecker implements ValueSupplier {

    /**
     * One shared instance serves isSupported.
     */
    private static SupportChecker INSTANCE = new SupportChecker();

    public static boolean isSupported() {
        // Each call reads the status through INSTANCE's delegate.
        return ((SupportStatus) INSTANCE.get()).isAvailable();
    }

    private final ValueSupplier<SupportStatus> delegate = com.google.common.base.c.b(new SupportStatusSource());

    @Override
    public final Object get() {
        return (SupportStatus) delegate.get();
    }
}
