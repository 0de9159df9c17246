/*
 * A read-only holder of one cheque payment; every value, amount and dates included, is kept as a
 * String with no parsing or checks.
 */
package unnamed;

/** One cheque payment of TransactionHistoryAdapter's list. */
public class HistoryItem {

    private String payee;
    private String amount;
    private String chequeNumber;
    private String chequeDate;
    private String reference;
    private String account;

    public String getPayee() {
        return payee;
    }

    public String getAmount() {
        return amount;
    }

    public String getChequeNumber() {
        return chequeNumber;
    }

    public String getChequeDate() {
        return chequeDate;
    }

    public String getReference() {
        return reference;
    }

    public String getAccount() {
        return account;
    }
}
