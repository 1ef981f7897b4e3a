/*
 * Most constants keep the layout's own name, but a few take a shorter or capitalized alias, so the
 * name a caller uses does not always match the layout file.
 */
package unnamed;

import money.cashing.pixalot.R;

/**
 * The survey screens' layout resources, under the names the screens use.
 */
public final class LayoutIds {
    /**
     * Private so the holder is never instantiated; only its static constants are meant to be read.
     */
    private LayoutIds() {
    }

    /**
     * From here to SURVEY_LIST the names drop the ads_ prefix and _layout suffix: BIRTHDAY, for
     * one, holds the id of ads_birthday_layout.
     */
    public static final int BIRTHDAY = R.layout.ads_birthday_layout;
    public static final int EMAIL_VERIFICATION = R.layout.ads_email_verification_layout;
    public static final int GENDER = R.layout.ads_gender_layout;
    public static final int PETS = R.layout.ads_pets_layout;
    public static final int SURVEY_ITEM = R.layout.ads_survey_item_layout;
    public static final int SURVEY_LIST = R.layout.ads_survey_list_layout;
    public static final int ads_address_layout = R.layout.ads_address_layout;
    public static final int ads_children_layout = R.layout.ads_children_layout;
    public static final int ads_choice_layout = R.layout.ads_choice_layout;
    public static final int ads_faq_item_layout = R.layout.ads_faq_item_layout;
    public static final int ads_faq_layout = R.layout.ads_faq_layout;
    public static final int ads_next_step_layout = R.layout.ads_next_step_layout;
    public static final int ads_radio_layout = R.layout.ads_radio_layout;
    /**
     * These camel-case aliases stand for snake-case layouts, as fragmentCountry does for
     * fragment_country; renaming a layout changes only the right-hand side.
     */
    public static final int fragmentCountry = R.layout.fragment_country;
    public static final int fragmentDevices = R.layout.fragment_devices;
    public static final int fragmentEmployment = R.layout.fragment_employment;
    public static final int fragmentEthnicity = R.layout.fragment_ethnicity;
    public static final int fragmentHistory = R.layout.fragment_history;
    public static final int fragmentOccupation = R.layout.fragment_occupation;
    public static final int fragmentPreTax = R.layout.fragment_pre_tax;
    public static final int fragmentSimple = R.layout.fragment_simple;
    public static final int fragment_process_answers = R.layout.fragment_process_answers;
    public static final int fragment_residence_question = R.layout.fragment_residence_question;
    public static final int fragment_support_email = R.layout.fragment_support_email;
    public static final int itemCompletedOffer = R.layout.item_completed_offer;
    public static final int itemOpenOffer = R.layout.item_open_offer;
}
