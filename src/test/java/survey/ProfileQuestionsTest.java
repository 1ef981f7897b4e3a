/*
 * Walks MarketResearchActivity's profile questions under Robolectric, jumping to a page with
 * onNextQuestion and driving the shown fragment's views through the ScreenTestSupport helpers.
 * Answers land in the ProfileApi singleton, which the base class clears before each test, so
 * assertions read its fields right after a click. Several tests step back or re-open a page and
 * check that the fragment rebuilds the stored answer. The last two tests post the answers to the
 * SurveyService the base class starts and read what it received.
 */
package survey;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import com.adscendmedia.sdk.ui.MarketResearchActivity;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import unnamed.ProfileApi;
import unnamed.ViewIds;

@RunWith(RobolectricTestRunner.class)
public class ProfileQuestionsTest extends ScreenTestSupport {

    /**
     * Page index n above zero is reached by calling onNextQuestion(n - 1). For example,
     * startOnPage(controller, 4) calls onNextQuestion(3) and shows the country question, while
     * index 0 stays on the intro SimpleFragment.
     */
    private MarketResearchActivity startOnPage(ActivityController<MarketResearchActivity> controller, int index)
            throws InterruptedException {
        MarketResearchActivity activity = controller.setup().get();
        // the stand-in has no surveys, so the list hands over to the questions
        waitFor(() -> current(activity) instanceof SimpleFragment);
        if (index > 0) {
            activity.onNextQuestion(index - 1);
        }
        return activity;
    }

    @Test
    public void walksFromTheIntroThroughGenderAndBirthdayWithBackRestoringAnswers() throws Exception {
        try (ActivityController<MarketResearchActivity> controller = Robolectric.buildActivity(MarketResearchActivity.class)) {
            MarketResearchActivity activity = startOnPage(controller, 0);
            // Two taps lead from the intro to the gender question, first simpleNextButton and then
            // nextStepButton.
            click(activity, ViewIds.simpleNextButton);
            click(activity, ViewIds.nextStepButton);

            assertEquals("Question 1 of 17", text(activity, ViewIds.GENDER_TITLE));
            // Next stays disabled until a gender is chosen, and the radio click stores "f" at
            // once, before Next is pressed.
            assertFalse(view(activity, ViewIds.GENDER_NEXT_BUTTON).isEnabled());
            click(activity, ViewIds.FEMALE_RADIO);
            assertEquals("f", ProfileApi.getInstance().gender);
            click(activity, ViewIds.GENDER_NEXT_BUTTON);

            assertEquals("Question 2 of 17", text(activity, ViewIds.BIRTHDAY_TITLE));
            assertFalse(view(activity, ViewIds.BIRTHDAY_NEXT_BUTTON).isEnabled());
            click(activity, ViewIds.DATE_BUTTON);
            // pickDate(10) gives a date ten years back, below the 14-year minimum, so a toast
            // shows, Next stays off and dob stays null. pickDate(15) passes the check.
            pickDate(10);
            assertEquals("You should be atleast 14 years of age.", ShadowToast.getTextOfLatestToast());
            assertFalse(view(activity, ViewIds.BIRTHDAY_NEXT_BUTTON).isEnabled());
            assertNull(ProfileApi.getInstance().dob);
            click(activity, ViewIds.DATE_BUTTON);
            pickDate(15);
            assertTrue(view(activity, ViewIds.BIRTHDAY_NEXT_BUTTON).isEnabled());

            // Going back shows the female radio still checked with Next enabled, and going forward
            // keeps the picked birthday, so both pages rebuild from ProfileApi.
            click(activity, ViewIds.BIRTHDAY_BACK_BUTTON);
            assertTrue(((android.widget.RadioButton) view(activity, ViewIds.FEMALE_RADIO)).isChecked());
            assertTrue(view(activity, ViewIds.GENDER_NEXT_BUTTON).isEnabled());
            click(activity, ViewIds.GENDER_NEXT_BUTTON);
            assertTrue(view(activity, ViewIds.BIRTHDAY_NEXT_BUTTON).isEnabled());
            click(activity, ViewIds.BIRTHDAY_NEXT_BUTTON);
            assertTrue(current(activity) instanceof CountryFragment);
        }
    }

