/*
 * Asks a multi-select pet question using checkboxes split into a left and a right group, with
 * labels taken in order from the PET_NAMES array. Each box's state is mirrored into ProfileApi
 * petIndices. A left box is stored at its position, and a right box at the left-group count plus
 * its position. The "none" box in the right group is exclusive: clicking it clears the eight other
 * named boxes, and clicking any other box clears it. updateNextButton enables next only while at
 * least one box in either group is checked.
 */
package survey;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

import unnamed.ArrayIds;
import unnamed.LayoutIds;
import unnamed.ProfileApi;
import unnamed.ViewIds;

public class PetsFragment extends QuestionFragment {

    private Button nextButton;
    private ViewGroup leftGroup;
    private ViewGroup rightGroup;

    /**
     * listIndex 7 makes onCreate take the eighth entry of questions_list as the question text.
     */
    public PetsFragment() {
        listIndex = 7;
    }

    /**
     * Every child of both groups is cast to CheckBox, so the groups must contain only checkboxes.
     * Next starts disabled and is turned on by any checked box.
     */
    public void updateNextButton() {
        nextButton.setEnabled(false);
        for (int i = 0; i < leftGroup.getChildCount(); i++) {
            CheckBox checkBox = (CheckBox) leftGroup.getChildAt(i);
            if (checkBox.isChecked()) {
                nextButton.setEnabled(true);
            }
        }
        for (int i = 0; i < rightGroup.getChildCount(); i++) {
            CheckBox checkBox = (CheckBox) rightGroup.getChildAt(i);
            if (checkBox.isChecked()) {
                nextButton.setEnabled(true);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            index = getArguments().getInt("index");
            // choices and questionText are set only when arguments exist. onCreateView calls
            // choices.get, so the fragment needs arguments.
            String[] choiceArray = getResources().getStringArray(ArrayIds.PET_NAMES);
            choices = new ArrayList<>(Arrays.asList(choiceArray));
            ArrayList<String> questions = getArguments().getStringArrayList("questions_list");
            // questions_list must hold at least listIndex + 1 entries.
            questionText = questions.get(listIndex);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(LayoutIds.PETS, container, false);
        TextView titleView = view.findViewById(ViewIds.PETS_TITLE);
        titleView.setText(String.format(questionFormat, index - 1));

        nextButton = view.findViewById(ViewIds.PETS_NEXT_BUTTON);
        nextButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listener.onNextQuestion(index);
                    }
                }
        );
        Button backButton = view.findViewById(ViewIds.PETS_BACK_BUTTON);
        backButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listener.onPreviousQuestion(index);
                    }
                }
        );

        TextView questionView = view.findViewById(ViewIds.QUESTION_TEXT);
        questionView.setText(questionText);

        leftGroup = view.findViewById(ViewIds.LEFT_GROUP);

        rightGroup = view.findViewById(ViewIds.RIGHT_GROUP);

        final CheckBox checkBox1 = view.findViewById(ViewIds.CHECKBOX_1);
        final CheckBox checkBox2 = view.findViewById(ViewIds.CHECKBOX_2);
        final CheckBox checkBox3 = view.findViewById(ViewIds.CHECKBOX_3);
        final CheckBox checkBox4 = view.findViewById(ViewIds.CHECKBOX_4);
        final CheckBox checkBox5 = view.findViewById(ViewIds.CHECKBOX_5);
        final CheckBox checkBox6 = view.findViewById(ViewIds.CHECKBOX_6);
        final CheckBox checkBox7 = view.findViewById(ViewIds.CHECKBOX_7);
        final CheckBox checkBox8 = view.findViewById(ViewIds.CHECKBOX_8);
        final CheckBox noneBox = view.findViewById(ViewIds.NONE_CHECKBOX);

        // Writes the clicked box's state first. Then it unchecks "none" in both the view and
        // petIndices, using the same offset mapping the right listener uses.
        View.OnClickListener leftListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox checkBox = (CheckBox) v;
                boolean checked = checkBox.isChecked();
                // For a box in the left group, its child position is its petIndices slot.
                ProfileApi.getInstance().petIndices[leftGroup.indexOfChild(checkBox)] = checked;
                if (noneBox.isChecked()) {
                    ProfileApi.getInstance().petIndices[leftGroup.getChildCount() + rightGroup.indexOfChild(noneBox)] = false;
                    noneBox.setChecked(false);
                }
                updateNextButton();
            }
        };

        // Disabled first. The restore loops below turn it on if any stored slot is true.
        nextButton.setEnabled(false);

        // setChecked does not fire the click listeners, so restoring state here writes nothing
        // back to petIndices.
        for (int i = 0; i < leftGroup.getChildCount(); i++) {
            CheckBox checkBox = (CheckBox) leftGroup.getChildAt(i);
            checkBox.setText(choices.get(i));
            checkBox.setOnClickListener(leftListener);

            if(ProfileApi.getInstance().petIndices[i]) {
                checkBox.setChecked(true);
                nextButton.setEnabled(true);
            } else
                checkBox.setChecked(false);
        }

        // For right-group boxes, the slot is offset by the left count. If the left group holds
        // five boxes, the right group's third box maps to 5 + 2 = 7.
        View.OnClickListener rightListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox checkBox = (CheckBox) v;
                boolean checked = checkBox.isChecked();
                ProfileApi.getInstance().petIndices[leftGroup.getChildCount() + rightGroup.indexOfChild(checkBox)] = checked;
                // The clearing runs whether this click checked or unchecked "none".
                if (v.getId() == noneBox.getId()) {
                    checkBox1.setChecked(false);
                    ProfileApi.getInstance().petIndices[leftGroup.indexOfChild(checkBox1)] = false;
                    checkBox2.setChecked(false);
                    ProfileApi.getInstance().petIndices[leftGroup.indexOfChild(checkBox2)] = false;
                    checkBox3.setChecked(false);
                    ProfileApi.getInstance().petIndices[leftGroup.indexOfChild(checkBox3)] = false;
                    checkBox4.setChecked(false);
                    ProfileApi.getInstance().petIndices[leftGroup.indexOfChild(checkBox4)] = false;
                    checkBox5.setChecked(false);
                    ProfileApi.getInstance().petIndices[leftGroup.indexOfChild(checkBox5)] = false;
                    checkBox6.setChecked(false);
                    ProfileApi.getInstance().petIndices[leftGroup.getChildCount() + rightGroup.indexOfChild(checkBox6)] = false;
                    checkBox7.setChecked(false);
                    ProfileApi.getInstance().petIndices[leftGroup.getChildCount() + rightGroup.indexOfChild(checkBox7)] = false;
                    checkBox8.setChecked(false);
                    ProfileApi.getInstance().petIndices[leftGroup.getChildCount() + rightGroup.indexOfChild(checkBox8)] = false;
                } else {
                    // Any other right-group box clears "none" in both the view and the array.
                    noneBox.setChecked(false);
                    ProfileApi.getInstance().petIndices[leftGroup.getChildCount() + rightGroup.indexOfChild(noneBox)] = false;
                }

                updateNextButton();
            }
        };

        for (int i = 0; i < rightGroup.getChildCount(); i++) {
            CheckBox checkBox = (CheckBox) rightGroup.getChildAt(i);
            // choices must hold at least as many entries as both groups together, with the left
            // labels first.
            checkBox.setText(choices.get(leftGroup.getChildCount() + i));
            checkBox.setOnClickListener(rightListener);

            if(ProfileApi.getInstance().petIndices[leftGroup.getChildCount() + i]) {
                checkBox.setChecked(true);
                nextButton.setEnabled(true);
            } else
                checkBox.setChecked(false);
        }

        return view;
    }
}
