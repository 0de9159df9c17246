/*
 * Maps each server endpoint constant to the path text that BankApiClient sends. normalize turns a
 * path back into the constant's name, and error tags use that name. Paths are compared exactly,
 * case included.
 */
package unnamed;

/**
 * Endpoint paths of BankApiClient: sendRequest paths are relative to the bank host's /OnlineBank/,
 * postJsonRequest paths (send_otp ... enable_mobil_banking) to the kyc host's base URL.
 */
public enum ApiEndpoint {
    LOGIN_MOB("login_MOB"),
    LOGIN_BIOMETRIC_MOB("login_Biometric_MOB"),
    GET_BANK_DETAILS_MOB("getBankDetails_MOB"),
    GET_USER_DETAILS("getUserDetails"),
    GET_USER_DETAILS_BY_CIF_NUMBER("getUserDetailsByCIFNumber"),
    GET_USER_DETAILS_BY_MOBILE_NUMBER("getUserDetailsByMobileNumber"),
    UPDATE_IMEI_NUMBER("updateIMEINumber"),
    SAVE_FINGER_PRINT_ENABLED("saveFingerPrintEnabled"),
    SAVE_THE_NEW_MOB_USER("saveTheNewMobUser"),
    USER_REGISTRATION_ENQUIRY_NEW_MOB("userRegistrationEnquiryNew_MOB"),
    USER_REGISTRATION_ENQUIRY_ACCOUNT_NUMBER_MOB("userRegistrationEnquiryAccountNumber_MOB"),
    SEND_OTP_SERVER_MOB("sendOTPServer_MOB"),
    VERIFY_OTP_MOB("verifyOTP_MOB"),
    GET_STATEMENT_MOB("getStatement_MOB"),
    GET_ALL_ACCOUNT_DETAILS_MOB("getAllAccountDetails_MOB"),
    GET_NOTIFICATION_MOB("getNotification_MOB"),
    GET_TERMS_AND_CONDITION_MOB("getTermsAndConditionsMob"),
    /**
     * Where a constant's name equals its path, as here and for several below, normalize gives back
     * exactly the text it was given.
     */
    logout("logout"),
    getAccountDetails_MOB("getAccountDetails_MOB"),
    CARD_VALIDATION("cardValdiationDetails_MOB"),
    CARD_REGISTRATION("cardValdiationEnquiryNew_MOB"),
    NEW_MPIN("updateMPIN_NEW_MOB"),
    NEW_TPIN("updateTPIN_NEW_MOB"),
    CHANGE_MPIN("changeMPIN_MOB"),
    CHANGE_TPIN("changeTPIN_MOB"),
    SIM_TOKEN_GENERATION("simTokenGeneration_MOB"),
    BINDING_STATUS("bindingStatus_MOB"),
    SET_SECURITY_QUESTIONS_MOB("setSecurityQuestions_MOB"),
    checkSecQueAns_MOB("checkSecQueAns_MOB"),
    getCkycDetail("getCkycDetail"),
    getNomineeRelationship_MOB("getNomineeRelationship_MOB"),
    getNpsSchemeList_MOB("getNpsSchemeList_MOB"),
    DUPLICATE_CHECK_FOR_NPS_MOB("duplicateCheckForNPS_MOB"),
    GET_USER_DETAILS_FOR_NPS("GET_USER_DETAILS_FOR_NPS"),
    GET_LOCATION_FROM_PINCODE_MOB("GET_LOCATION_FROM_PINCODE_MOB"),
    NPS_CUSTOMER_REGISTRATION_MOB("NPS_CUSTOMER_REGISTRATION_MOB"),
    send_otp("send_otp"),
    verify_otp("verify_otp"),
    get_aadhar_otp("get_aadhar_otp"),
    verify_aadhar_otp("verify_aadhar_otp"),
    enable_mobil_banking("enable_mobil_banking");

    /** Absolute URL of the legacy beneficiary-name lookup (ServiceTask, method getBeneLookup). */
    public static final String BENE_LOOKUP = "https://mobile-banking.example/OnlineService/getBeneLookup";

    /**
     * The path is the only state, fixed per constant, so lookups by path never change at run time.
     */
    private final String path;

    ApiEndpoint(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    /** The short code shown in error tags: the name of the constant with this path, else the text itself. */
    public static String normalize(String endpoint) {
        // Null gives an empty tag instead of throwing, so callers can build an error text without
        // checking first.
        if (endpoint == null) {
            return "";
        }
        // This is a linear scan over every constant, and the first equal path wins; for example,
        // "cardValdiationDetails_MOB" returns "CARD_VALIDATION".
        for (ApiEndpoint value : values()) {
            if (value.path.equals(endpoint)) {
                return value.name();
            }
        }
        // A path that no constant holds, such as a full URL like BENE_LOOKUP, comes back unchanged
        // as its own tag.
        return endpoint;
    }
}
