/*
 * Callback that receives a StatusCode result and, separately, a list of ready items.
 */
package unnamed;

import java.util.List;

public interface ItemListener {

  void onResult(StatusCode statusCode);

  void onItemsReady(List<ListItem> items);
}
