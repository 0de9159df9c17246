package unnamed;

import javax.inject.Provider;

/** A factory that hands out instances of T on each get(). */
public interface InstanceFactory<T> extends Provider<T> {
}
