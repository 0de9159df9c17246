package unnamed;

import com.google.common.base.Supplier;

/** Supplies the support status that SupportChecker memoizes; nothing in the app turns support off. */
final class SupportStatusSource implements Supplier<Availability> {

    @Override
    public Availability get() {
        return () -> true;
    }
}
