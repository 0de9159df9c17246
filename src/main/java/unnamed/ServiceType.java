/*
 * Catalogue of menu services. Each constant ties a backend service code to a category id, a
 * priority within that category, a display label and a drawable icon. Category ids are read from
 * ServiceCategory while this enum initialises. getServicesByCategory scans every constant, keeps
 * those matching one category id and sorts them by priority to build that category's list. The
 * getters expose each constant's stored values.
 */
package unnamed;

import com.altetix.mzrb.mzrb.R;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Constants are grouped by category in the source, but declaration order only matters as the
 * tie-break among equal priorities. Several entries share a priority within a category: the IMPS
 * P2A, NEFT and RTGS entries all have PAYMENT priority 3, and the four beneficiary entries share
 * priority 5. Service codes also repeat: MOB_F_NomineeRegistration, MOB_F_PostPaidService and
 * MOB_NF_SARVATRA_COMPLAINT each appear on more than one constant. Only the constant name is
 * unique. Priorities are relative, so a gap such as SARVATRA_BBPS starting at 2 only affects
 * order.
 */
public enum ServiceType {

    // Defaults

    /**
     * For Default Service Type on click of Icons
     */
    MOB_DEFAULT("MOB_DEFAULT", ServiceCategory.DEFAULT.getCategoryId(), 1, "work in progress", R.drawable.error_pop),

    // My Account

    /**
     * For Account summary
     */
    MOB_NF_ACCOUNT_SUMMARY("MOB_NF_AccountSummary", ServiceCategory.MY_ACCOUNT.getCategoryId(), 1, "Account Summary", R.drawable.accountsummary),

    /**
     * For Statement
     */
    MOB_NF_ACCOUNT_STATEMENT_DISPLAY("MOB_NF_AccountStatementDispaly", ServiceCategory.MY_ACCOUNT.getCategoryId(), 2, "Account Statement", R.drawable.accountstatement),


    // Payments

    /**
     * For Fund Transfer
     */
    MOB_F_FT_OWN_ACCOUNT("MOB_F_FT_OwnAccount", ServiceCategory.PAYMENT.getCategoryId(), 1, "Fund Transfer (Own Account)", R.drawable.fund_transfer_own),

    /**
     * For Fund Transfer
     */
    MOB_F_FT_WITHIN_BANK("MOB_F_FT_WithinBank", ServiceCategory.PAYMENT.getCategoryId(), 2, "Fund Transfer Within Bank", R.drawable.fund_transfer_within),

    /**
     * For Fund Transfer
     */
    MOB_F_FT_IMPS_P2A("MOB_F_FT_IMPS_P2A", ServiceCategory.PAYMENT.getCategoryId(), 3, "Other Bank Transfer", R.drawable.other_funds_transfer),

    /**
     * For Fund Transfer
     */
    MOB_F_FT_NEFT("MOB_F_FT_NEFT", ServiceCategory.PAYMENT.getCategoryId(), 3, "Other Bank Transfer", R.drawable.other_funds_transfer),

    /**
     * For Fund Transfer
     */
    MOB_F_FT_RTGS("MOB_F_FT_RTGS", ServiceCategory.PAYMENT.getCategoryId(), 3, "Other Bank Transfer", R.drawable.other_funds_transfer),

    /**
     * For Fund Transfer
     */
    MOB_F_FT_UPIPayAccount("MOB_F_FT_UPIPayAccount", ServiceCategory.PAYMENT.getCategoryId(), 4, "UPI Funds Transfer", R.drawable.upifund),
    /**
     * For Fund Transfer
     */

    MOB_F_FT_UPIPayToVPA("MOB_F_FT_UPIPayToVPA", ServiceCategory.PAYMENT.getCategoryId(), 4, "UPI Funds Transfer", R.drawable.upifund),

