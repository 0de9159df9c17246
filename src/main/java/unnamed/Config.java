package unnamed;

/** The configuration a Service is made with. */
public interface Config {
}
