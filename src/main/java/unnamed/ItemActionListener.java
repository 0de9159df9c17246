/*
 * Receives notifications of content and selection changes for individual StateItem objects.
 */
package unnamed;

public interface ItemActionListener {
    void onItemAdded(StateItem item);
    void onItemUpdated(StateItem item);
    void onItemRemoved(StateItem item);
    void onItemSelected(StateItem item);
    void onItemCleared(StateItem item);
}
