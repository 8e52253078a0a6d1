/*
 * Keeps an editable text at no more than maxLength characters: after each change, the text past
 * that length is deleted and an error toast names the limit.
 */
package se.solvetec.android.util;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import se.solvetec.android.R;

/**
 * Cuts a field's text at a maximum length and says so.
 */
public class MaxLengthWatcher implements TextWatcher {

    private final int maxLength;
    private final Context context;

    public MaxLengthWatcher(int maxLength, EditText field, Context context) {
        this.maxLength = maxLength;
        this.context = context;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // With maxLength 10 and 12 characters typed or pasted, the last 2 are removed; deleting
        // inside afterTextChanged calls the watcher again, but the length is then 10 and nothing
        // more happens.
        if (s.length() > maxLength) {
            s.delete(maxLength, s.length());
            MessageToasts.error(context.getString(R.string.max_length_reached, maxLength), context).show();
        }
    }
}
