package unnamed;

import android.content.Context;

/** The Client that sends PIN requests. */
public final class PinRequestConstants extends Client {
    public static final int API_VERSION = 1;

    public PinRequestConstants(Context context, ClientOptions options) {
        super(context, options);
    }
}
