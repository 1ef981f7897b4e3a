/*
 * Asks a two-option gender question and stores "m" or "f" in ProfileApi's gender. The next button
 * is enabled once a stored or clicked choice exists. The stored value is restored onto the radio
 * buttons each time the view is built.
 */
package survey;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import unnamed.LayoutIds;
import unnamed.ProfileApi;
import unnamed.ViewIds;

public class GenderFragment extends QuestionFragment {
    private Button nextButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            index = getArguments().getInt("index");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.GENDER, container, false);
        TextView titleView = view.findViewById(ViewIds.GENDER_TITLE);
        // As in the other questions, the title number is index - 1.
        titleView.setText(String.format(questionFormat, index - 1));

        nextButton = view.findViewById(ViewIds.GENDER_NEXT_BUTTON);

        RadioButton maleRadio = view.findViewById(ViewIds.MALE_RADIO);
        RadioButton femaleRadio = view.findViewById(ViewIds.FEMALE_RADIO);

        nextButton.setOnClickListener(
            new View.OnClickListener() {
              @Override
              public void onClick(View view) {
                  listener.onNextQuestion(index);
              }
          }
        );

        // One listener serves both radio buttons. It writes gender only for the button that is now
        // checked, but enables next on any click.
        View.OnClickListener onRadioButtonListener = new View.OnClickListener() {
            public void onClick(View v) {
                RadioButton rb = (RadioButton) v;
                boolean checked = rb.isChecked();
                if (v.getId() == ViewIds.MALE_RADIO && checked)
                    ProfileApi.getInstance().gender = "m";
                else if (v.getId() == ViewIds.FEMALE_RADIO && checked)
                    ProfileApi.getInstance().gender = "f";

                nextButton.setEnabled(true);
            }
        };

        maleRadio.setOnClickListener(onRadioButtonListener);
        femaleRadio.setOnClickListener(onRadioButtonListener);

        // Restore a previously chosen gender.
        if (ProfileApi.getInstance().gender != null) {

            // A stored value other than "m" or "f" checks neither button, yet next is still
            // enabled below.
            if (ProfileApi.getInstance().gender.equals("m")) {
                maleRadio.setChecked(true);

            } else if (ProfileApi.getInstance().gender.equals("f")) {
                femaleRadio.setChecked(true);
            }
            nextButton.setEnabled(true);

        } else {
            nextButton.setEnabled(false);
        }

        return view;
    }
}
