/*
 * One product name and URL pair: the annotations map the JSON keys Product_Name and Product_URL
 * onto the fields, and the setters let callers change an entry after it is read.
 */
package com.altetix.cedge.cedge.model;

import com.google.gson.annotations.SerializedName;

/**
 * One product of the bank-details reply.
 */
public class BankProductMasterListAndroid {

    @SerializedName("Product_Name")
    private String productName;

    @SerializedName("Product_URL")
    private String productUrl;

    public String getProductName() {
        return productName;
    }

    public String getProductUrl() {
        return productUrl;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductUrl(String productUrl) {
        this.productUrl = productUrl;
    }
}
