/*
 * Edits the application's childcare contact record in place. addFields fills a type choice and six
 * text fields from the stored record, and writeValues checks them before writing every field back
 * into that same record. The checkbox about existing details is shown only when the selected child
 * already has childcare on file.
 */
package se.solvetec.android.ui;

import android.text.InputType;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;

import lorvelor.externportal.entitet.rest.ansoktfp.BarnomsorgTyp;
import lorvelor.externportal.entitet.rest.ansoktfp.ansokan.NewBarnomsorgKontaktuppgifterRestVO;
import se.solvetec.android.R;
import se.solvetec.android.model.VabApplication;

/**
 * The child's childcare: its kind, name, address and phone; for childcare already known, whether
 * the details are right.
 */
public class ChildcareFragment extends FormFragment {

    private RadioGroup type;
    private EditText name;
    private EditText address;
    private EditText postalCode;
    private EditText city;
    private EditText country;
    private EditText phone;
    /**
     * Null unless addFields found childcare already registered for the selected child; only then
     * is its answer written back.
     */
    private CheckBox correct;

    public static ChildcareFragment newInstance(int titleRes) {
        ChildcareFragment fragment = new ChildcareFragment();
        fragment.setArguments(titleArgs(titleRes));
        return fragment;
    }

    @Override
    protected void addFields(VabApplication application) {
        NewBarnomsorgKontaktuppgifterRestVO care = application.getBarnomsorgKontaktuppgifter();
        type = addChoice(getResources().getStringArray(R.array.childcare_types),
                care.getTyp() == null ? -1 : care.getTyp().ordinal());
        name = addTextField(R.string.childcare_name, care.getNamn());
        address = addTextField(R.string.address, care.getAdress());
        postalCode = addField(R.string.postal_code, care.getPostnummer(), InputType.TYPE_CLASS_NUMBER);
        city = addTextField(R.string.city, care.getPostort());
        country = addTextField(R.string.country, care.getLand());
        phone = addField(R.string.phone, care.getTelefonNummer(), InputType.TYPE_CLASS_PHONE);
        if (application.getSelectedBarn() != null && application.getSelectedBarn().getUppgifter().getBarnomsorg() != null) {
            correct = addCheckBox(getString(R.string.childcare_details_correct),
                    Boolean.TRUE.equals(care.getBefintligaUppgifterStammer()));
        }
    }

    @Override
    protected boolean writeValues(VabApplication application) {
        int checked = type.getCheckedRadioButtonId();
        // A button's id is its position, so it is compared directly with the ordinal; because &&
        // binds tighter than ||, the country is required only when the chosen type is UTLAND.
        if (checked == -1 || text(name).isEmpty() || text(address).isEmpty() || text(postalCode).isEmpty()
                || text(city).isEmpty() || checked == BarnomsorgTyp.UTLAND.ordinal() && text(country).isEmpty()) {
            return fail(R.string.reason_childcare_error);
        }
        // The phone is optional, but a given number must match the whole validation_phone_number
        // pattern.
        if (!text(phone).isEmpty() && !text(phone).matches(getString(R.string.validation_phone_number))) {
            return fail(R.string.invalid_phone_number);
        }
        NewBarnomsorgKontaktuppgifterRestVO care = application.getBarnomsorgKontaktuppgifter();
        // The same position-equals-ordinal rule maps the checked button back to the enum; e.g. the
        // third button gives values()[2].
        care.setTyp(BarnomsorgTyp.values()[checked]);
        care.setNamn(text(name));
        care.setAdress(text(address));
        care.setPostnummer(text(postalCode));
        care.setPostort(text(city));
        care.setLand(text(country));
        care.setTelefonNummer(text(phone));
        if (correct != null) {
            care.setBefintligaUppgifterStammer(correct.isChecked());
        }
        return true;
    }
}
