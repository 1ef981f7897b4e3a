/*
 * Looks up the advertising ID on a background task. Then it either opens the market-research first
 * question or loads surveys from ProfileApi into a grid. Request parameters combine the device ID,
 * when one is found, with optional parameters parsed from the "request_optional_params" JSON
 * argument. Tapping a survey opens its click URL with request code 1. When that activity returns,
 * completed surveys are fetched, announced in toasts, and the list is cleared and reloaded. The
 * loading flag blocks taps while a fetch is in flight. The progress bar, retry button and footer
 * switch visibility between the loading and failure states.
 */
package survey;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.adscendmedia.sdk.rest.model.Survey;
import com.adscendmedia.sdk.ui.MarketResearchActivity;
import com.adscendmedia.sdk.ui.SurveyView;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.safedk.android.utils.Logger;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import json.JsonMapper;
import network.ResponseCallback;
import unnamed.LayoutIds;
import unnamed.ProfileApi;
import unnamed.SurveyLauncher;
import unnamed.SurveyListListener;
import unnamed.ViewIds;
import util.CompletedSurveysCallback;
import util.DateUtils;

public class SurveyListFragment extends Fragment {
    private final String tag = DateUtils.makeLogTag(getClass().getSimpleName());

    protected SurveyListListener listener;
    /**
     * True from the start of loadSurveys until its callback runs. While true, survey taps are
     * ignored.
     */
    private boolean loading;
    /**
     * A value of "1", in any case, makes the ID task open the first market question instead of
     * loading surveys.
     */
    private String showMarket;
    private AdIdTask adIdTask;
    private ArrayList<Survey> surveys;
    private SurveyAdapter adapter;
    private TextView emptyView;
    private ProgressBar progressBar;
    private Button retryButton;
    private TextView footerText;
    private ImageView footerImage;
    /**
     * Written by AdIdTask on its background thread, and set to an empty string when the lookup
     * fails. loadSurveys reads its length, so it must be set before the first load.
     */
    private String advertisingId;
    /**
     * Stays empty unless onCreate parses the optional-params argument.
     */
    private Hashtable<String, String> optionalParams = new Hashtable<>();

    public void setShowMarket(String showMarket) {
        this.showMarket = showMarket;
    }