    /**
     * For IntraBankBeneficiary
     */
    MOB_F_INTRA_BANK_BENEFICIARY("MOB_F_IntraBankBeneficiary", ServiceCategory.PAYMENT.getCategoryId(), 5, "Manage Beneficiary", R.drawable.manage_beneficiary),

    /**
     * For InterBankBeneficiary
     */
    MOB_F_INTER_BANK_BENEFICIARY("MOB_F_InterBankBeneficiary", ServiceCategory.PAYMENT.getCategoryId(), 5, "Manage Beneficiary", R.drawable.manage_beneficiary),

    /**
     * For IMPSBeneficiary
     */
    MOB_F_IMPS_BENEFICIARY("MOB_F_IMPSBeneficiary", ServiceCategory.PAYMENT.getCategoryId(), 5, "Manage Beneficiary", R.drawable.manage_beneficiary),

    /**
     * For UPIBeneficiary
     */
    MOB_F_UPIBeneficiary("MOB_F_UPIBeneficiary", ServiceCategory.PAYMENT.getCategoryId(), 5, "Manage Beneficiary", R.drawable.manage_beneficiary),

    /**
     * For Scheduled Payment(FT)
     */
    MOB_F_FT_SCHEDULE_PAYMENT("MOB_F_FT_SchedulePayment", ServiceCategory.PAYMENT.getCategoryId(), 6, "Schedule Transaction (View/Delete)", R.drawable.spend_analyser),


    // ATM Card


    /**
     * For ATM Card Block
     */
    MOB_NF_ATM_CARD_BLOCK("MOB_NF_ATMCardBlock", ServiceCategory.ATM_CARD.getCategoryId(), 1, "ATM Card Block(Permanent Block)", R.drawable.cardblock),

    /**
     * For ATM Card Limit Change
     */
    MOB_NF_ATM_CARD_LIMIT_CHANGE("MOB_NF_ATMCardLimitChange", ServiceCategory.ATM_CARD.getCategoryId(), 2, "ATM Channel and Limit Control", R.drawable.cardswitch),

    /**
     * For ATM PIN Generation
     */
    MOB_NF_GENERATE_GREEN_PIN("MOB_NF_GenerateGreenPin", ServiceCategory.ATM_CARD.getCategoryId(), 3, "ATM Pin Generation", R.drawable.greenpin),

    /**
     * For ATM Card AC_DC
     */
    MOB_NF_ATM_ACTIVATE_DEACTIVATE("MOB_NF_ATMActivateDeActivate", ServiceCategory.ATM_CARD.getCategoryId(), 4, "ATM Card Activation/DeActivation", R.drawable.atmcard),

    /**
     * For E-ATM Card
     */
    MOB_NF_E_ATM_Card("MOB_NF_EATMCard", ServiceCategory.ATM_CARD.getCategoryId(), 5, "E-ATM Card", R.drawable.cardswitch),


    // Deposit

    /**
     * For E-Fixed Deposit
     */
    MOB_F_FixedDeposit("MOB_F_FixedDeposit", ServiceCategory.DEPOSIT.getCategoryId(), 1, "E-Fixed Deposit", R.drawable.fixdeposit),

    /**
     * For E-Recurring Deposit
     */
    MOB_F_RecDeposit("MOB_F_RecDeposit", ServiceCategory.DEPOSIT.getCategoryId(), 2, "E-Recurring Deposit", R.drawable.erecuringdeposite),

    /**
     * For E- Tax-Saver Deposit
     */
    MOB_F_ETaxSaverDepositAccount("MOB_F_ETaxSaverDepositAccount", ServiceCategory.DEPOSIT.getCategoryId(), 3, "E- Tax-Saver Deposit", R.drawable.fixdeposit),

    /**
     * For Close RD/FD Accounts
     */
    MOB_F_CloseRD_FD_account("MOB_F_CloseRD_FD_account", ServiceCategory.DEPOSIT.getCategoryId(), 4, "Close RD/FD Accounts", R.drawable.fixdeposit),

