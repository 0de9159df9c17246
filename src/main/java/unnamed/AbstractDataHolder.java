/*
 * Empty generic abstract base with type parameter D and no members.
 */
package unnamed;

public abstract class AbstractDataHolder<D> {}
