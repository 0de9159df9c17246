package unnamed;

/** The extra parameters of a BillPaymentRequest body; the code sets none of its values. */
public class ExtraParams {
}