    /**
     * Deposit Transaction History/ Download
     */
    MOB_F_DepositHistory("MOB_F_DepositHistory", ServiceCategory.DEPOSIT.getCategoryId(), 5, "Deposit History/Download", R.drawable.paymenthistory),


    // E-Services

    /**
     * Aadhar Linking
     */
    MOB_NF_AadharLinking("MOB_NF_AadharLinking", ServiceCategory.E_SERVICE.getCategoryId(), 1, "Link of Aadhaar with Bank Accounts(subsidy DBTL)", R.drawable.aadhar),

    /**
     * APY(Social Security) Enrol
     */
    MOB_NF_APY_Enrol("MOB_NF_APY_Enrol", ServiceCategory.E_SERVICE.getCategoryId(), 2, "Social Security Schemes(PMJJBY,PMSBY,APY)", R.drawable.socialsecuirty),

    /**
     * PMJJBY Social Security
     */
    MOB_NF_PMJJBY("MOB_NF_PMJJBY", ServiceCategory.E_SERVICE.getCategoryId(), 2, "Social Security Schemes(PMJJBY,PMSBY,APY)", R.drawable.socialsecuirty),

    /**
     * PMSBY Social Security
     */
    MOB_NF_PMSBY("MOB_NF_PMSBY", ServiceCategory.E_SERVICE.getCategoryId(), 2, "Social Security Schemes (PMJJBY,PMSBY,APY)", R.drawable.socialsecuirty),

    /**
     * Positive Pay
     */
    MOB_NF_PostivePay("MOB_NF_PostivePay", ServiceCategory.E_SERVICE.getCategoryId(), 3, "Positive Pay", R.drawable.socialsecuirty),

    /**
     * Nominee Registration
     */
    MOB_F_NomineeRegistration("MOB_F_NomineeRegistration", ServiceCategory.E_SERVICE.getCategoryId(), 4, "Online Nomination", R.drawable.erecuringdeposite),

    /**
     * AEPS
     */
    MOB_NF_AEPSEnableDisable("MOB_NF_AEPSEnableDisable", ServiceCategory.E_SERVICE.getCategoryId(), 5, "AEPS Enable/Disable", R.drawable.aeps_enable),

    /**
     * Form 15GH
     */
    MOB_NF_FORM15GH("MOB_NF_FORM15GH", ServiceCategory.E_SERVICE.getCategoryId(), 6, "For 15G/ 15H", R.drawable.form_edit),
    /**
     * NPS
     */
    MOB_F_NPS("MOB_F_NPS", ServiceCategory.E_SERVICE.getCategoryId(), 7, "Enroll for National Pension System", R.drawable.spend_analyser),


    // Enquiry

    /**
     * TDS Enquiry
     */
    MOB_NF_TDSEnquiry("MOB_NF_TDSEnquiry", ServiceCategory.ENQUIRE.getCategoryId(), 1, "TDS Enquiry", R.drawable.tds_enquiry),

    /**
     * Transaction History
     */
    MOB_F_SpendAnalizer("MOB_F_SpendAnalizer", ServiceCategory.ENQUIRE.getCategoryId(), 2, "Transaction History", R.drawable.spend_analyser),

    /**
     * Login History
     */
    MOB_NF_LoginHistory("MOB_NF_LoginHistory", ServiceCategory.ENQUIRE.getCategoryId(), 3, "Login History history", R.drawable.history),

    /**
     * Enquiry Nomination
     */
    MOB_F_NomineeRegistration1("MOB_F_NomineeRegistration", ServiceCategory.ENQUIRE.getCategoryId(), 4, "Nomination History", R.drawable.erecuringdeposite),


    // Request

    /**
     * For Cheque Book Request
     */
    MOB_NF_ChequeBookRequest("MOB_NF_ChequeBookRequest", ServiceCategory.REQUEST.getCategoryId(), 1, "Cheque Book Request", R.drawable.cheq_bk_req),

