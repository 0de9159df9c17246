package unnamed;

/** Why an operation failed. */
public interface OperationError {
}
