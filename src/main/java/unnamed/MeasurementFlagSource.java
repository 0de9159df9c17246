package unnamed;

/** Tells whether a measurement flag is on. */
public interface MeasurementFlagSource {
    boolean isFlagEnabled();
}
