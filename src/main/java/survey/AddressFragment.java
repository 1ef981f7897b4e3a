package survey;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputEditText;

import unnamed.LayoutIds;
import unnamed.ProfileApi;
import unnamed.ViewIds;

public class AddressFragment extends QuestionFragment {
    public AddressFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The index comes only from the fragment arguments; without arguments it keeps whatever
        // value the base class gives it.
        if (getArguments() != null) {
            index = getArguments().getInt("index");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(LayoutIds.ads_address_layout, container, false);

        TextView questionNumberText = view.findViewById(ViewIds.addressNumberText);
        // The shown number is one less than the index, so index 3 is formatted through
        // questionFormat as 2.
        questionNumberText.setText(String.format(questionFormat, index - 1));

        final TextInputEditText address1Field = view.findViewById(ViewIds.address1Field);
        final TextInputEditText address2Field = view.findViewById(ViewIds.address2Field);
        final TextInputEditText cityField = view.findViewById(ViewIds.cityField);
        final TextInputEditText stateField = view.findViewById(ViewIds.stateField);
        final TextInputEditText zipField = view.findViewById(ViewIds.zipField);
        final Button nextButton = view.findViewById(ViewIds.addressNextButton);
        nextButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The fields are copied into the profile only here, so edits made before pressing
                // Back are not kept.
                ProfileApi.getInstance().address1 = address1Field.getText().toString();
                ProfileApi.getInstance().address2 = address2Field.getText().toString();
                ProfileApi.getInstance().city = cityField.getText().toString();
                ProfileApi.getInstance().state = stateField.getText().toString();
                ProfileApi.getInstance().zip = zipField.getText().toString();
                listener.onNextQuestion(index);
            }
        });
        Button backButton = view.findViewById(ViewIds.addressBackButton);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back leaves the profile untouched and drops any unsaved edits on this screen.
                listener.onPreviousQuestion(index);
            }
        });


        // Each required field is trimmed before its length is checked, so a field holding only "
        // " counts as empty and keeps Next disabled.
        TextWatcher textWatcher = new TextWatcher() {
            public void afterTextChanged(Editable s) {
                nextButton.setEnabled(
                        address1Field.getText().toString().trim().length() > 0 &&
                                cityField.getText().toString().trim().length() > 0 &&
                                stateField.getText().toString().trim().length() > 0 &&
                                zipField.getText().toString().trim().length() > 0
                );
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }
        };

        // address2Field gets no watcher because it is not part of the rule that enables Next.
        address1Field.addTextChangedListener(textWatcher);
        cityField.addTextChangedListener(textWatcher);
        zipField.addTextChangedListener(textWatcher);
        stateField.addTextChangedListener(textWatcher);


        // The watchers are already attached, so each setText here also runs afterTextChanged as
        // the stored values are filled in.
        address1Field.setText(ProfileApi.getInstance().address1);
        address2Field.setText(ProfileApi.getInstance().address2);
        cityField.setText(ProfileApi.getInstance().city);
        stateField.setText(ProfileApi.getInstance().state);
        zipField.setText(ProfileApi.getInstance().zip);

        // Sets the starting state with the same rule as the watcher; for example, a stored zip
        // that is empty leaves Next disabled even when the other three fields are filled.
        nextButton.setEnabled(
                address1Field.getText().toString().trim().length() > 0 &&
                        cityField.getText().toString().trim().length() > 0 &&
                        stateField.getText().toString().trim().length() > 0 &&
                        zipField.getText().toString().trim().length() > 0);

        return view;
    }

}
