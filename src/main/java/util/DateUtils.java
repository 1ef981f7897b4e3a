package util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class DateUtils {
    /** android.util.Log refuses tags longer than this on older releases. */
    private static final int MAX_TAG_LENGTH = 23;

    private DateUtils() {
    }

    public static String makeLogTag(String name) {
        return name.length() > MAX_TAG_LENGTH ? name.substring(0, MAX_TAG_LENGTH) : name;
    }

    /**
     * Rewrites a date from one pattern to another; text that does not match the input pattern is
     * returned unchanged.
     */
    public static String convertFormat(String date, String inputFormat, String outputFormat) {
        try {
            Date parsed = new SimpleDateFormat(inputFormat, Locale.US).parse(date);
            return new SimpleDateFormat(outputFormat, Locale.US).format(parsed);
        } catch (ParseException | NullPointerException e) {
            return date;
        }
    }

    /**
     * Reads a "yyyy-MM-dd HH:mm:ss" timestamp; null when it can't be read.
     */
    public static Date parse(String timestamp) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(timestamp);
        } catch (ParseException | NullPointerException e) {
            return null;
        }
    }
}
