package unnamed;

/**
 * The host of the survey list, told when the service has no surveys for this user.
 */
public interface SurveyListListener {
    void onSurveysUnavailable();
}