    @Test
    public void countryNeedsAnExactNameAndAddressItsFourRequiredFields() throws Exception {
        try (ActivityController<MarketResearchActivity> controller = Robolectric.buildActivity(MarketResearchActivity.class)) {
            // Index 4 calls onNextQuestion(3), and the page numbers itself as question 3 of 17.
            MarketResearchActivity activity = startOnPage(controller, 4);
            assertEquals("Question 3 of 17", text(activity, ViewIds.countryQuestionIndex));
            AutoCompleteTextView input = view(activity, ViewIds.countryInput);
            // "france" does not enable confirm but "France " does, so the match is case-sensitive
            // and ignores trailing spaces. The back step at the end shows the stored name without
            // the space.
            input.setText("france");
            assertFalse(view(activity, ViewIds.countryConfirmButton).isEnabled());
            input.setText("France ");
            assertTrue(view(activity, ViewIds.countryConfirmButton).isEnabled());
            click(activity, ViewIds.countryConfirmButton);
            // The confirmed name is stored as countryIndex 7, not as text.
            assertEquals(7, ProfileApi.getInstance().countryIndex);

            // Next is checked before each field is filled, so it stays off while any of the four
            // fields is still empty.
            int[] required = {ViewIds.address1Field, ViewIds.cityField, ViewIds.stateField, ViewIds.zipField};
            for (int field : required) {
                assertFalse(view(activity, ViewIds.addressNextButton).isEnabled());
                ((EditText) view(activity, field)).setText("x" + field);
            }
            assertTrue(view(activity, ViewIds.addressNextButton).isEnabled());
            ((EditText) view(activity, ViewIds.cityField)).setText("  ");
            assertFalse(view(activity, ViewIds.addressNextButton).isEnabled());
            ((EditText) view(activity, ViewIds.cityField)).setText("Lyon");
            click(activity, ViewIds.addressNextButton);
            assertEquals("Lyon", ProfileApi.getInstance().city);

            // choiceBackButton is on the following page, the education question. Going back
            // restores the typed city, and one more back step restores the country name.
            click(activity, ViewIds.choiceBackButton);
            assertEquals("Lyon", text(activity, ViewIds.cityField));
            click(activity, ViewIds.addressBackButton);
            assertEquals("France", text(activity, ViewIds.countryInput));
        }
    }

    @Test
    public void listQuestionsTakeTheAnswerPickedInTheAnswersList() throws Exception {
        try (ActivityController<MarketResearchActivity> controller = Robolectric.buildActivity(MarketResearchActivity.class)) {
            // Index 6 calls onNextQuestion(5), which shows the education list question.
            MarketResearchActivity activity = startOnPage(controller, 6);
            assertEquals("What is the highest level of education you have completed?",
                    text(activity, ViewIds.choiceQuestionText));
            assertFalse(view(activity, ViewIds.choiceNextButton).isEnabled());
            // Position 3 in the answers list puts its label on the button and stores 3 as
            // highestEducationIndex.
            pickFromList(activity, ViewIds.choiceAnswerButton, 3);
            assertEquals("Bachelor's degree", text(activity, ViewIds.choiceAnswerButton));
            assertEquals(3, ProfileApi.getInstance().highestEducationIndex);
            click(activity, ViewIds.choiceNextButton);

            // The income page starts with Next disabled when it has no answer yet.
            assertEquals("What is your total household income before taxes?", text(activity, ViewIds.preTaxQuestion));
            assertFalse(view(activity, ViewIds.preTaxNextButton).isEnabled());
            // Going back re-shows the picked label and leaves Next enabled.
            click(activity, ViewIds.preTaxBackButton);
            assertEquals("Bachelor's degree", text(activity, ViewIds.choiceAnswerButton));
            assertTrue(view(activity, ViewIds.choiceNextButton).isEnabled());

            // This jumps straight to the occupation page, whose Next is enabled with no answer
            // given in this test.
            activity.onNextQuestion(9);
            assertTrue(view(activity, ViewIds.occupationNextButton).isEnabled());
        }
    }

