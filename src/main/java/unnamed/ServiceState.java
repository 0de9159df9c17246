package unnamed;

/** The state a service configuration reports. */
public interface ServiceState {
}
