package se.solvetec.android.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Calendars in the time zone and locale of the service, whatever the phone is set to.
 */
public class CalendarUtils {

    public static final TimeZone TIME_ZONE = TimeZone.getTimeZone("Europe/Stockholm");

    /**
     * A new calendar on every call, set to now.
     */
    public static Calendar getCalendar() {
        return Calendar.getInstance(TIME_ZONE, new Locale("sv", "SE"));
    }

    /**
     * A date format of this pattern in the service's time zone.
     */
    public static DateFormat getDateFormat(String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, new Locale("sv", "SE"));
        format.setTimeZone(TIME_ZONE);
        return format;
    }
}
