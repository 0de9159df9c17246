package unnamed;

import android.content.Context;

/**
 * Factory for creating {@link Client} instances.
 */
public class ClientFactory {
    /** Returns an instance with default configuration. */
    public static Client create(Context context) {
        // Uses ClientOptions.DEFAULT.
        return createWithOptions(context, ClientOptions.DEFAULT);
    }

    /**
     * Returns an instance with the given options.
     */
    public static Client createWithOptions(
            Context context, ClientOptions options) {
        // Every call builds a new instance, and nothing is cached.
        return new PinRequestConstants(context, options);
    }
}
