/*
 * Each static final int copies the same-named field of R, so renaming an array resource changes
 * both sides of one line. Callers such as the profile JSON builder keep this spelling.
 */
package unnamed;

import money.cashing.pixalot.R;

/**
 * The survey screens' array resources, under the names the screens use.
 */
public final class ArrayIds {
    private ArrayIds() {
    }

    /**
     * Read at each position whose pet flag is set, so it must be at least as long as
     * ProfileApi.petIndices.
     */
    public static final int PET_NAMES = R.array.PET_NAMES;
    public static final int childrenChoices = R.array.childrenChoices;
    public static final int countries = R.array.countries;
    public static final int devices = R.array.devices;
    public static final int educationChoices = R.array.educationChoices;
    public static final int employmentStatuses = R.array.employmentStatuses;
    public static final int ethnicities = R.array.ethnicities;
    public static final int faqAnswers = R.array.faqAnswers;
    public static final int faqQuestions = R.array.faqQuestions;
    public static final int hispanicChoices = R.array.hispanicChoices;
    public static final int occupationChoices = R.array.occupationChoices;
    public static final int preTaxChoices = R.array.preTaxChoices;
    public static final int residence_choices = R.array.residence_choices;
    public static final int support_topics = R.array.support_topics;
}
