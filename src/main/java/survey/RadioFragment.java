/*
 * Asks the Hispanic-origin question with one radio button per choice, filling the button labels
 * from a resource array. Checking a button stores its position within the RadioGroup in the shared
 * profile object as hispanicIndex and enables Next. When the step is shown again, the stored index
 * is checked.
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

public class RadioFragment extends QuestionFragment {

    private Button nextButton;

    public RadioFragment() {
        // listIndex 6 picks which entry of the "questions_list" argument becomes this question's
        // text.
        this.listIndex = 6;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            index = getArguments().getInt("index");
            String[] choiceArray = getResources().getStringArray(ArrayIds.hispanicChoices);
            choices = new ArrayList<>(Arrays.asList(choiceArray));
            ArrayList<String> questions = getArguments().getStringArrayList("questions_list");
            // "questions_list" needs at least seven entries for this lookup to succeed.
            questionText = questions.get(listIndex);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(LayoutIds.ads_radio_layout, container, false);

        TextView questionNumberText = view.findViewById(ViewIds.radioNumberText);
        questionNumberText.setText(String.format(questionFormat, index - 1));

        TextView questionText = view.findViewById(ViewIds.radioQuestionText);
        questionText.setText(this.questionText);

        nextButton = view.findViewById(ViewIds.radioNextButton);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onNextQuestion(index);
            }
        });
        Button backButton = view.findViewById(ViewIds.radioBackButton);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onPreviousQuestion(index);
            }
        });


        final RadioGroup radioGroup = view.findViewById(ViewIds.radioGroup);
        View.OnClickListener radioButtonClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                RadioButton rb = (RadioButton) view;
                // The index is stored only for a button that ends up checked after the click.
                if (rb.isChecked()) {
                    // check which radiobutton was pressed
                    ProfileApi.getInstance().hispanicIndex = radioGroup.indexOfChild(rb);
                    nextButton.setEnabled(true);
                }

            }
        };

        // Next starts disabled and is enabled in the loop below only if a stored index matches a
        // button.
        nextButton.setEnabled(false);
        // Every child of the group must be a RadioButton, and choices needs at least as many
        // entries as there are children. A stored index of -1 matches no child, so nothing is
        // checked.
        for (int i = 0; i < radioGroup.getChildCount(); ++i) {
            RadioButton rb = (RadioButton) radioGroup.getChildAt(i);
            rb.setText(choices.get(i));
            rb.setOnClickListener(radioButtonClickListener);
            if (ProfileApi.getInstance().hispanicIndex == i) {
                // setChecked does not fire the click listener, so Next is enabled here for the
                // restored choice.
                rb.setChecked(true);
                nextButton.setEnabled(true);
            }
        }

        return view;
    }
}
