/*
 * Submits the collected survey answers as soon as the view is built, and shows the result in place
 * of a progress spinner. submitAnswers hides the image, message and button, shows the spinner, and
 * posts through the ProfileApi singleton using its static client id, profile token and user id. On
 * success the listener is told to advance. On failure the views come back with a message and a
 * button label. The label also acts as state: the click handler compares it with the go_back
 * string to choose between going back and resubmitting.
 */
package survey;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import network.ResponseCallback;
import unnamed.LayoutIds;
import unnamed.ProfileApi;
import unnamed.StringIds;
import unnamed.ViewIds;

public class AnswerProcessingFragment extends QuestionFragment {

    /**
     * These views are bound in onCreateView, and submitAnswers and its callback toggle their
     * visibility, so they must be bound before submitAnswers first runs.
     */
    private ProgressBar progressBar;
    private ImageView imageView;
    private TextView messageView;
    private Button actionButton;

    /**
     * Set when a post starts and cleared when its callback handles the reply; onStop reads it to
     * decide whether to close the activity.
     */
    private boolean loading;

    /**
     * Puts the screen into its waiting state and sends the answers. Each call sends a new request.
     * It is called only from onCreateView, after the views are bound, and from the button's click
     * handler.
     */
    private void submitAnswers() {
        loading = true;
        progressBar.setVisibility(View.VISIBLE);
        actionButton.setVisibility(View.INVISIBLE);
        messageView.setVisibility(View.INVISIBLE);
        imageView.setVisibility(View.INVISIBLE);

        ProfileApi.getInstance().postAnswers(getContext(), ProfileApi.clientId, ProfileApi.profileToken, ProfileApi.userId, new ResponseCallback() {
            @Override
            public void onFailure(int statusCode, Object response) {
                // The handler below calls getResources(), which needs an attached fragment, so a
                // late reply is dropped before any view is touched.
                if (!isAdded()) {
                    return; // Do not process response if the fragment is no longer attached
                }

                // Order matters here: a 400 whose body contains "invalid_email" gets the localized
                // message. Any other 400, as well as 404, 409 or 422, shows the server's own text.
                // Everything else, such as a 500, gets try_again and the generic error text.
                if (statusCode == 400 && response.toString().contains("invalid_email")) {
                    actionButton.setText(getResources().getString(StringIds.go_back));
                    messageView.setText(getResources().getString(StringIds.invalid_email_message));
                } else if (statusCode == 422 || statusCode == 400 || statusCode == 404 || statusCode == 409) {
                    // The regex escapes the bracket, so each literal "[ " is removed; for example,
                    // "[ Not found]" becomes "Not found]".
                    String responseInString = response.toString().replaceAll("\\[ ", "");
                    // A go_back label makes the next button tap return to the previous question
                    // instead of resending.
                    actionButton.setText(getResources().getString(StringIds.go_back));
                    messageView.setText(responseInString);
                } else {
                    actionButton.setText(getResources().getString(StringIds.try_again));
                    messageView.setText(getResources().getString(StringIds.submit_error_message));
                }

                // The views are restored only after the message and label are set, so the user
                // never sees stale text.
                loading = false;
                progressBar.setVisibility(View.INVISIBLE);
                actionButton.setVisibility(View.VISIBLE);
                messageView.setVisibility(View.VISIBLE);
                imageView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(int statusCode, Object response) {
                // No isAdded check here; instead, listener is set to null on detach, so the null
                // check below skips advancing for a detached fragment.
                loading = false;

                if (listener != null) {
                    listener.onNextQuestion(index);
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            // getInt returns 0 when "index" is absent, and without arguments index keeps its
            // default of 0.
            index = getArguments().getInt("index");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.fragment_process_answers, container, false);

        progressBar = view.findViewById(ViewIds.process_answers_progress);
        // The spinner is visible from the start, because submitAnswers runs before this method
        // returns.
        progressBar.setVisibility(View.VISIBLE);
        imageView = view.findViewById(ViewIds.process_answers_image);
        messageView = view.findViewById(ViewIds.process_answers_message);
        actionButton = view.findViewById(ViewIds.process_answers_button);
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a label equal to go_back, set in onFailure for rejected submissions, leads
                // back. Any other text, including try_again, resubmits.
                String errorButtonText = getResources().getString(StringIds.go_back);

                // The button goes back after a rejected submission and retries otherwise
                if (actionButton.getText().toString().equals(errorButtonText)) {
                    if (listener != null) {
                        listener.onPreviousQuestion(index);
                    }
                } else {
                    submitAnswers();
                }
            }
        });

        // Submission starts as soon as the view is built, with no user action.
        submitAnswers();

        return view;
    }

    @Override
    public void onStop() {
        super.onStop();

        // If the screen stops while a request is still pending, the whole host activity is closed
        // rather than left on the waiting screen.
        if (loading) {
            getActivity().finish();
        }

        Log.d(logTag, "ProcessAnswersFragment onStop");
    }
}
