/*
 * Single-choice ethnicity question whose answer comes back from AnswersListActivity. onCreate
 * loads the ethnicity choices and takes the question text at listIndex 9 of the questions_list
 * argument. onCreateView shows that text and any earlier answer. Tapping the answer button opens
 * the picker with request code 50, and a successful reply stores the picked position in
 * ProfileApi's ethnicIndex, where -1 stands for unanswered, and then unlocks the next button.
 */
package survey;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.adscendmedia.sdk.ui.AnswersListActivity;
import com.safedk.android.utils.Logger;

import java.util.ArrayList;
import java.util.Arrays;

import unnamed.ArrayIds;
import unnamed.ColorIds;
import unnamed.LayoutIds;
import unnamed.ProfileApi;
import unnamed.ViewIds;

public class EthnicityFragment extends QuestionFragment {
    private Button answerButton;
    private Button nextButton;

    public EthnicityFragment() {
        // Selects which entry of questions_list holds this question's text when onCreate runs.
        listIndex = 9;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(LayoutIds.fragmentEthnicity, container, false);

        /** question number from the question format */
        TextView questionIndex = view.findViewById(ViewIds.ethnicityQuestionIndex);
        // The displayed number is one below index; for example, index 10 shows 9.
        questionIndex.setText(String.format(questionFormat, index - 1));

        /** text for the question */
        TextView questionText = view.findViewById(ViewIds.ethnicityQuestionText);
        questionText.setText(this.questionText);

        /** button for moving on to the next fragment */
        nextButton = view.findViewById(ViewIds.ethnicityNextButton);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onNextQuestion(index);
            }
        });

        /** button for moving on to the previous fragment */
        view.findViewById(ViewIds.ethnicityBackButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onPreviousQuestion(index);
            }
        });

        /** button for presenting the available choices */
        answerButton = view.findViewById(ViewIds.ethnicityAnswerButton);
        answerButton.setOnClickListener(new View.OnClickListener() {
            /** logs the call through SafeDK and skips a null intent */
            public static void startActivityForResultLogged(Fragment fragment, Intent intent, int requestCode) {
                Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/Fragment;->startActivityForResult(Landroid/content/Intent;I)V");
                if (intent == null) {
                    return;
                }
                fragment.startActivityForResult(intent, requestCode);
            }

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), AnswersListActivity.class);
                // The picker gets a copy of the choices, the question text and the current
                // ethnicIndex, which is -1 before any answer.
                intent.putStringArrayListExtra("data_source", new ArrayList<>(choices));
                intent.putExtra("question", EthnicityFragment.this.questionText);
                intent.putExtra("selected_answer", ProfileApi.getInstance().ethnicIndex);
                // The same request code 50 is what onActivityResult matches on to accept the
                // reply.
                startActivityForResultLogged(EthnicityFragment.this, intent, 50);
            }
        });

        // With a saved answer, the button shows that choice; otherwise the next button starts
        // disabled and the label is greyed until a reply arrives.
        if (ProfileApi.getInstance().ethnicIndex != -1) {
            answerButton.setText(choices.get(ProfileApi.getInstance().ethnicIndex));
        } else {
            nextButton.setEnabled(false);
            answerButton.setTextColor(ContextCompat.getColor(getContext(), ColorIds.disabledColor));
        }

        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Replies with any other request code are ignored.
        if (requestCode == 50) {
            // Make sure the request was successful
            if (resultCode == Activity.RESULT_OK) {
                Bundle bundle = data.getExtras();
                // The chosen position comes back under selected_answer; Bundle.getInt gives 0 when
                // the key is missing.
                int selectAnswerIndex = bundle.getInt("selected_answer");

                // For example, a reply of 3 shows choices.get(3) on the button and saves 3 as
                // ethnicIndex.
                answerButton.setText(choices.get(selectAnswerIndex));
                ProfileApi.getInstance().ethnicIndex = selectAnswerIndex;

                nextButton.setEnabled(true);
                // Switches the label from the grey unanswered color back to black.
                answerButton.setTextColor(ContextCompat.getColor(getContext(), android.R.color.black));
                Log.d(logTag, "user made a choice: " + selectAnswerIndex);

            }
            // On cancel only a log line is written, and the earlier answer and button state stay
            // as they were.
            if (resultCode == Activity.RESULT_CANCELED) {
                Log.d(logTag, "User did not choose anything");
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            index = getArguments().getInt("index");

            String[] choices = getResources().getStringArray(ArrayIds.ethnicities);
            this.choices = new ArrayList<>(Arrays.asList(choices));

            ArrayList<String> questions = getArguments().getStringArrayList("questions_list");
            // The questions_list argument needs more than 9 entries for this read.
            questionText = questions.get(listIndex);
        }
    }
}
