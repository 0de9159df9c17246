package unnamed;

/** A configuration a factory turns into a result. */
public interface ConfigSource {
}
