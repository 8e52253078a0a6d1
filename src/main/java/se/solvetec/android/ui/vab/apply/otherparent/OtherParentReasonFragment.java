/*
 * Shows the server's reasons why the other parent did not work as one radio choice, pre-checking
 * the reason already stored in the application's Samboende part. On write it stores the checked
 * option as that part's reason. It reuses VabUpdateFragment.addOptions, so the checked button id
 * is a position in options.
 */
package se.solvetec.android.ui.vab.apply.otherparent;

import android.widget.RadioGroup;

import java.util.Collections;
import java.util.List;

import lorvelor.externportal.entitet.rest.ansoktfp.anledningarvab.AnledningVABRestVO;
import lorvelor.externportal.entitet.rest.ansoktfp.ansokan.NewAnledningRestVO;
import se.solvetec.android.R;
import se.solvetec.android.model.VabApplication;
import se.solvetec.android.ui.FormFragment;
import se.solvetec.android.ui.VabUpdateFragment;

/**
 * Why the other parent did not work on the days, from the server's choices.
 */
public class OtherParentReasonFragment extends FormFragment {

    private RadioGroup reason;
    private List<AnledningVABRestVO> options = Collections.emptyList();

    public static OtherParentReasonFragment newInstance(int titleRes) {
        OtherParentReasonFragment fragment = new OtherParentReasonFragment();
        fragment.setArguments(titleArgs(titleRes));
        return fragment;
    }

    @Override
    protected void addFields(VabApplication application) {
        options = application.getInfo().getLakarintygInfo().getAndraForaldernInteJobbat().getAnledningar();
        NewAnledningRestVO current = application.getSamboende().getAnledningAndraForaldernInteJobbat();
        // When nothing is stored, the id -1 matches no option, so nothing starts checked.
        reason = VabUpdateFragment.addOptions(this, options, current == null ? -1 : current.getValdAnledningId());
    }

    @Override
    protected boolean writeValues(VabApplication application) {
        // No option checked means no answer; fail reports the error and the write stops.
        if (reason.getCheckedRadioButtonId() == -1) {
            return fail(R.string.other_parent_error);
        }
        AnledningVABRestVO option = options.get(reason.getCheckedRadioButtonId());
        NewAnledningRestVO why = new NewAnledningRestVO();
        why.setValdAnledningId(option.getId());
        // Both the id and the option's own text are stored, so the answer carries the wording the
        // server offered.
        why.setValdAnledningText(option.getValue());
        application.getSamboende().setAnledningAndraForaldernInteJobbat(why);
        // Choosing any reason also records that the other parent did not work.
        application.getSamboende().setAndraForaldernArbetat(false);
        return true;
    }
}
