/*
 * Gson request body for a bill payment, where each field's JSON key comes from its SerializedName
 * annotation. Two constructors describe a biller with its params and extra params, with or without
 * a quick-pay amount. The third carries a bill amount, a remark and the other-amount flag instead.
 * Fields a constructor leaves out stay null or false; Gson by default skips null fields but writes
 * both booleans.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class BillPaymentRequest {

    @SerializedName("biller")
    private String biller;

    @SerializedName("params")
    private Map<String, String> params;

    @SerializedName("extra-params")
    private ExtraParams extraParams;


    @SerializedName("quick-pay")
    private boolean quickPay;

    @SerializedName("quick-pay-amount")
    private String quickPayAmount;

    @SerializedName("payment-channel")
    private String paymentChannel;

    @SerializedName("payment-mode")
    private String paymentMode;

    @SerializedName("other-amount")
    private boolean otherAmount;

    @SerializedName("bill-amount")
    private String billAmount;

    @SerializedName("payment-remark")
    private String paymentRemark;

    /**
     * Biller form with an explicit quick-pay amount; billAmount, paymentRemark and otherAmount
     * stay unset.
     */
    public BillPaymentRequest(String biller, Map<String, String> params, ExtraParams extraParams,
                              boolean quickPay, String quickPayAmount, String paymentChannel, String paymentMode) {
        this.biller = biller;
        this.params = params;
        this.extraParams = extraParams;
        this.quickPay = quickPay;
        this.quickPayAmount = quickPayAmount;
        this.paymentChannel = paymentChannel;
        this.paymentMode = paymentMode;
    }

    /**
     * Amount form with no biller, params or extra params, so those keys are left out of the JSON.
     */
    public BillPaymentRequest(boolean quickPay, String billAmount, boolean otherAmount, String paymentChannel,
                              String paymentMode, String paymentRemark) {
        this.quickPay = quickPay;
        this.otherAmount = otherAmount;
        this.paymentChannel = paymentChannel;
        this.paymentMode = paymentMode;
        this.paymentRemark = paymentRemark;
        this.billAmount = billAmount;
    }

    /**
     * Same as the first form but quickPayAmount stays null and is omitted.
     */
    public BillPaymentRequest(String biller, Map<String, String> params, ExtraParams extraParams, boolean quickPay, String paymentChannel, String paymentMode) {
        this.biller = biller;
        this.params = params;
        this.extraParams = extraParams;
        this.quickPay = quickPay;
        this.paymentChannel = paymentChannel;
        this.paymentMode = paymentMode;
    }
}
