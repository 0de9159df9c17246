package unnamed;

/** A component made from the application-level component. */
public interface Subcomponent {
}
