/*
 * Runs the survey and support screens under Robolectric and uses the helpers inherited from
 * ScreenTestSupport (current, view, click, waitFor and the pickers) to play the user.
 * answersTheProfileQuestions leaves the service with no surveys, then walks every profile question
 * page in the order MarketResearchActivity keeps in PAGES. listsTheSurveys fills the service with
 * three surveys and prints each grid row. showsTheSupportScreens fills the service with
 * transactions, prints the FAQ and history lists, and files a missing-credits report. Each step
 * prints the visible text of the current page, and the tests also print what the service recorded.
 */
package survey;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.adscendmedia.sdk.ui.MarketResearchActivity;
import com.adscendmedia.sdk.ui.OpenOfferView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import unnamed.ProfileApi;
import unnamed.ViewIds;

/**
 * Starts MarketResearchActivity and the support host against the survey service stand-in, plays
 * the user, and prints what each screen showed and what the service received.
 */
@RunWith(RobolectricTestRunner.class)
public class SurveyScreensExample extends ScreenTestSupport {

    /**
     * Walks the view tree depth first and collects the text of each visible TextView, prefixing
     * "[x] " when it is a checked CompoundButton. For example, a checked radio button labeled
     * "Male" adds "[x] Male". A hidden ViewGroup cuts off its whole subtree. A TextView is treated
     * as a leaf.
     */
    private static void texts(View view, List<String> out) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            // CompoundButton extends TextView, so the checked test belongs inside the TextView
            // branch; the ViewGroup branch would never see it.
            boolean checked = view instanceof android.widget.CompoundButton && ((android.widget.CompoundButton) view).isChecked();
            out.add((checked ? "[x] " : "") + ((TextView) view).getText());
        } else if (view instanceof ViewGroup && view.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /**
     * Prints the current fragment's simple class name followed by its visible texts joined with "
     * | ".
     */
    private static void printPage(FragmentActivity activity) {
        Fragment page = current(activity);
        List<String> shown = new ArrayList<>();
        texts(page.getView(), shown);
        System.out.println(page.getClass().getSimpleName() + ": " + String.join(" | ", shown));
    }

    /**
     * position counts every child of the RadioGroup, so it equals the option index only when the
     * group holds nothing but its buttons.
     */
    private static void answer(FragmentActivity activity, int radioGroup, int position) {
        ((RadioGroup) view(activity, radioGroup)).getChildAt(position).performClick();
    }

    @Test
    public void answersTheProfileQuestions() throws Exception {
        // The profile email is set before the activity is built, so it is already in place for any
        // page that reads it.
        ProfileApi.getInstance().email = "ada.lovelace@example.com";
        // try-with-resources closes the controller when the block ends, so each test tears down
        // its own activity.
        try (ActivityController<MarketResearchActivity> controller = Robolectric.buildActivity(MarketResearchActivity.class).setup()) {
            MarketResearchActivity activity = controller.get();
            // The service has no surveys, so the test waits for SimpleFragment, which is index 0
            // in PAGES, instead of the survey grid.
            waitFor(() -> current(activity) instanceof SimpleFragment);
            System.out.println("No surveys on the service: the profile questions start");
            printPage(activity);
            // Each next button moves on to the following PAGES entry, so these clicks must follow
            // the order of PAGES. A button id from another page would not be found on the current
            // one.
            click(activity, ViewIds.simpleNextButton);
            printPage(activity);
            click(activity, ViewIds.nextStepButton);
            click(activity, ViewIds.MALE_RADIO);
            printPage(activity);
            click(activity, ViewIds.GENDER_NEXT_BUTTON);
            click(activity, ViewIds.DATE_BUTTON);
            pickDate(30);
            printPage(activity);
            click(activity, ViewIds.BIRTHDAY_NEXT_BUTTON);
            ((EditText) view(activity, ViewIds.countryInput)).setText("Canada");
            printPage(activity);
            click(activity, ViewIds.countryConfirmButton);
            int[] fields = {ViewIds.address1Field, ViewIds.cityField, ViewIds.stateField, ViewIds.zipField};
            String[] values = {"1 Main Street", "Toronto", "Ontario", "M5V 2T6"};
            for (int i = 0; i < fields.length; i++) {
                ((EditText) view(activity, fields[i])).setText(values[i]);
            }
            printPage(activity);
            click(activity, ViewIds.addressNextButton);
            pickFromList(activity, ViewIds.choiceAnswerButton, 3);
            printPage(activity);
            click(activity, ViewIds.choiceNextButton);
            pickFromList(activity, ViewIds.preTaxAnswerButton, 2);
            printPage(activity);
            click(activity, ViewIds.preTaxNextButton);
            answer(activity, ViewIds.residence_radio_group, 1);
            printPage(activity);
            click(activity, ViewIds.residence_continue_button);
            pickFromList(activity, ViewIds.employmentAnswerButton, 0);
            printPage(activity);
            click(activity, ViewIds.employmentNextButton);
            pickFromList(activity, ViewIds.occupationAnswerButton, 4);
            printPage(activity);
            click(activity, ViewIds.occupationNextButton);
            answer(activity, ViewIds.radioGroup, 1);
            printPage(activity);
            click(activity, ViewIds.radioNextButton);
            click(activity, ViewIds.CHECKBOX_1);
            click(activity, ViewIds.CHECKBOX_6);
            printPage(activity);
            click(activity, ViewIds.PETS_NEXT_BUTTON);
            pickFromList(activity, ViewIds.childrenAnswerButton, 3);
            printPage(activity);
            click(activity, ViewIds.childrenNextButton);
            pickFromList(activity, ViewIds.ethnicityAnswerButton, 2);
            printPage(activity);
            click(activity, ViewIds.ethnicityNextButton);
            click(activity, ViewIds.devicesOptionA);
            click(activity, ViewIds.devicesOptionB);
            printPage(activity);
            click(activity, ViewIds.devicesNextButton);
            // AnswerProcessingFragment sits between DevicesFragment and EmailVerificationFragment
            // in PAGES. Waiting for the last page lets that step finish before service.answers is
            // printed.
            waitFor(() -> current(activity) instanceof EmailVerificationFragment);
            System.out.println("The service received: " + service.answers);
            printPage(activity);
            click(activity, ViewIds.RESEND_BUTTON);
            // Resend shows its result in a dialog, so the test waits until a message appears
            // before printing it.
            waitFor(() -> dialogMessage() != null);
            System.out.println("Resend: " + dialogMessage());
        }
    }

    @Test
    public void listsTheSurveys() throws Exception {
        String[][] surveys = {{"Shopping habits", "120 coins"}, {"Travel plans", "80 coins"}, {"Morning coffee", "45 coins"}};
        for (String[] row : surveys) {
            Map<String, Object> survey = new HashMap<>();
            survey.put("name", row[0]);
            survey.put("reward", row[1]);
            survey.put("clickURL", "http://127.0.0.1/survey?name=" + row[0].replace(' ', '+'));
            service.surveys.add(survey);
        }
        try (ActivityController<MarketResearchActivity> controller = Robolectric.buildActivity(MarketResearchActivity.class).setup()) {
            MarketResearchActivity activity = controller.get();
            android.widget.GridView grid = view(activity, ViewIds.SURVEY_GRID);
            // The grid is looked up right after setup, but it fills later, so the test waits until
            // it holds all three surveys.
            waitFor(() -> grid.getAdapter().getCount() == surveys.length);
            System.out.println("Survey list (" + activity.getTitle() + "):");
            for (int i = 0; i < grid.getAdapter().getCount(); i++) {
                List<String> shown = new ArrayList<>();
                // Passing a null convertView makes the adapter build a fresh row for each item
                // rather than reuse one.
                texts(grid.getAdapter().getView(i, null, grid), shown);
                System.out.println("  " + String.join(" | ", shown));
            }
        }
    }

    @Test
    public void showsTheSupportScreens() throws Exception {
        // Each row holds a name, a clickId and hours. The third row has a null clickId, so the
        // history gets both open and completed entries.
        String[][] rows = {{"Daily quiz", "c-1", "30"}, {"Poll", "c-2", "3"}, {"Game install", null, "0"}};
        for (String[] row : rows) {
            Map<String, Object> transaction = new HashMap<>();
            transaction.put("offerName", row[0]);
            transaction.put("description", row[0] + ": complete to earn coins");
            transaction.put("clickId", row[1]);
            // hours is stored as an int, so "30" becomes 30.
            transaction.put("hours", Integer.parseInt(row[2]));
            transaction.put("currencyAdjustment", "1500");
            transaction.put("timestamp", "2024-03-05T14:30:00+0000");
            service.transactions.add(transaction);
        }
        // Each screen runs in its own SupportActivity, chosen by EXTRA_SCREEN and closed before
        // the next one starts.
        for (String screen : new String[] {"faq", "history"}) {
            try (ActivityController<SupportActivity> controller = Robolectric.buildActivity(SupportActivity.class,
                    new android.content.Intent().putExtra(SupportActivity.EXTRA_SCREEN, screen)).setup()) {
                SupportActivity activity = controller.get();
                ListView list = view(activity, screen.equals("faq") ? ViewIds.faqList : ViewIds.historyList);
                waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
                ListAdapter adapter = list.getAdapter();
                System.out.println(screen + ":");
                for (int i = 0; i < adapter.getCount(); i++) {
                    View row = adapter.getView(i, null, list);
                    if (screen.equals("faq")) {
                        // performItemClick hands this same row view to the list's click handling,
                        // so any change it makes to the row shows up in the texts read next.
                        list.performItemClick(row, i, i);
                    }
                    List<String> shown = new ArrayList<>();
                    texts(row, shown);
                    System.out.println("  " + String.join(" | ", shown));
                }
                // Row 0 is cast to OpenOfferView, so the first history row must be an open offer;
                // the first transaction has clickId "c-1".
                if (screen.equals("history")) {
                    ((OpenOfferView) adapter.getView(0, null, list)).reportButton.performClick();
                    ((EditText) view(activity, ViewIds.nameInput)).setText("Ada");
                    ((EditText) view(activity, ViewIds.emailInput)).setText("ada@example.com");
                    printPage(activity);
                    click(activity, ViewIds.submitButton);
                    // The report's result appears in a dialog. Once it shows, the dialog text and
                    // the service's recorded missingCredits are printed together.
                    waitFor(() -> dialogMessage() != null);
                    System.out.println("Missing credits report: " + dialogMessage() + "; the service received "
                            + service.missingCredits);
                }
            }
        }
    }
}
