/*
 * Stand-in for an offer SDK's entry point (not rebuilt here): it keeps what it is given and
 * records that the survey wall or offer wall was asked for.
 */
package com.ixtarel.sdk;

import android.content.Context;

public final class Ixtarel {
    private static final Ixtarel INSTANCE = new Ixtarel();

    public Context context;
    public String apiKey;
    public String apiSecret;
    public String userId;
    public String age;
    public String gender;
    public int surveyWallRequests;
    public int offerWallRequests;

    private Ixtarel() {
    }

    public static Ixtarel getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String apiKey, String apiSecret, String userId) {
        this.context = context;
        this.apiKey = apiKey;
        this.apiSecret = apiSecret;
        this.userId = userId;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void showSurveyWall() {
        surveyWallRequests++;
    }

    public void showOfferWall() {
        offerWallRequests++;
    }
}
