/*
 * Parses and formats the server's date text with one SimpleDateFormat per instance.
 */
package br.com.obnelia.appmail.model.helper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** The date form the server sends and takes ("yyyy-MM-dd HH:mm:ss"). */
public class DateFormat {
    public static final String PATTERN = "yyyy-MM-dd HH:mm:ss";

    private final SimpleDateFormat format = new SimpleDateFormat(PATTERN, Locale.ROOT);

    public String formatUolDate(Calendar calendar) {
        // The zone stays set on this instance's format, so later parse calls on the same instance
        // also read dates in that zone.
        format.setTimeZone(calendar.getTimeZone());
        return format.format(calendar.getTime());
    }

    /** The date of a server date text; null when it has another form. */
    public Date parse(String date) {
        if (date == null) return null;
        try {
            // Parsing starts at the beginning of the text and ignores anything after a match. Text
            // that does not fit the pattern gives null.
            return format.parse(date);
        } catch (ParseException e) {
            return null;
        }
    }
}
