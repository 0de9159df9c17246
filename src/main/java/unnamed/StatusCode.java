package unnamed;

/** The status an item listener is told. */
public interface StatusCode {
}
