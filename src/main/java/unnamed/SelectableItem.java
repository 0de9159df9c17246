package unnamed;

import java.util.Comparator;

/** A name in the quick transfer's bank, state, district, city or branch lists, each sorted by name. */
public class SelectableItem {

    private static final Comparator<SelectableItem> BY_NAME =
            (a, b) -> String.valueOf(a.name).compareToIgnoreCase(String.valueOf(b.name));
    public static final Comparator<SelectableItem> BANK_ORDER = BY_NAME;
    public static final Comparator<SelectableItem> STATE_ORDER = BY_NAME;
    public static final Comparator<SelectableItem> DISTRICT_ORDER = BY_NAME;
    public static final Comparator<SelectableItem> CITY_ORDER = BY_NAME;
    public static final Comparator<SelectableItem> BRANCH_ORDER = BY_NAME;

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
