package unnamed;

/** What a successful operation gives. */
public interface OperationResult {
}
