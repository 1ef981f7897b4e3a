/*
 * Base class for the survey question screens. It holds the state shared by every question (its
 * position, its text, its choices and a header format). It also binds the host activity as the
 * QuestionListener that subclasses call to move forward or back.
 */
package survey;

import android.content.Context;

import androidx.fragment.app.Fragment;

import java.util.List;

import unnamed.QuestionListener;
import util.DateUtils;

public class QuestionFragment extends Fragment {

    protected final String logTag = DateUtils.makeLogTag(getClass().getSimpleName());
    protected QuestionListener listener;
    protected String questionText;
    protected int index;
    protected int listIndex;
    protected List<String> choices;
    /**
     * Subclasses fill in %d with the number shown to the user.
     */
    protected String questionFormat = "Question %d of 17";

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement QuestionListener; any other context throws at attach time.
        if (context instanceof QuestionListener) {
            listener = (QuestionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement ProfileQuestionsInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // When index is 20, detaching also advances the host, before the listener reference is
        // dropped.
        if (index == 20) {
            listener.onNextQuestion(index);
        }

        listener = null;
    }
}
