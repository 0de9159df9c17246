/*
 * Builds a Service from four injected providers by delegating to ServiceModule.provideService.
 * create is a static shortcut to the constructor.
 */
package unnamed;

import android.content.Context;

import javax.inject.Provider;

public final class ServiceFactory implements InstanceFactory<Service> {
  private final Provider<Context> contextProvider;

  private final Provider<Config> configProvider;

  private final Provider<Bank> bankProvider;

  private final Provider<Store> storeProvider;

  public ServiceFactory(
      Provider<Context> contextProvider,
      Provider<Config> configProvider,
                        Provider<Bank> bankProvider,
                        Provider<Store> storeProvider) {
    this.contextProvider = contextProvider;
    this.configProvider = configProvider;
    this.bankProvider = bankProvider;
    this.storeProvider = storeProvider;
  }

  /**
   * Every call pulls a value from each of the four providers and asks the module for a Service, so
   * a new instance is made each time unless the module or the providers cache one.
   */
  @Override
  public Service get() {
    return provideService(contextProvider.get(), configProvider.get(),bankProvider.get(), storeProvider.get());
  }

  public static ServiceFactory create(
      Provider<Context> contextProvider,
                                               Provider<Config> configProvider,
                                      Provider<Bank> bankProvider,
                                      Provider<Store> storeProvider) {
    return new ServiceFactory(contextProvider, configProvider, bankProvider, storeProvider);
  }

  /**
   * Turns a null from the module into a NullPointerException carrying this message, so callers
   * never receive null.
   */
  public static Service provideService(
      Context context, Config config, Bank bank, Store store) {
    return java.util.Objects.requireNonNull(
        ServiceModule.provideService(context, config, bank, store), "Cannot return null from a non-@Nullable @Provides method");
  }
}
