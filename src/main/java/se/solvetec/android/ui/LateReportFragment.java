/*
 * Asks why the application is late, prefilled from the text of an existing reason, and requires a
 * non-empty answer.
 */
package se.solvetec.android.ui;

import android.widget.EditText;

import lorvelor.externportal.entitet.rest.ansoktfp.ansokan.NewAnledningRestVO;
import se.solvetec.android.R;
import se.solvetec.android.model.VabApplication;

/**
 * Why the application comes later than it should.
 */
public class LateReportFragment extends FormFragment {

    private EditText reason;

    public static LateReportFragment newInstance(int titleRes) {
        LateReportFragment fragment = new LateReportFragment();
        fragment.setArguments(titleArgs(titleRes));
        return fragment;
    }

    @Override
    protected void addFields(VabApplication application) {
        NewAnledningRestVO current = application.getAnledningSenAnmalan();
        // With no stored reason the field starts empty.
        reason = addTextField(R.string.enter_reason, current == null ? null : current.getValdAnledningText());
    }

    @Override
    protected boolean writeValues(VabApplication application) {
        if (text(reason).isEmpty()) {
            return fail(R.string.reason_other_error);
        }
        // A new object holding only the text replaces any earlier one, so a previously chosen
        // reason id is not carried over.
        NewAnledningRestVO late = new NewAnledningRestVO();
        late.setValdAnledningText(text(reason));
        application.setAnledningSenAnmalan(late);
        return true;
    }
}
