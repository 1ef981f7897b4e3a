/*
 * Shows one multiple-choice question and stores the answer as a child index in the ProfileApi
 * singleton. onCreate reads the question position and the text from the arguments, and loads the
 * choice labels from a resource array. onCreateView labels the group's radio buttons in order and
 * restores any earlier selection. It keeps Continue disabled until a choice exists. Continue and
 * Back only report index to the listener.
 */
package survey;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

import unnamed.ArrayIds;
import unnamed.LayoutIds;
import unnamed.ProfileApi;
import unnamed.ViewIds;

public class ResidenceQuestionFragment extends QuestionFragment {

    private Button continueButton;

    public ResidenceQuestionFragment() {
        // This is the fixed position of this question's text inside the "questions_list" argument.
        listIndex = 3;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Choices and question text are loaded only when arguments are present.
        if (getArguments() != null) {
            index = getArguments().getInt("index");
            String[] array = getResources().getStringArray(ArrayIds.residence_choices);
            choices = (new ArrayList<>(Arrays.asList(array)));
            questionText = getArguments().getStringArrayList("questions_list").get(listIndex);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.fragment_residence_question, container, false);

        TextView questionNumberView = view.findViewById(ViewIds.residence_question_number);
        // The displayed number is one less than index; for example, index 5 shows "Question 4 of
        // 17".
        questionNumberView.setText(String.format(questionFormat, index - 1));
        TextView questionTextView = view.findViewById(ViewIds.residence_question_text);
        questionTextView.setText(questionText);

        continueButton = view.findViewById(ViewIds.residence_continue_button);
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onNextQuestion(index);
            }
        });

        Button goBackButton = view.findViewById(ViewIds.residence_back_button);
        goBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onPreviousQuestion(index);
            }
        });

        final RadioGroup residenceGroup = view.findViewById(ViewIds.residence_radio_group);

        View.OnClickListener radioListener = new View.OnClickListener() {
            public void onClick(View v) {
                RadioButton rb = (RadioButton) v;
                if (rb.isChecked()) {
                    // This stores the button's position among the group's children. That matches
                    // choices, because the loop below gives child i the label choices.get(i).
                    ProfileApi.getInstance().residenceIndex = residenceGroup.indexOfChild(rb);
                }

                continueButton.setEnabled(true);
            }
        };

        // Continue stays disabled until either a tap or a restored selection enables it.
        continueButton.setEnabled(false);

        // Every child of the group must be a RadioButton, and choices needs at least as many
        // entries as there are children.
        for (int i = 0; i < residenceGroup.getChildCount(); i++) {
            RadioButton rb = (RadioButton) residenceGroup.getChildAt(i);
            rb.setText(choices.get(i));
            rb.setOnClickListener(radioListener);

            // residenceIndex lives in the singleton, so an answer given earlier is re-checked when
            // the screen is shown again.
            if (ProfileApi.getInstance().residenceIndex == i) {
                rb.setChecked(true);
                continueButton.setEnabled(true);
            }
        }

        return view;
    }
}
