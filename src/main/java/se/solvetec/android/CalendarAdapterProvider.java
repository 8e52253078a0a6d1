package se.solvetec.android;

import se.solvetec.android.widget.CalendarAdapter;

/**
 * The screen that hosts a calendar gives its months their day views.
 */
public interface CalendarAdapterProvider {
    CalendarAdapter getCalendarAdapter();
}
