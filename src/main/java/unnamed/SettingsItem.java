package unnamed;

/** One setting on a SettingsScreen; it records its changes and values on that screen. */
public abstract class SettingsItem {

    protected final SettingsScreen parent;

    protected SettingsItem(SettingsScreen parent) {
        this.parent = parent;
    }

    public abstract boolean isEnabled();

    public void register(String key, SettingsChange change) {
        parent.changes.put(key, change);
    }

    public void putValue(String key, int value) {
        parent.values.put(key, value);
    }
}
