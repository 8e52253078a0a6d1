/*
 * Edits the payout account in the user's own details, and creates the record on save when there is
 * none. The bank name is optional; the clearing and account numbers are required and must be
 * digits only.
 */
package se.solvetec.android.ui;

import android.text.InputType;
import android.widget.EditText;

import lorvelor.externportal.entitet.rest.minauppgifter.KontoUppgifterRestVO;
import se.solvetec.android.R;
import se.solvetec.android.model.VabApplication;

/**
 * The bank account that the benefit is paid to: bank, clearing number (4 or 5 digits) and
 * account number (up to 10 digits). A given account is of type 1, a bank account.
 */
public class PaymentAccountFragment extends FormFragment {

    private EditText bank;
    private EditText clearing;
    private EditText account;

    public static PaymentAccountFragment newInstance(int titleRes) {
        PaymentAccountFragment fragment = new PaymentAccountFragment();
        fragment.setArguments(titleArgs(titleRes));
        return fragment;
    }

    @Override
    protected void addFields(VabApplication application) {
        KontoUppgifterRestVO konto = application.getMinaUppgifter().getKontoUppgifter();
        bank = addTextField(R.string.bank, konto == null ? null : konto.getBankNamn());
        // Clearing and account numbers are prefilled through addField, which shows a stored value
        // as text.
        clearing = addField(R.string.clearing_number, konto == null ? null : konto.getClearingNummer(), InputType.TYPE_CLASS_NUMBER);
        account = addField(R.string.account_number, konto == null ? null : konto.getKontoNummer(), InputType.TYPE_CLASS_NUMBER);
    }

    @Override
    protected boolean writeValues(VabApplication application) {
        // Empty fields get their own error before the format is checked.
        if (text(clearing).isEmpty() || text(account).isEmpty()) {
            return fail(R.string.no_bank_account_error);
        }
        // matches needs the whole text to fit: e.g. "8327" passes, "123" and "123456" fail as
        // clearing numbers, and an 11-digit account number fails.
        if (!text(clearing).matches("\\d{4,5}") || !text(account).matches("\\d{1,10}")) {
            return fail(R.string.invalid_account);
        }
        KontoUppgifterRestVO konto = application.getMinaUppgifter().getKontoUppgifter();
        if (konto == null) {
            konto = new KontoUppgifterRestVO();
            application.getMinaUppgifter().setKontoUppgifter(konto);
        }
        konto.setBankNamn(text(bank));
        konto.setClearingNummer(text(clearing));
        konto.setKontoNummer(text(account));
        // Every saved account gets type 1, whatever was stored before.
        konto.setKontoTyp(1);
        return true;
    }
}
