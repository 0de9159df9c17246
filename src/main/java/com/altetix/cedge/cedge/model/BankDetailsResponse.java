/*
 * Carries bank-wide settings: links and options in BankURLs, lists of disabled APIs, blocked apps,
 * products and advertisements, and an OTP object. Every value is a String or a list of Strings,
 * counts and timers included, so callers parse numbers themselves. Any key missing from the reply
 * leaves its field null. The getters hand back the lists themselves, so a caller that changes one
 * changes it here too.
 */
package com.altetix.cedge.cedge.model;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * Reply of getBankDetails_MOB; the sendOTPServer_MOB reply is read through the same class.
 */
public class BankDetailsResponse {

    private BankURLs bankURLs;

    private List<String> disableapi;

    private List<String> blockedAppList;

    private List<BankProductMasterListAndroid> bankProductMasterListAndroid;

    private List<String> bankAdvertisement;

    /**
     * The Java name differs from the JSON key, so the annotation maps mobUserOTP to this field;
     * renaming the field keeps the mapping, but changing the annotation string breaks it.
     */
    @SerializedName("mobUserOTP")
    private MOBUserOTPResponse mobUserOTPResponse;

    public BankURLs getBankURLs() {
        return bankURLs;
    }

    public List<String> getDisableapi() {
        return disableapi;
    }

    public List<String> getBlockedAppList() {
        return blockedAppList;
    }

    public List<BankProductMasterListAndroid> getBankProductMasterListAndroid() {
        return bankProductMasterListAndroid;
    }

    public List<String> getBankAdvertisement() {
        return bankAdvertisement;
    }

    public MOBUserOTPResponse getMobUserOTPResponse() {
        return mobUserOTPResponse;
    }

    /**
     * The bank's settings and links.
     */
    public static class BankURLs {

        private String bankID;

        private String bankName;

        private String mobColor;

        /**
         * The JSON key begins with a capital M, unlike the field name, so it needs an explicit
         * name.
         */
        @SerializedName("MobileRegistration")
        private String mobileRegistration;

        private String isRateofInterestPDF;

        private String cbsRegion;

        private String supportMailId;

        /**
         * Both are text; numeric use needs parsing, which fails on null or on non-digit values.
         */
        private String otpValidity;

        private String otpTimer;

        private String homePageUrl;

        private String contactUsUrl;

        /**
         * Also text; a caller that needs a number must parse it and handle a null or malformed
         * value.
         */
        private String customerSessionTimeOut;

        private String mobPushNotificationListCount;

        private String mobNews;

        private String productsCountAndroid;

        /**
         * Counts kept as strings. bankAdvisetmentCount has no annotation, so its spelling must
         * match the JSON key exactly.
         */
        private String bankAdvisetmentCount;

        /**
         * Two separate headline strings rather than a list.
         */
        private String headLines1;
        private String headLines2;

        private String facebookUrl;

        private String instagramUrl;

        private String linkedinUrl;

        private String twitterUrl;

        /**
         * youtubeURL capitalises URL, unlike the other link fields; with no annotation, the field
         * name is the key, so it must stay as it is.
         */
        private String youtubeURL;

        public String getBankID() {
            return bankID;
        }

        public String getBankName() {
            return bankName;
        }

        public String getMobColor() {
            return mobColor;
        }

        public String getMobileRegistration() {
            return mobileRegistration;
        }

        public String getIsRateofInterestPDF() {
            return isRateofInterestPDF;
        }

        public String getCbsRegion() {
            return cbsRegion;
        }

        public String getSupportMailId() {
            return supportMailId;
        }

        public String getOtpValidity() {
            return otpValidity;
        }

        public String getOtpTimer() {
            return otpTimer;
        }

        public String getHomePageUrl() {
            return homePageUrl;
        }

        public String getContactUsUrl() {
            return contactUsUrl;
        }

        public String getCustomerSessionTimeOut() {
            return customerSessionTimeOut;
        }

        public String getMobPushNotificationListCount() {
            return mobPushNotificationListCount;
        }

        public String getMobNews() {
            return mobNews;
        }

        public String getProductsCountAndroid() {
            return productsCountAndroid;
        }

        public String getBankAdvisetmentCount() {
            return bankAdvisetmentCount;
        }

        public String getHeadLines1() {
            return headLines1;
        }

        public String getHeadLines2() {
            return headLines2;
        }

        public String getFacebookUrl() {
            return facebookUrl;
        }

        public String getInstagramUrl() {
            return instagramUrl;
        }

        public String getLinkedinUrl() {
            return linkedinUrl;
        }

        public String getTwitterUrl() {
            return twitterUrl;
        }

        public String getYoutubeURL() {
            return youtubeURL;
        }
    }
}
