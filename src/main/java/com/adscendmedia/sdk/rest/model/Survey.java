package com.adscendmedia.sdk.rest.model;

/**
 * One survey offered to the user, as the survey service lists it.
 */
public class Survey {
    public String name;
    public String reward;
    public String clickURL;
}
