package unnamed;

import android.content.Context;

/** Provides the Service that ServiceFactory hands out. */
public final class ServiceModule {

    private ServiceModule() {
    }

    public static Service provideService(Context context, Config config, Bank bank, Store store) {
        return new Service(context, config, bank, store);
    }
}
