/*
 * Copies user and bank configuration from server responses into AppPreferences. saveUserDetails
 * parses a raw JSON body with Gson and stores that body unchanged under three keys before
 * extracting individual fields. saveBankDetails reads an already parsed response. Most fields pass
 * through validator.isNotEmpty with a fixed fallback when empty, and selected ones through
 * cipher.encryptWithKey. saveUserDetails lets exceptions propagate, while saveBankDetails catches
 * every Exception, so a failure there silently skips all remaining writes.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.altetix.cedge.cedge.model.BankDetailsResponse;
import com.altetix.cedge.cedge.model.BankProductMasterListAndroid;
import com.altetix.cedge.cedge.model.GetUserDetailsResponse;
import com.altetix.cedge.cedge.model.SysparamList;
import com.altetix.cedge.cedge.model.UserConfigurationDTO;
import com.altetix.mzrb.mzrb.R;

import java.util.List;

/**
 * Copies fields of server responses into AppPreferences. Some values are encrypted with
 * DisplayFormatter before they are stored; the rest are stored as plain text.
 */
public class ResponseSaver {

    /**
     * Shared by both methods: parses the user details body and serializes product and
     * advertisement lists back to JSON.
     */
    private final Gson gson = new Gson();
    /**
     * Provides the empty checks used throughout, on strings and lists alike, plus the service
     * checks at the end of saveBankDetails.
     */
    private final ValueChecker validator = new ValueChecker();
    /**
     * Only encryptWithKey is used, and each call takes the Context along with the value.
     */
    private final DisplayFormatter cipher = new DisplayFormatter();

