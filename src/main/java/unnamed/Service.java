package unnamed;

import android.content.Context;

/** A service made by ServiceModule from a context, its configuration, the bank and a store. */
public class Service {

    private final Context context;
    private final Config config;
    private final Bank bank;
    private final Store store;

    public Service(Context context, Config config, Bank bank, Store store) {
        this.context = context;
        this.config = config;
        this.bank = bank;
        this.store = store;
    }
}
