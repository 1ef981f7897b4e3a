package exceptions;

/**
 * An error the offer SDK reports, with its numeric code and kind.
 */
public class SdkException extends Exception {
    public final int code;
    public final ErrorType type;

    public SdkException(int code, String message, ErrorType type) {
        super(message);
        this.code = code;
        this.type = type;
    }
}
