/*
 * Holds one click record; every field is public and final, set once by the constructor in argument
 * order, and callers read the fields directly.
 */
package model;

import java.util.Date;

/**
 * One clicked offer or survey as SurveyParser reads it; date is the parsed timestamp.
 */
public class OfferClick {
    public final String timestamp;
    public final String name;
    public final double payout;
    public final String status;
    /**
     * Null when the timestamp text could not be read, as the parser tests check.
     */
    public final Date date;
    public final long offerId;
    public final String secToken;
    public final double amount;

    public OfferClick(String timestamp, String name, double payout, String status, Date date,
                      long offerId, String secToken, double amount) {
        this.timestamp = timestamp;
        this.name = name;
        this.payout = payout;
        this.status = status;
        this.date = date;
        this.offerId = offerId;
        this.secToken = secToken;
        this.amount = amount;
    }
}
