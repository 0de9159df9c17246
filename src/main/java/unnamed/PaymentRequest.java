/*
 * A payment payload serialized by Gson: each field is written under the key named in its
 * SerializedName, including the hyphenated "payer-info" key. The three constructors fill different
 * subsets of the fields. Fields a constructor leaves unset stay null, and Gson omits null fields
 * unless serializeNulls is enabled.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class PaymentRequest {

    @SerializedName("imeiNumber")
    private String imeiNumber;
    @SerializedName("cifNumber")
    private String cifNumber;
    @SerializedName("customer")
    private Customer customer;
    @SerializedName("criteria")
    private BillPaymentRequest criteria;
    @SerializedName("billValidatedRefKey")
    private String billValidatedRefKey;
    @SerializedName("mobile")
    private String mobile;
    @SerializedName("debitAmount")
    private String debitAmount;
    @SerializedName("accountNumber")
    private String accountNumber;
    @SerializedName("txnRefKey")
    private String txnRefKey;
    @SerializedName("payer-info")
    private Map<String, Boolean> payerInfo;
    @SerializedName("purpose")
    private String purpose;
    /**
     * The full payment form: no customer and no bill reference key, but amount, account,
     * transaction reference, payer-info flags and purpose are set.
     */
    public PaymentRequest(String imeiNumber, String cifNo,String mobile,BillPaymentRequest criteria,String debitAmount,String accountNo,String txnRef,Map<String, Boolean> payerInfo,
                          String purpose) {
        this.imeiNumber = imeiNumber;
        this.cifNumber = cifNo;
        this.mobile = mobile;
        this.criteria = criteria;
        this.debitAmount = debitAmount;
        this.accountNumber = accountNo;
        this.txnRefKey = txnRef;
        this.payerInfo = payerInfo;
        this.purpose = purpose;
    }
    /**
     * The bill-validation form: carries the validated reference key and the customer instead of
     * payment details.
     */
    public PaymentRequest(String imeiNumber, String cifNo,String billValidatedRefKey,Customer customer,BillPaymentRequest criteria) {
        this.imeiNumber = imeiNumber;
        this.cifNumber = cifNo;
        this.billValidatedRefKey = billValidatedRefKey;
        this.customer = customer;
        this.criteria = criteria;
    }
    /**
     * The smallest form: identifiers, customer and criteria only.
     */
    public PaymentRequest(String imeiNumber,String cifNo,Customer customer,BillPaymentRequest criteria) {
        this.imeiNumber = imeiNumber;
        this.cifNumber = cifNo;
        this.customer = customer;
        this.criteria = criteria;
    }

}
