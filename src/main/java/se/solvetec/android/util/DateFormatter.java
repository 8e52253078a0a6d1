package se.solvetec.android.util;

import java.util.Calendar;
import java.util.Date;

/**
 * Dates as the app shows them.
 */
public class DateFormatter {

    private static String format(String pattern, Date date) {
        return CalendarUtils.getDateFormat(pattern).format(date);
    }

    /** 2024-03-05 */
    public static String formatDate(Date date) {
        return format("yyyy-MM-dd", date);
    }

    /** 5 mars 2024 */
    public static String formatSentDate(Date date) {
        return format("d MMMM yyyy", date);
    }

    /**
     * A personal number of twelve digits with the dash before the last four: 201010101010 gives
     * 20101010-1010.
     */
    public static String format(String personalNumber) {
        String digits = personalNumber.replace("-", "");
        return digits.length() > 4 ? digits.substring(0, digits.length() - 4) + "-" + digits.substring(digits.length() - 4)
                : personalNumber;
    }

    /**
     * The name of a month (0-based), with a capital first letter when capitalized.
     */
    public static String formatMonthName(int month, boolean capitalized) {
        Calendar calendar = CalendarUtils.getCalendar();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.MONTH, month);
        String name = format("LLLL", calendar.getTime());
        return capitalized ? name.substring(0, 1).toUpperCase() + name.substring(1) : name;
    }
}
