package unnamed;

/** A change to a setting: whether to keep its value and whether to apply it. */
public class SettingsChange {

    private final boolean persist;
    private final boolean apply;

    public SettingsChange(boolean persist, boolean apply) {
        this.persist = persist;
        this.apply = apply;
    }

    public boolean shouldPersist() {
        return persist;
    }

    public boolean shouldApply() {
        return apply;
    }
}