    /**
     * For Stop/Remove Cheque Status
     */
    MOB_NF_StopOrRemoveChequeStatus("MOB_NF_StopOrRemoveChequeStatus", ServiceCategory.REQUEST.getCategoryId(), 2, "Cheque Status", R.drawable.deposit_cheq_stat),

    /**
     * For Deposit Cheque Status
     */
    MOB_NF_DepositChequeStatus("MOB_NF_DepositChequeStatus", ServiceCategory.REQUEST.getCategoryId(), 3, "Deposit Cheque Status", R.drawable.deposit_cheq_stat),

    /**
     * For Set Stop on Cheque
     */
    MOB_NF_SetStopOnCheque("MOB_NF_SetStopOnCheque", ServiceCategory.REQUEST.getCategoryId(), 4, "Set Stop on Cheque", R.drawable.set_stop_on_cheq),

    /**
     * For Remove Stop on Cheque
     */
    MOB_NF_RemoveStopOnCheque("MOB_NF_RemoveStopOnCheque", ServiceCategory.REQUEST.getCategoryId(), 5, "Remove Stop on Cheque", R.drawable.remv_stop_on_cheq),

    /**
     * For MMID
     */
    MOB_NF_MMIDGeneration("MOB_NF_MMIDGeneration", ServiceCategory.REQUEST.getCategoryId(), 6, "Generate MMID", R.drawable.mmid_gen),

    /**
     * For Standing Instruction Payment
     */
    MOB_F_SetStandingInstruction("MOB_F_SetStandingInstruction", ServiceCategory.REQUEST.getCategoryId(), 7, "Standing Instruction", R.drawable.stand_instru),

    /**
     * For SI Enquiry
     */
    MOB_F_SetStandingInstructionEnquiry("MOB_F_SetStandingInstructionEnquiry", ServiceCategory.REQUEST.getCategoryId(), 8, "Standing Instruction Enquiry", R.drawable.sidelete),

    /**
     * For MMID
     */
    MOB_NF_MMIDDeletion("MOB_NF_MMIDDeletion", ServiceCategory.REQUEST.getCategoryId(), 9, "MMID Delete", R.drawable.delete),

    /**
     * For RE-KYC
     */
    MOB_NF_REKYC("MOB_NF_REKYC", ServiceCategory.REQUEST.getCategoryId(), 10, "RE-KYC", R.drawable.ic_re_kyc),


    // Recharges, Bill Pay & Utility

    /**
     * For Mobile Recharge
     */
    MOB_F_MobileRecharge("MOB_F_MobileRecharge", ServiceCategory.BILL_PAY_RECHARGE_UTILITY.getCategoryId(), 1, "Mobile Prepaid", R.drawable.icon_mobile_prepaid),

    /**
     * For DTH Recharge
     */
    MOB_F_DTHRecharge("MOB_F_DTHRecharge", ServiceCategory.BILL_PAY_RECHARGE_UTILITY.getCategoryId(), 2, "DTH Recharge", R.drawable.icon_dth),

    /**
     * FastTag Recharge
     */
    MOB_F_FASTAG_RECHARAGE("MOB_F_FASTAG_RECHARAGE", ServiceCategory.BILL_PAY_RECHARGE_UTILITY.getCategoryId(), 3, "Fastag Recharge", R.drawable.icon_fastag),

    /**
     * BILL PAYMENT
     */
    MOB_F_FASTAG_RECHARAGE1("MOB_F_PostPaidService", ServiceCategory.BILL_PAY_RECHARGE_UTILITY.getCategoryId(), 4, "Bill Payment", R.drawable.bill_payment_icon),

    /**
     * View Registered Biller & Pay
     */
    MOB_F_FASTAG_RECHARAGE2("MOB_F_PostPaidService", ServiceCategory.BILL_PAY_RECHARGE_UTILITY.getCategoryId(), 5, "View Registered Biller & Pay", R.drawable.biller_pay_icon),

