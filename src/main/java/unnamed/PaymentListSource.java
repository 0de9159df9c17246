/*
 * Supplies two lists of payment items: payees and billers.
 */
package unnamed;

import java.util.List;

public interface PaymentListSource {
    List<PaymentItem> getPayees();
    List<PaymentItem> getBillers();
}
