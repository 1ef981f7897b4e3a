package unnamed;

/**
 * The host of the profile question pages: each page reports its index to move on or back.
 */
public interface QuestionListener {
    void onNextQuestion(int index);

    void onPreviousQuestion(int index);
}
