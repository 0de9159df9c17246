/*
 * Reads typed values from an Android Bundle with a fallback default, and writes a single value
 * under the fixed key "value". Doubles and longs stay numeric; anything else is stored as its
 * string form.
 */
package unnamed;

import android.os.Bundle;

/**
 * Utils class that helps with Bundle manipulation
 */
public final class BundleValueHelper {

    public static <T> T get(Bundle bundle, String key, Class<T> type,
                            T defaultValue) {
        Object result = bundle.get(key);
        if (result == null) {
            return defaultValue;
        }

        // A value stored with the wrong type, such as a String where Long is expected, throws
        // instead of falling back to the default.
        if (!type.isAssignableFrom(result.getClass())) {
            throw new IllegalStateException(String.format(
                    "Invalid conditional user property field type. '%s' expected [%s] but was [%s]",
                    key, type.getCanonicalName(), result.getClass().getCanonicalName()));
        }

        return type.cast(result);
    }

    public static void put(Bundle bundle, Object value) {
        if (value instanceof Double) {
            bundle.putDouble("value", (Double) value);
        } else if (value instanceof Long) {
            bundle.putLong("value", (Long) value);
        } else { // Other values are serialized to string
            bundle.putString("value", value.toString());
        }
    }
}
