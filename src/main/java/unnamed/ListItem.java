package unnamed;

/** An item handed to an item listener. */
public interface ListItem {
}
