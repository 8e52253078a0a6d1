/*
 * Edits one day's absence in the application's list of days: addFields shows a choice preselected
 * from any entry already stored for that day, and writeValues replaces every entry for the day
 * with at most one new one. The day comes from the fragment arguments set by newInstance.
 */
package se.solvetec.android.ui;

import android.os.Bundle;
import android.widget.RadioGroup;

import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import lorvelor.externportal.entitet.rest.ansoktfp.ansokan.NewDagOchOmfattningRestVO;
import se.solvetec.android.R;
import se.solvetec.android.model.VabApplication;
import se.solvetec.android.util.CalendarUtils;
import se.solvetec.android.util.DateFormatter;

/**
 * One day of the application and how much of it the user was away: a whole day down to an
 * eighth, or not at all, which takes the day out of the application.
 */
public class AbsenceFragment extends FormFragment {

    /** Extents in percent, in the order of R.array.absence_extents; the last is none. */
    private static final int[] EXTENTS = {100, 75, 50, 25, 12, 0};

    private RadioGroup extent;

    public static AbsenceFragment newInstance(long date) {
        AbsenceFragment fragment = new AbsenceFragment();
        Bundle args = new Bundle();
        // Kept in the arguments so the day survives the fragment being recreated.
        args.putLong("date", date);
        fragment.setArguments(args);
        return fragment;
    }

    private long getDate() {
        return getArguments().getLong("date");
    }

    private static boolean sameDay(long a, long b) {
        Calendar first = CalendarUtils.getCalendar();
        first.setTimeInMillis(a);
        Calendar second = CalendarUtils.getCalendar();
        second.setTimeInMillis(b);
        // Only year and day of year count, so two times on the same calendar date, say 08:00 and
        // 17:30, match.
        return first.get(Calendar.YEAR) == second.get(Calendar.YEAR)
                && first.get(Calendar.DAY_OF_YEAR) == second.get(Calendar.DAY_OF_YEAR);
    }

    @Override
    protected void addFields(VabApplication application) {
        getActivity().setTitle(DateFormatter.formatDate(new Date(getDate())));
        // Stays 0, a whole day, when no stored entry matches; otherwise the index of the matching
        // extent, so an entry of 50 on this day gives 2.
        int selected = 0;
        for (NewDagOchOmfattningRestVO day : application.getDagarOchOmfattning()) {
            for (int i = 0; i < EXTENTS.length; i++) {
                selected = sameDay(day.getDag(), getDate()) && day.getOmfattning() == EXTENTS[i] ? i : selected;
            }
        }
        extent = addChoice(getResources().getStringArray(R.array.absence_extents), selected);
    }

    @Override
    protected boolean writeValues(VabApplication application) {
        List<NewDagOchOmfattningRestVO> days = application.getDagarOchOmfattning();
        // All entries for this day are dropped first, so writing twice never leaves duplicates.
        for (Iterator<NewDagOchOmfattningRestVO> it = days.iterator(); it.hasNext(); ) {
            if (sameDay(it.next().getDag(), getDate())) {
                it.remove();
            }
        }
        int percent = EXTENTS[extent.getCheckedRadioButtonId()];
        // None, 0 percent, leaves the day out of the application.
        if (percent > 0) {
            NewDagOchOmfattningRestVO day = new NewDagOchOmfattningRestVO();
            day.setDag(getDate());
            day.setOmfattning(percent);
            days.add(day);
        }
        return true;
    }
}
