/*
 * Wraps a non-null string as encodable content; getText and getString both return the stored
 * string. A shared default config is reachable statically or through the Companion object. It uses
 * format version V_1, null as its second argument and the optimal encoding level.
 */
package unnamed;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Value class that expresses a simple string value.
 */
public final class StringValue extends EncodableContent<String> {
    public static final Companion Companion = new Companion(null);
    private static final EncodableContent.Config DEFAULT_SPEC = new EncodableContent.Config(FormatSpec.Version.V_1, null, EncodingLevel.OPTIMAL);
    private final String value;

    public StringValue(String value) {
        super(null);
        Intrinsics.checkNotNullParameter(value, "value");
        this.value = value;
    }

    public static final EncodableContent.Config getDefaultSpec() {
        return DEFAULT_SPEC;
    }

    @Override
    public String getText() {
        // getText and getString both return the same stored string.
        return getString();
    }

    public String getString() {
        return value;
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * This public constructor only delegates to the private one and ignores the marker.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final EncodableContent.Config getDefaultSpec() {
            return StringValue.getDefaultSpec();
        }
    }
}
