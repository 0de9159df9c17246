package unnamed;

/** Told the name picked from an ItemListAdapter list and the list's type ("Bank", "State", ...). */
public interface ItemSelectListener {
    void onItemSelected(String value, String type);

    void onItemCleared(String value, String type);
}
