package unnamed;

/** The application-level component. */
public interface AppComponent {
}
