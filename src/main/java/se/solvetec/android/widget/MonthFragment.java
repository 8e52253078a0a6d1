/*
 * Inflates one month page and fills its CalendarGrid with the month and year given to newInstance,
 * which are kept in the arguments so that they survive the fragment being recreated.
 */
package se.solvetec.android.widget;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import se.solvetec.android.CalendarAdapterProvider;
import se.solvetec.android.R;

/**
 * One month page of a CalendarView, with day views from the host screen's adapter.
 */
public class MonthFragment extends Fragment {

    public static MonthFragment newInstance(int month, int year) {
        MonthFragment fragment = new MonthFragment();
        Bundle args = new Bundle();
        args.putInt("month", month);
        args.putInt("year", year);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.month_fragment, container, false);
        CalendarGrid grid = (CalendarGrid) view.findViewById(R.id.calendarGrid);
        // The hosting activity must implement CalendarAdapterProvider, or this cast throws
        // ClassCastException; the adapter is set before the month, so it is in place when the grid
        // is told which month to show.
        grid.setDayAdapter(((CalendarAdapterProvider) getActivity()).getCalendarAdapter());
        grid.setMonthAndYear(getArguments().getInt("month"), getArguments().getInt("year"));
        return view;
    }
}
