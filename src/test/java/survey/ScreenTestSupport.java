/*
 * Shared base for the screen tests. Before each test it starts a SurveyService, points
 * ProfileApi.serviceUrl at it and clears the ProfileApi singleton through reflection, and after
 * each test it stops the service. The helpers look up views in the fragment held in
 * android.R.id.content, click them, and drain the main looper so the UI settles before the next
 * assertion. Other helpers drive the date pickers, dialogs and answer list that the screens open.
 */
package survey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.adscendmedia.sdk.ui.AnswersListActivity;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import surveyservice.SurveyService;
import unnamed.ProfileApi;

/** Starts the survey service stand-in and a fresh profile for each test of the screens. */
public abstract class ScreenTestSupport {
    protected SurveyService service;

    @Before
    public void startService() throws Exception {
        service = new SurveyService(0);
        ProfileApi.serviceUrl = service.url();
        // Reflection sets the static field named instance to null, so each test starts without the
        // ProfileApi object of the previous test.
        Field instance = ProfileApi.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @After
    public void stopService() {
        service.stop();
    }

    /** Runs the main looper until the condition holds, letting background requests finish. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Tries up to 500 rounds with 10 ms sleeps, about five seconds plus looper time, before
        // failing. The sleep gives background requests time to post their results to the looper.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("condition not reached");
    }

    /** Leaves the screen while a request is in flight, then runs the reply that comes after. */
    protected static void leaveBeforeReply(ActivityController<?> controller) throws InterruptedException {
        // Destroys the screen first, then waits up to 500 rounds of 10 ms while the looper has
        // nothing queued. When the reply arrives, the last idle runs it against the destroyed
        // screen, which must not throw.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < 500 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static Fragment current(FragmentActivity activity) {
        // Idling first commits pending fragment transactions, so the lookup finds the page just
        // navigated to.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    protected static <T extends View> T view(FragmentActivity activity, int id) {
        // Throws NullPointerException when no fragment is shown or the fragment has no view.
        return current(activity).getView().findViewById(id);
    }

    protected static String text(FragmentActivity activity, int id) {
        return ((TextView) view(activity, id)).getText().toString();
    }

    protected static void click(FragmentActivity activity, int id) {
        view(activity, id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns null when no dialog exists or the latest one is dismissed, so waitFor checks
        // simply fail until the expected dialog is showing.
        return dialog == null || !dialog.isShowing() ? null
                : ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    protected static void pickDate(int yearsAgo) {
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar date = Calendar.getInstance();
        // Counts back from today, so pickDate(15) gives the same day fifteen years earlier.
        date.add(Calendar.YEAR, -yearsAgo);
        dialog.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        // The positive button hands the date to the screen's listener, and idling lets the screen
        // react before the caller asserts.
        dialog.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks the answer at position in AnswersListActivity, as the user would, and hands it back. */
    protected static void pickFromList(FragmentActivity activity, int answerButton, int position) {
        click(activity, answerButton);
        // The click started the answers list for a result, and its intent is used to build a real
        // AnswersListActivity.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        try (ActivityController<AnswersListActivity> list = Robolectric.buildActivity(AnswersListActivity.class, request).setup()) {
            // The list screen must use the question extra as its action bar title.
            assertEquals(request.getStringExtra("question"), String.valueOf(list.get().getSupportActionBar().getTitle()));
            ListView answers = (ListView) ((ViewGroup) list.get().findViewById(android.R.id.content)).getChildAt(0);
            answers.performItemClick(answers.getChildAt(position), position, position);
            assertEquals(Activity.RESULT_OK, shadowOf(list.get()).getResultCode());
            // Passes the list's result intent back to the asking activity, as if the list had
            // finished.
            shadowOf(activity).receiveResult(request, Activity.RESULT_OK, shadowOf(list.get()).getResultIntent());
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
