/*
 * Edits one entry of the user's employer list, or appends a new one, as chosen by the "employer"
 * argument: -1 means new, and any other value is an index into getArbetsgivare(). For a new
 * employer addFields shows a blank record, and writeValues creates and appends the real one only
 * after its checks pass.
 */
package se.solvetec.android.ui;

import android.os.Bundle;
import android.text.InputType;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

import lorvelor.externportal.entitet.rest.minauppgifter.NyaArbetsgivareRestVO;
import se.solvetec.android.R;
import se.solvetec.android.model.VabApplication;

/**
 * One of the user's employers, by its place in the list, or a new one for -1.
 */
public class EmployerFragment extends FormFragment {

    private EditText name;
    private EditText employment;
    private EditText address;
    private EditText postalCode;
    private EditText city;
    private EditText phone;

    public static EmployerFragment newInstance(int titleRes, int employerId) {
        EmployerFragment fragment = new EmployerFragment();
        Bundle args = titleArgs(titleRes);
        args.putInt("employer", employerId);
        fragment.setArguments(args);
        return fragment;
    }

    private int getEmployerId() {
        // A missing argument also means a new employer.
        return getArguments().getInt("employer", -1);
    }

    @Override
    protected void addFields(VabApplication application) {
        // An index outside the list throws IndexOutOfBoundsException here.
        NyaArbetsgivareRestVO employer = getEmployerId() == -1 ? new NyaArbetsgivareRestVO()
                : application.getMinaUppgifter().getArbetsgivare().get(getEmployerId());
        name = addTextField(R.string.employer_name, employer.getNamn());
        employment = addTextField(R.string.employment, employer.getSysselsattning());
        address = addTextField(R.string.address, employer.getAdress());
        postalCode = addField(R.string.postal_code, employer.getPostNummer(), InputType.TYPE_CLASS_NUMBER);
        city = addTextField(R.string.city, employer.getPostOrt());
        phone = addField(R.string.phone, employer.getTelefonNummer(), InputType.TYPE_CLASS_PHONE);
    }

    @Override
    protected boolean writeValues(VabApplication application) {
        // Checks run in the order name, employment, phone, and only the first failure is shown;
        // address, postal code and city may stay empty.
        if (text(name).isEmpty()) {
            return fail(R.string.employer_name_error);
        }
        if (text(employment).isEmpty()) {
            return fail(R.string.employment_no_sysselsattning);
        }
        if (!text(phone).isEmpty() && !text(phone).matches(getString(R.string.validation_phone_number))) {
            return fail(R.string.invalid_phone_number);
        }
        // The copy is shallow, so an existing employer is the same object as in the old list and
        // is edited in place; the new list is set back so that an append goes into a list this
        // code created.
        List<NyaArbetsgivareRestVO> employers = new ArrayList<>(application.getMinaUppgifter().getArbetsgivare());
        application.getMinaUppgifter().setArbetsgivare(employers);
        NyaArbetsgivareRestVO employer;
        if (getEmployerId() == -1) {
            employer = new NyaArbetsgivareRestVO();
            employers.add(employer);
        } else {
            employer = employers.get(getEmployerId());
        }
        employer.setNamn(text(name));
        employer.setSysselsattning(text(employment));
        employer.setAdress(text(address));
        employer.setPostNummer(text(postalCode));
        employer.setPostOrt(text(city));
        employer.setTelefonNummer(text(phone));
        return true;
    }
}
