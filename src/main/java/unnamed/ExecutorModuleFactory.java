/*
 * Supplies DefaultScheduler instances for dependency injection. The constructor, or create, stores
 * one provider per scheduler argument. get resolves them in the scheduler's argument order and
 * passes the results to provideInstance, which callers can also use directly with ready-made
 * values.
 */
package unnamed;

import com.google.android.datatransport.runtime.backends.BackendRegistry;
import com.google.android.datatransport.runtime.scheduling.DefaultScheduler;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkScheduler;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

import java.util.concurrent.Executor;

import javax.inject.Provider;

/**
 * Builds a DefaultScheduler from five providers. get() asks every provider again and returns a new
 * scheduler on each call, with no caching here.
 */
public final class ExecutorModuleFactory implements InstanceFactory<DefaultScheduler> {
    private final Provider<Executor> executorProvider;
    private final Provider<BackendRegistry> backendProvider;
    private final Provider<WorkScheduler> plannerProvider;
    private final Provider<SynchronizationGuard> guardProvider;
    private final Provider<EventStore> storageProvider;

    /**
     * Parameters come as executor, backend, planner, storage, guard, while the fields declare
     * guard before storage. Each is assigned by name, so the field order has no effect.
     */
    public ExecutorModuleFactory(Provider<Executor> executorProvider, Provider<BackendRegistry> backendProvider,
                                 Provider<WorkScheduler> plannerProvider, Provider<EventStore> storageProvider,
                                 Provider<SynchronizationGuard> guardProvider) {
        this.executorProvider = executorProvider;
        this.backendProvider = backendProvider;
        this.plannerProvider = plannerProvider;
        this.storageProvider = storageProvider;
        this.guardProvider = guardProvider;
    }

    /**
     * Takes the same arguments in the same order as the constructor and only wraps it.
     */
    public static ExecutorModuleFactory create(Provider<Executor> executorProvider, Provider<BackendRegistry> backendProvider,
                                               Provider<WorkScheduler> plannerProvider, Provider<EventStore> storageProvider,
                                               Provider<SynchronizationGuard> guardProvider) {
        return new ExecutorModuleFactory(executorProvider, backendProvider, plannerProvider, storageProvider, guardProvider);
    }

    /**
     * The five values go to the DefaultScheduler constructor in exactly this order, and get relies
     * on that same order.
     */
    public static DefaultScheduler provideInstance(Executor executor, BackendRegistry context, WorkScheduler transportFactory,
                                                 EventStore eventStore, SynchronizationGuard synchronizationGuard) {
        return new DefaultScheduler(executor, context, transportFactory, eventStore, synchronizationGuard);
    }

    @Override
    public DefaultScheduler get() {
        // Java evaluates the arguments left to right, so each call invokes every provider once, in
        // the order executor, backend, planner, storage, guard.
        return provideInstance(this.executorProvider.get(), this.backendProvider.get(), this.plannerProvider.get(),
                this.storageProvider.get(), this.guardProvider.get());
    }
}
