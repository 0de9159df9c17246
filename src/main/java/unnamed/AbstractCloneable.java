package unnamed;

/**
 * Base type whose copies have to be produced by subclasses.
 */
public abstract class AbstractCloneable implements Copyable {

    /**
     * copy is final and always throws, so clone throws UnsupportedOperationException unless a
     * subclass overrides clone itself.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }

    @Override
    public final Copyable copy() {
        throw new UnsupportedOperationException("clone() should be implemented by subclasses.");
    }
}
