package unnamed;

import java.util.concurrent.Executor;

/**
 * Builds an EventScheduler from five providers. get() asks every provider again and returns a new
 * scheduler on each call, with no caching here.
 */
public final class ExecutorModuleFactory implements InstanceFactory<EventScheduler> {
    private final InstanceProvider<Executor> executorProvider;
    private final InstanceProvider<BackendSource> backendProvider;
    private final InstanceProvider<WorkPlanner> plannerProvider;
    private final InstanceProvider<SyncGuard> guardProvider;
    private final InstanceProvider<EventStorage> storageProvider;

    /**
     * Parameters come in the order executor, backend, planner, storage, guard. Storage comes
     * before guard, unlike the field order. create and provideInstance use this same order.
     */
    public ExecutorModuleFactory(InstanceProvider<Executor> executorProvider, InstanceProvider<BackendSource> backendProvider,
                                 InstanceProvider<WorkPlanner> plannerProvider, InstanceProvider<EventStorage> storageProvider,
                                 InstanceProvider<SyncGuard> guardProvider) {
        this.executorProvider = executorProvider;
        this.backendProvider = backendProvider;
        this.plannerProvider = plannerProvider;
        this.storageProvider = storageProvider;
        this.guardProvider = guardProvider;
    }

    public static ExecutorModuleFactory create(InstanceProvider<Executor> executorProvider, InstanceProvider<BackendSource> backendProvider,
                                               InstanceProvider<WorkPlanner> plannerProvider, InstanceProvider<EventStorage> storageProvider,
                                               InstanceProvider<SyncGuard> guardProvider) {
        return new ExecutorModuleFactory(executorProvider, backendProvider, plannerProvider, storageProvider, guardProvider);
    }

    public static EventScheduler provideInstance(Executor executor, BackendSource context, WorkPlanner transportFactory,
                                                 EventStorage eventStore, SyncGuard synchronizationGuard) {
        return new EventScheduler(executor, context, transportFactory, eventStore, synchronizationGuard);
    }

    @Override
    public EventScheduler get() {
        return provideInstance(this.executorProvider.get(), this.backendProvider.get(), this.plannerProvider.get(),
                this.storageProvider.get(), this.guardProvider.get());
    }
}
