package unnamed;

import java.util.HashMap;
import java.util.Map;

/** A screen of settings: the changes its items registered and the values they put, by key. */
public class SettingsScreen {

    final Map<String, SettingsChange> changes = new HashMap<>();
    final Map<String, Integer> values = new HashMap<>();
}