    /**
     * Has no exception handling. Gson returns null for an empty body, and a missing
     * userConfigurationDTO also yields null, so either case throws NullPointerException at the
     * first getter chain, after the three raw-body preferences are already written.
     */
    public void saveUserDetails(Context context, String responseBody) {

        GetUserDetailsResponse userDetails = gson.fromJson(responseBody, GetUserDetailsResponse.class);

        // The whole unparsed body is stored under three preferences, so they keep the body even
        // when later steps of this method fail.
        AppPreferences.setUserServiceFirst(context, responseBody);
        AppPreferences.setTransactionLimits(context, responseBody);
        AppPreferences.setCommissionAndTax(context, responseBody);

        AppPreferences.setUserStatus(context, userDetails.getUserConfigurationDTO().getUserStatus());

        // The same encrypted customer number goes to both the login and the current CIF
        // preferences; an empty number is still encrypted, as an empty string.
        AppPreferences.setLoginCifNumber(context, cipher.encryptWithKey(context, validator.isNotEmpty(userDetails.getUserConfigurationDTO().getBankCustomerNumber()) ? userDetails.getUserConfigurationDTO().getBankCustomerNumber() : ""));
        AppPreferences.setCifNumber(context, cipher.encryptWithKey(context, validator.isNotEmpty(userDetails.getUserConfigurationDTO().getBankCustomerNumber()) ? userDetails.getUserConfigurationDTO().getBankCustomerNumber() : ""));

        AppPreferences.setFingerPrintScreenUpdate(context, validator.isNotEmpty(userDetails.getUserConfigurationDTO().getFingerPrintScreenUpdate()) ? userDetails.getUserConfigurationDTO().getFingerPrintScreenUpdate() : "");

        // The service set is encrypted from its toString form; when it is empty, a plain empty
        // string is stored without encryption, unlike the customer number above.
        AppPreferences.setAllUserService(context,
                validator.isNotEmpty(userDetails.getUserServicesSet()) ?
                        cipher.encryptWithKey(context, userDetails.getUserServicesSet().toString()) : ""
        );

        // The security questions are stored exactly as received, with no empty check or
        // encryption, so a null passes straight to AppPreferences.
        AppPreferences.setSecQuest1(context, userDetails.getSecQuest1());
        AppPreferences.setSecQuest2(context, userDetails.getSecQuest2());
        AppPreferences.setSecQuest3(context, userDetails.getSecQuest3());

        UserConfigurationDTO userConfig = userDetails.getUserConfigurationDTO();

        // Falls back to "0" rather than an empty string when the flag is absent.
        AppPreferences.setFingerPrintEnabled(context, validator.isNotEmpty(userConfig.getFingerPrintEnabled()) ? userConfig.getFingerPrintEnabled() : "0");

        String firstName = validator.isNotEmpty(userConfig.getFirstName()) ? userConfig.getFirstName() : "";
        String middleName = validator.isNotEmpty(userConfig.getMiddleName()) ? userConfig.getMiddleName() : "";
        String lastName = validator.isNotEmpty(userConfig.getLastName()) ? userConfig.getLastName() : "";
        validator.isNotEmpty(middleName);
        String fullName = firstName + " " + middleName + " " + lastName;

        // The full name and its first and last parts are each encrypted and stored separately.
        AppPreferences.setFirstLastName(context, cipher.encryptWithKey(context, fullName));
        AppPreferences.setUserFirstName(context, cipher.encryptWithKey(context, firstName));
        AppPreferences.setUserLastName(context, cipher.encryptWithKey(context, lastName));
        AppPreferences.setMobileNo(context, cipher.encryptWithKey(context, validator.isNotEmpty(userConfig.getMobileNumber()) ? userConfig.getMobileNumber() : ""));

        AppPreferences.setUserGender(context, validator.isNotEmpty(userConfig.getGender()) ? userConfig.getGender() : "");

        // Resets the stored timestamp to zero on every user details save.
        AppPreferences.setCurrentTimestamp(context, 0L);

        // Like the service set, an absent date of birth is stored as a plain empty string, not
        // encrypted.
        AppPreferences.setDob(context, validator.isNotEmpty(userConfig.getDateOfBirth()) ? cipher.encryptWithKey(context, userConfig.getDateOfBirth()) : "");
        // Each of the four quick transfer limits falls back to the quick_maxim string resource
        // when the response has no value.
        AppPreferences.setInterBankQuickPerDayAmount(context, validator.isNotEmpty(userDetails.getInterBankQuickPerDayAmount()) ? userDetails.getInterBankQuickPerDayAmount() : context.getString(R.string.quick_maxim));
        AppPreferences.setInterBankQuickPerTransaction(context, validator.isNotEmpty(userDetails.getInterBankQuickPerTransaction()) ? userDetails.getInterBankQuickPerTransaction() : context.getString(R.string.quick_maxim));

        AppPreferences.setIntraBankQuickPerDayAmount(context, validator.isNotEmpty(userDetails.getIntraBankQuickPerDayAmount()) ? userDetails.getIntraBankQuickPerDayAmount() : context.getString(R.string.quick_maxim));
        AppPreferences.setIntraBankQuickPerTransaction(context, validator.isNotEmpty(userDetails.getIntraBankQuickPerTransaction()) ? userDetails.getIntraBankQuickPerTransaction() : context.getString(R.string.quick_maxim));

        List<SysparamList> sysparamList = userDetails.getSysparamList();

        // Each parameter is compared against every known name case-insensitively, so a name
        // matching none is ignored and a repeated name overwrites the earlier value. A null
        // parmName throws NullPointerException out of the method.
        if (validator.isNotEmpty(sysparamList)) {
            for (SysparamList item : sysparamList) {
                String parmName = item.getParmName();
                String parmValue = item.getParmValue();

                if (parmName.equalsIgnoreCase("Mob_InterBank_NEFT_PerDay")) {
                    // The raw value is inserted into the text_maxmini_dis format string, so the
                    // stored preference is display text rather than the bare number.
                    AppPreferences.setMobInterBankNeftPerDay(context, context.getString(R.string.text_maxmini_dis, parmValue));
                }

                if (parmName.equalsIgnoreCase("Mob_InterBank_NEFT_PerTransaction")) {
                    AppPreferences.setMobInterBankNeftPerTransaction(context, context.getString(R.string.text_maxmini_dis, parmValue));
                }

                if (parmName.equalsIgnoreCase("Mob_InterBank_RTGS_PerDay")) {
                    AppPreferences.setMobInterBankRtgsPerDay(context, context.getString(R.string.text_maxmini_dis, parmValue));
                }

                if (parmName.equalsIgnoreCase("Mob_InterBank_RTGS_PerTransaction")) {
                    AppPreferences.setMobInterBankRtgsPerTransaction(context, context.getString(R.string.text_maxmini_dis, parmValue));
                }

                if (parmName.equalsIgnoreCase("Mob_InterBank_IMPS_PerDay")) {
                    AppPreferences.setMobInterBankImpsPerDay(context, context.getString(R.string.text_maxmini_dis, parmValue));
                }

                if (parmName.equalsIgnoreCase("Mob_InterBank_IMPS_PerTransaction")) {
                    AppPreferences.setMobInterBankImpsPerTransaction(context, context.getString(R.string.text_maxmini_dis, parmValue));
                    // Only this parameter is also stored raw, without the display formatting, in a
                    // second preference.
                    AppPreferences.setPerTransactionLimitImps(context, parmValue);
                }

                if (parmName.equalsIgnoreCase("Mob_IntraBank_OwnAccount_PerDay")) {
                    AppPreferences.setMobIntraBankOwnAccountPerDay(context, context.getString(R.string.text_maxmini_dis, parmValue));
                }

                if (parmName.equalsIgnoreCase("Mob_IntraBank_OwnAccount_PerTransaction")) {
                    AppPreferences.setMobIntraBankOwnAccountPerTransaction(context, context.getString(R.string.text_maxmini_dis, parmValue));
                }

                if (parmName.equalsIgnoreCase("Mob_IntraBank_OtherAccount_PerDay")) {
                    AppPreferences.setMobIntraBankOtherAccountPerDay(context, context.getString(R.string.text_maxmini_dis, parmValue));
                }

                if (parmName.equalsIgnoreCase("Mob_IntraBank_OtherAccount_PerTransaction")) {
                    AppPreferences.setMobIntraBankOtherAccountPerTransaction(context, context.getString(R.string.text_maxmini_dis, parmValue));
                }

                if (parmName.equalsIgnoreCase("Mob_UPI_PerDay")) {
                    AppPreferences.setMobUpiPerDay(context, context.getString(R.string.text_maxmini_dis, parmValue));
                }

                if (parmName.equalsIgnoreCase("Mob_UPI_PerTransaction")) {
                    AppPreferences.setMobUpiPerTransaction(context, context.getString(R.string.text_maxmini_dis, parmValue));
                }

                if (parmName.equalsIgnoreCase("Mob_InterBank_NEFT_PerTransaction_NonBusinessDay")) {

                    // Only the two non-business-day limits are also written to the log under the
                    // RR tag.
                    Log.i("RR", "Mob_InterBank_NEFT_PerTransaction_NonBusinessDay*-->" + parmValue);
                    AppPreferences.setMobInterBankNeftPerTransactionNonBusinessDay(context, context.getString(R.string.text_maxmini_dis, parmValue));
                }

                if (parmName.equalsIgnoreCase("Mob_InterBank_RTGS_PerTransaction_NonBusinessDay")) {

                    Log.i("RR", "Mob_InterBank_RTGS_PerTransaction_NonBusinessDay*-->" + parmValue);
                    AppPreferences.setMobInterBankRtgsPerTransactionNonBusinessDay(context, context.getString(R.string.text_maxmini_dis, parmValue));
                }

            }
        }

    }