    /**
     * Manage/Add Biller
     */
    MOB_F_FASTAG_RECHARAGE3("MOB_F_PostPaidService", ServiceCategory.BILL_PAY_RECHARGE_UTILITY.getCategoryId(), 6, "Manage/Add Biller", R.drawable.add_biller_icon),

    /**
     * Payment History
     */
    MOB_F_BillPayHistory("MOB_F_BillPayHistory", ServiceCategory.BILL_PAY_RECHARGE_UTILITY.getCategoryId(), 7, "Payment History", R.drawable.payment_history_icon),

    /**
     * Bill Pay Raise Complaints
     */
    MOB_NF_BillDeskRaiseComplaints1("MOB_NF_BillDeskRaiseComplaints", ServiceCategory.BILL_PAY_RECHARGE_UTILITY.getCategoryId(), 8, "Raise Complaint", R.drawable.raise_complaint_icon),

    /**
     * Bill Retrieve Complaints
     */
    MOB_NF_BillDeskRaiseComplaints2("MOB_NF_BillDeskRaiseComplaints", ServiceCategory.BILL_PAY_RECHARGE_UTILITY.getCategoryId(), 9, "Retrieve Complaint", R.drawable.retrive_complaint_icon),


    // Sarvatra BBPS

    /**
     * Sarvtara Postpaid Service
     */
    MOB_F_SARVATRA_POSTPAID_SERVICES("MOB_F_SARVATRA_POSTPAID_SERVICES", ServiceCategory.SARVATRA_BBPS.getCategoryId(), 2, "Bill Payment", R.drawable.bill_payment_icon),

    /**
     * Sarvtara Complaint
     */
    MOB_NF_SARVATRA_COMPLAINT("MOB_NF_SARVATRA_COMPLAINT", ServiceCategory.SARVATRA_BBPS.getCategoryId(), 3, "Raise Complaint", R.drawable.raise_complaint_icon),

    /**
     * Sarvtara Complaint
     */
    MOB_NF_SARVATRA_COMPLAINT2("MOB_NF_SARVATRA_COMPLAINT", ServiceCategory.SARVATRA_BBPS.getCategoryId(), 4, "Retrieve Complaint", R.drawable.retrive_complaint_icon),

    /**
     * Sarvatra Payment History
     */
    MOB_NF_SARVATRA_TRANSACTION_HISTORY("MOB_NF_SARVATRA_COMPLAINT", ServiceCategory.SARVATRA_BBPS.getCategoryId(), 5, "Payment History", R.drawable.payment_history_icon),


    // Quick Transfer

    /**
     * Within Bank Quick Transfer
     */
    MOB_F_FT_INTRABANK_QUICK_TRANSFER("MOB_F_FT_IntraBank_Quick_Transfer", ServiceCategory.QUICK_TRANSFER.getCategoryId(), 1, "Within Bank Quick Transfer", R.drawable.quicktranfer),

    /**
     * Other Bank Quick Transfer
     */
    MOB_F_FT_INTERBANK_QUICK_TRANSFER("MOB_F_FT_InterBank_Quick_Transfer", ServiceCategory.QUICK_TRANSFER.getCategoryId(), 2, "Other Bank Quick Transfer", R.drawable.quicktranfer),

    /**
     * IMPS_P2P
     */
    MOB_F_FT_IMPS_P2P("MOB_F_FT_IMPS_P2P", ServiceCategory.QUICK_TRANSFER.getCategoryId(), 3, "P2P Transfer to Mobile Number(MMID)", R.drawable.mobile),


    // PIN Options

    /**
     * Forgot TPin
     */
    MOB_ForgotTPinOption("MOB_ForgotTPinOption", ServiceCategory.FORGET_TPIN.getCategoryId(), 1, "Forgot TPIN Number", R.drawable.reset_mpin_icon),

