/*
 * Edits the user's yearly incomes and working time, all as whole numbers in the application's
 * own-details income record. An empty field is saved as 0, and at least one of the two incomes
 * must be given.
 */
package se.solvetec.android.ui;

import android.widget.EditText;

import lorvelor.externportal.entitet.rest.ansoktfp.ansokan.PutInkomstUppgifterRestVO;
import se.solvetec.android.R;
import se.solvetec.android.model.VabApplication;

/**
 * The user's yearly income: from employment (A) and from own business (B), with the yearly
 * working time.
 */
public class IncomeDetailsFragment extends FormFragment {

    private EditText incomeA;
    private EditText incomeB;
    private EditText hours;
    private EditText days;

    public static IncomeDetailsFragment newInstance(int titleRes) {
        IncomeDetailsFragment fragment = new IncomeDetailsFragment();
        fragment.setArguments(titleArgs(titleRes));
        return fragment;
    }

    @Override
    protected void addFields(VabApplication application) {
        PutInkomstUppgifterRestVO income = application.getMinaUppgifter().getInkomstUppgifter();
        incomeA = addNumberField(R.string.income_a, income.getArsinkomstSGIA());
        incomeB = addNumberField(R.string.income_b, income.getInkomstEgenverkSGIB());
        hours = addNumberField(R.string.yearly_working_hours, income.getArsarbetstidTimmar());
        days = addNumberField(R.string.yearly_working_days, income.getArsarbetstidDagar());
    }

    @Override
    protected boolean writeValues(VabApplication application) {
        // The check is on the text, so a "0" typed or prefilled in income A counts as given; the
        // check fails only when both fields are cleared.
        if (text(incomeA).isEmpty() && text(incomeB).isEmpty()) {
            return fail(R.string.unemployment_no_income);
        }
        PutInkomstUppgifterRestVO income = application.getMinaUppgifter().getInkomstUppgifter();
        // number() turns an empty field into 0; e.g. income B left empty stores 0.
        income.setArsinkomstSGIA(number(incomeA));
        income.setInkomstEgenverkSGIB(number(incomeB));
        income.setArsarbetstidTimmar(number(hours));
        income.setArsarbetstidDagar(number(days));
        return true;
    }
}
