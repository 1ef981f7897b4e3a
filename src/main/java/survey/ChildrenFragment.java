/*
 * Asks how many children the user has, with the answer picked in a separate AnswersListActivity,
 * and then asks for a date picked in a DatePickerDialog for every answer except the last one in
 * the list. The chosen index and the date are kept in the shared profile object, and choosing a
 * new answer clears the stored date. Next is enabled once a date is set or when the last choice is
 * chosen; that choice also hides the date button, the hint and the divider. Request code 50 ties
 * the answer button's launch to the handling in onActivityResult.
 */
package survey;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.adscendmedia.sdk.ui.AnswersListActivity;
import com.safedk.android.utils.Logger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import unnamed.ArrayIds;
import unnamed.ColorIds;
import unnamed.LayoutIds;
import unnamed.ProfileApi;
import unnamed.StringIds;
import unnamed.StyleIds;
import unnamed.ViewIds;

public class ChildrenFragment extends QuestionFragment {
    /**
     * The views are kept in fields because onActivityResult and updateDate change them after
     * onCreateView has returned.
     */
    private Button answerButton;


    private TextView hintView;
    private Button dobButton;
    private View divider;
    private Button nextButton;

    public ChildrenFragment() {
        // listIndex 8 picks which entry of the "questions_list" argument becomes this question's
        // text.
        this.listIndex = 8;
    }