    @Test
    public void residenceAndHispanicRadioGroupsStoreTheCheckedPosition() throws Exception {
        try (ActivityController<MarketResearchActivity> controller = Robolectric.buildActivity(MarketResearchActivity.class)) {
            // Index 8 calls onNextQuestion(7), which shows residence, numbered question 7 of 17.
            MarketResearchActivity activity = startOnPage(controller, 8);
            assertEquals("Question 7 of 17", text(activity, ViewIds.residence_question_number));
            assertFalse(view(activity, ViewIds.residence_continue_button).isEnabled());
            android.widget.RadioGroup residence = view(activity, ViewIds.residence_radio_group);
            assertEquals("I rent my home", ((android.widget.RadioButton) residence.getChildAt(1)).getText().toString());
            // Clicking the second child stores 1, the position of the checked button among the
            // group's children.
            residence.getChildAt(1).performClick();
            assertEquals(1, ProfileApi.getInstance().residenceIndex);
            click(activity, ViewIds.residence_continue_button);

            // onNextQuestion(10) shows the Hispanic question. Checking its first child stores 0
            // and enables Next.
            activity.onNextQuestion(10);
            assertEquals("Are you of Hispanic, Latino or Spanish origin?", text(activity, ViewIds.radioQuestionText));
            assertFalse(view(activity, ViewIds.radioNextButton).isEnabled());
            android.widget.RadioGroup hispanic = view(activity, ViewIds.radioGroup);
            hispanic.getChildAt(0).performClick();
            assertEquals(0, ProfileApi.getInstance().hispanicIndex);
            assertTrue(view(activity, ViewIds.radioNextButton).isEnabled());

            // Jumping back with onNextQuestion(7) rebuilds residence, which re-checks child 1 from
            // residenceIndex and enables its continue button.
            activity.onNextQuestion(7);
            android.widget.RadioGroup restored = view(activity, ViewIds.residence_radio_group);
            assertTrue(((android.widget.RadioButton) restored.getChildAt(1)).isChecked());
            assertTrue(view(activity, ViewIds.residence_continue_button).isEnabled());
        }
    }

