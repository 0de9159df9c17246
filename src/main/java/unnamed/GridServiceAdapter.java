package unnamed;

import com.altetix.mzrb.mzrb.R;

import java.util.ArrayList;

/** The service menu as grid cells: ListServiceAdapter with the cell layout. */
public class GridServiceAdapter extends ListServiceAdapter {

    public GridServiceAdapter(ArrayList<MenuItemData> items, String color, MenuClickCallback callback) {
        super(items, color, callback, R.layout.recycler_items_service_grid);
    }
}
