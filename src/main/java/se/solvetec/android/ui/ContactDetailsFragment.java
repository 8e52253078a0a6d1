/*
 * Edits the user's home and work phone numbers in the application's own-details record, and
 * creates the contact record on save when there is none yet. Both fields start empty when no
 * record exists.
 */
package se.solvetec.android.ui;

import android.text.InputType;
import android.widget.EditText;

import lorvelor.externportal.entitet.rest.minauppgifter.KontaktUppgifterRestVO;
import se.solvetec.android.R;
import se.solvetec.android.model.VabApplication;

/**
 * The user's phone numbers: home, which is required, and work.
 */
public class ContactDetailsFragment extends FormFragment {

    private EditText home;
    private EditText work;

    public static ContactDetailsFragment newInstance(int titleRes) {
        ContactDetailsFragment fragment = new ContactDetailsFragment();
        fragment.setArguments(titleArgs(titleRes));
        return fragment;
    }

    @Override
    protected void addFields(VabApplication application) {
        KontaktUppgifterRestVO contact = application.getMinaUppgifter().getKontaktUppgifter();
        home = addField(R.string.phone_home, contact == null ? null : contact.getTelefonNummerHem(), InputType.TYPE_CLASS_PHONE);
        work = addField(R.string.phone_work, contact == null ? null : contact.getArbetsTelefonNummer(), InputType.TYPE_CLASS_PHONE);
    }

    @Override
    protected boolean writeValues(VabApplication application) {
        String phone = getString(R.string.validation_phone_number);
        if (text(home).isEmpty()) {
            return fail(R.string.no_phone_error);
        }
        // Home must match the pattern; work is checked only when filled in, since && binds tighter
        // than ||. An empty work number passes and is stored as an empty string.
        if (!text(home).matches(phone) || !text(work).isEmpty() && !text(work).matches(phone)) {
            return fail(R.string.invalid_phone_number);
        }
        KontaktUppgifterRestVO contact = application.getMinaUppgifter().getKontaktUppgifter();
        // The record is created only after the values have passed, so a failed save leaves a
        // missing record missing.
        if (contact == null) {
            contact = new KontaktUppgifterRestVO();
            application.getMinaUppgifter().setKontaktUppgifter(contact);
        }
        contact.setTelefonNummerHem(text(home));
        contact.setArbetsTelefonNummer(text(work));
        return true;
    }
}
