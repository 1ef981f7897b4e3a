/*
 * Stand-in for an offer SDK's entry point (not rebuilt here): p() is the instance; it keeps what
 * it is given and records that the survey wall (R) or offer wall (Q) was asked for.
 */
package com.ixtarel.sdk;

import android.content.Context;

public final class a_2 {
    private static final a_2 INSTANCE = new a_2();

    public Context context;
    public String apiKey;
    public String apiSecret;
    public String userId;
    public String age;
    public String gender;
    public int surveyWallRequests;
    public int offerWallRequests;

    private a_2() {
    }

    public static a_2 p() {
        return INSTANCE;
    }

    public void B(Context context, String apiKey, String apiSecret, String userId) {
        this.context = context;
        this.apiKey = apiKey;
        this.apiSecret = apiSecret;
        this.userId = userId;
    }

    public void L(String age) {
        this.age = age;
    }

    public void O(String gender) {
        this.gender = gender;
    }

    public void R() {
        surveyWallRequests++;
    }

    public void Q() {
        offerWallRequests++;
    }
}
