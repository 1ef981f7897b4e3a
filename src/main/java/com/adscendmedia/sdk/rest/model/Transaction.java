package com.adscendmedia.sdk.rest.model;

/**
 * One row of the user's offer history. An open offer has a clickId; hours is its age.
 */
public class Transaction {
    public String offerId;
    public String offerName;
    public String description;
    public String clickId;
    public String timestamp;
    public String currencyAdjustment;
    public int hours;

    public String getDescription() {
        return description;
    }

    public String getOfferName() {
        return offerName;
    }
}
