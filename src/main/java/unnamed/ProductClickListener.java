package unnamed;

import com.altetix.cedge.cedge.model.BankProductMasterListAndroid;

/** Told which bank product was tapped in ProductAdapter's list. */
public interface ProductClickListener {
    void onProductClick(BankProductMasterListAndroid product);
}
