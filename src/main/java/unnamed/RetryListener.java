package unnamed;

/** Told about the retries of a RetryPolicy. */
public interface RetryListener {
}
