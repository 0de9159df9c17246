package unnamed;

/** Base of the config factories. */
public abstract class FactoryBase {
}