    /**
     * The calendar holds the last picked date and gives the dialog its starting year, month and
     * day.
     */
    Calendar calendar = Calendar.getInstance();
    /**
     * Hands the picked values to updateDate, which both shows and stores them.
     */
    DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker datePicker, int year, int month, int day) {
            updateDate(year, month, day);
        }
    };

    /**
     * The month is zero-based, as DatePicker and Calendar use it, so month 0 with day 5 is shown
     * as "01/05/yy" with the two-digit year.
     */
    private void updateDate(int year, int month, int day) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM/dd/yy", Locale.US);
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, day);
        dobButton.setText(simpleDateFormat.format(calendar.getTime()));
        // Also called from onCreateView to show a date already stored, which writes the same date
        // back to the profile.
        ProfileApi.getInstance().childDob = calendar.getTime();

        // Any picked date is enough to allow moving on.
        nextButton.setEnabled(true);
        dobButton.setTextColor(ContextCompat.getColor(this.getContext(), android.R.color.black));
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 50 is the request code used when opening AnswersListActivity
        if ((requestCode == 50) && (resultCode == Activity.RESULT_OK)) {
            // On RESULT_OK the result intent is expected to carry extras with the index of the
            // picked answer.
            int answer = data.getExtras().getInt("selected_answer");
            answerButton.setText(choices.get(answer));
            ProfileApi.getInstance().childrenAnswerIndex = answer;
            answerButton.setTextColor(ContextCompat.getColor(this.getContext(), android.R.color.black));
            // Every new answer clears the stored date and resets the button to its placeholder, so
            // a date chosen for an earlier answer is never carried over.
            ProfileApi.getInstance().childDob = null;
            dobButton.setText(getResources().getString(StringIds.selectDate));
            dobButton.setTextColor(ContextCompat.getColor(this.getContext(), ColorIds.disabledColor));
            // The last choice needs no date; with four choices, answer 3 enables Next and hides
            // the date controls, while answers 0 to 2 disable Next until a date is picked.
            if (answer == choices.size() - 1) {
                nextButton.setEnabled(true);
                dobButton.setVisibility(View.GONE);
                hintView.setVisibility(View.GONE);
                divider.setVisibility(View.GONE);
            } else {
                nextButton.setEnabled(false);
                dobButton.setVisibility(View.VISIBLE);
                hintView.setVisibility(View.VISIBLE);
                divider.setVisibility(View.VISIBLE);
            }
            Log.d(logTag, "user made a choice: " + answer);
        } else if (requestCode == 50 && resultCode == Activity.RESULT_CANCELED) {
            Log.d(logTag, "User did not choose anything");
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The choices and the question text are loaded only when arguments exist, and
        // "questions_list" must have more than eight entries for get(8) to succeed.
        if (getArguments() != null) {
            index = getArguments().getInt("index");
            String[] choiceArray = getResources().getStringArray(ArrayIds.childrenChoices);
            choices = new ArrayList<>(Arrays.asList(choiceArray));
            ArrayList<String> questions = getArguments().getStringArrayList("questions_list");
            questionText = questions.get(listIndex);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(LayoutIds.ads_children_layout, container, false);

        TextView questionNumberText = view.findViewById(ViewIds.childrenNumberText);
        questionNumberText.setText(String.format(questionFormat, index - 1));

        TextView questionText = view.findViewById(ViewIds.childrenQuestionText);
        questionText.setText(this.questionText);

        hintView = view.findViewById(ViewIds.childrenHintView);
        dobButton = view.findViewById(ViewIds.childrenDobButton);
        divider = view.findViewById(ViewIds.childrenDivider);

        nextButton = view.findViewById(ViewIds.childrenNextButton);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onNextQuestion(index);
            }
        });
        Button backButton = view.findViewById(ViewIds.childrenBackButton);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onPreviousQuestion(index);
            }
        });
        answerButton = view.findViewById(ViewIds.childrenAnswerButton);
        answerButton.setOnClickListener(new View.OnClickListener() {
            // Logs the call and starts the activity unless the intent is null
            private void safeStartActivityForResult(Fragment fragment, Intent intent, int requestCode) {
                Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/Fragment;->startActivityForResult(Landroid/content/Intent;I)V");
                if (intent == null) {
                    return;
                }
                fragment.startActivityForResult(intent, requestCode);
            }

            @Override
            public void onClick(View view) {
                // Sends a copy of the choices, the question and the current index, which is -1
                // when nothing has been chosen yet, so the list screen can show the current
                // selection.
                Intent intent = new Intent(getContext(), AnswersListActivity.class);
                intent.putStringArrayListExtra("data_source",
                        new ArrayList<String>(choices));
                intent.putExtra("question", ChildrenFragment.this.questionText);
                intent.putExtra("selected_answer", ProfileApi.getInstance().childrenAnswerIndex);
                // Request code 50 must match the check in onActivityResult, or the picked answer
                // is ignored.
                safeStartActivityForResult(ChildrenFragment.this, intent, 50);
            }
        });

        dobButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The dialog opens on the calendar's date: the stored date if there is one,
                // otherwise the time the fragment was created.
                DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), StyleIds.datePickerTheme, date, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.show();
            }
        });

        // Rebuilds the screen from the profile when the user comes back to this step; the enabled
        // state of Next is settled by the date check below.
        if (ProfileApi.getInstance().childrenAnswerIndex != -1) {
            answerButton.setText(choices.get(ProfileApi.getInstance().childrenAnswerIndex));
            if (ProfileApi.getInstance().childrenAnswerIndex == this.choices.size() - 1) {
                dobButton.setVisibility(View.GONE);
                hintView.setVisibility(View.GONE);
                divider.setVisibility(View.GONE);
            } else {
                dobButton.setVisibility(View.VISIBLE);
                hintView.setVisibility(View.VISIBLE);
                divider.setVisibility(View.VISIBLE);
            }
        } else {
            // With no answer stored, Next is disabled and both buttons show the greyed placeholder
            // colour.
            nextButton.setEnabled(false);
            answerButton.setTextColor(ContextCompat.getColor(this.getContext(), ColorIds.disabledColor));
            dobButton.setTextColor(ContextCompat.getColor(this.getContext(), ColorIds.disabledColor));
        }

        // This check runs after the answer check and decides the final enabled state of Next.
        if (ProfileApi.getInstance().childDob != null) {
            nextButton.setEnabled(true);
            Date dob = ProfileApi.getInstance().childDob;
            // Loading the stored date into the calendar lets updateDate show it again and makes
            // the dialog open on it.
            calendar.setTime(dob);
            updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        } else {
            nextButton.setEnabled(false);
            dobButton.setTextColor(ContextCompat.getColor(this.getContext(), ColorIds.disabledColor));
            // Without a date, next is enabled only for the last answer, which needs none.
            if (ProfileApi.getInstance().childrenAnswerIndex == this.choices.size() - 1) {
                nextButton.setEnabled(true);
            }
        }
        return view;
    }
}
