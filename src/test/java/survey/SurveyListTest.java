/*
 * Runs MarketResearchActivity under Robolectric against the in-process SurveyService in the
 * inherited service field. Each test queues data on the service, builds the activity and waits
 * with waitFor for what the activity fetched. It then checks the grid, the intents started,
 * toasts, retry and footer visibility, or which fragment is shown.
 */
package survey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.adscendmedia.sdk.ui.MarketResearchActivity;
import com.adscendmedia.sdk.ui.SurveyView;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import surveyservice.SurveyService;
import unnamed.ProfileApi;
import unnamed.ViewIds;

@RunWith(RobolectricTestRunner.class)
public class SurveyListTest extends ScreenTestSupport {

    /**
     * Both rewards match; each clickURL ends in the name's length, so Shopping habits gets /15 and
     * Travel plans /12, which tells which row was opened.
     */
    private static void addSurveys(SurveyService service) {
        for (String name : new String[] {"Shopping habits", "Travel plans"}) {
            Map<String, Object> survey = new HashMap<>();
            survey.put("name", name);
            survey.put("reward", "120 coins");
            survey.put("clickURL", "http://127.0.0.1/survey/" + name.length());
            // While this list is empty, the service answers /surveys with 404.
            service.surveys.add(survey);
        }
    }

    private static GridView grid(MarketResearchActivity activity) {
        return view(activity, ViewIds.SURVEY_GRID);
    }

    @Test
    public void showsTheSurveysOpensOneAndReloadsWithTheCompletedOnesToasted() throws Exception {
        addSurveys(service);
        // The sub_id in this JSON extra should arrive as its own /surveys query parameter.
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), MarketResearchActivity.class)
                .putExtra("request_optional_params", "{\"sub_id\":\"campaign-7\"}");
        try (ActivityController<MarketResearchActivity> controller = Robolectric.buildActivity(MarketResearchActivity.class, intent).setup()) {
            MarketResearchActivity activity = controller.get();
            waitFor(() -> grid(activity).getAdapter().getCount() == 2);
            assertEquals("Choose From Available Surveys", String.valueOf(activity.getSupportActionBar().getTitle()));
            assertEquals("campaign-7", service.lastSurveyQuery.get("sub_id"));
            // No device parameter is expected in the query.
            assertFalse(service.lastSurveyQuery.containsKey("device"));
            assertEquals(View.GONE, view(activity, ViewIds.EMPTY_VIEW).getVisibility());

            // Builds row 1, Travel plans, straight from the adapter with no recycled view.
            SurveyView row = (SurveyView) grid(activity).getAdapter().getView(1, null, grid(activity));
            assertEquals("Travel plans", ((android.widget.TextView) row.findViewById(money.cashing.pixalot.R.id.survey_name)).getText().toString());
            // The VIEW intent is started for result, so receiveResult below can answer it.
            row.openButton.performClick();
            Intent opened = shadowOf(activity).getNextStartedActivityForResult().intent;
            assertEquals(Intent.ACTION_VIEW, opened.getAction());
            assertEquals("http://127.0.0.1/survey/12", opened.getDataString());

            // The service returns completed surveys once and then clears them; nulling
            // lastSurveyQuery makes the next wait need a fresh /surveys request.
            Map<String, String> completed = new HashMap<>();
            completed.put("Travel plans", "120 coins");
            service.completedSurveys.add(completed);
            service.lastSurveyQuery = null;
            // RESULT_OK for the opened intent should set off both the completed check and a
            // reload.
            shadowOf(activity).receiveResult(opened, Activity.RESULT_OK, null);
            waitFor(() -> service.lastSurveyQuery != null && grid(activity).getAdapter().getCount() == 2);
            // The toast joins the completed map's key and value.
            assertEquals("Travel plans has been completed with currency 120 coins", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void aFailedLoadOffersRetryAndTheFooterOpensThePublisherPage() throws Exception {
        // With the server stopped before the activity starts, the first load fails.
        service.stop();
        try (ActivityController<MarketResearchActivity> controller = Robolectric.buildActivity(MarketResearchActivity.class).setup()) {
            MarketResearchActivity activity = controller.get();
            waitFor(() -> view(activity, ViewIds.RETRY_BUTTON).getVisibility() == View.VISIBLE);
            assertEquals(View.VISIBLE, view(activity, ViewIds.FOOTER_TEXT).getVisibility());
            click(activity, ViewIds.FOOTER_CONTAINER);
            assertEquals("http://adscendmedia.com/publishers", shadowOf(activity).getNextStartedActivity().getDataString());

            // Port 0 takes a free port, so ProfileApi.serviceUrl must follow the new server before
            // retrying.
            service = new SurveyService(0);
            ProfileApi.serviceUrl = service.url();
            addSurveys(service);
            click(activity, ViewIds.RETRY_BUTTON);
            // The button hides at once on click, before the reload finishes.
            assertEquals(View.GONE, view(activity, ViewIds.RETRY_BUTTON).getVisibility());
            waitFor(() -> grid(activity).getAdapter().getCount() == 2);
        }
    }

    @Test
    public void noSurveysOrShowMarketHandOverToTheQuestionsAndTheLastPageReturnsToTheList() throws Exception {
        try (ActivityController<MarketResearchActivity> controller = Robolectric.buildActivity(MarketResearchActivity.class).setup()) {
            MarketResearchActivity activity = controller.get();
            // No surveys are queued yet, so /surveys answers 404.
            waitFor(() -> current(activity) instanceof SimpleFragment);
            addSurveys(service);
            // Once surveys exist, leaving the questions should swap in the list at once.
            activity.onNextQuestion(17);
            assertTrue(current(activity) instanceof SurveyListFragment);
            waitFor(() -> grid(activity).getAdapter().getCount() == 2);
            activity.onPreviousQuestion(0);
            assertTrue(current(activity) instanceof SurveyListFragment);
        }
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), MarketResearchActivity.class)
                .putExtra("show_market", "1");
        try (ActivityController<MarketResearchActivity> controller = Robolectric.buildActivity(MarketResearchActivity.class, intent).setup()) {
            MarketResearchActivity activity = controller.get();
            waitFor(() -> current(activity) instanceof SimpleFragment);
        }
    }
}
