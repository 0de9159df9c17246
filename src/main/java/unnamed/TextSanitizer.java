package unnamed;

/** Turns a class name such as "LoginActivity" into the snake_case used in error tags. */
public class TextSanitizer {

    public static String sanitize(String name) {
        if (name == null) {
            return "";
        }
        return name.trim().replaceAll("([a-z0-9])([A-Z])", "$1_$2").replaceAll("[^A-Za-z0-9]+", "_").toLowerCase();
    }
}
