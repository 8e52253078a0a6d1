package se.solvetec.android.util;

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
}
