package se.solvetec.android.widget;

import android.view.View;

/**
 * Makes the view of each day of a calendar month.
 */
public abstract class CalendarAdapter {

    /**
     * The view of the day starting at dayStartMillis, in a grid of month (0-based).
     */
    public View getView(long dayStartMillis, int month) {
        return getDayView(dayStartMillis, month);
    }

    public abstract View getDayView(long dateTime, int currentMonth);
}
