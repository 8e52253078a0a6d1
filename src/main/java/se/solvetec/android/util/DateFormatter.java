package se.solvetec.android.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as the app shows them.
 */
public class DateFormatter {

    private static final Locale SWEDISH = new Locale("sv", "SE");

    private static String format(String pattern, Date date) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, SWEDISH);
        format.setTimeZone(CalendarUtils.TIME_ZONE);
        return format.format(date);
    }

    /** 2024-03-05 */
    public static String formatDate(Date date) {
        return format("yyyy-MM-dd", date);
    }

    /** 5 mars 2024 */
    public static String formatSentDate(Date date) {
        return format("d MMMM yyyy", date);
    }
}
