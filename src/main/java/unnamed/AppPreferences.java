/*
 * Gives the app one static getter and setter per stored value, each pair bound to a fixed key
 * string, so callers can read and write session, profile, limit, branding and device data without
 * handling SharedPreferences themselves. Each call resolves the preferences file afresh from the
 * Context it is given, then either reads with a default chosen for that key or writes through an
 * editor and apply(). Nothing is cached in this class, and its only static field is the
 * DisplayFormatter used to build two fallback values. A getter and its setter must agree on both
 * the key text and the value type: a mismatched key returns the default, and a mismatched type
 * throws ClassCastException.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.altetix.mzrb.mzrb.R;

/**
 * Every method is static and takes the Context used to find the file. The default preferences file
 * is the same for any Context of the app, so an Application context and an Activity context see
 * the same values.
 */
public class AppPreferences {
    /**
     * Created once when the class loads and shared by getBankId and getAppBankName, which use it
     * only to build their defaults and never to read stored values.
     */
    private static final DisplayFormatter stringResolver = new DisplayFormatter();

    /**
     * Every accessor but the profile photo's gets the file through here, so these keys live in
     * the default preferences file, the one LA clears some of them in directly.
     */
    private static SharedPreferences getPreferences(final Context context) {
        // After the first load the framework hands back a cached instance for this file, so
        // calling this in every accessor does not re-read the disk, though the very first call may
        // block while the file loads.
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Returns null when nothing is stored. Passing null to putString removes the key, so after
     * setTransactionLimits(null) this returns null again.
     */
    public static String getTransactionLimits(final Context context) {
        return getPreferences(context).getString("TransactionLimits", null);
    }

    public static void setTransactionLimits(final Context context, String value) {
        // apply() updates the in-memory copy at once, so a getter called right afterwards sees the
        // new value. The file is written in the background, and a write failure is not reported to
        // the caller.
        getPreferences(context).edit().putString("TransactionLimits", value).apply();
    }

    /**
     * Unlike most getters here this one falls back to an empty string, so callers get "" both
     * before any write and after setNoOfChqueLeaves(null).
     */
    public static String getNoOfChqueLeaves(final Context context) {
        return getPreferences(context).getString("noOfChqueLeaves", "");
    }

    public static void setNoOfChqueLeaves(final Context context, String value) {
        getPreferences(context).edit().putString("noOfChqueLeaves", value).apply();
    }

    /**
     * Key text is case-sensitive: "allAccountlistnumber" must match the setter's key exactly,
     * lower-case tail included, or the read silently returns null.
     */
    public static String getAllAccountListNumber(final Context context) {
        return getPreferences(context).getString("allAccountlistnumber", null);
    }

    public static void setAllAccountListNumber(final Context context, String value) {
        getPreferences(context).edit().putString("allAccountlistnumber", value).apply();
    }

    /**
     * The trailing 1 is part of the key, and "allsavinglistnumber1" is unrelated to the
     * "saving_accountnumberlist" key read by getSavingAccountNumberList.
     */
    public static String getAllSavingListNumber1(final Context context) {
        return getPreferences(context).getString("allsavinglistnumber1", null);
    }

    public static void setAllSavingListNumber1(final Context context, String value) {
        getPreferences(context).edit().putString("allsavinglistnumber1", value).apply();
    }

    /**
     * Staff accounts are held as one string under "allstaffaccounts"; any list structure inside it
     * is set by whoever writes it.
     */
    public static String getAllStaffAccounts(final Context context) {
        return getPreferences(context).getString("allstaffaccounts", null);
    }

    public static void setAllStaffAccounts(final Context context, String value) {
        getPreferences(context).edit().putString("allstaffaccounts", value).apply();
    }

    /**
     * "alluserservice" is separate from "USERSERVICEFIRST", so updating one leaves the other as it
     * was.
     */
    public static String getAllUserService(final Context context) {
        return getPreferences(context).getString("alluserservice", null);
    }

    public static void setAllUserService(final Context context, String value) {
        getPreferences(context).edit().putString("alluserservice", value).apply();
    }

    /**
     * Kept under "cifnumber", separate from "login_cifnumber" used by getLoginCifNumber, so
     * writing one leaves the other unchanged.
     */
    public static String getCifNumber(final Context context) {
        return getPreferences(context).getString("cifnumber", null);
    }

    public static void setCifNumber(final Context context, String value) {
        getPreferences(context).edit().putString("cifnumber", value).apply();
    }

    /**
     * Kept apart from "SIM_BOUND_NUMBER", which setSimBoundNumber writes, so storing one number
     * does not update the other.
     */
    public static String getMobileNo(final Context context) {
        return getPreferences(context).getString("mobileno", null);
    }

    public static void setMobileNo(final Context context, String value) {
        getPreferences(context).edit().putString("mobileno", value).apply();
    }

    /**
     * Returns null until setToken stores a value, and null again after setToken(null) removes the
     * key.
     */
    public static String getToken(final Context context) {
        return getPreferences(context).getString("token", null);
    }

    public static void setToken(final Context context, String value) {
        getPreferences(context).edit().putString("token", value).apply();
    }

    public static String getUserGender(final Context context) {
        return getPreferences(context).getString("user_gender", null);
    }

    public static void setUserGender(final Context context, String value) {
        getPreferences(context).edit().putString("user_gender", value).apply();
    }

    /**
     * Defaults to "" rather than null, so a caller can concatenate or trim the result without a
     * null check.
     */
    public static String getUserFirstName(final Context context) {
        return getPreferences(context).getString("USER_FIRST_NAME", "");
    }

    public static void setUserFirstName(final Context context, String value) {
        getPreferences(context).edit().putString("USER_FIRST_NAME", value).apply();
    }

    /**
     * Writes "USER_LAST_NAME"; setLastName writes a different key, "lastname", and the two are
     * never synchronised here.
     */
    public static void setUserLastName(final Context context, String value) {
        getPreferences(context).edit().putString("USER_LAST_NAME", value).apply();
    }

    /**
     * The time is kept as text in whatever format the caller passed, unlike the session time and
     * timestamp further down, which are stored as longs.
     */
    public static String getLogLastTime(final Context context) {
        return getPreferences(context).getString("loglasttime", null);
    }

    public static void setLogLastTime(final Context context, String value) {
        getPreferences(context).edit().putString("loglasttime", value).apply();
    }

    /**
     * Latitude, longitude, location and IP all default to "", so a read before any value has been
     * stored gets empty text, not null.
     */
    public static String getCurrentLatitude(final Context context) {
        return getPreferences(context).getString("currentlatitude", "");
    }

    public static void setCurrentLatitude(final Context context, String value) {
        getPreferences(context).edit().putString("currentlatitude", value).apply();
    }

    public static String getCurrentLongitude(final Context context) {
        return getPreferences(context).getString("currentlongitude", "");
    }

    public static void setCurrentLongitude(final Context context, String value) {
        getPreferences(context).edit().putString("currentlongitude", value).apply();
    }

    public static String getCurrentLocation(final Context context) {
        return getPreferences(context).getString("currentlocation", "");
    }

    public static void setCurrentLocation(final Context context, String value) {
        getPreferences(context).edit().putString("currentlocation", value).apply();
    }

    public static String getCurrentIp(final Context context) {
        return getPreferences(context).getString("currentip", "");
    }

    public static void setCurrentIp(final Context context, String value) {
        getPreferences(context).edit().putString("currentip", value).apply();
    }

    /**
     * Writes "lastname", a key separate from both "USER_LAST_NAME" and "firstlastname".
     */
    public static void setLastName(final Context context, String value) {
        getPreferences(context).edit().putString("lastname", value).apply();
    }

    /**
     * Reads "firstlastname" as one stored string; it is not assembled from the separate first-name
     * and last-name keys.
     */
    public static String getFirstLastName(final Context context) {
        return getPreferences(context).getString("firstlastname", null);
    }

    public static void setFirstLastName(final Context context, String value) {
        getPreferences(context).edit().putString("firstlastname", value).apply();
    }

    /**
     * The whole value is one string, so changing a single detail means the caller rewrites all of
     * it.
     */
    public static String getUserDetails(final Context context) {
        return getPreferences(context).getString("userdetails", null);
    }

    public static void setUserDetails(final Context context, String value) {
        getPreferences(context).edit().putString("userdetails", value).apply();
    }

    /**
     * The header and gradient values default to null, unlike the bank shade getters further down,
     * which fall back to a resource; a caller needs its own fallback here.
     */
    public static String getHeaderLight(final Context context) {
        return getPreferences(context).getString("headerlight", null);
    }

    public static void setHeaderLight(final Context context, String value) {
        getPreferences(context).edit().putString("headerlight", value).apply();
    }

    public static String getHeaderDark(final Context context) {
        return getPreferences(context).getString("headerdark", null);
    }

    public static void setHeaderDark(final Context context, String value) {
        getPreferences(context).edit().putString("headerdark", value).apply();
    }

    public static String getGradientMiddle(final Context context) {
        return getPreferences(context).getString("gradientmiddle", null);
    }

    public static void setGradientMiddle(final Context context, String value) {
        getPreferences(context).edit().putString("gradientmiddle", value).apply();
    }

    /**
     * Read with getLong, so "sessiontime" must only be written through setSessionTime; a String
     * stored under this key would make the read throw ClassCastException. Returns 0 when absent.
     */
    public static long getSessionTime(final Context context) {
        return getPreferences(context).getLong("sessiontime", 0);
    }

    public static void setSessionTime(final Context context, long value) {
        getPreferences(context).edit().putLong("sessiontime", value).apply();
    }

    /**
     * Defaults to 0, so a caller that subtracts this from the current clock before any write gets
     * the whole clock value back: for example, now minus 0 is now.
     */
    public static long getCurrentTimestamp(final Context context) {
        return getPreferences(context).getLong("currenttimestamp", 0);
    }

    public static void setCurrentTimestamp(final Context context, long value) {
        getPreferences(context).edit().putLong("currenttimestamp", value).apply();
    }

    /**
     * The about-us and contact texts are null until stored, so a caller must check before
     * displaying them.
     */
    public static String getAboutUs(final Context context) {
        return getPreferences(context).getString("aboutus", null);
    }

    public static void setAboutUs(final Context context, String value) {
        getPreferences(context).edit().putString("aboutus", value).apply();
    }

    public static String getContactUs(final Context context) {
        return getPreferences(context).getString("contactus", null);
    }

    public static void setContactUs(final Context context, String value) {
        getPreferences(context).edit().putString("contactus", value).apply();
    }

    public static String getContactUsMail(final Context context) {
        return getPreferences(context).getString("contactusMail", null);
    }

    public static void setContactUsMail(final Context context, String value) {
        getPreferences(context).edit().putString("contactusMail", value).apply();
    }

    public static String getRegistrationBased(final Context context) {
        return getPreferences(context).getString("RegistrationBased", null);
    }

    public static void setRegistrationBased(final Context context, String value) {
        getPreferences(context).edit().putString("RegistrationBased", value).apply();
    }

    public static String getUserBaseBranch(final Context context) {
        return getPreferences(context).getString("userBaseBranch", null);
    }

    public static void setUserBaseBranch(final Context context, String value) {
        getPreferences(context).edit().putString("userBaseBranch", value).apply();
    }

    /**
     * The key is spelled "swtichstatus"; any code reading it directly must use that exact
     * spelling, not the method name's.
     */
    public static String getSwitchStatus(final Context context) {
        return getPreferences(context).getString("swtichstatus", null);
    }

    public static void setSwitchStatus(final Context context, String value) {
        getPreferences(context).edit().putString("swtichstatus", value).apply();
    }

    /**
     * Pause and resume times are separate string keys, both null until written, so a caller
     * comparing them must handle either one being absent.
     */
    public static String getPauseTime(final Context context) {
        return getPreferences(context).getString("pausetime", null);
    }

    public static void setPauseTime(final Context context, String value) {
        getPreferences(context).edit().putString("pausetime", value).apply();
    }

    public static String getResumeTime(final Context context) {
        return getPreferences(context).getString("resumetime", null);
    }

    public static void setResumeTime(final Context context, String value) {
        getPreferences(context).edit().putString("resumetime", value).apply();
    }

    public static void setTestingCount(final Context context, String value) {
        getPreferences(context).edit().putString("testingcount", value).apply();
    }

    public static String getUserStatus(final Context context) {
        return getPreferences(context).getString("userStatus", null);
    }

    public static void setUserStatus(final Context context, String value) {
        getPreferences(context).edit().putString("userStatus", value).apply();
    }

    /**
     * Shares the "notificationCount" key with getNotificationCountValue and
     * setNotificationCountValue, so a write through either pair overwrites the same value.
     */
    public static String getNotificationCount(final Context context) {
        return getPreferences(context).getString("notificationCount", null);
    }

    public static void setNotificationCount(final Context context, String value) {
        getPreferences(context).edit().putString("notificationCount", value).apply();
    }

    /**
     * The validity is stored as text; this getter does not parse it or compare it with the clock,
     * so any expiry check is up to the caller.
     */
    public static String getMpinValidUpTo(final Context context) {
        return getPreferences(context).getString("mpinValidUpTo", null);
    }

    public static void setMpinValidUpTo(final Context context, String value) {
        getPreferences(context).edit().putString("mpinValidUpTo", value).apply();
    }

    public static String getTpinValidUpTo(final Context context) {
        return getPreferences(context).getString("tpinValidUpTo", null);
    }

    public static void setTpinValidUpTo(final Context context, String value) {
        getPreferences(context).edit().putString("tpinValidUpTo", value).apply();
    }

    /**
     * The key is spelled "postivePayLink" and must be used in that form.
     */
    public static String getPostivePayLink(final Context context) {
        return getPreferences(context).getString("postivePayLink", null);
    }

    public static void setPostivePayLink(final Context context, String value) {
        getPreferences(context).edit().putString("postivePayLink", value).apply();
    }

    /**
     * Both OTP timer values are strings that default to null; a caller using them as numbers must
     * parse them and choose its own fallback.
     */
    public static String getOtpTimerBank(final Context context) {
        return getPreferences(context).getString("otpTimerBank", null);
    }

    public static void setOtpTimerBank(final Context context, String value) {
        getPreferences(context).edit().putString("otpTimerBank", value).apply();
    }

    public static String getOtpTimerValidity(final Context context) {
        return getPreferences(context).getString("otptimerValidity", null);
    }

    public static void setOtpTimerValidity(final Context context, String value) {
        getPreferences(context).edit().putString("otptimerValidity", value).apply();
    }

    /**
     * Defaults to "", so a caller can hand the result straight to a view before any value has been
     * stored.
     */
    public static String getTermsAndCondition(final Context context) {
        return getPreferences(context).getString("termsAndCondition", "");
    }

    public static void setTermsAndCondition(final Context context, String value) {
        getPreferences(context).edit().putString("termsAndCondition", value).apply();
    }

    /**
     * The identifier is only stored and returned here; nothing in this class reads it from the
     * device.
     */
    public static String getMobileImei(final Context context) {
        return getPreferences(context).getString("mobileimei", null);
    }

    public static void setMobileImei(final Context context, String value) {
        getPreferences(context).edit().putString("mobileimei", value).apply();
    }

    public static String getAndroidId(final Context context) {
        return getPreferences(context).getString("androidid", null);
    }

    public static void setAndroidId(final Context context, String value) {
        getPreferences(context).edit().putString("androidid", value).apply();
    }

    /**
     * Uses the same key and the same null default as getNotificationCount, so the two getters
     * always return the same result.
     */
    public static String getNotificationCountValue(final Context context) {
        return getPreferences(context).getString("notificationCount", null);
    }

    public static void setNotificationCountValue(final Context context, String value) {
        getPreferences(context).edit().putString("notificationCount", value).apply();
    }

    /**
     * A different key, "notificationCountStatus", so this value is independent of the count
     * itself.
     */
    public static String getNotificationCountStatus(final Context context) {
        return getPreferences(context).getString("notificationCountStatus", null);
    }

    public static void setNotificationCountStatus(final Context context, String value) {
        getPreferences(context).edit().putString("notificationCountStatus", value).apply();
    }

    /**
     * Data and count live under separate keys, so storing new data does not update the count; a
     * caller must set both.
     */
    public static String getBankAdvisetmentData(final Context context) {
        return getPreferences(context).getString("bankAdvisetmentData", null);
    }

    public static void setBankAdvisetmentData(final Context context, String value) {
        getPreferences(context).edit().putString("bankAdvisetmentData", value).apply();
    }

    public static String getBankAdvisetmentCount(final Context context) {
        return getPreferences(context).getString("bankAdvisetmentCount", null);
    }

    public static void setBankAdvisetmentCount(final Context context, String value) {
        getPreferences(context).edit().putString("bankAdvisetmentCount", value).apply();
    }

    /**
     * The list is a single string that defaults to "", so a caller that splits or parses it gets
     * empty input, not null, before the first write.
     */
    public static String getBankBlockedAppListList(final Context context) {
        return getPreferences(context).getString("bankBlockedAppListList", "");
    }

    public static void setBankBlockedAppListList(final Context context, String value) {
        getPreferences(context).edit().putString("bankBlockedAppListList", value).apply();
    }

    public static String getCbsRegion(final Context context) {
        return getPreferences(context).getString("cbsRegion", null);
    }

    public static void setCbsRegion(final Context context, String value) {
        getPreferences(context).edit().putString("cbsRegion", value).apply();
    }

    /**
     * Returns "0" when nothing is stored, so an unset flag reads the same as one explicitly set to
     * "0".
     */
    public static String getFingerPrintEnabled(final Context context) {
        return getPreferences(context).getString("fingerPrintEnabled", "0");
    }

    public static void setFingerPrintEnabled(final Context context, String value) {
        getPreferences(context).edit().putString("fingerPrintEnabled", value).apply();
    }

    public static String getFingerPrintScreenUpdate(final Context context) {
        return getPreferences(context).getString("fingerPrintScreenUpdate", null);
    }

    public static void setFingerPrintScreenUpdate(final Context context, String value) {
        getPreferences(context).edit().putString("fingerPrintScreenUpdate", value).apply();
    }

    /**
     * The setter comes before the getter here, but both use "DOB"; the getter returns "" when the
     * key is unset.
     */
    public static void setDob(final Context context, String value) {
        getPreferences(context).edit().putString("DOB", value).apply();
    }

    public static String getDob(final Context context) {
        return getPreferences(context).getString("DOB", "");
    }

    /**
     * Returns "NO" in capitals when unset, while the MOB security-question and card getters below
     * default to "No"; a caller comparing with equals must use the matching case for each key.
     */
    public static String getMigrateBank(final Context context) {
        return getPreferences(context).getString("MIGRATE_BANK", "NO");
    }

    public static void setMigrateBank(final Context context, String value) {
        getPreferences(context).edit().putString("MIGRATE_BANK", value).apply();
    }

    // Stores the value as passed.
    public static void setHeaderTextOne(final Context context, String value) {
        // Written under "HEADER_TEXT_ONE", separate from "HEADER_TEXT_TWO" below; each setter
        // touches only its own key.
        getPreferences(context).edit().putString("HEADER_TEXT_ONE", value).apply();
    }

    // Stores the value as passed.
    public static void setHeaderTextTwo(final Context context, String value) {
        getPreferences(context).edit().putString("HEADER_TEXT_TWO", value).apply();
    }

    /**
     * Defaults to "", so parsing code gets empty input rather than null before the first write.
     */
    public static String getBankDisableOptionsList(final Context context) {
        return getPreferences(context).getString("bankdisableOptionsList", "");
    }

    public static void setBankDisableOptionsList(final Context context, String value) {
        getPreferences(context).edit().putString("bankdisableOptionsList", value).apply();
    }

    public static String getCommissionAndTax(final Context context) {
        return getPreferences(context).getString("CommissionAndTax", null);
    }

    public static void setCommissionAndTax(final Context context, String value) {
        getPreferences(context).edit().putString("CommissionAndTax", value).apply();
    }

    /**
     * The fallback is computed on every call, even when "bank_id" is stored, because Java
     * evaluates the argument before getString runs. It is the result of
     * stringResolver.encryptWithKey for this Context and the literal "MZRB"; setBankId stores its
     * argument unchanged.
     */
    public static String getBankId(final Context context) {
        return getPreferences(context).getString("bank_id", stringResolver.encryptWithKey(context, "MZRB"));
    }

    public static void setBankId(final Context context, String value) {
        getPreferences(context).edit().putString("bank_id", value).apply();
    }

    /**
     * The key is spelled "bankrespone" and must be used in that form.
     */
    public static String getBankResponse(final Context context) {
        return getPreferences(context).getString("bankrespone", null);
    }

    public static void setBankResponse(final Context context, String value) {
        getPreferences(context).edit().putString("bankrespone", value).apply();
    }

    /**
     * Held as raw JSON text; nothing here parses or checks it, so a malformed string is returned
     * exactly as stored.
     */
    public static String getBillerCategoryJson(final Context context) {
        return getPreferences(context).getString("billerCategoryJson", null);
    }

    public static void setBillerCategoryJson(final Context context, String value) {
        getPreferences(context).edit().putString("billerCategoryJson", value).apply();
    }

    public static String getAccountListJson(final Context context) {
        return getPreferences(context).getString("accountListJson", null);
    }

    public static void setAccountListJson(final Context context, String value) {
        getPreferences(context).edit().putString("accountListJson", value).apply();
    }

    /** The profile photo lives where the change-user and new-registration resets clear it. */
    public static String getUserProfileImage(final Context context) {
        // Reads from a separate private file, "SaveImagePreference", under "ProfileImage", so
        // clearing the default preferences file does not touch the photo. Returns "" when unset.
        return context.getSharedPreferences("SaveImagePreference", Context.MODE_PRIVATE).getString("ProfileImage", "");
    }

    public static void setUserProfileImage(final Context context, String value) {
        // Must use the same file name as getUserProfileImage, or the value lands in a file that
        // the getter never opens.
        context.getSharedPreferences("SaveImagePreference", Context.MODE_PRIVATE).edit().putString("ProfileImage", value).apply();
    }

    /**
     * Defaults to "", so a caller cannot tell an unset key from one explicitly stored as "".
     */
    public static String getAppOtpKey(final Context context) {
        return getPreferences(context).getString("APP_OTP_KEY", "");
    }

    public static void setAppOtpKey(final Context context, String value) {
        getPreferences(context).edit().putString("APP_OTP_KEY", value).apply();
    }

    public static String getBankPrimaryShade(final Context context) {
        // When no shade is stored, all three shade getters fall back to the same
        // R.string.app_color text and so return identical values. The resource is looked up on
        // every call, even when a value is stored.
        return getPreferences(context).getString("BANK_PRIMARY_SHADE", context.getString(R.string.app_color));
    }

    public static void setBankPrimaryShade(final Context context, String value) {
        getPreferences(context).edit().putString("BANK_PRIMARY_SHADE", value).apply();
    }

    public static String getBankDarkerShade(final Context context) {
        return getPreferences(context).getString("BANK_DARKER_SHADE", context.getString(R.string.app_color));
    }

    public static void setBankDarkerShade(final Context context, String value) {
        getPreferences(context).edit().putString("BANK_DARKER_SHADE", value).apply();
    }

    public static String getBankLighterShade(final Context context) {
        return getPreferences(context).getString("BANK_LIGHTER_SHADE", context.getString(R.string.app_color));
    }

    public static void setBankLighterShade(final Context context, String value) {
        getPreferences(context).edit().putString("BANK_LIGHTER_SHADE", value).apply();
    }

    /**
     * "USERSERVICEFIRST" is independent of "alluserservice"; writing one never changes the other.
     */
    public static String getUserServiceFirst(final Context context) {
        return getPreferences(context).getString("USERSERVICEFIRST", null);
    }

    public static void setUserServiceFirst(final Context context, String value) {
        getPreferences(context).edit().putString("USERSERVICEFIRST", value).apply();
    }

    /**
     * The per-day and per-transaction limits below are stored as strings, default to null and each
     * have their own key. A caller doing arithmetic must parse them and handle null before any
     * limit has been saved, since parsing null fails.
     */
    public static String getMobInterBankImpsPerDay(final Context context) {
        return getPreferences(context).getString("Mob_InterBank_IMPS_PerDay", null);
    }

    public static void setMobInterBankImpsPerDay(final Context context, String value) {
        getPreferences(context).edit().putString("Mob_InterBank_IMPS_PerDay", value).apply();
    }

    public static String getMobInterBankNeftPerDay(final Context context) {
        return getPreferences(context).getString("Mob_InterBank_NEFT_PerDay", null);
    }

    public static void setMobInterBankNeftPerDay(final Context context, String value) {
        getPreferences(context).edit().putString("Mob_InterBank_NEFT_PerDay", value).apply();
    }

    public static String getMobInterBankRtgsPerDay(final Context context) {
        return getPreferences(context).getString("Mob_InterBank_RTGS_PerDay", null);
    }

    public static void setMobInterBankRtgsPerDay(final Context context, String value) {
        getPreferences(context).edit().putString("Mob_InterBank_RTGS_PerDay", value).apply();
    }

    public static String getMobIntraBankOtherAccountPerDay(final Context context) {
        return getPreferences(context).getString("Mob_IntraBank_OtherAccount_PerDay", null);
    }

    public static void setMobIntraBankOtherAccountPerDay(final Context context, String value) {
        getPreferences(context).edit().putString("Mob_IntraBank_OtherAccount_PerDay", value).apply();
    }

    public static String getMobIntraBankOwnAccountPerDay(final Context context) {
        return getPreferences(context).getString("Mob_IntraBank_OwnAccount_PerDay", null);
    }

    public static void setMobIntraBankOwnAccountPerDay(final Context context, String value) {
        getPreferences(context).edit().putString("Mob_IntraBank_OwnAccount_PerDay", value).apply();
    }

    public static String getMobUpiPerDay(final Context context) {
        return getPreferences(context).getString("Mob_UPI_PerDay", null);
    }

    public static void setMobUpiPerDay(final Context context, String value) {
        getPreferences(context).edit().putString("Mob_UPI_PerDay", value).apply();
    }

    /**
     * Per-transaction keys differ from the matching per-day keys only in their suffix, so a slip
     * in the suffix reads the other limit without any error.
     */
    public static String getMobInterBankImpsPerTransaction(final Context context) {
        return getPreferences(context).getString("Mob_InterBank_IMPS_PerTransaction", null);
    }

    public static void setMobInterBankImpsPerTransaction(final Context context, String value) {
        getPreferences(context).edit().putString("Mob_InterBank_IMPS_PerTransaction", value).apply();
    }

    public static String getMobInterBankNeftPerTransaction(final Context context) {
        return getPreferences(context).getString("Mob_InterBank_NEFT_PerTransaction", null);
    }

    public static void setMobInterBankNeftPerTransaction(final Context context, String value) {
        getPreferences(context).edit().putString("Mob_InterBank_NEFT_PerTransaction", value).apply();
    }

    public static String getMobInterBankRtgsPerTransaction(final Context context) {
        return getPreferences(context).getString("Mob_InterBank_RTGS_PerTransaction", null);
    }

    public static void setMobInterBankRtgsPerTransaction(final Context context, String value) {
        getPreferences(context).edit().putString("Mob_InterBank_RTGS_PerTransaction", value).apply();
    }

    public static String getMobIntraBankOtherAccountPerTransaction(final Context context) {
        return getPreferences(context).getString("Mob_IntraBank_OtherAccount_PerTransaction", null);
    }

    public static void setMobIntraBankOtherAccountPerTransaction(final Context context, String value) {
        getPreferences(context).edit().putString("Mob_IntraBank_OtherAccount_PerTransaction", value).apply();
    }

    public static String getMobIntraBankOwnAccountPerTransaction(final Context context) {
        return getPreferences(context).getString("Mob_IntraBank_OwnAccount_PerTransaction", null);
    }

    public static void setMobIntraBankOwnAccountPerTransaction(final Context context, String value) {
        getPreferences(context).edit().putString("Mob_IntraBank_OwnAccount_PerTransaction", value).apply();
    }

    public static String getMobUpiPerTransaction(final Context context) {
        return getPreferences(context).getString("Mob_UPI_PerTransaction", null);
    }

    public static void setMobUpiPerTransaction(final Context context, String value) {
        getPreferences(context).edit().putString("Mob_UPI_PerTransaction", value).apply();
    }

    /**
     * Non-business-day variants exist only for NEFT and RTGS; this class has no IMPS or UPI
     * counterpart.
     */
    public static String getMobInterBankNeftPerTransactionNonBusinessDay(final Context context) {
        return getPreferences(context).getString("Mob_InterBank_NEFT_PerTransaction_NonBusinessDay", null);
    }

    public static void setMobInterBankNeftPerTransactionNonBusinessDay(final Context context, String value) {
        getPreferences(context).edit().putString("Mob_InterBank_NEFT_PerTransaction_NonBusinessDay", value).apply();
    }

    public static String getMobInterBankRtgsPerTransactionNonBusinessDay(final Context context) {
        return getPreferences(context).getString("Mob_InterBank_RTGS_PerTransaction_NonBusinessDay", null);
    }

    public static void setMobInterBankRtgsPerTransactionNonBusinessDay(final Context context, String value) {
        getPreferences(context).edit().putString("Mob_InterBank_RTGS_PerTransaction_NonBusinessDay", value).apply();
    }

    /**
     * The quick-transfer amounts use their own camelCase keys and do not fall back to the Mob_
     * limits above when unset; they simply return null.
     */
    public static String getInterBankQuickPerDayAmount(final Context context) {
        return getPreferences(context).getString("interBankQuickPerDayAmount", null);
    }

    public static void setInterBankQuickPerDayAmount(final Context context, String value) {
        getPreferences(context).edit().putString("interBankQuickPerDayAmount", value).apply();
    }

    public static String getIntraBankQuickPerDayAmount(final Context context) {
        return getPreferences(context).getString("intraBankQuickPerDayAmount", null);
    }

    public static void setIntraBankQuickPerDayAmount(final Context context, String value) {
        getPreferences(context).edit().putString("intraBankQuickPerDayAmount", value).apply();
    }

    public static String getInterBankQuickPerTransaction(final Context context) {
        return getPreferences(context).getString("interBankQuickPerTransaction", null);
    }

    public static void setInterBankQuickPerTransaction(final Context context, String value) {
        getPreferences(context).edit().putString("interBankQuickPerTransaction", value).apply();
    }

    public static String getIntraBankQuickPerTransaction(final Context context) {
        return getPreferences(context).getString("intraBankQuickPerTransaction", null);
    }

    public static void setIntraBankQuickPerTransaction(final Context context, String value) {
        getPreferences(context).edit().putString("intraBankQuickPerTransaction", value).apply();
    }

    /**
     * As with getBankId, the fallback is evaluated on every call: the bank_name resource is looked
     * up and passed through stringResolver.encryptWithKey before getString decides whether it is
     * needed.
     */
    public static String getAppBankName(final Context context) {
        return getPreferences(context).getString("app_bankname", stringResolver.encryptWithKey(context, context.getString(R.string.bank_name)));
    }

    public static void setAppBankName(final Context context, String value) {
        getPreferences(context).edit().putString("app_bankname", value).apply();
    }

    /**
     * Unlike the three getters after it, this one defaults to null rather than "No", so a caller
     * must check for null before comparing.
     */
    public static String getMobRegistrationByAadhar(final Context context) {
        return getPreferences(context).getString("MOBRegistrationByAadhar", null);
    }

    public static void setMobRegistrationByAadhar(final Context context, String value) {
        getPreferences(context).edit().putString("MOBRegistrationByAadhar", value).apply();
    }

    public static String getMobSecurityQuestionByAadhar(final Context context) {
        return getPreferences(context).getString("MOBSecurityQuestionByAadhar", "No");
    }

    public static void setMobSecurityQuestionByAadhar(final Context context, String value) {
        getPreferences(context).edit().putString("MOBSecurityQuestionByAadhar", value).apply();
    }

    public static String getMobRegistrationByCard(final Context context) {
        return getPreferences(context).getString("MOBRegistrationByCard", "No");
    }

    public static void setMobRegistrationByCard(final Context context, String value) {
        getPreferences(context).edit().putString("MOBRegistrationByCard", value).apply();
    }

    public static String getMobSecurityQuestionByCard(final Context context) {
        return getPreferences(context).getString("MOBSecurityQuestionByCard", "No");
    }

    public static void setMobSecurityQuestionByCard(final Context context, String value) {
        getPreferences(context).edit().putString("MOBSecurityQuestionByCard", value).apply();
    }

    /**
     * Boolean keys default to false, so NEFT reads as off until setNeftEnabled(true) has run.
     */
    public static boolean isNeftEnabled(final Context context) {
        return getPreferences(context).getBoolean("neftEnabled", false);
    }

    public static void setNeftEnabled(final Context context, boolean value) {
        getPreferences(context).edit().putBoolean("neftEnabled", value).apply();
    }

    /**
     * The binding flag is a boolean, the bound number goes to "SIM_BOUND_NUMBER" as text and the
     * SIM identifier to "sim_id". All three are written independently, and nothing in this class
     * keeps them in step.
     */
    public static boolean isSimBindingStatus(final Context context) {
        return getPreferences(context).getBoolean("SimBindingStatus", false);
    }

    public static void setSimBindingStatus(final Context context, boolean value) {
        getPreferences(context).edit().putBoolean("SimBindingStatus", value).apply();
    }

    public static void setSimBoundNumber(final Context context, String value) {
        getPreferences(context).edit().putString("SIM_BOUND_NUMBER", value).apply();
    }

    public static boolean isMobFSimplifiedImpsBeneficiary(final Context context) {
        return getPreferences(context).getBoolean("MOB_F_SIMPLIFIED_IMPSBeneficiary", false);
    }

    public static void setMobFSimplifiedImpsBeneficiary(final Context context, boolean value) {
        getPreferences(context).edit().putBoolean("MOB_F_SIMPLIFIED_IMPSBeneficiary", value).apply();
    }

    /**
     * Separate from "Mob_InterBank_IMPS_PerTransaction", so setting one does not change the other.
     */
    public static String getPerTransactionLimitImps(final Context context) {
        return getPreferences(context).getString("perTransactionLimitIMPS", null);
    }

    public static void setPerTransactionLimitImps(final Context context, String value) {
        getPreferences(context).edit().putString("perTransactionLimitIMPS", value).apply();
    }

    /**
     * Count and data use separate keys, so storing new data leaves the count as it was until the
     * caller sets it as well.
     */
    public static String getProductListCount(final Context context) {
        return getPreferences(context).getString("productListCount", null);
    }

    public static void setProductListCount(final Context context, String value) {
        getPreferences(context).edit().putString("productListCount", value).apply();
    }

    public static String getProductListData(final Context context) {
        return getPreferences(context).getString("productListData", null);
    }

    public static void setProductListData(final Context context, String value) {
        getPreferences(context).edit().putString("productListData", value).apply();
    }

    /**
     * Each of the three questions has its own key, so setting one leaves the other two as they
     * were.
     */
    public static String getSecQuest1(final Context context) {
        return getPreferences(context).getString("secquest1", null);
    }

    public static void setSecQuest1(final Context context, String value) {
        getPreferences(context).edit().putString("secquest1", value).apply();
    }

    public static String getSecQuest2(final Context context) {
        return getPreferences(context).getString("secquest2", null);
    }

    public static void setSecQuest2(final Context context, String value) {
        getPreferences(context).edit().putString("secquest2", value).apply();
    }

    public static String getSecQuest3(final Context context) {
        return getPreferences(context).getString("secquest3", null);
    }

    public static void setSecQuest3(final Context context, String value) {
        getPreferences(context).edit().putString("secquest3", value).apply();
    }

    public static String getSavingAccountNumberList(final Context context) {
        return getPreferences(context).getString("saving_accountnumberlist", null);
    }

    public static void setSavingAccountNumberList(final Context context, String value) {
        getPreferences(context).edit().putString("saving_accountnumberlist", value).apply();
    }

    /**
     * "SavingAccountListJson" is independent of "saving_accountnumberlist" above; a caller must
     * update each one itself.
     */
    public static String getSavingAccountListJson(final Context context) {
        return getPreferences(context).getString("SavingAccountListJson", null);
    }

    public static void setSavingAccountListJson(final Context context, String value) {
        getPreferences(context).edit().putString("SavingAccountListJson", value).apply();
    }

    public static String getSimId(final Context context) {
        return getPreferences(context).getString("sim_id", null);
    }

    public static void setSimId(final Context context, String value) {
        getPreferences(context).edit().putString("sim_id", value).apply();
    }

    public static String getMobNews(final Context context) {
        return getPreferences(context).getString("mobNews", null);
    }

    public static void setMobNews(final Context context, String value) {
        getPreferences(context).edit().putString("mobNews", value).apply();
    }

    /**
     * The key is "isRateofInterestPDF", but it holds a String, not a boolean, and is read with
     * getString.
     */
    public static String getRateOfInterestPdf(final Context context) {
        return getPreferences(context).getString("isRateofInterestPDF", null);
    }

    public static void setRateOfInterestPdf(final Context context, String value) {
        getPreferences(context).edit().putString("isRateofInterestPDF", value).apply();
    }

    /**
     * Writes "billercategorylist", not the "billerCategoryJson" key that getBillerCategoryJson
     * reads.
     */
    public static void setBillerCategoryDataList(final Context context, String value) {
        getPreferences(context).edit().putString("billercategorylist", value).apply();
    }

    /**
     * "fingerPrintpopup" is a separate key from "fingerPrintEnabled" and
     * "fingerPrintScreenUpdate".
     */
    public static void setFingerPrintPopup(final Context context, String value) {
        getPreferences(context).edit().putString("fingerPrintpopup", value).apply();
    }

    public static String getBirthdayCalledYear(final Context context) {
        // Returns "0000" until setBirthdayCalledYear stores a value; the value is text, so callers
        // compare it as a string.
        return getPreferences(context).getString("BIRTHDAY_CALLED_YEAR", "0000");
    }

    public static void setBirthdayCalledYear(final Context context, String value) {
        getPreferences(context).edit().putString("BIRTHDAY_CALLED_YEAR", value).apply();
    }

    /**
     * Separate from "cifnumber", so logging in under one CIF does not overwrite the other stored
     * value.
     */
    public static String getLoginCifNumber(final Context context) {
        return getPreferences(context).getString("login_cifnumber", null);
    }

    public static void setLoginCifNumber(final Context context, String value) {
        getPreferences(context).edit().putString("login_cifnumber", value).apply();
    }
}
