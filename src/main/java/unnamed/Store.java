package unnamed;

/** The store a Service keeps its data in. */
public interface Store {
}
