package unnamed;

/** The bank a Service works for. */
public interface Bank {
}
