/*
 * Tests SupportActivity's three screens chosen by EXTRA_SCREEN: the FAQ list, the offer history
 * with its missing-credit report form, and the support email form. The history and email screens
 * talk to the SurveyService started by the base class. Tests fill its transactions before starting
 * the screen and read the missingCredits and supportEmails it received. Each failure path stops
 * the service and waits for the failure dialog. It then sends again and destroys the screen before
 * the reply, so that late reply has to be handled.
 */
package survey;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;

import com.adscendmedia.sdk.ui.FAQView;
import com.adscendmedia.sdk.ui.OpenOfferView;
import com.google.android.material.textfield.TextInputLayout;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import money.cashing.pixalot.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import unnamed.ProfileApi;
import unnamed.ViewIds;

@RunWith(RobolectricTestRunner.class)
public class SupportScreensTest extends ScreenTestSupport {

    /**
     * setup runs the activity to resumed, so the chosen screen is built when this returns.
     */
    private static ActivityController<SupportActivity> start(String screen) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SupportActivity.class)
                .putExtra(SupportActivity.EXTRA_SCREEN, screen);
        return Robolectric.buildActivity(SupportActivity.class, intent).setup();
    }

    /**
     * Returns the error the TextInputLayout shows, or null when there is none.
     */
    private static CharSequence error(SupportActivity activity, int layout) {
        return ((TextInputLayout) view(activity, layout)).getError();
    }

    private static void type(SupportActivity activity, int field, String text) {
        ((EditText) view(activity, field)).setText(text);
    }

    /**
     * Throws ClassCastException if the latest dialog is not an androidx AlertDialog.
     */
    private static void pressOk() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Builds one transaction row in the map shape the service returns. Only name, clickId and
     * hours change between rows, and "1234" is shown as "+1,234".
     */
    private static Map<String, Object> transaction(String name, String clickId, int hours) {
        Map<String, Object> row = new HashMap<>();
        row.put("offerId", "55");
        row.put("offerName", name);
        row.put("description", name + " offer");
        row.put("clickId", clickId);
        row.put("timestamp", "2024-03-05T14:30:00+0000");
        row.put("currencyAdjustment", "1234");
        row.put("hours", hours);
        return row;
    }

    @Test
    public void faqListsEveryQuestionAndATapTogglesItsAnswer() {
        try (ActivityController<SupportActivity> controller = start("faq")) {
            SupportActivity activity = controller.get();
            ListView list = view(activity, ViewIds.faqList);
            // The list has one row per entry of faqQuestions.
            assertEquals(activity.getResources().getStringArray(R.array.faqQuestions).length, list.getAdapter().getCount());
            // The row comes straight from the adapter, and each item click on it flips the answer
            // between GONE and VISIBLE.
            FAQView row = (FAQView) list.getAdapter().getView(2, null, list);
            View answer = row.findViewById(R.id.faq_answer);
            assertEquals(View.GONE, answer.getVisibility());
            list.performItemClick(row, 2, 2);
            assertEquals(View.VISIBLE, answer.getVisibility());
            list.performItemClick(row, 2, 2);
            assertEquals(View.GONE, answer.getVisibility());
        }
    }

    @Test
    public void historyReportsMissingCreditsOnlyForOffersOlderThanADay() throws Exception {
        // Three rows: 5 hours, 30 hours, and one with a null clickId and 0 hours.
        service.transactions.add(transaction("Poll", "c-1", 5));
        service.transactions.add(transaction("Quiz", "c-2", 30));
        service.transactions.add(transaction("Game", null, 0));
        try (ActivityController<SupportActivity> controller = start("history")) {
            SupportActivity activity = controller.get();
            ListView list = view(activity, ViewIds.historyList);
            waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
            ListAdapter adapter = list.getAdapter();
            // The row with a null clickId is tagged as a completed offer. The other two are
            // OpenOfferViews with a report button.
            assertEquals("completed_offer", adapter.getView(2, null, list).getTag());

            ((OpenOfferView) adapter.getView(0, null, list)).reportButton.performClick();
            // At 5 hours the report is refused with the too-early message, since the offer is less
            // than a day old.
            assertEquals(activity.getString(R.string.reportTooEarlyMessage), dialogMessage());
            ShadowDialog.getLatestDialog().dismiss();
            ((OpenOfferView) adapter.getView(1, null, list)).reportButton.performClick();
            // At 30 hours the detail form opens, and the amount gets a sign and digit grouping.
            assertEquals(View.VISIBLE, view(activity, ViewIds.detailContainer).getVisibility());
            assertEquals("+1,234", text(activity, ViewIds.currencyAdjustment));
            // The expected text is formatted from a fixed instant in the JVM's default time zone,
            // so the screen must show the same pattern and zone.
            assertEquals(new SimpleDateFormat("MM/dd/yyyy HH:mm:ss", Locale.US).format(new Date(1709649000000L)),
                    text(activity, ViewIds.completedDate));

            // Each submit reports one error: name first, then a required email. A malformed email
            // is flagged as it is typed, and so is a note of 201 characters.
            click(activity, ViewIds.submitButton);
            assertEquals(activity.getString(R.string.errorNameRequired), error(activity, ViewIds.nameInputLayout));
            type(activity, ViewIds.nameInput, "Ada");
            click(activity, ViewIds.submitButton);
            assertEquals(activity.getString(R.string.errorEmailRequired), error(activity, ViewIds.emailInputLayout));
            type(activity, ViewIds.emailInput, "ada@");
            assertEquals(activity.getString(R.string.errorEmailInvalid), error(activity, ViewIds.emailInputLayout));
            type(activity, ViewIds.emailInput, "ada@example.com");
            type(activity, ViewIds.noteInput, String.join("", Collections.nCopies(201, "n")));
            assertEquals(activity.getString(R.string.errorNoteTooLong), error(activity, ViewIds.noteInputLayout));
            type(activity, ViewIds.noteInput, "");
            // An empty note is sent as two single quotes, and the report carries the offer name
            // and clickId of the row.
            click(activity, ViewIds.submitButton);
            waitFor(() -> activity.getString(R.string.sendSucceededMessage).equals(dialogMessage()));
            assertEquals("Quiz", service.missingCredits.get(0).get("offerName"));
            assertEquals("''", service.missingCredits.get(0).get("note"));
            assertEquals("c-2", service.missingCredits.get(0).get("clickId"));
            pressOk();
            // OK on the success dialog returns to the list.
            assertEquals(View.VISIBLE, view(activity, ViewIds.listContainer).getVisibility());

            ((OpenOfferView) adapter.getView(1, null, list)).reportButton.performClick();
            // Back closes the detail form without sending anything.
            activity.onBackPressed();
            assertEquals(View.GONE, view(activity, ViewIds.detailContainer).getVisibility());
            ((OpenOfferView) adapter.getView(1, null, list)).reportButton.performClick();
            type(activity, ViewIds.nameInput, "Ada");
            type(activity, ViewIds.emailInput, "ada@example.com");
            // With the service stopped the submit fails with sendFailedMessage, and the second
            // submit is left pending while the screen is destroyed.
            service.stop();
            click(activity, ViewIds.submitButton);
            waitFor(() -> activity.getString(R.string.sendFailedMessage).equals(dialogMessage()));
            click(activity, ViewIds.submitButton);
            leaveBeforeReply(controller);
        }
    }

    @Test
    public void emptyHistoryShowsTheEmptyView() throws Exception {
        try (ActivityController<SupportActivity> controller = start("history")) {
            SupportActivity activity = controller.get();
            // With no transactions the empty view shows and the list is hidden.
            waitFor(() -> view(activity, ViewIds.emptyView).getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, view(activity, ViewIds.historyList).getVisibility());
        }
    }

    @Test
    public void supportFormFieldsFollowTheTopicAndSendValidatedRequests() throws Exception {
        // The static user id is set before the screen starts.
        ProfileApi.userId = "user-3";
        try (ActivityController<SupportActivity> controller = start("email")) {
            SupportActivity activity = controller.get();
            Spinner topic = view(activity, ViewIds.support_email_topic);
            // Topic 1 shows yes/no options and hides Send. No shows a notice, and only Yes brings
            // Send back.
            topic.setSelection(1);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(View.VISIBLE, view(activity, ViewIds.support_email_options).getVisibility());
            assertEquals(View.GONE, view(activity, ViewIds.support_email_send).getVisibility());
            click(activity, ViewIds.support_email_no);
            assertEquals(View.VISIBLE, view(activity, ViewIds.support_email_notice).getVisibility());
            assertEquals(View.GONE, view(activity, ViewIds.support_email_send).getVisibility());
            click(activity, ViewIds.support_email_yes);
            assertEquals(View.VISIBLE, view(activity, ViewIds.support_email_send).getVisibility());

            type(activity, ViewIds.support_email_name, "Ada");
            type(activity, ViewIds.support_email_email, "ada@example.com");
            // Sending without a date does not go through, and the date field keeps its prompt.
            click(activity, ViewIds.support_email_send);
            assertEquals("Please tap here to select date", text(activity, ViewIds.support_email_date));
            click(activity, ViewIds.support_email_date);
            android.app.DatePickerDialog picker = (android.app.DatePickerDialog) ShadowDialog.getLatestDialog();
            // The month argument is zero-based, while the sent completedAt string uses the usual
            // one-based month.
            picker.updateDate(2024, 2, 5);
            picker.getButton(Dialog.BUTTON_POSITIVE).performClick();
            click(activity, ViewIds.support_email_send);
            // Each send reports the next missing field: extra first, then details.
            assertEquals(activity.getString(R.string.extra_required), error(activity, ViewIds.support_email_extra_layout));
            type(activity, ViewIds.support_email_extra, "Travel plans");
            click(activity, ViewIds.support_email_send);
            assertEquals(activity.getString(R.string.details_required), error(activity, ViewIds.support_email_details_layout));
            type(activity, ViewIds.support_email_details, "No coins yet");
            click(activity, ViewIds.support_email_send);
            waitFor(() -> activity.getString(R.string.email_sent_message).equals(dialogMessage()));
            Map<String, Object> sent = service.supportEmails.get(0);
            // The topic is sent as the spinner position in string form.
            assertEquals("1", sent.get("topic"));
            assertEquals("2024-03-05", sent.get("completedAt"));
            assertEquals("Travel plans", sent.get("extra"));
            // A successful send clears the name field and resets the topic to position 0.
            assertEquals("", text(activity, ViewIds.support_email_name));
            assertEquals(0, topic.getSelectedItemPosition());
            pressOk();

            // Topic 2 shows the details field, which takes the text for the second request.
            topic.setSelection(2);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(View.VISIBLE, view(activity, ViewIds.support_email_details_layout).getVisibility());
            type(activity, ViewIds.support_email_name, "Ada");
            type(activity, ViewIds.support_email_email, "ada@example.com");
            type(activity, ViewIds.support_email_details, "Payment question");
            service.stop();
            click(activity, ViewIds.support_email_send);
            waitFor(() -> activity.getString(R.string.email_failed_message).equals(dialogMessage()));
            // The failed send adds nothing to supportEmails, so only the first request is there.
            assertEquals(1, service.supportEmails.size());
            // A second send stays pending while the screen is destroyed, so its late reply has to
            // be handled.
            click(activity, ViewIds.support_email_send);
            leaveBeforeReply(controller);
        }
    }
}