    @Test
    public void petsAndDevicesHaveAnOptionThatExcludesTheRest() throws Exception {
        try (ActivityController<MarketResearchActivity> controller = Robolectric.buildActivity(MarketResearchActivity.class)) {
            // Index 12 calls onNextQuestion(11), which shows the pets question, whose last option
            // is None.
            MarketResearchActivity activity = startOnPage(controller, 12);
            assertEquals("Which pets do you have?", text(activity, ViewIds.QUESTION_TEXT));
            assertEquals("None", text(activity, ViewIds.NONE_CHECKBOX));
            click(activity, ViewIds.CHECKBOX_2);
            click(activity, ViewIds.CHECKBOX_7);
            // The array has nine slots, one per option. CHECKBOX_2 and CHECKBOX_7 set slots 1 and
            // 6, and the last slot belongs to None.
            boolean[] catAndReptile = {false, true, false, false, false, false, true, false, false};
            assertArrayEquals(catAndReptile, ProfileApi.getInstance().petIndices);
            assertTrue(view(activity, ViewIds.PETS_NEXT_BUTTON).isEnabled());
            // Checking None clears every other slot. Checking another option then unchecks None,
            // and unchecking that only option leaves nothing chosen and disables Next.
            click(activity, ViewIds.NONE_CHECKBOX);
            assertArrayEquals(new boolean[] {false, false, false, false, false, false, false, false, true},
                    ProfileApi.getInstance().petIndices);
            click(activity, ViewIds.CHECKBOX_1);
            assertFalse(((android.widget.CheckBox) view(activity, ViewIds.NONE_CHECKBOX)).isChecked());
            click(activity, ViewIds.CHECKBOX_1);
            assertFalse(view(activity, ViewIds.PETS_NEXT_BUTTON).isEnabled());

            activity.onNextQuestion(14);
            assertEquals("Question 14 of 17", text(activity, ViewIds.devicesQuestionIndex));
            assertEquals("Tablet", text(activity, ViewIds.devicesOptionB));
            click(activity, ViewIds.devicesOptionA);
            click(activity, ViewIds.devicesOptionC);
            // Each owned device holds its own position and the others hold -1, so A and C give {0,
            // -1, 2, -1}. D clears the rest, and choosing B afterwards clears D.
            assertArrayEquals(new int[] {0, -1, 2, -1}, ProfileApi.getInstance().devicesOwnIndex);
            click(activity, ViewIds.devicesOptionD);
            assertArrayEquals(new int[] {-1, -1, -1, 3}, ProfileApi.getInstance().devicesOwnIndex);
            assertTrue(view(activity, ViewIds.devicesNextButton).isEnabled());
            click(activity, ViewIds.devicesOptionB);
            assertArrayEquals(new int[] {-1, 1, -1, -1}, ProfileApi.getInstance().devicesOwnIndex);

            // Back to ethnicity and forward again rebuilds devices, with B checked from the stored
            // array.
            click(activity, ViewIds.devicesBackButton);
            click(activity, ViewIds.ethnicityNextButton);
            assertTrue(((android.widget.CheckBox) view(activity, ViewIds.devicesOptionB)).isChecked());
        }
    }

    @Test
    public void childrenNeedsADateUnlessTheLastAnswer() throws Exception {
        try (ActivityController<MarketResearchActivity> controller = Robolectric.buildActivity(MarketResearchActivity.class)) {
            // Index 13 calls onNextQuestion(12), which shows the children question with Next
            // disabled.
            MarketResearchActivity activity = startOnPage(controller, 13);
            assertFalse(view(activity, ViewIds.childrenNextButton).isEnabled());
            // Answer position 1 ("Two") also asks for a child's birth date, so the date button
            // shows and Next stays off.
            pickFromList(activity, ViewIds.childrenAnswerButton, 1);
            assertEquals("Two", text(activity, ViewIds.childrenAnswerButton));
            assertFalse(view(activity, ViewIds.childrenNextButton).isEnabled());
            assertEquals(View.VISIBLE, view(activity, ViewIds.childrenDobButton).getVisibility());
            // Re-opening the same page keeps Next off, because no date has been picked yet.
            activity.onNextQuestion(12);
            assertFalse(view(activity, ViewIds.childrenNextButton).isEnabled());
            click(activity, ViewIds.childrenDobButton);
            pickDate(5);
            assertTrue(view(activity, ViewIds.childrenNextButton).isEnabled());
            assertTrue(ProfileApi.getInstance().childDob != null);

            // Picking position 3, the last answer, clears childDob, hides the date button and
            // enables Next without a date.
            pickFromList(activity, ViewIds.childrenAnswerButton, 3);
            assertNull(ProfileApi.getInstance().childDob);
            assertTrue(view(activity, ViewIds.childrenNextButton).isEnabled());
            assertEquals(View.GONE, view(activity, ViewIds.childrenDobButton).getVisibility());
            click(activity, ViewIds.childrenNextButton);
            assertTrue(current(activity) instanceof EthnicityFragment);
        }
    }

    /**
     * Fills the answers that processing checks as required in these tests. Date(0) is the epoch,
     * and the indexes 0 and 1 reach the service as a country name and "No".
     */
    private static void answerRequired(String email) {
        ProfileApi profile = ProfileApi.getInstance();
        profile.email = email;
        profile.gender = "m";
        profile.dob = new java.util.Date(0);
        profile.countryIndex = 0;
        profile.hispanicIndex = 1;
    }

