/*
 * Question screen with only a next button: onCreate reads the index argument, and onCreateView
 * wires the button to report it to the listener.
 */
package survey;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import unnamed.LayoutIds;
import unnamed.ViewIds;

public class SimpleFragment extends QuestionFragment {
    public SimpleFragment() { }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, index is not set here before a click reports it.
        if (getArguments() != null) {
            index = getArguments().getInt("index");
        }
    }

    /** init UI and listener */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(LayoutIds.fragmentSimple, container, false);

        /** next button to the next fragment */
        view.findViewById(ViewIds.simpleNextButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports this screen's index to the listener, which handles moving on.
                listener.onNextQuestion(index);
            }
        });

        return view;
    }
}