    /**
     * Every write sits inside one try block that catches Exception and does nothing. The first
     * failure, such as a null getBankURLs(), leaves earlier writes in place and skips all later
     * ones.
     */
    public void saveBankDetails(Context context, BankDetailsResponse response) {
        try {
            // An empty bank ID falls back to a fixed ID. Three specific IDs get fixed display
            // names, and any other ID uses the name from the response; the chosen name is
            // encrypted either way.
            String bankId = validator.isNotEmpty(response.getBankURLs().getBankID()) ? response.getBankURLs().getBankID() : "MZRB";
            String bankName;
            if (bankId.equalsIgnoreCase("MPAB")) {
                bankName = cipher.encryptWithKey(context, "Northfield Savings App");
            } else if (bankId.equalsIgnoreCase("RDCB")) {
                bankName = cipher.encryptWithKey(context, "Eastvale Credit Union \n Eastvale Savings Society");
            } else if (bankId.equalsIgnoreCase("SRGB")) {
                bankName = cipher.encryptWithKey(context, "Westbrook Rural Credit\nOnline Services");
            } else {
                bankName = cipher.encryptWithKey(context, response.getBankURLs().getBankName());
                Log.i("bank_name", response.getBankURLs().getBankName());
            }

            // Stores ACCOUNTNUMBER only when the response says ACCOUNT_NUMBER, in any letter case;
            // an empty or any other value gives CIFNUMBER.
            AppPreferences.setRegistrationBased(context, validator.isNotEmpty(response.getBankURLs().getMobileRegistration()) && response.getBankURLs().getMobileRegistration().equalsIgnoreCase("ACCOUNT_NUMBER") ? "ACCOUNTNUMBER" : "CIFNUMBER");
            AppPreferences.setRateOfInterestPdf(context, validator.isNotEmpty(response.getBankURLs().getIsRateofInterestPDF()) ? response.getBankURLs().getIsRateofInterestPDF() : "No");
            AppPreferences.setCbsRegion(context, validator.isNotEmpty(response.getBankURLs().getCbsRegion()) ? response.getBankURLs().getCbsRegion() : "NABARD");
            AppPreferences.setContactUsMail(context, validator.isNotEmpty(response.getBankURLs().getSupportMailId()) ? response.getBankURLs().getSupportMailId() : "-");
            AppPreferences.setOtpTimerValidity(context, validator.isNotEmpty(response.getBankURLs().getOtpValidity()) ? response.getBankURLs().getOtpValidity() : "12000");
            AppPreferences.setOtpTimerBank(context, validator.isNotEmpty(response.getBankURLs().getOtpTimer()) ? response.getBankURLs().getOtpTimer() : "No");
            // The empty check is made on the encrypted name, so the bank_name resource is used
            // only if encryptWithKey returns an empty value.
            AppPreferences.setAppBankName(context, !validator.isNotEmpty(bankName) ? context.getString(R.string.bank_name) : bankName);
            AppPreferences.setBankId(context, cipher.encryptWithKey(context, bankId));
            AppPreferences.setAboutUs(context, cipher.encryptWithKey(context, validator.isNotEmpty(response.getBankURLs().getHomePageUrl()) ? response.getBankURLs().getHomePageUrl() : ""));
            AppPreferences.setContactUs(context, cipher.encryptWithKey(context, validator.isNotEmpty(response.getBankURLs().getContactUsUrl()) ? response.getBankURLs().getContactUsUrl() : ""));

            // An empty or "0" timeout falls back to 5. Any other value is parsed with
            // Long.parseLong; a non-numeric string such as "5m" throws NumberFormatException,
            // which the outer catch absorbs, skipping every write after this one.
            AppPreferences.setSessionTime(context, validator.isNotEmpty(response.getBankURLs().getCustomerSessionTimeOut()) && !response.getBankURLs().getCustomerSessionTimeOut().equalsIgnoreCase("0") ? Long.parseLong(response.getBankURLs().getCustomerSessionTimeOut()) : Long.parseLong("5"));


            // Compares the server's count with the stored one. When none is stored, both the count
            // and the count value are set; when they differ, only the count value is updated and
            // the status is reset to "0"; when they are equal, nothing changes. An empty server
            // count stores "0" as the count.
            if (validator.isNotEmpty(response.getBankURLs().getMobPushNotificationListCount())) {

                if (AppPreferences.getNotificationCount(context) != null) {
                    if (!AppPreferences.getNotificationCount(context).equalsIgnoreCase(response.getBankURLs().getMobPushNotificationListCount())) {
                        AppPreferences.setNotificationCountValue(context, response.getBankURLs().getMobPushNotificationListCount());
                        AppPreferences.setNotificationCountStatus(context, "0");
                    }
                } else {
                    AppPreferences.setNotificationCountValue(context, response.getBankURLs().getMobPushNotificationListCount());
                    AppPreferences.setNotificationCount(context, response.getBankURLs().getMobPushNotificationListCount());
                }

            } else {
                AppPreferences.setNotificationCount(context, "0");
            }

            AppPreferences.setMobNews(context, validator.isNotEmpty(response.getBankURLs().getMobNews()) ? response.getBankURLs().getMobNews() : context.getString(R.string.welcomemsg));

            // Reset to "0" first, so it stays "0" unless a product named POSITIVE PAY, in any
            // letter case, is found below; with several matches the last one's URL wins.
            AppPreferences.setPostivePayLink(context, "0");
            // The list is stored as JSON only when both the product count and the list are
            // non-empty; otherwise the count becomes "0" and any previously stored list data is
            // left untouched.
            if (validator.isNotEmpty(response.getBankURLs().getProductsCountAndroid()) && validator.isNotEmpty(response.getBankProductMasterListAndroid())) {

                if (validator.isNotEmpty(response.getBankProductMasterListAndroid())) {
                    for (BankProductMasterListAndroid merchant_item : response.getBankProductMasterListAndroid()) {
                        if (merchant_item.getProductName().equalsIgnoreCase("POSITIVE PAY")) {
                            AppPreferences.setPostivePayLink(context, merchant_item.getProductUrl());
                            Log.i("positive_pay", AppPreferences.getPostivePayLink(context));
                        }
                    }
                }

                AppPreferences.setProductListCount(context, response.getBankURLs().getProductsCountAndroid());
                AppPreferences.setProductListData(context, gson.toJson(response.getBankProductMasterListAndroid()));
            } else {
                AppPreferences.setProductListCount(context, "0");
            }

            // When this list or the blocked app list below is empty, nothing is written for it, so
            // an earlier encrypted value remains in preferences.
            if (validator.isNotEmpty(response.getDisableapi())) {
                Log.i("RES", "rest_DisableAPI *** " + response.getDisableapi());
                AppPreferences.setBankDisableOptionsList(context, cipher.encryptWithKey(context, response.getDisableapi().toString()));
            }

            if (validator.isNotEmpty(response.getBlockedAppList())) {
                Log.i("RES", "rest_BlockedApp *** " + response.getBlockedAppList());
                AppPreferences.setBankBlockedAppListList(context, cipher.encryptWithKey(context, response.getBlockedAppList().toString()));
            }

            // Stored as plain JSON, unlike the encrypted lists above, and also left unchanged when
            // empty.
            if (validator.isNotEmpty(response.getBankAdvertisement())) {
                Log.i("bankAdvisetmentData", gson.toJson(response.getBankAdvertisement()));
                AppPreferences.setBankAdvisetmentData(context, gson.toJson(response.getBankAdvertisement()));
            }

            AppPreferences.setBankAdvisetmentCount(context, validator.isNotEmpty(response.getBankURLs().getBankAdvisetmentCount()) ? response.getBankURLs().getBankAdvisetmentCount() : "0");
            AppPreferences.setHeaderTextOne(context, validator.isNotEmpty(response.getBankURLs().getHeadLines1()) ? response.getBankURLs().getHeadLines1() : "");
            AppPreferences.setHeaderTextTwo(context, validator.isNotEmpty(response.getBankURLs().getHeadLines2()) ? response.getBankURLs().getHeadLines2() : "");

            // ************  Self Registration Visible Check  ************
            AppPreferences.setMobRegistrationByAadhar(context, !validator.isServiceAllowed(context, "MOB_NF_RegByAadhar") ? "YES" : "NO");
            // These flags, and the Aadhaar registration flag just above, are set to YES when
            // isServiceAllowed returns false for the named service and NO otherwise.
            AppPreferences.setMobRegistrationByCard(context, !validator.isServiceAllowed(context, "MOB_NF_RegByDebitCard") ? "YES" : "NO");
            AppPreferences.setMigrateBank(context, !validator.isServiceAllowed(context, "MOB_NF_Migrate_Bank") ? "YES" : "NO");
            // ************  FORGOT PASSWORD OPTIONS  *********

            AppPreferences.setMobSecurityQuestionByAadhar(context, "NO");

            // Unlike the flags above, this uses isServiceListed and is not negated, so YES means
            // the service was listed; the Aadhaar option just above is always NO.
            AppPreferences.setMobSecurityQuestionByCard(context, validator.isServiceListed(context, "MOB_NF_ResetDebitCard") ? "YES" : "NO");
        } catch (Exception ignored) {

        }
    }
}
