package unnamed;

/** What DefaultWrapper.describe returns. */
public final class DataDescriptor {
}
