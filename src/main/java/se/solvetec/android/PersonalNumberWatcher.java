package se.solvetec.android;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Puts the dash of a personal number in while it is typed: after eight digits (YYYYMMDD) a ninth
 * digit gets a dash before it.
 */
public class PersonalNumberWatcher implements TextWatcher {

    private final EditText field;

    public PersonalNumberWatcher(EditText field) {
        this.field = field;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() == 9 && s.toString().matches("\\d{9}")) {
            s.insert(8, "-");
            field.setSelection(s.length());
        }
    }
}