    /**
     * Reset MPin
     */
    MOB_ForgotMPinOption("MOB_ForgotMPinOption", ServiceCategory.FORGET_MPIN.getCategoryId(), 1, "Reset Your MPIN", R.drawable.reset_mpin_icon),

    /**
     * Change MPin
     */
    MOB_ChangeMPinOption("MOB_ChangeMPinOption", ServiceCategory.CHANGE_MPIN.getCategoryId(), 1, "Change MPIN Number", R.drawable.pin_new_icon),

    /**
     * Change TPin
     */
    MOB_ChangeTPinOption("MOB_ChangeTPinOption", ServiceCategory.CHANGE_TPIN.getCategoryId(), 1, "Change TPIN Number", R.drawable.pin_new_icon);

    /**
     * Backend service code string. Distinct constants may carry the same code, such as the three
     * Bill Pay entries using MOB_F_PostPaidService, so a lookup by code can match several
     * constants.
     */
    private final String service;
    /**
     * Numeric id of the owning category, copied from the ServiceCategory constant's getCategoryId
     * during enum initialisation. getServicesByCategory compares it with plain int equality.
     */
    private final int categoryId;
    /**
     * Sort key inside a category: lower values are listed first. Equal values keep declaration
     * order, because List.sort is guaranteed stable.
     */
    private final int servicePriority;
    /**
     * User-facing label. It is not unique: the IMPS P2A, NEFT and RTGS entries all read "Other
     * Bank Transfer", and the two UPI entries both read "UPI Funds Transfer".
     */
    private final String serviceName;
    /**
     * Android drawable resource id taken from the generated R.drawable class.
     */
    private final int icon;


    /**
     * Enum constructors run once per constant during class initialisation, in declaration order.
     * The category is kept as an int snapshot rather than as a ServiceCategory reference.
     */
    ServiceType(String service, int categoryId, int servicePriority, String serviceName, int icon) {
        this.service = service;
        this.categoryId = categoryId;
        this.servicePriority = servicePriority;
        this.serviceName = serviceName;
        this.icon = icon;
    }

    /**
     * Example: for the PAYMENT id the result is own account (1), within bank (2), then IMPS P2A,
     * NEFT and RTGS (3, in declaration order), the two UPI entries (4), the four beneficiary
     * entries (5) and scheduled payment (6). The DEFAULT id and each PIN option id match a single
     * constant, so their lists have one element.
     */
    public static List<ServiceType> getServicesByCategory(int category) {
        // A new ArrayList is built per call, so callers own it and may edit it without affecting
        // later calls.
        List<ServiceType> services = new ArrayList<>();

        // values() hands back a fresh array in declaration order each call, and that order carries
        // into the list before sorting.
        for (ServiceType serviceType : ServiceType.values()) {
            // Exact int match. An id that no constant uses leaves the list empty, and the empty
            // list is returned rather than null.
            if (serviceType.getCategoryId() == category) {
                services.add(serviceType);
            }
        }
        // Sorts by ascending servicePriority. Ties, such as the three priority-3 PAYMENT entries,
        // stay in the order they were appended above.
        services.sort(Comparator.comparingInt(ServiceType::getServicePriority));
        return services;
    }

    /**
     * This is the value getServicesByCategory compares against the requested category id.
     */
    public int getCategoryId() {
        return categoryId;
    }

    /**
     * Drawable ids repeat across constants; for example, the Positive Pay entry reuses the social
     * security drawable.
     */
    public int getIcon() {
        return icon;
    }

    /**
     * Backend code; it may equal another constant's code, so mapping this value back to a constant
     * is not one-to-one.
     */
    public String getService() {
        return service;
    }

    /**
     * Display label; identical labels across constants are expected, so it cannot serve as a key.
     */
    public String getServiceName() {
        return serviceName;
    }

    /**
     * Used as the sort key by getServicesByCategory, where lower numbers come first.
     */
    public int getServicePriority() {
        return servicePriority;
    }
}
