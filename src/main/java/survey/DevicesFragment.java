/*
 * Multi-select devices question that records the ticked boxes in the shared ProfileApi
 * devicesOwnIndex array and uses them to gate the next button. onCreate loads the device choices,
 * then onCreateView labels one check box per container child from them. A box at container
 * position i counts as chosen when devicesOwnIndex[i] equals i, and -1 marks it unchosen, so
 * coming back to this screen restores earlier picks. Option D excludes options A, B and C, and the
 * reverse.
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

public class DevicesFragment extends QuestionFragment {
    private Button nextButton;
    private ViewGroup deviceContainer;

    public DevicesFragment() { }

    /**
     * Turns the next button off first and back on if at least one box is checked, so clearing
     * every box leaves it off; every container child must be a CheckBox or the cast fails.
     */
    public void refreshNextButton() {
        nextButton.setEnabled(false);

        for (int i = 0; i < deviceContainer.getChildCount(); i++) {
            CheckBox checkBox = (CheckBox) deviceContainer.getChildAt(i);
            if (checkBox.isChecked()) {
                nextButton.setEnabled(true);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, neither index nor choices is set here.
        if (getArguments() != null) {
            index = getArguments().getInt("index");

            String[] choices = getResources().getStringArray(ArrayIds.devices);
            this.choices = new ArrayList<>(Arrays.asList(choices));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(LayoutIds.fragmentDevices, container, false);

        /** question number from the question format */
        TextView questionIndex = view.findViewById(ViewIds.devicesQuestionIndex);
        // Shows the number one below index; for example, index 3 shows 2.
        questionIndex.setText(String.format(questionFormat, index - 1));

        /** button for moving on to the next fragment */
        nextButton = view.findViewById(ViewIds.devicesNextButton);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onNextQuestion(index);
            }
        });

        /** button for moving on to the previous fragment */
        view.findViewById(ViewIds.devicesBackButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onPreviousQuestion(index);
            }
        });

        deviceContainer = view.findViewById(ViewIds.devicesContainer);
        final CheckBox checkOptionA = view.findViewById(ViewIds.devicesOptionA);
        final CheckBox checkOptionB = view.findViewById(ViewIds.devicesOptionB);
        final CheckBox checkOptionC = view.findViewById(ViewIds.devicesOptionC);
        final CheckBox checkOptionD = view.findViewById(ViewIds.devicesOptionD);

        /** option D excludes options A, B and C */
        View.OnClickListener checkBoxListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox c = (CheckBox) v;
                if (c.isChecked()) {
                    // A checked box stores its own position; for example, checking the third child
                    // writes devicesOwnIndex[2] = 2.
                    ProfileApi.getInstance().devicesOwnIndex[deviceContainer.indexOfChild(c)] = deviceContainer.indexOfChild(c);
                    if (v.getId() == checkOptionD.getId()) {
                        // setChecked does not fire click listeners, so each box cleared here has
                        // its stored slot reset to -1 by hand.
                        checkOptionA.setChecked(false);
                        ProfileApi.getInstance().devicesOwnIndex[deviceContainer.indexOfChild(checkOptionA)] = -1;
                        checkOptionB.setChecked(false);
                        ProfileApi.getInstance().devicesOwnIndex[deviceContainer.indexOfChild(checkOptionB)] = -1;
                        checkOptionC.setChecked(false);
                        ProfileApi.getInstance().devicesOwnIndex[deviceContainer.indexOfChild(checkOptionC)] = -1;
                    } else {
                        checkOptionD.setChecked(false);
                        ProfileApi.getInstance().devicesOwnIndex[deviceContainer.indexOfChild(checkOptionD)] = -1;
                    }
                } else {
                    ProfileApi.getInstance().devicesOwnIndex[deviceContainer.indexOfChild(c)] = -1;
                }

                // Recomputes the next button from all boxes, so unchecking the last checked one
                // disables it.
                refreshNextButton();
            }
        };

        nextButton.setEnabled(false);

        // Labels each box with choices[i] and restores its state from devicesOwnIndex[i]; choices
        // and devicesOwnIndex need at least as many entries as the container has children.
        for (int i = 0; i < deviceContainer.getChildCount(); i++) {
            View v = deviceContainer.getChildAt(i);
            CheckBox checkBox = (CheckBox) v;
            checkBox.setText(choices.get(i));
            v.setOnClickListener(checkBoxListener);

            if (ProfileApi.getInstance().devicesOwnIndex[i] == i) {
                checkBox.setChecked(true);
                nextButton.setEnabled(true);
            } else {
                checkBox.setChecked(false);
            }
        }

        return view;
    }
}
