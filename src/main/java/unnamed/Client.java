/*
 * Abstract base of API clients that keeps the Android context and ClientOptions given at
 * construction for subclasses.
 */
package unnamed;

import android.content.Context;

/** An API client made by ClientFactory. */
public abstract class Client {
    protected final Context context;
    protected final ClientOptions options;

    protected Client(Context context, ClientOptions options) {
        this.context = context;
        this.options = options;
    }
}
