/*
 * Edits the details of the application's reason, whose kind is the typ of its reasons object (0 to
 * 3). addFields looks up the server's choices for that kind through group and pre-fills from the
 * stored answer found by current. It then adds a radio choice and a text field hinted from HINTS.
 * writeValues checks both and stores a new reason in the slot for the same typ. Other forms also
 * use addOptions to build a choice from a reason list.
 */
package se.solvetec.android.ui;

import android.widget.EditText;
import android.widget.RadioGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lorvelor.externportal.entitet.rest.ansoktfp.anledningarvab.AnledningVABRestVO;
import lorvelor.externportal.entitet.rest.ansoktfp.anledningarvab.AnledningarVABRestVO;
import lorvelor.externportal.entitet.rest.ansoktfp.anledningarvab.AnledningarVABSvarRestVO;
import lorvelor.externportal.entitet.rest.ansoktfp.ansokan.NewAnledningRestVO;
import lorvelor.externportal.entitet.rest.ansoktfp.ansokan.NewAnledningarAnsokanRestVO;
import se.solvetec.android.R;
import se.solvetec.android.model.VabApplication;
import se.solvetec.android.util.FieldValidator;

/**
 * The details of the chosen reason: 0 the disease, 1 the regular caregiver's personal number, 2
 * the reason for a contact day, 3 another reason; with the server's choices for it, if any.
 */
public class VabUpdateFragment extends FormFragment {

    /**
     * Indexed by typ, so its order must match the cases of group and current.
     */
    private static final int[] HINTS = {R.string.what_disease, R.string.pnr_on_regular_caregiver,
            R.string.reason_for_contact_day, R.string.describe_other_reason};

    private EditText textField;
    private RadioGroup choice;
    /**
     * Stays empty when no server group is found; then the choice has no buttons and picking one is
     * not required.
     */
    private List<AnledningVABRestVO> options = Collections.emptyList();

    public static VabUpdateFragment newInstance(int titleRes) {
        VabUpdateFragment fragment = new VabUpdateFragment();
        fragment.setArguments(titleArgs(titleRes));
        return fragment;
    }

    /**
     * Returns null for a typ outside 0 to 3, and the getter may itself give null when the info
     * lacks that group.
     */
    static AnledningarVABRestVO group(AnledningarVABSvarRestVO info, int typ) {
        switch (typ) {
            case 0:
                return info.getSjukdomEllerSmitta();
            case 1:
                return info.getOrdinarieVardareSjuk();
            case 2:
                return info.getKontaktdagar();
            case 3:
                return info.getAnnanAnledning();
            default:
                return null;
        }
    }

    static NewAnledningRestVO current(NewAnledningarAnsokanRestVO reasons) {
        switch (reasons.getTyp()) {
            case 0:
                // Disease reasons are a list; only its first entry is edited here, and an empty
                // list counts as no answer.
                return reasons.getSjukdomEllerSmitta().isEmpty() ? null : reasons.getSjukdomEllerSmitta().get(0);
            case 1:
                return reasons.getOrdinarieVardareSjuk();
            case 2:
                return reasons.getKontaktdagar();
            case 3:
                return reasons.getAnnanAnledning();
            default:
                return null;
        }
    }

    /**
     * A choice of the group's reasons, with the one of this id checked.
     */
    public static RadioGroup addOptions(FormFragment form, List<AnledningVABRestVO> options, int selectedId) {
        CharSequence[] items = new CharSequence[options.size()];
        int selected = -1;
        for (int i = 0; i < items.length; i++) {
            items[i] = options.get(i).getValue();
            // Keeps the last position whose id matches: with ids 7 and 9 and selectedId 9 it gives
            // 1, and with no match it stays -1, so nothing is checked.
            selected = options.get(i).getId() == selectedId ? i : selected;
        }
        // writeValues reads the checked button id as a position in options, so the choice must use
        // positions as ids.
        return form.addChoice(items, selected);
    }

    @Override
    protected void addFields(VabApplication application) {
        int typ = application.getAnledningarAnsokan().getTyp();
        // An unknown kind gets no fields; textField then stays null and writeValues refuses.
        if (typ < 0 || typ > 3) {
            return;
        }
        NewAnledningRestVO current = current(application.getAnledningarAnsokan());
        AnledningarVABRestVO group = group(application.getInfo().getLakarintygInfo(), typ);
        if (group != null) {
            options = group.getAnledningar();
        }
        // With no stored answer, the id -1 matches no option, so nothing starts checked.
        choice = addOptions(this, options, current == null ? -1 : current.getValdAnledningId());
        textField = addTextField(HINTS[typ], current == null ? null : current.getValdAnledningText());
    }

    @Override
    protected boolean writeValues(VabApplication application) {
        NewAnledningarAnsokanRestVO reasons = application.getAnledningarAnsokan();
        int typ = reasons.getTyp();
        if (textField == null) {
            return fail(R.string.reason_error);
        }
        String text = text(textField);
        // Fails on empty text, or when options exist and none is checked; with no options only the
        // text is required.
        if (text.isEmpty() || !options.isEmpty() && choice.getCheckedRadioButtonId() == -1) {
            return fail(R.string.reason_error);
        }
        // For kind 1 the text is the regular caregiver's personal number, so it must pass the same
        // check as typed numbers.
        if (typ == 1 && !FieldValidator.isValidPersonalNumber(text, getActivity())) {
            return fail(R.string.invalid_personalnumber);
        }
        // A fresh reason replaces the earlier one instead of editing it, so no stale id survives
        // when options are empty.
        NewAnledningRestVO reason = new NewAnledningRestVO();
        reason.setValdAnledningText(text);
        if (!options.isEmpty()) {
            reason.setValdAnledningId(options.get(choice.getCheckedRadioButtonId()).getId());
        }
        if (typ == 0) {
            // Wrapped in a new ArrayList because the singleton list cannot be changed later.
            reasons.setSjukdomEllerSmitta(new ArrayList<>(Collections.singletonList(reason)));
        } else if (typ == 1) {
            reasons.setOrdinarieVardareSjuk(reason);
        } else if (typ == 2) {
            reasons.setKontaktdagar(reason);
        } else {
            // textField exists only for typ 0 to 3, so this branch means typ 3.
            reasons.setAnnanAnledning(reason);
        }
        return true;
    }
}
