package unnamed;

/** The "customer" part of a PaymentRequest body; the code sets none of its values. */
public class Customer {
}
