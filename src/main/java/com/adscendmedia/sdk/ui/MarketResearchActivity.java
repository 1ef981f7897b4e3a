/*
 * Hosts the survey list and the profile question pages in android.R.id.content, one fragment at a
 * time. Each question page gets its index in PAGES and the questions_list resource as arguments.
 * onNextQuestion and onPreviousQuestion move by one index through PAGES. Moving past either end
 * returns to the survey list, and onSurveysUnavailable starts the questions at index 0.
 */
package com.adscendmedia.sdk.ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.Arrays;

import money.cashing.pixalot.R;
import survey.AddressFragment;
import survey.AnswerProcessingFragment;
import survey.BirthdayFragment;
import survey.ChildrenFragment;
import survey.ChoiceFragment;
import survey.CountryFragment;
import survey.DevicesFragment;
import survey.EmailVerificationFragment;
import survey.EmploymentFragment;
import survey.EthnicityFragment;
import survey.GenderFragment;
import survey.NextStepFragment;
import survey.OccupationFragment;
import survey.PetsFragment;
import survey.PreTaxFragment;
import survey.RadioFragment;
import survey.ResidenceQuestionFragment;
import survey.SimpleFragment;
import survey.SurveyListFragment;
import unnamed.QuestionListener;
import unnamed.SurveyListListener;

/**
 * Hosts the survey list and, when there are no surveys or "show_market" is "1", the profile
 * questions, one page at a time. A page's "index" is its position in PAGES.
 */
public class MarketResearchActivity extends AppCompatActivity implements SurveyListListener, QuestionListener {

    /**
     * The array order is the page order. There are 18 pages, so indexes run from 0 to 17.
     */
    private static final Class<?>[] PAGES = {
            SimpleFragment.class, NextStepFragment.class, GenderFragment.class, BirthdayFragment.class,
            CountryFragment.class, AddressFragment.class, ChoiceFragment.class, PreTaxFragment.class,
            ResidenceQuestionFragment.class, EmploymentFragment.class, OccupationFragment.class,
            RadioFragment.class, PetsFragment.class, ChildrenFragment.class, EthnicityFragment.class,
            DevicesFragment.class, AnswerProcessingFragment.class, EmailVerificationFragment.class};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The survey list is added only on first creation. On recreation the fragment manager
        // restores the shown page, and replacing it would send the user back to the list.
        if (savedInstanceState == null) {
            showSurveyList(getIntent().getStringExtra("show_market"));
        }
    }

    private void showSurveyList(String showMarket) {
        SurveyListFragment fragment = new SurveyListFragment();
        Bundle args = new Bundle();
        // request_optional_params is forwarded unchanged from the launching intent; it is null
        // when the intent lacks it.
        args.putString("request_optional_params", getIntent().getStringExtra("request_optional_params"));
        fragment.setArguments(args);
        fragment.setShowMarket(showMarket);
        show(fragment);
    }

    /** Shows the first profile question page. */
    public void showFirstQuestion() {
        showQuestion(0);
    }

    /**
     * Builds the page through the fragment factory from its class name and gives it its index and
     * the questions list. An index outside 0 to 17 throws ArrayIndexOutOfBoundsException.
     */
    private void showQuestion(int index) {
        Fragment page = getSupportFragmentManager().getFragmentFactory()
                .instantiate(getClassLoader(), PAGES[index].getName());
        Bundle args = new Bundle();
        args.putInt("index", index);
        args.putStringArrayList("questions_list",
                new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.questions_list))));
        page.setArguments(args);
        show(page);
    }

    private void show(Fragment fragment) {
        // No addToBackStack is called, so the system back button does not step through pages.
        // commit() runs the replace later, not during this call.
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
    }

    @Override
    public void onNextQuestion(int index) {
        // For example, onNextQuestion(16) shows EmailVerificationFragment at index 17, and
        // onNextQuestion(17) returns to the survey list.
        if (index + 1 < PAGES.length) {
            showQuestion(index + 1);
        } else {
            // The list comes back with a null showMarket, the same as a launch without
            // "show_market".
            showSurveyList(null);
        }
    }

    @Override
    public void onPreviousQuestion(int index) {
        // Going back from index 0, SimpleFragment, returns to the survey list.
        if (index > 0) {
            showQuestion(index - 1);
        } else {
            showSurveyList(null);
        }
    }

    @Override
    public void onSurveysUnavailable() {
        showFirstQuestion();
    }
}
