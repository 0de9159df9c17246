/*
 * Makes typed flags for one flag source Uri; each flag keeps this builder, its name and its
 * default, and accepts a stored value only when it has the flag's type.
 */
package unnamed;

import android.net.Uri;

/** Creates the flags of one flag source (a content Uri). */
public final class FlagBuilder {
    final Uri source;

    public FlagBuilder(Uri source) {
        this.source = source;
    }

    /**
     * Returns this unchanged, so calls can be chained.
     */
    public FlagBuilder withDefaults() {
        return this;
    }

    public FlagBuilder initialized() {
        return this;
    }

    public FlagValue<Boolean> createBooleanFlag(String name, boolean defaultValue) {
        return new TypedFlag<>(this, name, defaultValue, Boolean.class);
    }

    public FlagValue<Long> createLongFlag(String name, long defaultValue) {
        return new TypedFlag<>(this, name, defaultValue, Long.class);
    }

    /**
     * One flag class serves both flag types by keeping the Class it checks values against.
     */
    private static final class TypedFlag<T> extends FlagValue<T> {
        private final Class<T> type;

        TypedFlag(FlagBuilder builder, String name, T defaultValue, Class<T> type) {
            super(builder, name, defaultValue, true, null);
            this.type = type;
        }

        @Override
        Object convert(Object serializableValue) {
            // A value of another type gives null: a Long stored under a Boolean flag converts to
            // null.
            return type.isInstance(serializableValue) ? serializableValue : null;
        }
    }
}
