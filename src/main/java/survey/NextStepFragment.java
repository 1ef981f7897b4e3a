/*
 * Shows one survey step whose only control is a Next button, which reports this fragment's index
 * to the inherited listener; it stores no answers and offers no Back button.
 */
package survey;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import unnamed.LayoutIds;
import unnamed.ViewIds;

public class NextStepFragment extends QuestionFragment {

    public NextStepFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The index comes from the arguments; without them it keeps the base class's value.
        if (getArguments() != null) {
            index = getArguments().getInt("index");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(LayoutIds.ads_next_step_layout, container, false);

        Button nextButton = view.findViewById(ViewIds.nextStepButton);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener decides which step follows, using the index passed here.
                listener.onNextQuestion(index);
            }
        });

        return view;
    }
}
