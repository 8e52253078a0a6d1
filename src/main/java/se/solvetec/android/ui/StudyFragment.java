/*
 * Shows one checkbox per day of the application, checked when that day is already in the
 * unemployment part's full-working-day list, and writes the checked days back as that list.
 * addFields fills two parallel lists in which index i pairs a box with its day, and writeValues
 * walks them together.
 */
package se.solvetec.android.ui;

import android.widget.CheckBox;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import lorvelor.externportal.entitet.rest.ansoktfp.ansokan.NewArbetslosRestVO;
import lorvelor.externportal.entitet.rest.ansoktfp.ansokan.NewDagOchOmfattningRestVO;
import se.solvetec.android.model.VabApplication;
import se.solvetec.android.util.DateFormatter;

/**
 * For a partly unemployed user: which of the application's days were full working days.
 */
public class StudyFragment extends FormFragment {

    /**
     * Same order and size as days: box i stands for days.get(i).
     */
    private final List<CheckBox> boxes = new ArrayList<>();
    private final List<Long> days = new ArrayList<>();

    public static StudyFragment newInstance(int titleRes) {
        StudyFragment fragment = new StudyFragment();
        fragment.setArguments(titleArgs(titleRes));
        return fragment;
    }

    @Override
    protected void addFields(VabApplication application) {
        List<Long> worked = application.getArbetslos().getArbetatHeltDagar();
        for (NewDagOchOmfattningRestVO day : application.getDagarOchOmfattning()) {
            days.add(day.getDag());
            // Day values are epoch milliseconds compared by value with the stored list, so a box
            // starts checked only on an exact match.
            boxes.add(addCheckBox(DateFormatter.formatDate(new Date(day.getDag())), worked.contains(day.getDag())));
        }
    }

    @Override
    protected boolean writeValues(VabApplication application) {
        // A fresh list replaces the stored one in the application's day order; unchecked days drop
        // out, and none checked gives an empty list.
        List<Long> worked = new ArrayList<>();
        for (int i = 0; i < boxes.size(); i++) {
            if (boxes.get(i).isChecked()) {
                worked.add(days.get(i));
            }
        }
        NewArbetslosRestVO arbetslos = application.getArbetslos();
        arbetslos.setArbetatHeltDagar(worked);
        return true;
    }
}
