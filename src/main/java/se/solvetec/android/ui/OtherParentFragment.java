/*
 * Edits the co-living record: the other parent's personal number, whether that parent worked, and,
 * if not, one reason chosen from those offered in the application's info. The options list and the
 * radio group must stay in step, because writeValues uses the checked button's id as an index into
 * options.
 */
package se.solvetec.android.ui;

import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;

import java.util.Collections;
import java.util.List;

import lorvelor.externportal.entitet.rest.ansoktfp.anledningarvab.AnledningVABRestVO;
import lorvelor.externportal.entitet.rest.ansoktfp.ansokan.NewAnledningRestVO;
import lorvelor.externportal.entitet.rest.ansoktfp.ansokan.NewSamboendeRestVO;
import se.solvetec.android.R;
import se.solvetec.android.model.VabApplication;
import se.solvetec.android.util.FieldValidator;

/**
 * The other parent the user lives with: personal number, whether that parent worked on the days,
 * and if not, why.
 */
public class OtherParentFragment extends FormFragment {

    private EditText personalNumber;
    private CheckBox worked;
    private RadioGroup reason;
    /**
     * Stays empty unless addFields finds reasons; the group then has no buttons, and a not-worked
     * answer cannot pass.
     */
    private List<AnledningVABRestVO> options = Collections.emptyList();

    public static OtherParentFragment newInstance(int titleRes) {
        OtherParentFragment fragment = new OtherParentFragment();
        fragment.setArguments(titleArgs(titleRes));
        return fragment;
    }

    @Override
    protected void addFields(VabApplication application) {
        NewSamboendeRestVO samboende = application.getSamboende();
        personalNumber = addTextField(R.string.other_parent_personal_number, samboende.getAndraForalderPersonnummer());
        worked = addCheckBox(getString(R.string.other_parent_worked), samboende.isAndraForaldernArbetat());
        if (application.getInfo().getLakarintygInfo().getAndraForaldernInteJobbat() != null) {
            options = application.getInfo().getLakarintygInfo().getAndraForaldernInteJobbat().getAnledningar();
        }
        NewAnledningRestVO current = samboende.getAnledningAndraForaldernInteJobbat();
        // The stored reason's id is passed as the selection.
        reason = VabUpdateFragment.addOptions(this, options, current == null ? -1 : current.getValdAnledningId());
    }

    @Override
    protected boolean writeValues(VabApplication application) {
        // The personal number is checked first, so a bad number is reported even when the reason
        // is also missing.
        if (!FieldValidator.isValidPersonalNumber(text(personalNumber), getActivity())) {
            return fail(R.string.invalid_personalnumber);
        }
        if (!worked.isChecked() && reason.getCheckedRadioButtonId() == -1) {
            return fail(R.string.other_parent_error);
        }
        NewSamboendeRestVO samboende = application.getSamboende();
        samboende.setAndraForalderPersonnummer(text(personalNumber));
        samboende.setAndraForaldernArbetat(worked.isChecked());
        NewAnledningRestVO why = null;
        // Only a not-worked answer stores a reason; a worked answer sets it to null, which drops
        // any earlier reason.
        if (!worked.isChecked()) {
            // The checked id serves as the option's index; the check above ensures it is not -1
            // here.
            AnledningVABRestVO option = options.get(reason.getCheckedRadioButtonId());
            why = new NewAnledningRestVO();
            why.setValdAnledningId(option.getId());
            why.setValdAnledningText(option.getValue());
        }
        samboende.setAnledningAndraForaldernInteJobbat(why);
        return true;
    }
}
