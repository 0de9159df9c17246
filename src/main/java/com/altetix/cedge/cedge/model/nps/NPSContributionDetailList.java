/*
 * Holds four NPS charge values: minimum contribution, GST, processing fee and minimum GST. Each is
 * text that has to be parsed before any arithmetic, and each is null when its key is absent.
 */
package com.altetix.cedge.cedge.model.nps;

/**
 * Contribution charges of the NPS user-details reply (numbers as text).
 */
public class NPSContributionDetailList {

    private String minimumContribution;

    private String gst;

    private String processingFee;

    private String minimumGst;

    public String getMinimumContribution() {
        return minimumContribution;
    }

    public String getGst() {
        return gst;
    }

    public String getProcessingFee() {
        return processingFee;
    }

    public String getMinimumGst() {
        return minimumGst;
    }
}