    private void loadSurveys() {
        loading = true;
        Hashtable<String, String> params = new Hashtable<>();

        // The device parameter is sent only for a non-empty ID.
        if (advertisingId.length() > 0)
            params.put("device", advertisingId);

        // These are added after "device", so an optional parameter named "device" overrides the
        // advertising ID.
        params.putAll(optionalParams);

        progressBar.setVisibility(View.VISIBLE);

        retryButton.setVisibility(View.GONE);
        footerText.setVisibility(View.GONE);
        footerImage.setVisibility(View.GONE);

        ProfileApi.getInstance().fetchSurveys(getContext(), ProfileApi.PUBLISHER_ID, ProfileApi.PLACEMENT_ID, ProfileApi.APP_ID, params, new ResponseCallback() {
            @Override
            public void onFailure(int statusCode, Object error) {
                loading = false;
                progressBar.setVisibility(View.GONE);

                retryButton.setVisibility(View.VISIBLE);
                footerText.setVisibility(View.VISIBLE);
                footerImage.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(int statusCode, Object data) {
                // A 404 goes down the success path. It tells the listener surveys are unavailable
                // and leaves the list untouched. The listener is null after onDetach.
                if (statusCode == 404) {
                    loading = false;
                    if (listener != null)
                        listener.onSurveysUnavailable();

                } else {
                    List<Survey> surveys = (List<Survey>) data;
                    // Results are appended to the shared list. The result-return path clears the
                    // list before reloading to avoid duplicates.
                    SurveyListFragment.this.surveys.addAll(surveys);
                    adapter.notifyDataSetChanged();

                    if (SurveyListFragment.this.surveys.size() == 0) {
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        emptyView.setVisibility(View.GONE);
                        if (getActivity() != null) {
                            getActivity().setTitle("Choose From Available Surveys");
                        }
                    }
                }
                // Reached on both the 404 and normal branches, so loading is always reset after a
                // successful response.
                loading = false;

                progressBar.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 matches the code used when a survey is opened from the grid.
        if (requestCode == 1) {
            CompletedSurveysCallback callback = new CompletedSurveysCallback() {
                @Override
                public void onSuccess(ArrayList<Map<String, String>> surveys) {
                    if (surveys != null) {
                        // Each map entry produces a toast and is then removed, so the maps are
                        // left empty.
                        for(Map<String, String> map : surveys) {
                            Iterator it = map.entrySet().iterator();
                            while (it.hasNext()) {
                                Map.Entry<String, String> pair = (Map.Entry)it.next();
                                Toast.makeText(getContext(), pair.getKey() + " has been " +
                                        "completed with currency " + pair.getValue(), Toast.LENGTH_SHORT).show();
                                it.remove();
                            }
                        }
                    }
                    // Clearing and reloading happens even when the completed list is null.
                    SurveyListFragment.this.surveys.clear();
                    adapter.notifyDataSetChanged();
                    loadSurveys();
                }

                @Override
                public void onFailure(Object error) {
                    Log.d("AdscendMediaWrapper", "getCompletedSurveys onFailure()");
                }
            };

            SurveyLauncher.getCompletedSurveys(getContext(),ProfileApi.PUBLISHER_ID, ProfileApi.API_KEY, ProfileApi.APP_ID, callback);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // This fails fast at attach time, so later calls can rely on listener being set until
        // onDetach.
        if (context instanceof SurveyListListener) {
            listener = (SurveyListListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement SurveyListInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Without this argument, optionalParams stays empty.
            String json = getArguments().getString("request_optional_params");
            if (json != null) {
                JsonMapper mapper = new JsonMapper();
                optionalParams = mapper.parse(json, Hashtable.class);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.SURVEY_LIST, container, false);
        GridView surveyGrid = view.findViewById(ViewIds.SURVEY_GRID);
        emptyView = view.findViewById(ViewIds.EMPTY_VIEW);
        progressBar = view.findViewById(ViewIds.PROGRESS_BAR);
        retryButton = view.findViewById(ViewIds.RETRY_BUTTON);
        footerText = view.findViewById(ViewIds.FOOTER_TEXT);
        footerImage = view.findViewById(ViewIds.FOOTER_IMAGE);

        ViewGroup footer = view.findViewById(ViewIds.FOOTER_CONTAINER);
        footer.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                         Intent adscendPublisherLink = new Intent(Intent.ACTION_VIEW, Uri.parse("http://adscendmedia.com/publishers"));
                         Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/Fragment;->startActivity(Landroid/content/Intent;)V");
                         startActivity(adscendPublisherLink);
                    }
                }

        );

        // The adapter wraps this same list, so adding items and calling notifyDataSetChanged
        // updates the grid.
        surveys = new ArrayList<>();

        adapter = new SurveyAdapter(getContext(), 0, surveys);
        surveyGrid.setAdapter(adapter);

        // A new task starts on each view creation. Its onPostExecute triggers the first load.
        adIdTask = new AdIdTask();
        adIdTask.execute();

        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadSurveys();
            }
        });

        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
        // Cancelling the task keeps a pending ID lookup from loading surveys after the fragment
        // has detached.
        adIdTask.cancel(true);
    }

    private class AdIdTask extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... params) {
            try {
                // The lookup blocks, so it runs off the main thread. Any failure falls back to an
                // empty ID.
                AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(getContext());
                advertisingId = adInfo.getId();

            } catch (Exception e) {
                Log.d(tag, "Could not retrieve Google Services AdID");
                advertisingId = "";
            }

            return advertisingId;
        }

        @Override
        protected void onPostExecute(String advertisingId) {
            // In market mode the survey load is skipped and the host activity is cast to
            // MarketResearchActivity.
            if(showMarket != null && showMarket.equalsIgnoreCase("1")) {
                ((MarketResearchActivity)getActivity()).showFirstQuestion();
            }else if (!isCancelled()) {
                loadSurveys();
            }
        }
    }

    private class SurveyAdapter extends ArrayAdapter<Survey> {
        public SurveyAdapter(Context context, int textViewResourceId, List<Survey> objects) {
            super(context, textViewResourceId, objects);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A recycled row is reused when one is passed in. Otherwise a new SurveyView is
            // inflated.
            SurveyView view = (SurveyView) convertView;

            if(view == null) {
                view = (SurveyView) LayoutInflater.from(getContext()).inflate(LayoutIds.SURVEY_ITEM, null);
            }

            view.setModel(getItem(position));

            // The click listener is set again on every bind, so it always uses this row's current
            // position.
            view.openButton.setOnClickListener(new View.OnClickListener() {
                                               public void onClick(View v) {
                                                   // Taps are ignored during a load, so no survey opens
                                                   // while the list is being refreshed.
                                                   if (loading)
                                                       return;

                                                   Survey survey = getItem(position);
                                                   Log.d("clicked url: ", survey.clickURL);

                                                   Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/Fragment;->startActivityForResult(Landroid/content/Intent;I)V");
                                                   SurveyListFragment.this.startActivityForResult(
                                                           new Intent(Intent.ACTION_VIEW, Uri.parse(survey.clickURL)),
                                                           1);
                                               }
                                           });

            return view;
        }
    }
}
