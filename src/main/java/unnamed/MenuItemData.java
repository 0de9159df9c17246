package unnamed;

/** A service menu entry: its label and icon. */
public class MenuItemData {

    private final String label;
    private final int iconRes;

    public MenuItemData(String label, int iconRes) {
        this.label = label;
        this.iconRes = iconRes;
    }

    public String getLabel() {
        return label;
    }

    public int getIconRes() {
        return iconRes;
    }
}
