package unnamed;

/** A type whose instances can give a copy of themselves. */
public interface Copyable {
    Copyable copy();
}
