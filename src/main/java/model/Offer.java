/*
 * Holds one offer's values in final fields set once by the constructor, in the same order as its
 * parameters. OfferParser builds these objects, and the example turns them back into JSON with
 * JsonUtils.
 */
package model;

import java.util.ArrayList;

/**
 * One offer as OfferParser reads it from the offer wall response.
 */
public class Offer {
    public final long id;
    public final String name;
    public final String desc;
    public final String previewUrl;
    public final String offerUrl;
    public final double payout;
    public final double amount;
    public final String imgUrl;
    /**
     * The list passed in is stored as is, not copied, so the caller and this offer share it, and
     * later changes to the list show here too.
     */
    public final ArrayList<String> countries;
    public final String platform;
    public final Category category;
    public final String device;
    public final String callToAction;
    public final String videoUrl;
    public final boolean autoRedirect;
    public final boolean rvAutoRedirect;
    public final String rvPreviewUrl;
    public final boolean rvDisplayFullBanner;

    /**
     * The eighteen arguments are matched by position, and several share a type. For example,
     * payout and amount are both double, and most of the rest are Strings or booleans, so swapping
     * two of them still compiles and quietly stores the wrong values.
     */
    public Offer(long id, String name, String desc, String previewUrl, String offerUrl, double payout,
                 double amount, String imgUrl, ArrayList<String> countries, String platform,
                 Category category, String device, String callToAction, String videoUrl,
                 boolean autoRedirect, boolean rvAutoRedirect, String rvPreviewUrl,
                 boolean rvDisplayFullBanner) {
        this.id = id;
        this.name = name;
        this.desc = desc;
        this.previewUrl = previewUrl;
        this.offerUrl = offerUrl;
        this.payout = payout;
        this.amount = amount;
        this.imgUrl = imgUrl;
        this.countries = countries;
        this.platform = platform;
        this.category = category;
        this.device = device;
        this.callToAction = callToAction;
        this.videoUrl = videoUrl;
        this.autoRedirect = autoRedirect;
        this.rvAutoRedirect = rvAutoRedirect;
        this.rvPreviewUrl = rvPreviewUrl;
        this.rvDisplayFullBanner = rvDisplayFullBanner;
    }
}