    @Test
    public void answerProcessingPostsTheAnswersAndShowsEachKindOfFailure() throws Exception {
        try (ActivityController<MarketResearchActivity> controller = Robolectric.buildActivity(MarketResearchActivity.class)) {
            MarketResearchActivity activity = startOnPage(controller, 0);
            answerRequired("not-an-email");
            // onNextQuestion(15) opens the processing page, which validates the answers before
            // posting them. A bad email shows its message and a "Go back" button that returns to
            // the devices page.
            activity.onNextQuestion(15);
            waitFor(() -> view(activity, ViewIds.process_answers_button).getVisibility() == View.VISIBLE);
            assertEquals(activity.getString(money.cashing.pixalot.R.string.invalid_email_message),
                    text(activity, ViewIds.process_answers_message));
            assertEquals("Go back", text(activity, ViewIds.process_answers_button));
            click(activity, ViewIds.process_answers_button);
            assertTrue(current(activity) instanceof DevicesFragment);

            // With both email and gender null, the message names gender, not the missing email.
            ProfileApi.getInstance().email = null;
            ProfileApi.getInstance().gender = null;
            activity.onNextQuestion(15);
            waitFor(() -> view(activity, ViewIds.process_answers_button).getVisibility() == View.VISIBLE);
            assertEquals("The gender answer is required.", text(activity, ViewIds.process_answers_message));

            answerRequired("ada.lovelace@example.com");
            // With the service stopped the post fails, so the page offers "Try again" with the
            // submit error message.
            service.stop();
            activity.onNextQuestion(15);
            waitFor(() -> view(activity, ViewIds.process_answers_button).getVisibility() == View.VISIBLE);
            assertEquals("Try again", text(activity, ViewIds.process_answers_button));
            assertEquals(activity.getString(money.cashing.pixalot.R.string.submit_error_message),
                    text(activity, ViewIds.process_answers_message));

            // A new service has a new url, so ProfileApi.serviceUrl is updated before Try again
            // posts the same answers once more.
            service = new surveyservice.SurveyService(0);
            ProfileApi.serviceUrl = service.url();
            click(activity, ViewIds.process_answers_button);
            waitFor(() -> current(activity) instanceof EmailVerificationFragment);
            // The service receives the gender code, the dob as a year-month-day string, and the
            // country and Hispanic answers as labels. The unanswered education question is left
            // out.
            assertEquals("m", service.answers.get("gender"));
            assertEquals("1970-01-01", service.answers.get("dob"));
            assertEquals("Australia", service.answers.get("country"));
            assertEquals("No", service.answers.get("hispanic"));
            assertFalse(service.answers.containsKey("education"));
        }
    }

    @Test
    public void emailVerificationMasksTheEmailAndResendShowsTheOutcome() throws Exception {
        try (ActivityController<MarketResearchActivity> controller = Robolectric.buildActivity(MarketResearchActivity.class)) {
            MarketResearchActivity activity = startOnPage(controller, 0);
            answerRequired("ada.lovelace@example.com");
            // onNextQuestion(16) opens email verification directly. Of the 12 characters before
            // the @, 6 stay and the other 6 become asterisks, while the domain is kept.
            activity.onNextQuestion(16);
            assertEquals("ada.lo******@example.com", text(activity, ViewIds.EMAIL_TEXT));

            // Before the processing page has posted the answers, resend reports failure.
            click(activity, ViewIds.RESEND_BUTTON);
            waitFor(() -> "Verification email sending failed.".equals(dialogMessage()));
            // Dismissing the dialog makes dialogMessage return null until a new dialog shows.
            ShadowDialog.getLatestDialog().dismiss();

            // Going through processing posts the answers and moves on to verification, and resend
            // then reports success.
            activity.onNextQuestion(15);
            waitFor(() -> current(activity) instanceof EmailVerificationFragment);
            click(activity, ViewIds.RESEND_BUTTON);
            waitFor(() -> "Verification email sent successfully.".equals(dialogMessage()));
        }
    }
}
