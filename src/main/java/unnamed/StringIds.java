/*
 * Every constant carries the same name as the string it copies, mixing camel case and snake case
 * as the resources do, so a caller's spelling must follow the resource name.
 */
package unnamed;

import money.cashing.pixalot.R;

/**
 * The survey screens' string resources, under the names the screens use.
 */
public final class StringIds {
    /**
     * Private and empty so no instance is made; the class exists only for its static fields.
     */
    private StringIds() {
    }

    /**
     * Each value is copied from R when this class initializes; renaming a string means changing
     * the right-hand side and, to keep the pattern, the constant's name.
     */
    public static final int close = R.string.close;
    public static final int details_required = R.string.details_required;
    public static final int email_failed_message = R.string.email_failed_message;
    public static final int email_failed_title = R.string.email_failed_title;
    public static final int email_sent_message = R.string.email_sent_message;
    public static final int email_sent_title = R.string.email_sent_title;
    public static final int errorEmailInvalid = R.string.errorEmailInvalid;
    public static final int errorEmailRequired = R.string.errorEmailRequired;
    public static final int errorNameRequired = R.string.errorNameRequired;
    public static final int errorNoteTooLong = R.string.errorNoteTooLong;
    public static final int extra_required = R.string.extra_required;
    public static final int go_back = R.string.go_back;
    public static final int invalid_email_message = R.string.invalid_email_message;
    public static final int ok = R.string.ok;
    public static final int reportTooEarly = R.string.reportTooEarly;
    public static final int reportTooEarlyMessage = R.string.reportTooEarlyMessage;
    public static final int selectDate = R.string.selectDate;
    public static final int sendFailed = R.string.sendFailed;
    public static final int sendFailedMessage = R.string.sendFailedMessage;
    public static final int sendSucceeded = R.string.sendSucceeded;
    public static final int sendSucceededMessage = R.string.sendSucceededMessage;
    public static final int sendSucceededTitle = R.string.sendSucceededTitle;
    public static final int submit_error_message = R.string.submit_error_message;
    public static final int try_again = R.string.try_again;
}
