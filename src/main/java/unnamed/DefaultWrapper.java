/*
 * A final AbstractDataHolder over Object values with a static Holder instance and a static
 * describe method taking a DefaultWrapper.
 */
package unnamed;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class DefaultWrapper extends AbstractDataHolder<Object> {
    private static final Holder holder = new Holder(null);

    private static final class Holder {
        private Holder() {
        }

        public Holder(DefaultConstructorMarker marker) {
            this();
        }
    }

    public static final DataDescriptor describe(DefaultWrapper defaultWrapper) {
        throw null;
    }
}
