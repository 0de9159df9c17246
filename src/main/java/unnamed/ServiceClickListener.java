package unnamed;

/** Told which service a row of ServiceAdapter's service list was tapped for. */
public interface ServiceClickListener {
    void onServiceClick(ServiceType serviceType);
}
