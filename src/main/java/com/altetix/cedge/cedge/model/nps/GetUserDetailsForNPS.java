/*
 * Maps the NPS user-details reply onto two nested parts: the customer's branch IFSC, email, mobile
 * number and PAN, and the contribution charges.
 */
package com.altetix.cedge.cedge.model.nps;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of the NPS user-details call (its other keys are read from the raw JSON).
 */
public class GetUserDetailsForNPS {

    private CustomerDetails customerDetails;

    /**
     * The reply key differs from the field name, so the annotation does the mapping. Renaming the
     * field is harmless, but changing the annotation text breaks the binding.
     */
    @SerializedName("NPSContributionDetailList")
    private NPSContributionDetailList contributionDetailList;

    public CustomerDetails getCustomerDetails() {
        return customerDetails;
    }

    public NPSContributionDetailList getNPSContributionDetailList() {
        return contributionDetailList;
    }

    public static class CustomerDetails {

        private String branchIFSC;

        private String email;

        private String mobileNumber;

        private String panNumber;

        public String getBranchIFSC() {
            return branchIFSC;
        }

        public String getEmail() {
            return email;
        }

        public String getMobileNumber() {
            return mobileNumber;
        }

        public String getPanNumber() {
            return panNumber;
        }
    }
}
