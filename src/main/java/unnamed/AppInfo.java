package unnamed;

/** The app's label and identifier as the security SDK reports them; unset until the app sets them. */
public final class AppInfo {

    public static String label;
    public static String identifier;

    private AppInfo() {
    }
}
