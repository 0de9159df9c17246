package unnamed;

/** Told the label of the service menu entry tapped or long-pressed. */
public interface MenuClickCallback {
    void onMenuClick(String name);

    void onMenuLongClick(String name);
}
