package com.adscendmedia.sdk.rest.response;

/**
 * The publisher's profile settings; only the screens' customization is read here.
 */
public class ADProfileResponse {
    public static class Customization {
        public String general_button_support_email_send_static;
        public String general_button_support_email_send_on_press;
    }
}
