/*
 * Asks for the highest level of education, with the answer picked from a resource list in a
 * separate AnswersListActivity. The picked index is stored in the shared profile object as
 * highestEducationIndex, and Next is enabled once a pick arrives. When the user returns to this
 * step, a stored index is shown again. Request code 50 links the answer button's launch to
 * onActivityResult.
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

public class ChoiceFragment extends QuestionFragment {

    public ChoiceFragment() {
        // listIndex 1 picks which entry of the "questions_list" argument becomes this question's
        // text.
        this.listIndex = 1;
    }

    private Button nextButton;
    private Button answerButton;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 50 is the request code used when opening AnswersListActivity
        if ((requestCode == 50) && (resultCode == Activity.RESULT_OK)) {
            // The returned index selects the label from choices, so it must lie within the list
            // loaded in onCreate.
            int choice = data.getExtras().getInt("selected_answer");
            answerButton.setText(choices.get(choice));
            ProfileApi.getInstance().highestEducationIndex = choice;
            // Any successful pick is enough to move on, since this question has no follow-up
            // field.
            nextButton.setEnabled(true);
            answerButton.setTextColor(ContextCompat.getColor(this.getContext(), android.R.color.black));
            Log.d(logTag, "user made a choice: " + choice);
        } else if (requestCode == 50 && resultCode == Activity.RESULT_CANCELED) {
            // A cancelled pick leaves the earlier answer and the state of Next as they were.
            Log.d(logTag, "User did not choose anything");
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Choices and question text are loaded only when arguments exist, and "questions_list"
            // needs at least two entries.
            index = getArguments().getInt("index");
            String[] choiceArray = getResources().getStringArray(ArrayIds.educationChoices);
            choices = new ArrayList<>(Arrays.asList(choiceArray));
            ArrayList<String> questions = getArguments().getStringArrayList("questions_list");
            questionText = questions.get(listIndex);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(LayoutIds.ads_choice_layout, container, false);

        TextView questionNumberText = view.findViewById(ViewIds.choiceNumberText);
        // Shows index minus one, so index 2 appears as 1 through questionFormat.
        questionNumberText.setText(String.format(questionFormat, index - 1));

        TextView questionText = view.findViewById(ViewIds.choiceQuestionText);
        questionText.setText(this.questionText);

        nextButton = view.findViewById(ViewIds.choiceNextButton);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onNextQuestion(index);
            }
        });
        Button backButton = view.findViewById(ViewIds.choiceBackButton);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onPreviousQuestion(index);
            }
        });
        answerButton = view.findViewById(ViewIds.choiceAnswerButton);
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
                Intent intent = new Intent(getContext(), AnswersListActivity.class);
                intent.putStringArrayListExtra("data_source",
                        new ArrayList<String>(choices));
                intent.putExtra("question", ChoiceFragment.this.questionText);
                // Passes -1 when no answer is stored yet, so the list screen can tell that nothing
                // is chosen.
                intent.putExtra("selected_answer", ProfileApi.getInstance().highestEducationIndex);
                // Request code 50 must match the value checked in onActivityResult.
                safeStartActivityForResult(ChoiceFragment.this, intent, 50);
            }
        });

        // When an answer is stored, Next is not touched here and keeps its enabled state from the
        // layout.
        if (ProfileApi.getInstance().highestEducationIndex != -1) {
            answerButton.setText(choices.get(ProfileApi.getInstance().highestEducationIndex));
        } else {
            // With no stored answer, Next stays disabled until onActivityResult gets a pick.
            nextButton.setEnabled(false);
            answerButton.setTextColor(ContextCompat.getColor(this.getContext(), ColorIds.disabledColor));
        }

        return view;
    }
}
