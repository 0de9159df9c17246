package unnamed;

/** A payee or biller in a payment list. */
public interface PaymentItem {
}
