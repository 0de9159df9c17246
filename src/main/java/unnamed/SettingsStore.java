package unnamed;

import java.util.HashMap;
import java.util.Map;

/** The current security level and the level last applied under each key. */
public class SettingsStore {

    private final Map<String, Integer> applied = new HashMap<>();
    private Level current;

    public SettingsStore(int level) {
        this.current = new Level(level);
    }

    public Level current() {
        return current;
    }

    public void apply(int level, String key) {
        applied.put(key, level);
        current = new Level(level);
    }

    public static final class Level {
        private final int value;

        Level(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
