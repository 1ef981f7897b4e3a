package survey;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

import unnamed.ArrayIds;
import unnamed.LayoutIds;
import unnamed.ProfileApi;
import unnamed.ViewIds;

public class CountryFragment extends QuestionFragment {
    private Button confirmButton;

    /** choices will be the source of data for the autocompletetextview */
    private List<String> countries;

    public CountryFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Index and countries are set only when arguments exist. onCreateView hands countries
        // straight to the adapter.
        if (getArguments() != null) {
            index = getArguments().getInt("index");
            countries = Arrays.asList(getResources().getStringArray(ArrayIds.countries));
        }
    }


    /** init UI and listeners */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(LayoutIds.fragmentCountry, container, false);

        /** from question format and question index */
        TextView questionIndex = view.findViewById(ViewIds.countryQuestionIndex);
        // Shows index - 1 through questionFormat, so index 3 fills in 2.
        questionIndex.setText(String.format(questionFormat, index - 1));

        /** back button to the previous fragment */
        view.findViewById(ViewIds.countryBackButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onPreviousQuestion(index);
            }
        });

        /** instantiate a new adapter for the autocompletetextview */
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_dropdown_item_1line, countries);

        final AutoCompleteTextView input = view.findViewById(ViewIds.countryInput);

        /** set the adapter (dropdown choices) */
        input.setAdapter(adapter);

        /** listener if an item in the drop down is clicked */
        input.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The adapter filters as the user types, so position refers to the filtered list,
                // not to countries.
                String choice = (String) adapterView.getItemAtPosition(position);
                // Stores the position in the full countries list, so the stored index stays stable
                // whatever the filter showed.
                ProfileApi.getInstance().countryIndex = countries.indexOf(choice);

                /** user has made a choice, enable the confirm button */
                confirmButton.setEnabled(true);
            }
        });


        /** confirm button will only be active if user typed in a valid country */
        confirmButton = view.findViewById(ViewIds.countryConfirmButton);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-derives the index from the typed text, so an exact typed match is stored even
                // without a dropdown pick. When nothing matches, indexOf gives -1.
                ProfileApi.getInstance().countryIndex = countries.indexOf(input.getText().toString().trim());
                listener.onNextQuestion(index);
            }
        });

        /** listen for any text changes in the autocompletetextview
         * if the trimmed text equals one of the choices
         * enable confirm button and disable it otherwise
         * */
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The match is exact and case-sensitive after trimming. For example, "france" does
                // not match "France", and confirm stays disabled.
                if (countries.indexOf(editable.toString().trim()) > -1)
                    confirmButton.setEnabled(true);
                else
                    confirmButton.setEnabled(false);
            }
        });

        /** automatically re-populate the stored country */
        if (ProfileApi.getInstance().countryIndex >= 0) {
            // setText fires the watcher above, so confirmButton must already be assigned before
            // this point.
            input.setText(countries.get(ProfileApi.getInstance().countryIndex));
            confirmButton.setEnabled(true);
        } else {
            // With no stored country (-1), confirm waits for an exact match or a dropdown pick.
            confirmButton.setEnabled(false);
        }

        return view;
    }
}
